/*
 * Builds the avatar's semantics: a fixed test tag plus the person's name as its content
 * description.
 */
package us.zoom.zclips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag

class MessageAvatarSemantics(private val name: String): Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) = receiver.let {
        it.testTag = "MessageAvatar"
        // Accessibility services read this name out for the avatar.
        it.contentDescription = name
    }
}
