/*
 * Chooses the enter and exit animation for integer content. A rising value slides old and new
 * content to the right while fading. Any other change slides new content in from above and old
 * content out downward.
 */
package us.zoom.zclips

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with

@OptIn(ExperimentalAnimationApi::class)
object AnimatedContentTransform : (AnimatedContentScope<Int>) -> ContentTransform {
    override operator fun invoke(animatedContentScope: AnimatedContentScope<Int>): ContentTransform {
        return animatedContentScope.run {
            // Only a strict increase, such as 4 to 5, slides horizontally. An equal or falling
            // value, such as 5 to 5 or 5 to 4, takes the vertical branch.
            val transform = if (targetState > initialState) {
                (slideIntoContainer(AnimatedContentScope.SlideDirection.Right) + fadeIn()) with
                    (slideOutOfContainer(AnimatedContentScope.SlideDirection.Right) + fadeOut())
            } else {
                (slideInVertically(initialOffsetY = AnimatedContentNegate) + fadeIn()) with
                    (slideOutVertically(targetOffsetY = AnimatedContentIdentity) + fadeOut())
            }
            // Setting clip to false keeps content visible outside the container bounds while its
            // size animates.
            transform using SizeTransform(clip = false)
        }
    }
}
