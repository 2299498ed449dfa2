/*
 * Shows ZmCustomDialogRecompose in a Compose activity and taps its two buttons through the
 * semantics tree. The confirm button calls only the ok action and leaves the activity running. The
 * other button calls dismiss, then the show action with false, and the activity ends up finishing.
 */
package com.belrozo.videobox.billing

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.tap

@RunWith(RobolectricTestRunner::class)
class ZmCustomDialogRecomposeTest {

    @Test
    fun theDialogsButtonsCallTheirActions() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        activity.setContent {
            ZmCustomDialogRecompose(activity, "Plan ends", "Renew now?", "Renew", "Not now",
                { calls += "dismiss" }, { calls += "ok" }, { calls += "show $it" })()
        }
        // Idling the main looper lets composition run, so the dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView

        dialog.tap("Renew")
        assertEquals(listOf("ok"), calls)
        assertFalse(activity.isFinishing)

        dialog.tap("Not now")
        assertEquals(listOf("ok", "dismiss", "show false"), calls)
        assertTrue(activity.isFinishing)
    }
}
