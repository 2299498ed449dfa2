/*
 * Turns an id-taking ellipsis callback into a no-argument click by passing the captured message's
 * id.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessageItem

class MessageEntityEllipsisClick(private val onEllipsisClick: (String) -> Unit, private val message: ChatMessageItem): Function0<Unit> {
    /**
     * The id is fetched at click time from the held message.
     */
    override fun invoke() = onEllipsisClick(message.getId())
}
