/*
 * The batches a Zoom class can be started for, each row with a tick. A tick counts against the
 * selection limit that the callback keeps; rows can be ticked only while the other list has no
 * selection.
 */
package app.zoom.courselist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemZoomEntityBinding
import co.valmera.app.data.model.zoomAuth.ZoomBatchModel
import com.google.gson.JsonArray

/**
 * batches is the caller's list, changed in place by updateBatches; the selection total lives with
 * the callback, while this adapter keeps only the ticked ids.
 */
class ZoomBatchAdapter(
    private val batches: ArrayList<ZoomBatchModel>,
    private val callback: Callback
) : RecyclerView.Adapter<ZoomBatchAdapter.ViewHolder>() {

    interface Callback {
        fun displayMessage(i: Int)
        fun updateSelectedCount(i: Int)
        fun getSelectedCount(): Int?
        fun onBatchSelected(liveBatchModel: ZoomBatchModel, i: Int, z: Boolean)
    }

    /**
     * Insertion order is kept, so getSelectedEntities lists ids in the order they were ticked.
     */
    private val selectedIds = LinkedHashSet<Int>()
    private var selectionEmpty = true

    class ViewHolder(val binding: ItemZoomEntityBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemZoomEntityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = batches.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val batch = batches[position]
        with(holder.binding.cbEntity) {
            // Dropping the listener first keeps the restoring isChecked from running a recycled
            // row's old listener and changing the count.
            setOnCheckedChangeListener(null)
            text = batch.batchName
            isChecked = selectedIds.contains(batch.batchId)
            // Set only through setSelectionEmpty; while it is false every row is disabled, ticked
            // or not.
            isEnabled = selectionEmpty
            setOnCheckedChangeListener { view, checked ->
                if (checked && (callback.getSelectedCount() ?: 0) >= MAX_SELECTION) {
                    view.isChecked = false
                    callback.displayMessage(R.string.zoom_max_batches_error)
                    return@setOnCheckedChangeListener
                }
                // A null batchId still moves the count and reaches onBatchSelected, but it never
                // enters selectedIds or getSelectedEntities.
                batch.batchId?.let { if (checked) selectedIds.add(it) else selectedIds.remove(it) }
                callback.updateSelectedCount(if (checked) 1 else -1)
                // bindingAdapterPosition is read at tap time, so it follows rows that have moved
                // since binding.
                callback.onBatchSelected(batch, holder.bindingAdapterPosition, checked)
            }
        }
    }

    fun setSelectionEmpty(empty: Boolean) {
        selectionEmpty = empty
    }

    fun getSelectedEntities(): JsonArray? = JsonArray().apply { selectedIds.forEach { add(it) } }

    fun updateBatches(isRefresh: Boolean, list: List<ZoomBatchModel>) {
        if (isRefresh) batches.clear()
        batches.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Compared with the callback's count, not with selectedIds: with 10 counted, an eleventh
         * tick is undone and the limit message is shown.
         */
        const val MAX_SELECTION = 10
    }
}
