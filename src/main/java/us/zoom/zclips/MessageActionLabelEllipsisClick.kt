/*
 * Wraps the caller's ellipsis callback; invoking it simply forwards the call.
 */
package us.zoom.zclips

class MessageActionLabelEllipsisClick(private val onEllipsisClick: () -> Unit): Function0<Unit> {
    override fun invoke() = onEllipsisClick()
}
