/*
 * The options of a filter sheet's section (batches or courses): a checkbox row for each, the first
 * five until the list is expanded (toggleViewMore). The listener hears the chosen count and whether
 * every option is chosen whenever the choice changes.
 */
package student.performance

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/**
 * Selection is keyed by each option's type, not its position, so it survives collapsing, expanding
 * and list refreshes.
 */
open class FilterOptionsAdapter : RecyclerView.Adapter<FilterOptionsAdapter.Holder>() {

    interface FilterOptionListener {
        fun onAllSelectedChanged(allSelected: Boolean)
        fun onCountChanged(count: Int)
    }

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    private var items: List<MyBottomSheetDTO> = emptyList()
    /**
     * Insertion-ordered set of chosen types; setSelectedIds can put in ids that no current item
     * has, and these still count toward onCountChanged.
     */
    private val selected = LinkedHashSet<Int>()
    private var expanded = false
    private var listener: FilterOptionListener? = null

    fun setItems(items: List<MyBottomSheetDTO>) {
        this.items = items
        changed()
    }

    fun setListener(listener: FilterOptionListener) {
        this.listener = listener
    }

    fun selectAll() {
        // Adds every item's type to what is already chosen, so ids set earlier stay selected.
        selected.addAll(items.map { it.type })
        changed()
    }

    fun unselectAll() {
        selected.clear()
        changed()
    }

    fun clearSelection() = unselectAll()

    fun setSelectedIds(ids: Collection<Int>) {
        selected.clear()
        selected.addAll(ids)
        changed()
    }

    /**
     * A copy, so callers can't change the adapter's selection through it.
     */
    fun getSelectedIds(): Set<Int> = HashSet(selected)

    /**
     * An empty list is never all selected; for item types {3, 7} and selection {3} the answer is
     * false.
     */
    fun isAllSelected(): Boolean = items.isNotEmpty() && items.all { it.type in selected }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleViewMore() {
        expanded = !expanded
        // Only the visible count changes here, so the listener is not told anything.
        notifyDataSetChanged()
    }

    /**
     * For 8 items this gives 5 while collapsed and 8 while expanded.
     */
    override fun getItemCount() = if (expanded) items.size else minOf(items.size, 5)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The recycled box's old listener is removed first, or setting isChecked below would fire
        // it and toggle the previously bound item.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = item.title
        holder.box.isChecked = item.type in selected
        holder.box.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(item.type) else selected.remove(item.type)
            report()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun changed() {
        notifyDataSetChanged()
        // The listener hears the new state after every bulk change, including setItems.
        report()
    }

    private fun report() {
        // The count is sent before the all-selected flag, each time the choice changes.
        listener?.onCountChanged(selected.size)
        listener?.onAllSelectedChanged(isAllSelected())
    }
}
