/*
 * Turns an id-taking link callback into a no-argument click by passing the captured message's id.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessageItem

class MessageEntityLinkClick(private val onLinkClick: (String) -> Unit, private val message: ChatMessageItem): Function0<Unit> {
    /**
     * The id is read when clicked, not when the object is built.
     */
    override fun invoke() = onLinkClick(message.getId())
}
