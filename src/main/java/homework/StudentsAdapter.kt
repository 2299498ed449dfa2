/*
 * Shows students as checkable rows and keeps the selection as id sets rather than per-row state,
 * so checks survive view recycling and paging. isStudentSelected derives each checkbox from
 * allSelected plus the two sets. User toggles go through updateSelection and then
 * notifySelectionChanged, which recomputes whether every loaded row is selected and tells the
 * listener. selectAll edits the sets row by row when itemSelectionMode is on and flips allSelected
 * otherwise, then rebinds every row.
 */
package homework

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.homework.AssignmentStudentInfoModel
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.StudentItemBinding

/**
 * Selectable student list. In all-selected mode [unselectedIds] holds the exclusions,
 * otherwise [selectedIds] holds the picks.
 */
class StudentsAdapter(private var students: ArrayList<StudentBaseModel>) : RecyclerView.Adapter<StudentsAdapter.StudentViewHolder>() {

    private val selectedIds = HashSet<Int>()
    private val unselectedIds = HashSet<Int>()
    private var allSelected = false
    private var itemSelectionMode = false
    private var selectionListener: OnSelectionChangedListener? = null

    override fun getItemCount(): Int = students.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val binding = StudentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StudentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = students[position]

        // Clear listener before re-binding so stale events don't mutate selection state.
        holder.getCheckBox().setOnCheckedChangeListener(null)
        holder.getCheckBox().isChecked = isStudentSelected(student.getStudentId())

        holder.getCheckBox().setOnCheckedChangeListener { _, isChecked -> onItemCheckChanged(student, isChecked) }
        // A row tap toggles the checkbox, which fires the listener set above, so taps and direct
        // checks take the same path.
        holder.itemView.setOnClickListener { holder.getCheckBox().isChecked = !holder.getCheckBox().isChecked }

        holder.bind(student)
    }

    /** Called whenever a checkbox toggles; records the selection change and notifies the listener. */
    private fun onItemCheckChanged(student: StudentBaseModel, isChecked: Boolean) {
        updateSelection(isChecked, student)
        notifySelectionChanged()
    }

    fun updateSelection(isChecked: Boolean, student: StudentBaseModel) {
        // Checking always records the id as selected and drops any exclusion. Unchecking adds an
        // exclusion in all-selected mode and otherwise removes the pick.
        if (isChecked) {
            selectedIds.add(student.getStudentId())
            unselectedIds.remove(student.getStudentId())
        } else {
            if (allSelected) unselectedIds.add(student.getStudentId())
            else selectedIds.remove(student.getStudentId())
        }
    }

    fun notifySelectionChanged() {
        // Evaluate "all selected" by traversing the list once.
        var allSelectedNow = true
        // With allSelected true and unselectedIds {4}, the loop stops at student 4 and reports
        // false; with no students the loop never runs and true is reported.
        for (student in students) {
            val selectedInOriginal = selectedIds.contains(student.getStudentId())
            if ((!allSelected && !selectedInOriginal) || (allSelected && unselectedIds.contains(student.getStudentId()))) {
                allSelectedNow = false
                break
            }
        }
        selectionListener?.onAllSelectionChanged(allSelectedNow)
    }

    // ── PUBLIC API ──

    fun setStudents(students: ArrayList<*>) {
        // Empties the same ArrayList object the adapter was constructed with, and skips items that
        // are not StudentBaseModel. The id sets are kept, so a student picked before a reload
        // stays checked if it returns.
        this.students.clear()
        for (student in students) if (student is StudentBaseModel) this.students.add(student)
        notifyDataSetChanged()
    }

    fun addStudents(students: ArrayList<*>) {
        // Appends a page without touching the selection; in all-selected mode the new rows bind as
        // checked unless their ids are excluded.
        for (student in students) if (student is StudentBaseModel) this.students.add(student)
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag; rows are not rebound and the id sets are not cleared.
     */
    fun setAllSelected(allSelected: Boolean) { this.allSelected = allSelected }
    fun setItemSelectionMode(mode: Boolean) { this.itemSelectionMode = mode }
    fun setSelectionListener(listener: OnSelectionChangedListener?) { this.selectionListener = listener }

    /**
     * Returns the live set, not a copy, so later toggles show up through the caller's reference.
     */
    fun getSelectedIds(): HashSet<Int> = selectedIds
    fun getUnselectedIds(): HashSet<Int> = unselectedIds
    fun isItemSelectionMode(): Boolean = itemSelectionMode

    fun selectAll(select: Boolean) {
        if (itemSelectionMode) {
            if (select) { // mark every row as selected
                for (student in students) {
                    selectedIds.add(student.getStudentId())
                    unselectedIds.remove(student.getStudentId())
                }
            } else { // mark every row as unselected
                for (student in students) {
                    selectedIds.remove(student.getStudentId())
                    unselectedIds.add(student.getStudentId())
                }
            }
        } else {
            // Clearing unselectedIds on select makes every row read as checked, including rows
            // paged in later.
            allSelected = select
            if (select) {
                unselectedIds.clear()
            } else {
                selectedIds.clear(); unselectedIds.clear()
            }
        }
        // Every row is rebound because the change can affect any checkbox; notifySelectionChanged
        // then reports the new all-selected result.
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun isStudentSelected(studentId: Int) : Boolean {
        // Example: allSelected true with unselectedIds {4} leaves 4 unchecked and 5 checked; with
        // allSelected false, only ids in selectedIds are checked.
        return if (allSelected) !unselectedIds.contains(studentId) else selectedIds.contains(studentId)
    }

    /** Notified whenever the "every student selected" state is re-evaluated. */
    interface OnSelectionChangedListener {
        fun onAllSelectionChanged(allSelected: Boolean)
    }

    class StudentViewHolder(val binding: StudentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val checkBox: CheckBox = binding.cbSelection
        val nameView : TextView = binding.tvName
        val photoView : ImageView = binding.ivPhoto
        val answersView : TextView = binding.tvAnswers

        fun getCheckBox() = checkBox

        @SuppressLint("SetTextI18n")
        fun bind(student: StudentBaseModel) {
            nameView.text = student.getItemName()
            ImageUtils.showInitials(photoView, student.getName())

            // Populate attachment count only for AssignmentStudentInfoModel student type.
            if (student is AssignmentStudentInfoModel) {
                // The attachment count is formatted through the answers_counts string, and other
                // student types hide this view entirely.
                answersView.visibility = View.VISIBLE
                answersView.text = itemView.context.getString(R.string.answers_counts, student.getAttachments())
            } else {
                answersView.visibility = View.GONE
            }
        }
    }
}
