/*
 * Supplies a do-nothing default for the action label's ellipsis click.
 */
package us.zoom.zclips

object MessageActionLabelDefaultEllipsisClick: Function0<Unit> {
    override fun invoke() {}
}
