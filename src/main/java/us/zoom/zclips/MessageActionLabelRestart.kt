/*
 * Holds all four arguments of one MessageActionLabel call, so the same label can be drawn again
 * unchanged.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Runs MessageActionLabel again with the arguments it was first called with.
class MessageActionLabelRestart(private val modifier: Modifier, private val time: Long, private val onLinkClick: () -> Unit, private val onEllipsisClick: () -> Unit) {
    /**
     * Callable only from composition, since MessageActionLabel is composable.
     */
    @Composable
    fun invoke() = MessageActionLabel(modifier, time, onLinkClick, onEllipsisClick)
}
