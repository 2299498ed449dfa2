/*
 * Action that subtracts one from a shared Compose counter, with no lower bound.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

class AnimatedContentDecrement(private val count: MutableState<Int>) : () -> Unit {
    override operator fun invoke() {
        count.value = count.value - 1
    }
}
