/*
 * The courses a Zoom class can be started for, each row with a tick kept on the course itself. A
 * tick counts against the selection limit that the listener keeps; rows can be ticked only while
 * the other list has no selection.
 */
package courses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemZoomEntityBinding
import co.valmera.app.data.model.liveClasses.courseList.LiveCourseModel

class CourseListAdapter(
    val courses: ArrayList<LiveCourseModel>,
    private val listener: CourseSelectionListener,
    selectedPosition: Int
) : RecyclerView.Adapter<CourseListAdapter.ViewHolder>() {

    interface CourseSelectionListener {
        fun showMessage(messageId: Int)
        fun onCourseSelectionChanged(liveCourseModel: LiveCourseModel, position: Int, isSelected: Boolean)
        fun setSelectedCount(position: Int)
        fun getSelectedCount(): Int?
    }

    private var selectionEmpty = true

    /** The ids of the ticked courses. */
    val selectedIds: List<Int>?
        get() = courses.filter { it.isSelected == true }.mapNotNull { it.courseId?.toIntOrNull() }

    class ViewHolder(val binding: ItemZoomEntityBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemZoomEntityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = courses.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = courses[position]
        with(holder.binding.cbEntity) {
            setOnCheckedChangeListener(null)
            text = course.courseName
            isChecked = course.isSelected == true
            isEnabled = selectionEmpty
            setOnCheckedChangeListener { view, checked ->
                if (checked && (listener.getSelectedCount() ?: 0) >= MAX_SELECTION) {
                    view.isChecked = false
                    listener.showMessage(R.string.zoom_max_courses_error)
                    return@setOnCheckedChangeListener
                }
                course.isSelected = checked
                listener.setSelectedCount(if (checked) 1 else -1)
                listener.onCourseSelectionChanged(course, holder.bindingAdapterPosition, checked)
            }
        }
    }

    fun setSelectionEmpty(empty: Boolean) {
        selectionEmpty = empty
    }

    fun updateCourses(isRefresh: Boolean, list: ArrayList<LiveCourseModel>) {
        if (isRefresh) courses.clear()
        courses.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        const val MAX_SELECTION = 10
    }
}
