/*
 * Action that adds one to a shared Compose counter each time it is invoked.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

class AnimatableTestIncrement(private val count: MutableState<Int>) : () -> Unit {
    override operator fun invoke() {
        count.value = count.value + 1
    }
}
