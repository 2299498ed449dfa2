/*
 * A list of choices, one name per row; a tap hands the chosen item's id, as text, to onSelected.
 */
package app.courseplan

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.Selectable

/**
 * Rows are read from items by position at each bind, so a change to the list shows only after the
 * adapter is notified.
 */
class FilterAdapter(
    context: Context?,
    private val items: ArrayList<Selectable>,
    multiSelect: Boolean,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast holds because the platform's simple_list_item_1 layout has a TextView as its root.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.itemName
        /**
         * The listener is set again at every bind, so a recycled row reports the item it now
         * shows. The id reaches onSelected as its toString text.
         */
        holder.text.setOnClickListener { onSelected(item.itemId.toString()) }
    }

    override fun getItemCount() = items.size
}
