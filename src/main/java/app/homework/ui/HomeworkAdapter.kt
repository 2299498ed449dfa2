/*
 * Shows a RecyclerView list of homework entries mixed with header rows, where a row is a header
 * when its item's isOnlyHeader flag is set. The list passed to the constructor is held by
 * reference, so addItems grows it and clearItems empties it, each followed by a full refresh.
 * addItems also rebuilds a per-group count map, keyed by creation month or by category according
 * to the sort field, and header holders receive that map when bound. setSortField should therefore
 * be called before addItems so the counts match the grouping the headers use.
 */
package app.homework.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.homework.HomeworkDateItem
import app.helpers.DateFormatter
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.databinding.HomeworkHeaderBinding
import co.lynde.yhklp.databinding.HomeworkItemBinding
import viewholders.HomeworkHeaderViewHolder
import viewholders.HomeworkItemViewHolder
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class HomeworkAdapter(
    private val listener: HomeworkClickListener,
    private val showDates: Boolean,
    private val homeworkItems: ArrayList<HomeworkDateItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface HomeworkClickListener {
        fun onHomeworkClicked(homeworkToPlay: HomeworkDateItem)
    }

    /**
     * Maps a lower-cased group key to the number of items in the list with that key; it is rebuilt
     * in full by each addItems call and emptied by clearItems.
     */
    private val countsByKey = HashMap<String, Int>()
    private var sortField: String? = null

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        countsByKey.clear()
        homeworkItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty, so callers must check the size
     * first.
     */
    fun getLastItem(): HomeworkDateItem {
        return homeworkItems[homeworkItems.size - 1]
    }

    fun setSortField(sortField: String?) {
        this.sortField = sortField
    }


    @SuppressLint("NotifyDataSetChanged")
    fun addItems(homeworkItems: ArrayList<HomeworkDateItem>) {
        // Cleared before counting because the loop below walks the whole list, old rows and new,
        // so counting on top of old values would double them.
        countsByKey.clear()
        this.homeworkItems.addAll(homeworkItems)

        // Count items per group: month of creation or category, depending on the sort field
        val iterator = this.homeworkItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // A null sort field compares unequal here, so only the created-at sort groups by month
            // and any other value groups by category. Example: categories "Maths", "MATHS" and
            // "Physics" give keys maths=2 and physics=1.
            val key = if (sortField.equals(AppConstants.SortField.CREATED_AT.value, true)) {
                DateFormatter.convertDate(
                    item.createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "MMM yyyy"
                )?.lowercase(Locale.ROOT)
            } else {
                item.category?.lowercase(Locale.ROOT)
            }
            // An unparseable date or a missing category yields null, and such items are left out
            // of every count, as are the header rows themselves.
            if (key != null && item.isOnlyHeader != true) {
                countsByKey[key] = (countsByKey[key] ?: 0) + 1
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return homeworkItems.size
    }

    override fun getItemViewType(position: Int): Int {
        val obj = homeworkItems[position]
        if (obj.isOnlyHeader) return VIEW_TYPE_HEADER
        return VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = homeworkItems[position]
        if (viewHolder.itemViewType == VIEW_TYPE_ITEM) {
            val holder = viewHolder as HomeworkItemViewHolder
            holder.bindItem(item)
        } else {
            val holder = viewHolder as HomeworkHeaderViewHolder
            holder.bindHeader(
                item,
                countsByKey,
                sortField.equals(
                    AppConstants.SortField.CREATED_AT.value, true)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_ITEM) {
            val binding = HomeworkItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = HomeworkItemViewHolder(
                binding, listener,
                homeworkItems, showDates
            )
        } else {
            val binding = HomeworkHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = HomeworkHeaderViewHolder(binding)
        }
        return viewHolder
    }

    companion object {
        const val VIEW_TYPE_ITEM = 1121
        const val VIEW_TYPE_HEADER = 1221
    }
}
