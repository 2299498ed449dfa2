package com.belrozo.videobox.billing

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ZmCustomDialogRecomposeTest {

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }

    /** Clicks the dialog's button that shows [label], as a tap would. */
    private fun click(label: String) {
        val root = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        val button = root.semanticsOwner.getAllSemanticsNodes(true).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDialogsButtonsCallTheirActions() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        activity.setContent {
            ZmCustomDialogRecompose(activity, "Plan ends", "Renew now?", "Renew", "Not now",
                { calls += "dismiss" }, { calls += "ok" }, { calls += "show $it" })()
        }
        shadowOf(Looper.getMainLooper()).idle()

        click("Renew")
        assertEquals(listOf("ok"), calls)
        assertFalse(activity.isFinishing)

        click("Not now")
        assertEquals(listOf("ok", "dismiss", "show false"), calls)
        assertTrue(activity.isFinishing)
    }
}
