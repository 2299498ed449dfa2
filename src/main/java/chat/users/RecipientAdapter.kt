/*
 * Shows chat users in a RecyclerView and tracks which of them are chosen, in one of two ways that
 * depend on type. Plain mode keeps a selectedUsers map keyed by userId. Broadcast mode keeps an
 * inclusion list, or, when excludeMode is on, an exclusion list, so that everyone not excluded
 * counts as chosen. Each bound row gets an ItemActionListener that sends checkbox and row taps
 * back into the adapter, which updates its maps and then reports counts and the all-selected state
 * through SelectionListener. Selection is read only at bind time, so changes made through the
 * setters show after the next redraw.
 */
package chat.users

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R

/**
 * context supplies the label strings and colours. multiSelect shows the checkboxes and turns row
 * clicks into toggles. type chooses plain or broadcast selection.
 */
class RecipientAdapter(
    private val context: Context,
    private val multiSelect: Boolean,
    private val type: String
) : RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    /**
     * Rows in display order; adapter positions index straight into this list.
     */
    private val users = ArrayList<ChatUser>()
    /**
     * Used outside broadcast mode; keys are userIds, so adding the same user again overwrites the
     * entry rather than duplicating it.
     */
    private var selectedUsers = HashMap<Int, ChatUser>() // Store selected users

    // For broadcast message support
    private var selectAll = false
    private var includedUsers = HashMap<Int, ChatUser>() // Users explicitly selected
    private var excludedUsers = HashMap<Int, ChatUser>() // Users excluded when in "select all" mode
    private var excludeMode = false // Whether we're in "select all" mode

    /**
     * Outer callbacks; every call through it is skipped while it is null.
     */
    private var listener: SelectionListener? = null

    /**
     * Each view may be null if the inflated layout lacks that id, so every use goes through a safe
     * call.
     */
    class RecipientViewHolder(itemView: View, private val multiSelect: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = itemView.findViewById(R.id.tv_recipient_name)
        var subTitleView: TextView? = itemView.findViewById(R.id.tv_sub_title)
        private var labelView: TextView? = itemView.findViewById(R.id.tv_label)
        var imageView: ImageView? = itemView.findViewById(R.id.iv_user_image)
        var checkBox: CheckBox? = itemView.findViewById(R.id.cb_selectable)

        fun bind(
            user: ChatUser, isSelected: Boolean,
            type: String,
            listener: ItemActionListener
        ) {
            nameView?.text = user.name
            subTitleView?.text = user.subName

            ImageUtils.loadImage(imageView, user.imageUrl, user.name)
            // Holders are recycled, so the old listener still refers to the previous user;
            // clearing it before setting isChecked stops this bind from reporting a toggle for
            // that user.
            checkBox?.apply {
                visibility = if (multiSelect) View.VISIBLE else View.GONE
                setOnCheckedChangeListener(null) // Reset listener to avoid firing on bind

                // Set initial state based on selection status
                this.isChecked = isSelected

                // Checkbox taps and, in multiSelect, row taps both end here.
                setOnCheckedChangeListener { _, isChecked ->
                    handleCheckChanged(type, listener, user, isChecked)
                }
            }
            itemView.setOnClickListener { handleItemClick(listener, user) }
        }

        private fun handleCheckChanged(
            type: String,
            listener: ItemActionListener,
            user: ChatUser,
            isChecked: Boolean
        ) {
            // Broadcast rows update the include and exclude lists; all other rows update the plain
            // selectedUsers map.
            if (type == "broadcast") {
                listener.onBroadcastToggled(isChecked, user)
            } else {
                listener.onRecipientToggled(user, isChecked)
            }
        }

        private fun handleItemClick(listener: ItemActionListener, user: ChatUser) {
            // Flipping isChecked fires the listener set in bind, so a row tap takes the same path
            // as a checkbox tap; if the checkbox is missing, the tap does nothing.
            if (multiSelect) {
                checkBox?.apply {
                    isChecked = !isChecked
                }
            } else {
                listener.onItemClicked(user)
            }
        }

        fun getLabelView(): TextView? {
            return labelView
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_chat_recipient, parent, false)
        return RecipientViewHolder(view, multiSelect)
    }

    /**
     * Selection is read from the maps on every bind, which is why notifyDataSetChanged is enough
     * to redraw the checkboxes after the maps change.
     */
    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        // Determine selection state
        val isSelected = if (type.contains("broadcast", false)) {
            // Check if user is included in selection
            isUserSelected(users[position].userId)
        } else {
            // Regular mode, just check if in selected list
            selectedUsers.containsKey(users[position].userId)
        }

        // Each bind creates a new listener that closes over this adapter, so toggles reach the
        // adapter's current maps, including maps swapped in by the setters.
        holder.bind(users[position], isSelected, type, object : ItemActionListener {
            override fun onItemClicked(selectable: ChatUser) {
                listener?.onUserClicked(selectable)
            }

            override fun onBroadcastToggled(isChecked: Boolean, selectable: ChatUser) {
                // The selection is updated first so that the recomputed all-selected flag includes
                // this toggle.
                updateUserSelection(isChecked, selectable)
                updateAllSelectedState()
            }

            override fun onRecipientToggled(selectable: ChatUser, isChecked: Boolean) {
                if (isChecked) {
                    selectedUsers[selectable.userId] = selectable
                } else {
                    selectedUsers.remove(selectable.userId)
                }
                listener?.onSelectedCountChanged(selectedUsers.size)
            }
        })

        // The admin check comes first, so an admin whose userType is 2 or 3 still gets the admin
        // label.
        if (users[position].permissions?.isAdmin == AppConstants.YesNo.YES.value) {
            holder.getLabelView()?.visibility = View.VISIBLE
            holder.getLabelView()?.text = context.getString(R.string.admin_caps)
            holder.getLabelView()?.setBackgroundColor(context.resources.getColor(R.color.admin_background))
            holder.getLabelView()?.setTextColor(context.resources.getColor(R.color.admin_text))
        } else if (users[position].userType == 2) {
            holder.getLabelView()?.visibility = View.VISIBLE
            holder.getLabelView()?.text = context.getString(R.string.parent_caps)
            holder.getLabelView()?.setBackgroundColor(context.resources.getColor(R.color.parent_background))
            holder.getLabelView()?.setTextColor(context.resources.getColor(R.color.parent_text))
        } else if (users[position].userType == 3) {
            holder.getLabelView()?.visibility = View.VISIBLE
            holder.getLabelView()?.text = context.getString(R.string.faculty_caps)
            holder.getLabelView()?.setBackgroundColor(context.resources.getColor(R.color.faculty_background))
            holder.getLabelView()?.setTextColor(context.resources.getColor(R.color.faculty_text))
        } else {
            // A recycled holder may still show the previous row's label, so the label must be
            // hidden explicitly.
            holder.getLabelView()?.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * appendData false replaces the list and true adds after the existing rows; the selection maps
     * are kept either way.
     */
    fun loadUsers(appendData: Boolean, data: ArrayList<ChatUser>) {
        if (appendData.not()) {
            users.clear()
        }

        users.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own map, not a copy, so changes made by the caller alter the
     * selection.
     */
    fun getSelectedUsers(): HashMap<Int, ChatUser> {
        return selectedUsers
    }

    fun setSelectedUsers(selectedUsers: HashMap<Int, ChatUser>) {
        this.selectedUsers = selectedUsers
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * An entry whose userId is already present overwrites the old one; no redraw or count callback
     * follows.
     */
    fun addSelectedUsers(selectedItems: ArrayList<ChatUser>) {
        selectedItems.forEach { selectedUsers[it.userId] = it }
    }

    /**
     * Selecting always adds to includedUsers and removes from excludedUsers, whatever the mode.
     * Example: in exclude mode, unchecking user 7 gives excluded {7}; checking 7 again empties
     * excluded and leaves included {7}.
     */
    fun updateUserSelection(isSelected: Boolean, item: ChatUser) {
        if (isSelected) {
            // User is being selected
            includedUsers[item.userId] = item
            excludedUsers.remove(item.userId)
        } else {
            // User is being deselected
            if (excludeMode) {
                excludedUsers[item.userId] = item
            } else {
                includedUsers.remove(item.userId)
            }
        }
    }

    /**
     * In exclude mode a user counts as selected even if never loaded; for example, userId 99 with
     * an empty exclusion list gives true.
     */
    fun isUserSelected(userId: Int): Boolean {
        return if (excludeMode) {
            !excludedUsers.containsKey(userId) // Selected if not in exclusion list
        } else {
            includedUsers.containsKey(userId) // Selected if in inclusion list
        }
    }

    /**
     * While selectAll is false, this only switches excludeMode and clears lists: selecting all
     * empties excludedUsers but keeps includedUsers, and deselecting empties both. While selectAll
     * is true, it walks only the loaded users and moves each one into the matching list.
     */
    fun selectAllUsers(isSelected: Boolean) {
        if (selectAll) {
            // "Select all" is already active
            if (isSelected) {
                // Re-selecting all after previous select all
                users.forEach {
                    includedUsers[it.userId] = it
                    excludedUsers.remove(it.userId)
                }
            } else {
                // Deselecting all
                users.forEach {
                    includedUsers.remove(it.userId)
                    excludedUsers[it.userId] = it
                }
            }
        } else {
            // "Select all" is not active: switch the selection mode
            excludeMode = isSelected // Store the mode based on the select all state

            if (isSelected) {
                // Select all in local list
                excludedUsers.clear()
            } else {
                // Deselect all in local list
                includedUsers.clear()
                excludedUsers.clear()
            }
        }

        // Rebinding clears each checkbox listener before setting its state, so this redraw fires
        // no per-row toggles.
        notifyDataSetChanged()
        updateAllSelectedState()
    }

    fun updateAllSelectedState() {
        // Checks only the loaded users, with the same rule as isUserSelected; all returns true on
        // an empty list, so an empty adapter reports everything selected.
        val allSelected = users.all {
            if (excludeMode) {
                !excludedUsers.containsKey(it.userId)
            } else {
                includedUsers.containsKey(it.userId)
            }
        }

        listener?.onAllSelectedChanged(allSelected)
    }

    /**
     * Leaves selectedUsers alone and does not call updateAllSelectedState, so the outer
     * all-selected flag keeps its last value.
     */
    fun clearSelection() {
        includedUsers.clear()
        excludedUsers.clear()
        excludeMode = false
        selectAll = false
        notifyDataSetChanged()
    }

    fun isSelectAll(): Boolean {
        return selectAll
    }

    fun getIncludedUsers(): HashMap<Int, ChatUser> {
        return includedUsers
    }

    fun getExcludedUsers(): HashMap<Int, ChatUser> {
        return excludedUsers
    }

    /**
     * These setters swap in flags and maps without redrawing or notifying; rows reflect them from
     * their next bind.
     */
    fun setExcludeMode(excludeMode: Boolean) {
        this.excludeMode = excludeMode
    }

    fun setSelectAll(selectAll: Boolean) {
        this.selectAll = selectAll
    }

    fun setIncludedUsers(includedUsers: HashMap<Int, ChatUser>) {
        this.includedUsers = includedUsers
    }

    fun setExcludedUsers(excludedUsers: HashMap<Int, ChatUser>) {
        this.excludedUsers = excludedUsers
    }

    /**
     * Row-to-adapter events, implemented anew on each bind in onBindViewHolder.
     */
    interface ItemActionListener {
        fun onItemClicked(selectable: ChatUser)
        fun onBroadcastToggled(isChecked: Boolean, selectable: ChatUser)
        fun onRecipientToggled(selectable: ChatUser, isChecked: Boolean)
    }

    /**
     * Adapter-to-screen events: plain row taps, the plain selection count and the broadcast
     * all-selected flag.
     */
    interface SelectionListener {
        fun onUserClicked(selectable: ChatUser)
        fun onSelectedCountChanged(count: Int)
        fun onAllSelectedChanged(allSelected: Boolean)
    }

}
