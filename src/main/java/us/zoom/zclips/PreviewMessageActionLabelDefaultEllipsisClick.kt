/*
 * Supplies a do-nothing ellipsis click for the action label preview.
 */
package us.zoom.zclips

object PreviewMessageActionLabelDefaultEllipsisClick: Function0<Unit> {
    override fun invoke() {}
}
