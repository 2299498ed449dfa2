/*
 * Flips a shared show-replies flag whenever a click carries the previewed message's id.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ChatMessageItem

// Shows or hides the replies when the previewed message itself is tapped.
class PreviewMessageEntityToggleReplies(private val message: Ref.ObjectRef<ChatMessageItem>, private val showReplies: MutableState<Boolean>): Function1<String, Unit> {
    override fun invoke(id: String) {
        // The ref is read at click time, and ids of other messages, such as replies, leave the
        // flag unchanged.
        if(id == message.element.getId()) {
            // Writing this MutableState tells Compose to recompose whatever reads it.
            showReplies.value = !showReplies.value
        }
    }
}
