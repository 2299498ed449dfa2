/*
 * Lists the chosen weekdays, each with its own TimingAdapter for that day's time slots. The day
 * list is shared with the caller through getDays and changed in place. New slots are added here,
 * and slot edits and removals change the day's timing list directly, while DayListener picks the
 * times and removes days. updateDays replaces the whole list, after first saving the current first
 * day's slots as defaults that any day with no slots receives when it is bound.
 */
package app.ixdetia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.utils.AppUtils
import co.lynde.yhklp.databinding.DayItemBinding

class DayAdapter(private var days: ArrayList<DayV2>, private var listener: DayListener) : RecyclerView.Adapter<DayAdapter.DayViewHolder>() {

    /**
     * Template slots given to days that have no timings; rebuilt on every call to updateDays.
     */
    private val defaultTimings = ArrayList<DayV2.Timing>()

    interface DayListener {
        fun onDayChanged(day: DayV2, timingIndex: Int, dayPosition: Int, isStartTime: Boolean)

        fun onRemoveDay(dayNumber: Int, dayText: String)
    }

    fun getListener(): DayListener {
        return listener
    }

    fun getDays(): ArrayList<DayV2> {
        return days
    }

    inner class DayViewHolder(val binding: DayItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val dayNameView = binding.tvDayName
        private val timingRecycler = binding.rvTiming
        private val addNewView = binding.tvAddNew
        private val dayLayout = binding.llDay
        private val removeView = binding.tvRemoveDay

        fun getDayLayout(): RelativeLayout {
            return dayLayout
        }

        fun getRemoveView(): TextView {
            return removeView
        }

        fun getDayNameView(): TextView {
            return dayNameView
        }

        fun getAddNewView(): TextView {
            return addNewView
        }

        fun getTimingRecycler(): RecyclerView {
            return timingRecycler
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val binding = DayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DayViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return days.size
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = days[position]
        holder.getDayLayout().visibility = View.VISIBLE
        holder.getDayNameView().text = day.getDayText()
        // An empty day gets the default slots when it is bound. addAll inserts the same Timing
        // objects, not copies, so those days share entries until an edit replaces one.
        if (day.getTimingList().size <= 0)
            day.getTimingList().addAll(defaultTimings)

        // A new inner adapter is made on each bind around the day's own list, so its changes land
        // in days directly.
        val timingAdapter = TimingAdapter(day.getTimingList(), object : TimingAdapter.TimingListener {
            override fun onTimingChanged(timing: DayV2.Timing, i: Int, isStart: Boolean) {
                day.getTimingList()[i] = timing
                getListener().onDayChanged(day, i, position, isStart)
            }

            // Removing a slot refreshes the whole outer list, which rebuilds every day's inner
            // adapter.
            override fun onTimingRemoved(i: Int) {
                day.getTimingList().removeAt(i)
                notifyDataSetChanged()
            }
        })

        holder.getTimingRecycler().apply {
            layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
            adapter = timingAdapter
        }

        // An empty day gets a blank Timing. Otherwise the new slot starts where the last one ends,
        // and its end comes from AppUtils.addHourToTime on that time with 1, so the slots follow
        // one after another.
        holder.getAddNewView().setOnClickListener(View.OnClickListener {
            if (day.getTimingList().size <= 0) {
                day.getTimingList().add(DayV2.Timing())
            } else {
                val lastTiming = day.getTimingList().last()
                day.getTimingList().add(DayV2.Timing(lastTiming.getDayEndTime(), AppUtils.addHourToTime(lastTiming.getDayEndTime(), 1), false))
            }

            timingAdapter.notifyDataSetChanged()
        })

        // The day is not removed here; only its number and text are reported, and the list stays
        // as it is.
        holder.getRemoveView().setOnClickListener {
            listener.onRemoveDay(day.getDayNumber(), day.getDayText())
        }
    }

    /**
     * The defaults come from the old first day before the list is replaced, so its slots carry
     * over to days that arrive empty. With no days yet, the default is one blank Timing.
     */
    fun updateDays(list: Collection<DayV2>) {
        if (days.size > 0) {
            defaultTimings.clear()
            days[0].getTimingList()
                .map { defaultTimings.add(DayV2.Timing(it.getDayStartTime(), it.getDayEndTime(), false)) }
        } else {
            defaultTimings.clear()
            defaultTimings.add(DayV2.Timing())
        }

        days.clear()
        days.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into days; otherwise set throws IndexOutOfBoundsException.
     */
    fun updateDay(day: DayV2, position: Int) {
        days[position] = day
        notifyDataSetChanged()
    }
}
