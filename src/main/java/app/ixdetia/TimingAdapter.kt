/*
 * Shows one day's time slots as from/to rows and reports taps through TimingListener, without
 * changing the list itself. The list belongs to the caller, which replaces or removes entries and
 * then refreshes an adapter, so each row shows whatever the caller last stored.
 */
package app.ixdetia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.utils.AppUtils
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.TimingItemBinding

class TimingAdapter(val timings: ArrayList<DayV2.Timing>, listner: TimingListener) : RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {

    interface TimingListener {

        fun onTimingChanged(day: DayV2.Timing, i: Int, isStart: Boolean)

        fun onTimingRemoved(i: Int)
    }

    private var listener = listner

    inner class TimingViewHolder(val binding: TimingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val fromLayout = binding.rlDayFrom
        private val toLayout = binding.rlDayTo
        private val fromTimeView = binding.tvDayFromTime
        private val toTimeView = binding.tvDayToTime
        private val cancelIcon = binding.ivCancelClass

        fun getToLayout(): RelativeLayout {
            return toLayout
        }

        fun getFromTimeView(): TextView {
            return fromTimeView
        }

        fun getToTimeView(): TextView {
            return toTimeView
        }

        fun getCancelIcon(): ImageView {
            return cancelIcon
        }

        fun getFromLayout(): RelativeLayout {
            return fromLayout
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val binding = TimingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return timings.size
    }

    /**
     * Both times go through AppUtils.convertTime before display. Tapping the from or to row
     * reports the timing, its position, and true or false for isStart.
     */
    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        val timing = timings[position]
        holder.getToTimeView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black, 0)
        holder.getFromTimeView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black, 0)
        holder.getFromTimeView().text = AppUtils.convertTime(timing.getDayStartTime())
        holder.getToTimeView().text = AppUtils.convertTime(timing.getDayEndTime())

        holder.getFromLayout().setOnClickListener {
            listener.onTimingChanged(timing, position, true)
        }

        holder.getToLayout().setOnClickListener {
            listener.onTimingChanged(timing,position,false)
        }

        // The cancel icon is hidden when only one slot is left, so the last slot cannot be removed
        // from this list; with two or more slots every row shows it.
        holder.getCancelIcon().visibility = if (timings.size == 1) View.GONE else View.VISIBLE

        // Reports the position from bind time; the caller removes that index.
        holder.getCancelIcon().setOnClickListener {
            listener.onTimingRemoved(position)
        }
    }
}
