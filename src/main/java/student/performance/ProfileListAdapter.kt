/*
 * The list of a profile page with a filter: a header row with the filter icon (lit while filters
 * are applied; a tap hands the row's position to onFilterClick), then a row for each item.
 */
package student.performance

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R

/**
 * Position 0 is always the filter header, so item i sits at position i + 1.
 */
abstract class ProfileListAdapter<T>(private val onFilterClick: (Int) -> Unit) : RecyclerView.Adapter<ProfileListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val items = ArrayList<T>()
    /**
     * Whether filters are applied; it only picks the header's filter icon.
     */
    private var active = false

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() = setItems(emptyList())

    fun setActive(isActive: Boolean) {
        active = isActive
        // Only the header is rebound, since the item rows don't depend on this flag.
        notifyItemChanged(0)
    }

    /**
     * The extra one is the header, which shows even when the list is empty.
     */
    override fun getItemCount() = items.size + 1

    /**
     * The layout ids are used as view types, so onCreateViewHolder can inflate viewType directly.
     */
    override fun getItemViewType(position: Int) = if (position == 0) R.layout.item_profile_filter_header else R.layout.item_profile_row

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position == 0) {
            val filter = holder.itemView.findViewById<ImageView>(R.id.ivFilter)
            filter.setImageResource(if (active) R.drawable.ic_filter_green_dot_color_stroke else R.drawable.ic_filter_outline)
            // The position is read when the icon is tapped, not when the row is bound.
            filter.setOnClickListener { onFilterClick(holder.bindingAdapterPosition) }
        } else {
            // Position 3 maps to items[2], skipping the header.
            val item = items[position - 1]
            bindRow(holder.itemView.findViewById(R.id.tvTitle), holder.itemView.findViewById(R.id.tvSubtitle), item)
            holder.itemView.setOnClickListener { onRowClick(item) }
        }
    }

    /**
     * Subclasses fill the row's title and subtitle from the item.
     */
    protected abstract fun bindRow(title: TextView, subtitle: TextView, item: T)

    protected abstract fun onRowClick(item: T)
}
