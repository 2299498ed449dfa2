/*
 * Renders a RecyclerView list of class timings, one row per Timing, and passes taps on rows that
 * allow attendance to a ScheduleView listener. onBindViewHolder hands each Timing to
 * EventViewHolder.bind, which sets text, visibility and colour and installs the click handler.
 * updateEvents changes the adapter's list in place and then redraws every row. Set the listener
 * before taps arrive, or attendance taps do nothing.
 */
package app.batch.attendance

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import java.util.Calendar
import java.util.Locale

/**
 * updateEvents clears and appends to the same list object that was passed in here; when it is null
 * the adapter shows nothing and updateEvents stores nothing.
 */
class TutorEventAdapter(mContext: Context, var events: ArrayList<Timing>?, hasMore: Boolean) : RecyclerView.Adapter<TutorEventAdapter.EventViewHolder?>() {
    /**
     * Receives openAttendance when a row whose Timing allows attendance is tapped; if it is null,
     * those taps do nothing.
     */
    var listener: ScheduleView? = null
    private val context: Context = mContext

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivMore: ImageView?
        private val heading: TextView?
        private val timings: TextView?
        private val status: TextView?
        private val tutorName: TextView?
        private val tutorIcon: ImageView?
        private val presentCount: TextView?
        private val oneTimeClass: TextView?

        @SuppressLint("SetTextI18n")
        fun bind(option: Timing) {
            heading?.text = option.subjectName
            tutorName?.text = option.facultyName
            // Both ends must be present and classId must not be -1; otherwise the row shows the
            // no-timings label.
            if (option.start != null && option.end != null && option.classId != -1) {
                timings?.text = String.format(Locale.getDefault(), itemView.context.getString(R.string.label_xs_to_xs), option.start, option.end)
            } else {
                timings?.text = context.getString(R.string.no_timings)
            }
            ImageUtils.loadImage(tutorIcon, option.facultyImageUrl, ImageUtils.getPlaceholder(option.facultyName, "#1e88f5"))
            Calendar.getInstance().time
            // Visibility and colour are reset before branching because recycled rows keep whatever
            // the previous Timing set.
            ivMore?.visibility = View.GONE
            status?.setTextColor(context.resources.getColor(R.color.color_666666))
            if (option.canTakeAttendance == AppConstants.YesNo.YES.value) {
                status?.visibility = View.VISIBLE
                if (option.marked == AppConstants.YesNo.YES.value) {
                    presentCount?.visibility = View.VISIBLE
                    // For example, presentStudents 12 and totalStudents 30 give the present label
                    // followed by " - 12/30".
                    presentCount?.text = context.getString(R.string.present) + " - " + option.presentStudents + "/" + option.totalStudents
                    status?.text = context.getString(R.string.update_attendance)
                    ivMore?.visibility = View.VISIBLE
                    status?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                } else {
                    status?.text = context.getString(R.string.mark_attendance)
                    ivMore?.visibility = View.VISIBLE
                    presentCount?.text = ""
                    presentCount?.visibility = View.GONE
                    status?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                }
            } else {
                presentCount?.text = ""
                presentCount?.visibility = View.GONE
                ivMore?.visibility = View.GONE
                status?.visibility = View.GONE
            }
            oneTimeClass?.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(option.isOneTimeClass))
            // The listener is replaced on every bind, so it always captures the Timing this row
            // currently shows.
            itemView.setOnClickListener { onAttendanceClicked(option, it) }
        }

        private fun onAttendanceClicked(option: Timing, it: View) {
            // A row whose status reads upcoming or ongoing only shows a toast and stops here.
            if (status?.text?.equals(context.getString(R.string.upcoming))!! || status.text?.equals(context.getString(R.string.ongoing_small))!!) {
                Toast.makeText(context, context.getString(R.string.class_not_over_yet), Toast.LENGTH_SHORT).show()
                return
            }
            if (option.canTakeAttendance == AppConstants.YesNo.YES.value) {
                // adapterPosition is read when the tap happens, so it reflects the row's current
                // position rather than its position at bind time.
                listener?.openAttendance(adapterPosition, option.isOneTimeClass)
            } else {
                Toast.makeText(context, context.getString(R.string.you_cant_take_attendance), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Each row view is looked up once; any of them may be null if the layout lacks that id,
         * which is why every access is null-safe.
         */
        init {
            ivMore = itemView.findViewById(R.id.iv_more)
            heading = itemView.findViewById(R.id.tvHeading)
            timings = itemView.findViewById(R.id.tv_timings)
            status = itemView.findViewById(R.id.tv_status)
            tutorName = itemView.findViewById(R.id.tv_tutor_name)
            tutorIcon = itemView.findViewById(R.id.iv_tutor_icon)
            presentCount = itemView.findViewById(R.id.tv_present)
            oneTimeClass = itemView.findViewById(R.id.tv_one_time_class)
        }
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        // A null entry is skipped, so the holder keeps whatever it showed before.
        val events = events?.get(position)
        if (events != null) {
            holder.bind(events)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_tutor_event, parent, false)
        return EventViewHolder(v)
    }

    /**
     * With isClear the new items replace the list, otherwise they are appended; for example, 50
     * shown plus 20 new gives 70 rows, all redrawn by notifyDataSetChanged.
     */
    fun updateEvents(events: ArrayList<Timing>, isClear: Boolean) {
        if (isClear) {
            this.events?.clear()
        }
        this.events?.addAll(events)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (events != null) {
            events!!.size
        } else 0
    }

}
