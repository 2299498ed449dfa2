/*
 * Returns the height unchanged, used as a target offset so content slides out downward.
 */
package us.zoom.zclips

object AnimatedContentIdentity : (Int) -> Int {
    override operator fun invoke(fullHeight: Int): Int = fullHeight
}
