/*
 * Supplies a do-nothing link click for the action label preview.
 */
package us.zoom.zclips

object PreviewMessageActionLabelDefaultLinkClick: Function0<Unit> {
    override fun invoke() {}
}
