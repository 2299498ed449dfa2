/*
 * Stand-in for the meeting SDK's conference helpers that PListUserItem reads: they answer from the
 * one in-memory conference that ConfInstHelper holds (its users and its meeting options).
 */
package us.zoom.proguard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import co.lynde.yhklp.R
import com.belrozo.videobox.confapp.CmmUser
import com.belrozo.videobox.conference.jni.confinst.IConfInst
import com.belrozo.videobox.conference.jni.confinst.IConfStatus
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext
import com.belrozo.videobox.view.EmojiTextView
import java.util.Locale
import us.zoom.module.data.model.ZmPlistVideoReactionParams

class ConfInstHelper private constructor() {
    private val conf = IConfInst()
    private val status = IConfStatus(conf)
    private val context = IDefaultConfContext()

    fun getDefaultConfInst() = conf
    fun getMainConfInst() = conf
    fun getCurrentConfInst() = conf
    fun getConfInst(confType: Int) = conf
    fun getConfStatus(confType: Int) = status
    fun getDefaultConfContext() = context

    companion object {
        private val instance = ConfInstHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}

object ConfUserHelper {
    private val conf get() = ConfInstHelper.getInstance().getDefaultConfInst()
    private val options get() = ConfInstHelper.getInstance().getDefaultConfContext()
    private fun user(confType: Int, nodeId: Long) = ConfInstHelper.getInstance().getConfInst(confType).getUserById(nodeId)

    @JvmStatic fun getQABuddyByNodeId(nodeId: Long) = conf.qaBuddies[nodeId]
    @JvmStatic fun isParentInConf(parentUserId: Long, nodeId: Long) = conf.getUserById(parentUserId) != null
    @JvmStatic fun isMyselfInBO() = conf.getMyself()?.isInBOMeeting == true
    @JvmStatic fun isHost(confType: Int, nodeId: Long) = user(confType, nodeId)?.isHost == true
    @JvmStatic fun isCoHost(confType: Int, nodeId: Long) = user(confType, nodeId)?.isCoHost == true
    @JvmStatic fun isArchived(confType: Int, nodeId: Long) = user(confType, nodeId)?.isArchived == true
    @JvmStatic fun isGuest(user: CmmUser?) = user?.isGuest == true
    @JvmStatic fun isE2EMeeting() = options.isE2EEncMeeting
    @JvmStatic fun isVideoDisabled() = options.isVideoDisabled
    @JvmStatic fun isGuestMarkDisabled() = options.isGuestMarkDisabled
    @JvmStatic fun isClosedCaptionEnabled() = options.isClosedCaptionEnabled
    @JvmStatic fun isNonVerbalFeedbackEnabled() = options.isNonVerbalFeedbackEnabled
    @JvmStatic fun isAudioVideoStatusHidden() = options.isAudioVideoStatusHidden

    @JvmStatic
    fun getFeedbackDescription(context: Context, feedback: Int, isMyself: Boolean): CharSequence =
        context.getString(R.string.zm_description_plist_status_feedback, feedback)
}

object PListStatusHelper {
    @JvmStatic
    fun bindEmoji(imgEmoji: ImageView, txtEmoji: EmojiTextView, nodeId: Long) {
        val emoji = ConfInstHelper.getInstance().getDefaultConfInst().getUserById(nodeId)?.emojiReaction.orEmpty()
        imgEmoji.visibility = View.GONE
        txtEmoji.visibility = if (emoji.isEmpty()) View.GONE else View.VISIBLE
        txtEmoji.text = emoji
    }

    /** A plain shape in the reaction's colour: yellow for a raised hand, blue for feedback. */
    @JvmStatic
    fun getReactionDrawable(params: ZmPlistVideoReactionParams): Drawable? = when {
        params.action == ZmPlistVideoReactionParams.actionType.raise_hand_video.ordinal -> ColorDrawable(Color.YELLOW)
        params.feedback > 0 -> ColorDrawable(Color.BLUE)
        else -> null
    }

    @JvmStatic
    fun getAudioIconRes(confType: Int, inEditMode: Boolean, audioOn: Boolean, audioType: Long, nodeId: Long) =
        if (audioOn) R.drawable.zm_audio_on else R.drawable.zm_audio_off
}

class PListItemExtraState

object SceneModeHelper {
    @JvmStatic fun isSceneMode() = ConfInstHelper.getInstance().getDefaultConfContext().isSceneMode
}

object AvatarPermissionHelper {
    @JvmStatic fun canShowAvatar(status: IConfStatus?) = isAvatarEnabled()
    @JvmStatic fun isAvatarEnabled() = !ConfInstHelper.getInstance().getDefaultConfContext().isAvatarHidden
}

object ConfFeatureHelper {
    @JvmStatic fun isAttentionTrackAvailable() = ConfInstHelper.getInstance().getDefaultConfContext().isAttentionTrackAvailable
}

object ThemeHelper {
    @JvmStatic fun isDarkMode() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}

object AccessibilityHelper {
    @JvmStatic
    fun isAccessibilityEnabled(context: Context) =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled
}

object LanguageIconHelper {
    @JvmStatic fun setLanguageIcon(view: TextView, iconContent: String) {
        view.text = iconContent
    }
}

object LocaleHelper {
    @JvmStatic fun getLocale(): Locale = Locale.getDefault()
}
