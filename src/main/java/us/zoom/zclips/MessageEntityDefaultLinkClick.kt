/*
 * Supplies a default link callback that ignores the message id.
 */
package us.zoom.zclips

object MessageEntityDefaultLinkClick: Function1<String, Unit> {
    override fun invoke(id: String) {}
}
