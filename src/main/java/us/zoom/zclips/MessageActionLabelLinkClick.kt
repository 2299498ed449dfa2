/*
 * Wraps the caller's link callback; invoking it simply forwards the call.
 */
package us.zoom.zclips

class MessageActionLabelLinkClick(private val onLinkClick: () -> Unit): Function0<Unit> {
    override fun invoke() = onLinkClick()
}
