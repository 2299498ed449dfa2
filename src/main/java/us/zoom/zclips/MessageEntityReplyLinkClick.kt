/*
 * Forwards a link click on a reply, reporting that reply's own id.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessageItem

class MessageEntityReplyLinkClick(private val onLinkClick: (String) -> Unit, private val reply: ChatMessageItem): Function1<String, Unit> {
    /**
     * The incoming id is ignored, and the captured reply's id is always passed instead.
     */
    override fun invoke(id: String) = onLinkClick(reply.getId())
}
