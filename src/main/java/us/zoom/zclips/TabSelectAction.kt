/*
 * Click action that stores its tab index into the shared selection state.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState

class TabSelectAction(val index: Int, val state: MutableState<Int>) : () -> Unit {
    override operator fun invoke() {
        state.value = index
    }
}
