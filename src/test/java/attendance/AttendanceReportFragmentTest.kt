/*
 * Checks the attendance report against a BackendStandIn, signed in as user 201 with user type 2.
 * Setup moves every stored attendance record into the current month and year so the report's month
 * view includes them. One test pages through the records and sends feedback on one, and the other
 * reaches the same report through the student batch screen's attendance tab.
 */
package attendance

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import android.content.Intent
import testing.PeopleScreens
import testing.Screens.waitFor
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AttendanceReportFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added to get a month from 1 to 12.
        backend.store.getAsJsonArray("attendance").forEach {
            it.asJsonObject.addProperty("month", now.get(Calendar.MONTH) + 1)
            it.asJsonObject.addProperty("year", now.get(Calendar.YEAR))
        }
        PeopleScreens.signIn(app, backend, 201, 2)
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Returns the first EditText found depth-first, or null if the tree has none.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    @Test
    fun aStudentPagesThroughTheMonthAndSendsFeedbackOnARecord() {
        val root = PeopleScreens.show(AttendanceReportFragment.newInstance(11)).requireView()
        val records = root.findViewById<LinearLayout>(R.id.ll_records)
        // The first page shows 30 records. Each row text is two digits, a month abbreviation, a
        // year, two spaces and the status.
        waitFor("the first page") { records.childCount.takeIf { it == 30 } }
        assertEquals(true, (records.getChildAt(0) as TextView).text.matches(Regex("\\d\\d Mar 2026  Absent")))

        // Load more brings the count to 35 and then hides the button, since no further records
        // remain.
        root.findViewById<View>(R.id.btn_load_more).performClick()
        waitFor("the second page") { records.childCount.takeIf { it == 35 } }
        assertEquals(View.GONE, root.findViewById<View>(R.id.btn_load_more).visibility)

        // Tapping a record opens an AlertDialog with a text field. The feedback typed there must
        // be stored on record "501" once the dialog closes.
        records.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("Clear class")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the dialog to close") { true.takeIf { !dialog.isShowing } }
        val saved = backend.store.getAsJsonArray("attendance").map { it.asJsonObject }.first { it.get("attendanceId").asString == "501" }
        assertEquals("Clear class", saved.get("feedback").asString)
    }

    @Test
    fun theStudentsBatchDetailsShowTheBatchsAttendanceUnderItsAttendanceTab() {
        val intent = Intent(app, StudentBatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "alg101")
        val screen = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, intent).setup().get()
        waitFor("the tabs") { screen.batch }
        screen.openTab(app.getString(R.string.attendance))
        // The report fragment is found among the activity's fragments once the attendance tab has
        // created its view. It must show the same 30 records.
        val report = waitFor("the attendance tab") {
            screen.supportFragmentManager.fragments.filterIsInstance<AttendanceReportFragment>().firstOrNull()?.view
        }
        waitFor("the month's records") { report.findViewById<LinearLayout>(R.id.ll_records).childCount.takeIf { it == 30 } }
    }
}
