/*
 * Action that adds one to a shared Compose counter; past Int.MAX_VALUE the value wraps.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

class AnimatedContentIncrement(private val count: MutableState<Int>) : () -> Unit {
    override operator fun invoke() {
        count.value = count.value + 1
    }
}
