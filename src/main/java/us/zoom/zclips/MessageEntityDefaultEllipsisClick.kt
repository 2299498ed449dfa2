/*
 * Supplies a default ellipsis callback that ignores the message id.
 */
package us.zoom.zclips

object MessageEntityDefaultEllipsisClick: Function1<String, Unit> {
    override fun invoke(id: String) {}
}
