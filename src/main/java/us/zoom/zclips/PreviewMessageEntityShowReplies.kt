/*
 * Creates the preview's show-replies state, with replies initially visible.
 */
package us.zoom.zclips

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object PreviewMessageEntityShowReplies: Function0<MutableState<Boolean>> {
    override fun invoke() = mutableStateOf(true)
}
