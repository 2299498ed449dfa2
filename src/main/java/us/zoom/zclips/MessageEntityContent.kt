/*
 * Draws a message's text as a small, padded Text composable.
 */
package us.zoom.zclips

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ChatMessageItem

class MessageEntityContent(private val message: ChatMessageItem) {
    @Composable
    fun invoke() = message.getText().let {
        Text(
            text = it,
            modifier = Modifier.padding(10.dp),
            fontSize = 12.sp
        )
    }
}
