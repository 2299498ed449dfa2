/*
 * Opens the screen that a deeplink names, with the deeplink's first parameter; the links are
 * signed in with the access token that the login and the token refresh hand it.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.testdetails.givetest.WebTestActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity

object DeeplinkHelper {

    var accessToken: String? = null
        private set

    fun saveAccessToken(token: String) {
        accessToken = token
    }

    fun updateToken(token: String) = saveAccessToken(token)

    fun openDeeplink(context: Context, deeplink: DeeplinkModel, userType: Int? = null) {
        buildIntent(context, deeplink)?.let { context.startActivity(it) }
    }

    fun open(context: Context, deeplink: DeeplinkModel, userType: Int? = null) = openDeeplink(context, deeplink, userType)

    /** The intent that opens the deeplink's screen, or null for a screen the app doesn't have. */
    fun buildIntent(context: Context, deeplink: DeeplinkModel): Intent? =
        screenOf(deeplink)?.let { Intent(context, it).putExtra("paramOne", deeplink.paramOne).putExtra("paramList", deeplink.paramList) }

    private fun screenOf(deeplink: DeeplinkModel) = when (deeplink.screen) {
        "COURSE_DETAILS" -> CourseDetailActivity::class.java
        "UTIL_LOGIN_REGISTRATION" -> LoginLandingActivity::class.java
        "AGORA_NEW", "AGORA_SCHEDULED", "MM_LIVE_NEW", "MM_SCHEDULED", "MM_NEW_SCHEDULED" ->
            AgoraLiveClassesActivity::class.java
        "SCREEN_MATERIAL" -> MultilevelFolderDetailsActivity::class.java
        "AGORA_LIVE", "MM_LIVE" -> LiveSessionActivity::class.java
        "TEST_PREVIEW" -> WebTestActivity::class.java
        "TEST_STATS" -> TestPerformanceActivity::class.java
        else -> null
    }

    /** Opens the screen that plays a help video. */
    fun openHelpVideo(context: Context, helpVideo: HelpVideoData) {
        helpVideo.deeplink?.let { openDeeplink(context, it, null) }
    }
}
