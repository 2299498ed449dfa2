/*
 * Keeps the modifier, message, reply-visibility flag and both id callbacks of one MessageEntity
 * call, so it can be drawn again as before.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.ChatMessageItem

// Runs MessageEntity again with the arguments it was first called with.
class MessageEntityRestart(private val modifier: Modifier, private val message: ChatMessageItem, private val showReplies: Boolean, private val onLinkClick: (String) -> Unit, private val onEllipsisClick: (String) -> Unit) {
    /**
     * Callable only from composition, because MessageEntity is composable.
     */
    @Composable
    fun invoke() = MessageEntity(modifier, message, showReplies, onLinkClick, onEllipsisClick)
}
