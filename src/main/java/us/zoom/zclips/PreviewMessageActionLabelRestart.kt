/*
 * Re-runs the action label preview, which takes no arguments, from composition.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable

object PreviewMessageActionLabelRestart {
    @Composable
    fun invoke() = PreviewMessageActionLabel()
}
