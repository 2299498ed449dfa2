/*
 * Returns the negated height, used as a starting offset so content slides in from above.
 */
package us.zoom.zclips

object AnimatedContentNegate : (Int) -> Int {
    override operator fun invoke(fullHeight: Int): Int = -fullHeight
}
