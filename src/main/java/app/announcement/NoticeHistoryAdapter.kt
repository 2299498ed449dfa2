/*
 * The rows of the announcements list: each announcement with its time and an attachment mark.
 * Faculty get a first row that starts a new announcement (the screen's onFabClick); the others get
 * a read mark on each announcement, whose changes go to the ReadStatusListener. Taps and read
 * changes report the announcement's index in the list handed in, not the row's position.
 */
package app.announcement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.ItemCreateAnnouncementBinding
import co.lynde.yhklp.databinding.ItemNoticeHistoryBinding
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import f9.ApiResponse

/**
 * submitList replaces notices wholesale; when context is null, inflation falls back to the
 * parent's context.
 */
class NoticeHistoryAdapter(
    private val context: Context?,
    private val viewModel: AnnouncementViewModel,
    private var notices: ArrayList<NoticeHistoryItem>,
    private val isFaculty: Boolean,
    private val createListener: ApiResponse,
    private val itemClickListener: ItemClickListener,
    private val readStatusListener: ReadStatusListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The position given is the announcement's index in notices, already shifted past any create
     * row.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    interface ReadStatusListener {
        fun onReadStatusChanged(readStatus: Int, position: Int)
    }

    /**
     * This is 1 when faculty see the create row on top, else 0, and every position is turned into
     * an index by subtracting it; with faculty, position 3 shows notices[2].
     */
    private val headerCount get() = if (isFaculty) 1 else 0

    fun submitList(list: ArrayList<NoticeHistoryItem>) {
        notices = list
        notifyDataSetChanged()
    }

    /**
     * The count includes the create row, so faculty with 4 announcements get 5 rows.
     */
    override fun getItemCount() = notices.size + headerCount

    override fun getItemViewType(position: Int) = if (position < headerCount) TYPE_CREATE else TYPE_NOTICE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context ?: parent.context)
        return if (viewType == TYPE_CREATE) {
            val binding = ItemCreateAnnouncementBinding.inflate(inflater, parent, false)
            // The listener is set once at creation, because the create row carries no per-item
            // data.
            binding.root.setOnClickListener { createListener.onFabClick() }
            object : RecyclerView.ViewHolder(binding.root) {}
        } else {
            NoticeViewHolder(ItemNoticeHistoryBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only announcement rows are bound; the create row's plain holder has nothing to fill.
        if (holder is NoticeViewHolder) holder.bind(position - headerCount)
    }

    inner class NoticeViewHolder(private val binding: ItemNoticeHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(index: Int) {
            val notice = notices[index]
            binding.layoutNotice.tvDescription.text = notice.description
            binding.layoutNotice.tvTime.text = viewModel.formatNoticeTime(notice)
            binding.layoutNotice.ivAttachment.visibility =
                if (notice.attachments.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.cbRead.visibility = if (isFaculty) View.GONE else View.VISIBLE
            // Clearing the listener first keeps the isChecked line below from reporting a change
            // when a recycled row is rebound from data rather than tapped.
            binding.cbRead.setOnCheckedChangeListener(null)
            binding.cbRead.isChecked = notice.status == READ
            // The index captured at bind is reported with READ or UNREAD, following the new
            // checked state.
            binding.cbRead.setOnCheckedChangeListener { _, checked ->
                readStatusListener.onReadStatusChanged(if (checked) READ else UNREAD, index)
            }
            binding.root.setOnClickListener { itemClickListener.onItemClick(index) }
        }
    }

    companion object {
        private const val TYPE_CREATE = 0
        private const val TYPE_NOTICE = 1
        const val UNREAD = 0
        const val READ = 1
    }
}
