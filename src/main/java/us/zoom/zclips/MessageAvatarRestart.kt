/*
 * Captures all five MessageAvatar arguments, including the fallback resource and the size, so that
 * exact call can be repeated.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Runs MessageAvatar again with the arguments it was first called with.
class MessageAvatarRestart(private val modifier: Modifier, private val avatarPath: String, private val errorAvatar: Int, private val name: String, private val size: MessageAvatarSize.Size) {
    /**
     * Callable only inside composition, as MessageAvatar is composable.
     */
    @Composable
    fun invoke() = MessageAvatar(modifier, avatarPath, errorAvatar, name, size)
}
