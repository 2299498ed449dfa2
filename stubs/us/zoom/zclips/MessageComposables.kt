/*
 * Stand-in for the meeting SDK's chat message composables (a message with its replies, its action
 * label and the sender's avatar) and their previews, built from the zclips pieces.
 */
package us.zoom.zclips

import android.graphics.BitmapFactory
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ChatMessageItem

object MessageAvatarSize {
    enum class Size(val dp: Int) { Small(24), Medium(32), Large(48) }
}

@Composable
fun MessageActionLabel(
    modifier: Modifier = Modifier,
    time: Long,
    onLinkClick: () -> Unit = MessageActionLabelDefaultLinkClick,
    onEllipsisClick: () -> Unit = MessageActionLabelDefaultEllipsisClick
) {
    Row(modifier.semantics(properties = MessageActionLabelTestTag)) {
        Text(DateFormat.format("HH:mm", time).toString(), Modifier.padding(10.dp))
        TextButton(onClick = MessageActionLabelLinkClick(onLinkClick)) { Text("Link") }
        TextButton(onClick = MessageActionLabelEllipsisClick(onEllipsisClick)) { Text("…") }
    }
}

@Composable
fun MessageAvatar(modifier: Modifier = Modifier, avatarPath: String, errorAvatar: Int, name: String, size: MessageAvatarSize.Size) {
    val avatar = remember(avatarPath) { BitmapFactory.decodeFile(avatarPath)?.asImageBitmap() }
    val avatarModifier = modifier.size(size.dp.dp).semantics(properties = MessageAvatarSemantics(name))
    if (avatar != null) Image(avatar, null, avatarModifier) else Image(painterResource(errorAvatar), null, avatarModifier)
}

@Composable
fun MessageEntity(
    modifier: Modifier = Modifier,
    message: ChatMessageItem,
    showReplies: Boolean = false,
    onLinkClick: (String) -> Unit = MessageEntityDefaultLinkClick,
    onEllipsisClick: (String) -> Unit = MessageEntityDefaultEllipsisClick
) {
    Column(modifier.semantics(properties = MessageEntityTestTag)) {
        MessageEntityContent(message).invoke()
        MessageActionLabel(Modifier, message.getTime(), MessageEntityLinkClick(onLinkClick, message), MessageEntityEllipsisClick(onEllipsisClick, message))
        if (showReplies) {
            message.getReplies().forEach { reply ->
                MessageEntity(Modifier.padding(start = 24.dp), reply, false,
                    MessageEntityReplyLinkClick(onLinkClick, reply), MessageEntityReplyEllipsisClick(onEllipsisClick, reply))
            }
        }
    }
}

@Composable
fun PreviewMessageActionLabel() {
    MessageActionLabel(Modifier, 0L, PreviewMessageActionLabelDefaultLinkClick, PreviewMessageActionLabelDefaultEllipsisClick)
}

@Composable
fun PreviewMessageAvatar() {
    MessageAvatar(Modifier, "", android.R.drawable.sym_def_app_icon, "Preview", MessageAvatarSize.Size.Medium)
}

@Composable
fun PreviewMessageEntity() {
    val message = Ref.ObjectRef<ChatMessageItem>()
    message.element = ChatMessageItem("1", "Message", 0L, listOf(ChatMessageItem("2", "Reply", 0L, emptyList())))
    val showReplies = remember(calculation = PreviewMessageEntityShowReplies)
    MessageEntity(Modifier, message.element, showReplies.value, PreviewMessageEntityDefaultLinkClick,
        PreviewMessageEntityToggleReplies(message, showReplies))
}
