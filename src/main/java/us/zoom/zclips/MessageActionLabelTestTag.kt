/*
 * Marks a semantics node with a fixed test tag.
 */
package us.zoom.zclips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object MessageActionLabelTestTag: Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Tests find the label by this exact string, so renaming it breaks them.
        receiver.testTag = "MessageActionLabel"
    }
}
