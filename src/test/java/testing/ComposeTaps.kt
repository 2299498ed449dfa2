package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** The composition hosted in this view tree (ui-test-junit4 is not served for Compose 1.4). */
fun View.composeRoot(): ViewRootForTest? =
    this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() }
    }

/** The merged semantics nodes that show [label], top first. */
fun View.nodesShowing(label: String): List<SemanticsNode> =
    composeRoot()!!.semanticsOwner.getAllSemanticsNodes(true)
        .filter { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }
        .sortedBy { it.boundsInRoot.top }

/** Taps the [nth] clickable node from the top that shows [label], and lets the UI settle. */
fun View.tap(label: String, nth: Int = 0) {
    nodesShowing(label).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[nth]
        .config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
