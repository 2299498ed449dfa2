/*
 * Lists students with an optional checkbox per row and keeps their checked state in selectionMap,
 * keyed by student id. selectedCount is a running total reported to the SelectionListener on every
 * checkbox click. Bulk changes such as selectAll, deselectAll and addItems under select-all only
 * rewrite the map and leave the count to the host through setSelectedCount. Tapping a row's about
 * icon records that student's name and two lists of ids from the student's batches and courses,
 * then fires callback so the host can read them through the getters.
 */
package app.students

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.utils.ImageUtils

import co.lynde.yhklp.databinding.StudentItemBinding

class StudentAdapter(
    var fragmentInteraction: SelectionListener,
    var callback: (Unit) -> Unit
) : RecyclerView.Adapter<StudentAdapter.StudentViewHolder>() {

    var allSelected = false
    /**
     * Changes by one on each checkbox click, and is otherwise set only through setSelectedCount.
     */
    private var selectedCount = 0


    private var showCheckboxes = true
    private var items: MutableList<StudentDetails> = mutableListOf()
    /**
     * Students without an id all share the null key, so they also share one checked state.
     */
    var selectionMap = HashMap<String?, Boolean>()
    private var currentStudentName = ""
    private  var batchIds =arrayListOf<String?>()
    private  var courseIds =arrayListOf<String?>()
    companion object {
        private const val TAG = "STUDENTCOURSES"
    }

    interface SelectionListener {
        fun onStudentSelected(studentId: String)
        fun onStudentDeselected(studentId: String)
        fun onSelectionCountChanged(count: Int)
    }

    class StudentViewHolder(val view: StudentItemBinding) : RecyclerView.ViewHolder(view.root) {
        val nameView: TextView = view.tvName
        val numberView: TextView = view.tvNumber
        val photoView: ImageView = view.ivPhoto
        val checkBox: CheckBox = view.chkSelected
        val aboutView: ImageView = view.aboutStudent
    }


    private fun onCheckChanged(holder: StudentViewHolder, student: StudentInfo?, view: View) {
        // Runs on click, after the checkbox has already toggled, so isChecked is the new state.
        val isChecked = holder.checkBox.isChecked

        // A student with no id is reported to the listener as the text "null".
        if (isChecked) {
            selectionMap[student?.id] = true
            selectedCount++
            fragmentInteraction.onStudentSelected(student?.id.toString())
        } else {
            selectionMap[student?.id] = false
            selectedCount--
            fragmentInteraction.onStudentDeselected(student?.id.toString())
        }
        fragmentInteraction.onSelectionCountChanged(selectedCount)
    }

    /**
     * Only the loaded items are unchecked, and selectedCount is left for the host to reset.
     */
    fun deselectAll() {
        for (item in items) {
            selectionMap[item.student?.id] = false
        }
        allSelected = false
        notifyDataSetChanged()
    }

    fun getSelectedCount(): Int {
        return selectedCount
    }
    fun getCourseIds():ArrayList<String?>{
        return courseIds
    }
    fun getBatchIds():ArrayList<String?>{
        return batchIds
    }

    fun getCurrentStudentName(): String {
       return currentStudentName
    }

    private fun onItemClick(student: StudentInfo?,item: StudentDetails,view: View){
        // Both id lists are cleared first, so after each tap they hold only this student's ids.
        // The getters return these same lists, not copies.
        currentStudentName = student?.name ?:""
        batchIds.clear()
        item.batches?.let {
            for (batch in it){
                batchIds.add(batch.id)
            }
        }

        Log.d(TAG, "studentC : $batchIds")
        Log.d(TAG, "baseuser batches : ${item.batches}")
        Log.d(TAG, "baseuser courses : ${item.courses}")
        courseIds.clear()
        item.courses?.let {
            for (bat in it){
                courseIds.add(bat.id)
            }
        }
        // callback fires only after all three values are filled, so the host should read them
        // inside it or later.
        callback(Unit)


    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val item = items[position]
        val student = item.student

        holder.nameView.text = student?.name
        holder.numberView.text = student?.mobile

        ImageUtils.loadImage(holder.photoView, student?.imageUrl, student?.name)


        if (showCheckboxes) {
            holder.checkBox.visibility = View.VISIBLE
        } else {
            holder.checkBox.visibility = View.GONE
        }
        // A student with no entry in the map shows as unchecked.
        if (selectionMap.containsKey(student?.id)) {
            holder.checkBox.isChecked = selectionMap[student?.id] ?: false
        } else {
            holder.checkBox.isChecked = false
        }

        // The listener captures this holder and student, so a click reports the student this
        // holder was last bound to.
        holder.checkBox.setOnClickListener {
            onCheckChanged(holder,student,it)
        }

        holder.aboutView.setOnClickListener {
           onItemClick(student,item,it)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        return StudentViewHolder(StudentItemBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    /**
     * selectionMap is kept, so students who reappear in the new list keep their checked state,
     * while allSelected is cleared.
     */
    fun setItems(items: List<StudentDetails>?) {
        this.items.clear()
        if (items != null) this.items.addAll(items)
        allSelected = false
        notifyDataSetChanged()
    }

    /**
     * Marks only the students already loaded, and addItems extends this to later pages while
     * allSelected holds.
     */
    fun selectAll() {
        for (item in items) {
            selectionMap[item.student?.id] = true
        }
        allSelected = true
        notifyDataSetChanged()
    }


    /**
     * Takes effect only when rows are next bound, because this method does not notify the adapter.
     */
    fun setShowCheckboxes(showCheckboxes: Boolean) {
        this.showCheckboxes = showCheckboxes
    }

    fun setSelectedCount(count: Int) {
        this.selectedCount = count
    }

    override fun getItemCount(): Int = items.size

    fun addItems(more: List<StudentDetails>?) {
        if (more != null) items.addAll(more)
        // Under select-all, each appended student is marked as checked, but selectedCount does not
        // change.
        if (allSelected && more != null) {
            for (item in more) {
                selectionMap[item.student?.id] = true
            }
        }
        notifyDataSetChanged()
    }
}
