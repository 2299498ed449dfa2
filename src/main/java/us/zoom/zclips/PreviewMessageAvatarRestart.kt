/*
 * Re-runs the avatar preview, which takes no arguments, from composition.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable

object PreviewMessageAvatarRestart {
    @Composable
    fun invoke() = PreviewMessageAvatar()
}
