/*
 * Supplies a do-nothing default for the action label's link click.
 */
package us.zoom.zclips

object MessageActionLabelDefaultLinkClick: Function0<Unit> {
    override fun invoke() {}
}
