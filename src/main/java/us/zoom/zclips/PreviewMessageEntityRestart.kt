/*
 * Re-runs the message entity preview, which takes no arguments, inside composition.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable

object PreviewMessageEntityRestart {
    @Composable
    fun invoke() = PreviewMessageEntity()
}
