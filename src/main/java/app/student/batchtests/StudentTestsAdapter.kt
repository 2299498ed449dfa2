/*
 * The rows of the student dashboard's test list: a test's name, when it was held and the
 * percentage scored.
 */
package app.student.batchtests

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/**
 * Shows each test in a list it owns as one padded text row, built from the test's name, the date
 * the presenter formats and the percentage. updateItems replaces the whole list and redraws every
 * row.
 */
class StudentTestsAdapter(
    private val tests: ArrayList<StudentBatchTest>,
    private val context: Context?,
    private val presenter: StudentDashboardPresenter<StudentDashboardView>
) : RecyclerView.Adapter<StudentTestsAdapter.TestHolder>() {

    class TestHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The list is cleared first, so a null argument leaves it empty rather than keeping the old
     * rows.
     */
    fun updateItems(items: ArrayList<StudentBatchTest>?) {
        tests.clear()
        items?.let { tests.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Falls back to the parent's context when none was given.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TestHolder(TextView(context ?: parent.context).apply { setPadding(0, 16, 0, 16) })

    override fun onBindViewHolder(holder: TestHolder, position: Int) {
        val test = tests[position]
        // Each null part is dropped along with its separator: name Unit 1, a null formatted date
        // and percentage 72 give "Unit 1  72%".
        holder.text.text = listOfNotNull(test.name, presenter.formatDate(test.startDate), test.percentage?.let { "$it%" })
            .joinToString("  ")
    }

    override fun getItemCount() = tests.size
}
