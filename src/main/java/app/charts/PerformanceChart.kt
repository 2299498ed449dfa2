/*
 * A student's test results as a line on the dashboard's chart: each test's percentage, in the
 * order of the list.
 */
package app.charts

import android.content.Context
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import com.github.mikephil.charting.charts.LineChart

class PerformanceChart(val context: Context, private val chart: LineChart) {

    fun setData(tests: List<StudentBatchTest>?) = chart.setValues(tests.orEmpty().map { it.percentage ?: 0f })

    fun clear() = chart.clear()
}
