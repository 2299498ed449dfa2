/*
 * The live class's chat list: each line with its author and time (this user's own lines on the
 * right, chat on/off notices centred). A tutor long-presses a student's line for its menu: pin the
 * line, or block or unblock its author.
 */
package co.valmera.app.ui.antmedia.ui.session.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemChatMessageBinding
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.ui.live.events.ChatOptionClickEvents

/**
 * Rows are bound straight from messages by position. isOwnMessage decides which side a line sits
 * on and whether it may have a menu; blockedUsers only sets the label of the block item.
 */
class ChatRVAdapter(
    private val messages: ArrayList<Messages>,
    private val isAdmin: Boolean,
    private var blockedUsers: ArrayList<String>,
    private val fragmentManager: FragmentManager,
    private val isOwnMessage: (String) -> Boolean,
    private val onOptionClicked: (ChatOptionClickEvents) -> Unit,
    private val onItemClicked: () -> Unit,
    private val isAntMedia: Boolean
) : RecyclerView.Adapter<ChatRVAdapter.Holder>() {

    class Holder(val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the blocked ids and rebinds every row, so the next long-press on a line shows Block
     * or Unblock to match.
     */
    fun setBlockedUsers(users: ArrayList<String>) {
        blockedUsers = users
        notifyDataSetChanged()
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        val binding = holder.binding
        val own = isOwnMessage(message.senderId)
        // A message of type 98 is a chat on/off notice: it shows no name, sits in the middle and
        // never gets a menu.
        val notice = message.type == NOTICE
        binding.tvName.text = if (own) binding.root.context.getString(R.string.chat_you) else message.name
        binding.tvName.visibility = if (notice) android.view.View.GONE else android.view.View.VISIBLE
        binding.tvMessage.text = message.message
        binding.tvTime.text = message.time
        // Example: this user's line goes to END (the right in a left-to-right layout), a student's
        // line to START, and a notice of type 98 to the centre whoever sent it.
        binding.root.gravity = if (notice) Gravity.CENTER_HORIZONTAL else if (own) Gravity.END else Gravity.START
        binding.root.setOnClickListener { onItemClicked() }
        binding.root.setOnLongClickListener { view ->
            if (!isAdmin || own || notice) return@setOnLongClickListener false
            val blocked = blockedUsers.contains(message.senderId)
            PopupMenu(view.context, view).apply {
                menu.add(0, PIN, 0, R.string.chat_pin)
                // Both labels use the BLOCK id and send the same BlockUser event with the sender's
                // id and name, so whatever handles that event decides whether it blocks or
                // unblocks.
                menu.add(0, BLOCK, 1, if (blocked) R.string.chat_unblock else R.string.chat_block)
                setOnMenuItemClickListener { item ->
                    onOptionClicked(
                        if (item.itemId == PIN) ChatOptionClickEvents.Pin(message.message)
                        else ChatOptionClickEvents.BlockUser(message.senderId, message.name)
                    )
                    // Marks the menu choice as handled.
                    true
                }
            }.show()
            // Consuming the long-press keeps it from also counting as a click on the row.
            true
        }
    }

    private companion object {
        const val NOTICE = 98
        const val PIN = 1
        const val BLOCK = 2
    }
}
