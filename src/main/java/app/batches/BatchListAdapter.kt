/*
 * Binds a mutable list of batches to rows that show the name, the owner, an optional label and the
 * owner image, with a footer on the last row only. A tap on a row is forwarded with its batch to
 * the one registered OnBatchClickListener. updateBatches either replaces or appends the data and
 * then rebinds every row.
 */
package app.batches

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.utils.ImageUtils

import co.lynde.yhklp.databinding.BatchItemBinding

import utils.toVisibility

import java.util.ArrayList

class BatchListAdapter(var context: Context, var batchList: ArrayList<BatchesListingModel.BatchNew>) :
        RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {
    private var listener: OnBatchClickListener? = null

    interface OnBatchClickListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew)
    }
    inner class BatchViewHolder(val binding: BatchItemBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * position is the index captured when the row was bound, and clicks are dropped while no
     * listener is set.
     */
    fun handleItemClick(position: Int, view: View?) {
        if (listener != null && position != RecyclerView.NO_POSITION) {
            val batch = batchList[position]
            listener?.onBatchClick(batch)
        }
    }

    override fun getItemCount(): Int  = batchList.size

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.binding.tvBatchName.text = batch.name
        holder.binding.tvOwnerName.text = batch.ownerName
        if (!TextUtils.isEmpty(batch.labelDesc)) {
            holder.binding.tvLabel.visibility = View.VISIBLE
            holder.binding.tvLabel.text = batch.labelDesc
        } else {
            holder.binding.tvLabel.visibility = View.GONE
        }

        ImageUtils.loadImage(holder.binding.ivOwner, batch.tutorImageUrl, batch.ownerName)
        // Only the row at the last index shows the footer, so after an append the rebind from
        // notifyDataSetChanged moves the footer to the new last row.
        val visibility = position == batchList.size - 1
        holder.binding.layoutFooter.root.visibility = visibility.toVisibility()

        holder.binding.layoutBatch.setOnClickListener{handleItemClick(position, it)}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(BatchItemBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    fun setOnBatchClickListener(listener: OnBatchClickListener?) {
        this.listener = listener
    }

    fun updateBatches(batchList: ArrayList<BatchesListingModel.BatchNew>, reset: Boolean?) {
        // A null reset counts as false, so the new batches are appended to the current list.
        if (reset != null && reset) {
            this.batchList.clear()
        } else if (this.batchList.isEmpty()) {
            // An empty list is swapped for a fresh one, so from then on the adapter no longer
            // shares the list object passed to its constructor.
            this.batchList = ArrayList()
        }
        this.batchList.addAll(batchList)
        notifyDataSetChanged()
    }
}
