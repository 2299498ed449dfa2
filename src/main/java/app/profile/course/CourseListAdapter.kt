/*
 * Renders courses as RecyclerView rows showing a thumbnail, name, enroll and expiry dates, and an
 * options icon, and forwards taps to a CourseClickListener. The constructor keeps the caller's
 * list instance, and setCourses clears and refills that same list instead of replacing it, so the
 * caller sees the change too. Date strings are parsed with the two fixed timestamp patterns and
 * reformatted with DateFormatter.DISPLAY_DATE_FORMAT. Row taps and options taps each call
 * trackClick with an event name before notifying the listener.
 */
package app.profile.course

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateFormatter
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import java.text.SimpleDateFormat
import java.util.Locale

class CourseListAdapter(
    context: Context,
    courseList: ArrayList<CourseModel>,
    onCourseClickListener: CourseClickListener
) : RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {

    private val listener: CourseClickListener
    private val inflater: LayoutInflater
    /**
     * Declared nullable, but the shown code only assigns it the non-null constructor list.
     */
    private var courseList: ArrayList<CourseModel>?

    private val enrollDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val expiryDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    private val displayDateFormat = SimpleDateFormat(DateFormatter.DISPLAY_DATE_FORMAT, Locale.getDefault())

    init {
        inflater = LayoutInflater.from(context)
        this.courseList = courseList
        listener = onCourseClickListener
    }


    override fun getItemCount(): Int {
        return if (courseList != null) courseList!!.size else 0
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailView: ImageView =
            itemView.findViewById<ImageView>(R.id.iv_thumbnail)
        val titleView: TextView =
            itemView.findViewById<TextView>(R.id.tv_title)
        val optionsView: ImageView =
            itemView.findViewById<ImageView>(R.id.ivOptions)
        val enrollDateLayout: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.llEnrollDate)
        val enrollDateView: TextView =
            itemView.findViewById<TextView>(R.id.tvEnrollDateValue)
        val expiryDateLayout: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.llExpiryDate)
        val expiryDateView: TextView =
            itemView.findViewById<TextView>(R.id.tvExpiryDateValue)

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        val course = courseList!![position]
        ImageUtils.loadImage(holder.thumbnailView, course.thumbnail, R.drawable.course_placeholder)
        holder.titleView.text = course.name

        // A null or empty buyDate hides the section with INVISIBLE rather than GONE, which keeps
        // its space so row heights stay consistent.
        if (!TextUtils.isEmpty(course.buyDate)) {
            holder.enrollDateLayout.visibility = View.VISIBLE
            try {
                // A string that does not match the pattern throws. The exception is printed
                // and the date text is cleared by this bind.
                val enrollDate = enrollDateFormat.parse(course.buyDate)
                holder.enrollDateView.text = displayDateFormat.format(enrollDate)
            } catch (ex: Exception) {
                ex.printStackTrace()
                holder.enrollDateView.text = ""
            }
        } else {
            holder.enrollDateLayout.visibility = View.INVISIBLE
        }

        // The expiry date goes through the same show, parse and reformat steps as the enroll date.
        if (!TextUtils.isEmpty(course.expiresAt)) {
            holder.expiryDateLayout.visibility = View.VISIBLE
            try {
                val expiryDate = expiryDateFormat.parse(course.expiresAt)
                holder.expiryDateView.text =  displayDateFormat.format(expiryDate)
            } catch (ex: Exception) {
                ex.printStackTrace()
                holder.expiryDateView.text = ""
            }
        } else {
            holder.expiryDateLayout.visibility = View.INVISIBLE
        }

        // The listener is set again on every bind, so the captured course always matches the
        // holder's current position.
        holder.itemView.setOnClickListener {
            trackClick(holder.itemView.context, "ProfileIndvCourseClick")
            listener.onCourseClick(course)
        }
        // Only courses whose hasPermission equals AppConstants.YesNo.YES.value get a visible
        // options icon with a click listener.
        if (course.hasPermission == AppConstants.YesNo.YES.value) {
            holder.optionsView.visibility = View.VISIBLE
            holder.optionsView.setOnClickListener {
                trackClick(holder.itemView.context, "ProfileMoreIconClick")
                listener.onMoreClick(course)
            }
        } else {
            holder.optionsView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        return CourseViewHolder(
            inflater.inflate(
                R.layout.layout_user_profile_course_item,
                parent,
                false
            )
        )
    }

    /**
     * A null argument is ignored and the current rows stay. Because this is clear then addAll on
     * the held list, passing that same list instance empties it before it is copied.
     */
    fun setCourses(courseList: ArrayList<CourseModel>?) {
        if (courseList != null) {
            if (this.courseList != null) {
                this.courseList!!.clear()
            }
            if (this.courseList != null)
                this.courseList!!.addAll(courseList)
            // Redraws every row, since no per-item difference is computed.
            notifyDataSetChanged()
        }
    }

    /**
     * onCourseClick fires for taps on a row. onMoreClick fires only from the options icon, which
     * is shown just for permitted courses.
     */
    interface CourseClickListener {
        fun onCourseClick(course: CourseModel)
        fun onMoreClick(course: CourseModel)
    }

    // Click tracking hook; currently does nothing
    private fun trackClick(context: Context?, eventName: String?) {}
}
