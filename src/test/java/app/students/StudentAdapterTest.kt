/*
 * Checks StudentAdapter by binding it to a laid-out RecyclerView and recording every listener
 * callback as a string in call order. Taps on row checkboxes and the about icon go through the
 * adapter, and the test compares the resulting event list. A second test checks that selectAll
 * also marks items appended later by addItems, by reading selectionMap.
 */
package app.students

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StudentAdapterTest {

    /**
     * The Robolectric application is wrapped with AppTheme so that inflating the row layouts can
     * resolve theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Builds StudentDetails through Gson from a JSON template whose other ids come from the given
     * id. For id "2" this gives mobile "982", batch "b2" and course "c2", which the about
     * assertion expects.
     */
    private fun student(id: String, name: String) = Gson().fromJson(
        """{"student":{"id":"$id","name":"$name","mobile":"98$id"},
           "batches":[{"id":"b$id"}],"courses":[{"id":"c$id"}]}""",
        StudentDetails::class.java
    )

    /**
     * Measuring and laying out at exactly 480x800 makes the RecyclerView create and bind rows.
     * Without this, getChildAt returns null and no click can reach a row.
     */
    private fun show(adapter: StudentAdapter): RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
        measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 480, 800)
    }

    @Test
    fun checkingStudentsCountsThemAndTheAboutIconGivesThatStudentsBatchesAndCourses() {
        val events = mutableListOf<String>()
        // The adapter is a nullable var so the about lambda passed to its own constructor can read
        // it later. The lambda runs only after the assignment, so the !! holds.
        var adapter: StudentAdapter? = null
        adapter = StudentAdapter(object : StudentAdapter.SelectionListener {
            override fun onStudentSelected(studentId: String) { events.add("+$studentId") }
            override fun onStudentDeselected(studentId: String) { events.add("-$studentId") }
            override fun onSelectionCountChanged(count: Int) { events.add("$count") }
        }) { events.add("about ${adapter!!.getCurrentStudentName()} ${adapter!!.getBatchIds()} ${adapter!!.getCourseIds()}") }
        adapter.setItems(listOf(student("1", "Asha"), student("2", "Ravi")))
        val list = show(adapter)
        assertEquals("Ravi", list.getChildAt(1).findViewById<TextView>(R.id.tv_name).text.toString())

        // Three checkbox taps: row 0 gives "+1" and count "1", row 1 gives "+2" and "2", and row 0
        // again gives "-1" and "1". Each selection event is therefore followed by the new count.
        list.getChildAt(0).findViewById<View>(R.id.chk_selected).performClick()
        list.getChildAt(1).findViewById<View>(R.id.chk_selected).performClick()
        list.getChildAt(0).findViewById<View>(R.id.chk_selected).performClick()
        // The about icon on row 1 makes the adapter report that row's data, which is "Ravi", [b2]
        // and [c2].
        list.getChildAt(1).findViewById<View>(R.id.about_student).performClick()

        assertEquals(listOf("+1", "1", "+2", "2", "-1", "1", "about Ravi [b2] [c2]"), events)
    }

    @Test
    fun selectAllMarksLaterPagesToo() {
        val adapter = StudentAdapter(object : StudentAdapter.SelectionListener {
            override fun onStudentSelected(studentId: String) {}
            override fun onStudentDeselected(studentId: String) {}
            override fun onSelectionCountChanged(count: Int) {}
        }) {}
        adapter.setItems(listOf(student("1", "Asha")))
        // selectAll runs before addItems here, so student "2" is only marked selected if the
        // select-all state carries over to items added later.
        adapter.selectAll()
        adapter.addItems(listOf(student("2", "Ravi")))
        assertEquals(mapOf("1" to true, "2" to true), adapter.selectionMap)
    }
}
