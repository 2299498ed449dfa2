/*
 * A horizontal strip of days, one cell per day with its short name and its day of the month. The
 * selected day is highlighted and days with attendance marked show their name in the primary colour;
 * a tap selects the day and hands its position to the click listener.
 */
package calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemCalendarDateBinding
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected

class DateAdapter(context: Context?, val days: ArrayList<VerticalDayModelSelected>) : RecyclerView.Adapter<DateAdapter.ViewHolder>() {
    private var selectedPosition = -1
    private var selectedDates: List<String> = emptyList()
    private var onDateClick: ((Int) -> Unit)? = null

    class ViewHolder(val binding: ItemCalendarDateBinding) : RecyclerView.ViewHolder(binding.root)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setSelectedDates(dates: ArrayList<String>) {
        selectedDates = dates
        notifyDataSetChanged()
    }

    fun setOnDateClickListener(listener: (Int) -> Unit) {
        onDateClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemCalendarDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val day = days[position]
        val context = holder.itemView.context
        holder.binding.tvDay.text = day.day
        holder.binding.tvDate.text = day.dayOfMonth.toString()
        val marked = day.isSelected || day.date in selectedDates
        holder.binding.tvDay.setTextColor(ContextCompat.getColor(context, if (marked) R.color.colorPrimary else R.color.color_666666))
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, if (position == selectedPosition) R.color.colorPrimary else R.color.white))
        holder.binding.tvDate.setTextColor(ContextCompat.getColor(context, if (position == selectedPosition) R.color.white else R.color.black))
        holder.itemView.setOnClickListener {
            val clicked = holder.adapterPosition
            setSelectedPosition(clicked)
            onDateClick?.invoke(clicked)
        }
    }

    override fun getItemCount() = days.size
}
