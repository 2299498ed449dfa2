/*
 * The batch's classes as cards in a row: the day, the time range and the subject of each.
 */
package app.batchdetails

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateFormatter
import co.lynde.yhklp.databinding.ItemBatchTimingBinding
import co.valmera.app.data.model.batch.overview.Timing

/**
 * Binds each Timing in the given list, held by reference, to an ItemBatchTimingBinding card that
 * shows the day name, the time range and the subject name; there is one card per list entry.
 */
class TimingsAdapter(
    private val context: Context,
    private val timings: ArrayList<Timing>,
    private val selectedPosition: Int,
    private val isEditable: Boolean
) : RecyclerView.Adapter<TimingsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemBatchTimingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemBatchTimingBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val timing = timings[position]
        holder.binding.tvDay.text = DateFormatter.getDayName(timing.day)
        /**
         * listOfNotNull drops a missing start or end. So start "10:00" and end "11:00" show "10:00
         * - 11:00", a start alone shows "10:00" with no dash, and neither gives an empty text.
         */
        holder.binding.tvTime.text = listOfNotNull(timing.start, timing.end).joinToString(" - ")
        holder.binding.tvSubject.text = timing.subjectName
    }

    override fun getItemCount() = timings.size
}
