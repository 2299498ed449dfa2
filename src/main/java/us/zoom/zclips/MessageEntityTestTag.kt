/*
 * Tags a semantics node as MessageEntity so UI tests can find it.
 */
package us.zoom.zclips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object MessageEntityTestTag: Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Differs from the label's tag, so tests can tell the two apart.
        receiver.testTag = "MessageEntity"
    }
}
