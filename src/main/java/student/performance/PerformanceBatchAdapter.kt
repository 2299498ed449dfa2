/*
 * The performance page's list: the filter header, then a row for each test with its name and score
 * (and its start date when showDate is set); a tap on a test goes to the TestClickListener.
 */
package student.performance

import android.content.Context
import android.widget.TextView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import kotlin.math.roundToInt

class PerformanceBatchAdapter(
    context: Context?, tests: ArrayList<StudentBatchTest>, private val showDate: Boolean, onFilterClick: (Int) -> Unit
) : ProfileListAdapter<StudentBatchTest>(onFilterClick) {

    interface ItemListener

    interface TestClickListener {
        fun onTestClick(test: StudentBatchTest?)
    }

    private var itemListener: ItemListener? = null
    private var testClickListener: TestClickListener? = null

    init {
        setItems(tests)
    }

    fun setItemListener(listener: ItemListener) {
        itemListener = listener
    }

    fun setTestClickListener(listener: TestClickListener) {
        testClickListener = listener
    }

    override fun bindRow(title: TextView, subtitle: TextView, item: StudentBatchTest) {
        title.text = item.name
        subtitle.text = listOfNotNull(item.percentage?.let { "${it.roundToInt()}%" }, item.startDate?.takeIf { showDate })
            .joinToString("  ")
    }

    override fun onRowClick(item: StudentBatchTest) {
        testClickListener?.onTestClick(item)
    }
}
