/*
 * Renders the PreviewMessageEntity composable in a bare activity and counts the nodes that show
 * "Reply" as ellipsis buttons are tapped. Tapping the "…" at index 1, a reply's, leaves the count
 * at 1. Tapping the default one, the message's own, hides the reply and then shows it again.
 */
package us.zoom.zclips

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.nodesShowing
import testing.tap

@RunWith(RobolectricTestRunner::class)
class MessageEntityTest {

    @Test
    fun theMessagesOwnEllipsisTogglesItsRepliesAndAReplysDoesNot() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PreviewMessageEntity() }
        // Idling the main looper runs the first composition and layout before any node is
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView

        assertEquals(1, screen.nodesShowing("Reply").size)
        screen.tap("…", 1)
        assertEquals(1, screen.nodesShowing("Reply").size)
        screen.tap("…")
        assertEquals(0, screen.nodesShowing("Reply").size)
        screen.tap("…")
        assertEquals(1, screen.nodesShowing("Reply").size)
    }
}
