/*
 * The tutor's batch rows: name, owner, label and owner image, with a footer on the last row. A tap
 * on a row hands its batch to the BatchActionListener; updateBatches replaces or appends a page.
 */
package app.batches2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.BatchItemBinding
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.utils.ImageUtils
import utils.ViewUtils

/**
 * Shows the batches in the list it was given, one row each with name, owner, label and owner
 * image; it changes that list in place. updateBatches clears the list on reset, appends a page and
 * rebinds every row. Tapping a row hands its batch to the listener from setListener, with
 * openJoinTab false, and does nothing while no listener is set.
 */
class BatchesAdapter(private val context: Context, private val batchList: ArrayList<BatchesListingModel.BatchNew>) :
    RecyclerView.Adapter<BatchesAdapter.BatchViewHolder>() {

    private var listener: BatchActionListener? = null

    interface BatchActionListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew, openJoinTab: Boolean)
        fun onBatchAction(batch: BatchesListingModel.BatchNew, openStudentsTab: Boolean)
    }

    class BatchViewHolder(val binding: BatchItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setListener(listener: BatchActionListener?) {
        this.listener = listener
    }

    /**
     * Reset false appends the page after the rows already shown; reset true replaces them. Every
     * row is rebound either way, because the changed positions are not reported.
     */
    fun updateBatches(batches: ArrayList<BatchesListingModel.BatchNew>, reset: Boolean) {
        if (reset) batchList.clear()
        batchList.addAll(batches)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = batchList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder =
        BatchViewHolder(BatchItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.binding.tvBatchName.text = batch.name
        holder.binding.tvOwnerName.text = batch.ownerName
        holder.binding.tvLabel.text = batch.labelDesc
        holder.binding.tvLabel.visibility = ViewUtils.toVisibility(!batch.labelDesc.isNullOrEmpty())
        ImageUtils.loadImage(holder.binding.ivOwner, batch.tutorImageUrl, batch.ownerName)
        // Only the last row shows the footer. After an append, the full rebind moves it, for
        // example from position 29 to 59 when a 30-row page follows 30 rows.
        holder.binding.layoutFooter.root.visibility = ViewUtils.toVisibility(position == batchList.size - 1)
        holder.binding.layoutBatch.setOnClickListener { listener?.onBatchClick(batch, false) }
    }
}
