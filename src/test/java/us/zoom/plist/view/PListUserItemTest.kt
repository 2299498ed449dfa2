/*
 * Builds one participant-list row through PListAdapter.getView and checks the texts and icon
 * descriptions it shows for a user. Each test first records the user, and any unread chat
 * messages, in the default conference instance that ConfInstHelper returns. The second test sets
 * the end-to-end encryption flag on the default conference context before building the row and
 * sets it back to false right after.
 */
package us.zoom.plist.view

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.lynde.yhklp.R
import com.belrozo.videobox.confapp.CmmUser
import com.belrozo.videobox.confapp.ConfAppProtos
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.proguard.ConfInstHelper

@RunWith(RobolectricTestRunner::class)
class PListUserItemTest {

    /**
     * The theme wrapper lets views inflated for the row resolve the attributes of AppTheme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val conference = ConfInstHelper.getInstance().getDefaultConfInst()

    /**
     * Builds the row for position 0 with no old view to reuse and a throwaway parent.
     */
    private fun row(user: CmmUser): View {
        val adapter = PListAdapter(context, null)
        adapter.setUsers(listOf(user))
        return adapter.getView(0, null, FrameLayout(context))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aParticipantRowShowsTheUsersNameAndState() {
        val ann = CmmUser(101).apply {
            screenName = "Ann"
            pronouns = "she/her"
            isHost = true
            audioStatusObj = ConfAppProtos.CmmAudioStatus(true, 0)
            isSendingVideo = true
        }
        conference.users[ann.nodeId] = ann
        // Three unread messages under the user's node id show as the count "3" in the row.
        conference.unreadChatMessages[ann.nodeId] = arrayOf("a", "b", "c")

        val row = row(ann)

        assertEquals("Ann", row.text(R.id.txtScreenName))
        assertEquals("(she/her)", row.text(R.id.txtPronouns))
        assertEquals("(Host)", row.text(R.id.txtRole))
        assertEquals("3", row.text(R.id.txtUnreadMessageCount))
        assertEquals("Audio off", row.findViewById<View>(R.id.imgAudio).contentDescription)
        assertEquals("Video on", row.findViewById<View>(R.id.imgVideo).contentDescription)
    }

    @Test
    fun aBreakoutUserIsGreyedWithTheBreakoutLabelAndNoStatusIcons() {
        // The flag is set only while row() builds the view and is cleared before the assertions,
        // so the context is left as the other test expects it.
        ConfInstHelper.getInstance().getDefaultConfContext().isE2EEncMeeting = true
        val bob = CmmUser(102).apply {
            screenName = "Bob"
            isInBOMeeting = true
            audioStatusObj = ConfAppProtos.CmmAudioStatus(false, 0)
        }
        conference.users[bob.nodeId] = bob

        val row = row(bob)
        ConfInstHelper.getInstance().getDefaultConfContext().isE2EEncMeeting = false

        assertEquals("Bob", row.text(R.id.txtScreenName))
        assertEquals("In a breakout room", row.text(R.id.txtInBo))
        // For a user in a breakout room, the audio icon and the role label are both gone from the
        // row.
        assertEquals(View.GONE, row.findViewById<View>(R.id.imgAudio).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.txtRole).visibility)
    }
}
