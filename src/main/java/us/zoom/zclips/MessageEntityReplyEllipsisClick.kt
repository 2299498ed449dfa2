/*
 * Forwards an ellipsis click on a reply, reporting that reply's own id.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessageItem

class MessageEntityReplyEllipsisClick(private val onEllipsisClick: (String) -> Unit, private val reply: ChatMessageItem): Function1<String, Unit> {
    /**
     * The argument is discarded, so the callback always receives reply.getId().
     */
    override fun invoke(id: String) = onEllipsisClick(reply.getId())
}
