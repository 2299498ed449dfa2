/*
 * Supplies a message-entity preview link callback that ignores its id.
 */
package us.zoom.zclips

object PreviewMessageEntityDefaultLinkClick: Function1<String, Unit> {
    override fun invoke(id: String) {}
}
