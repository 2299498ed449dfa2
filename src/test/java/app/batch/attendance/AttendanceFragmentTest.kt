/*
 * Drives the attendance tab of BatchDetailsActivity for alg101 under Robolectric, signed in as
 * user 101 against a BackendStandIn started before each test. classesToday must run before
 * attendanceTab so the first load sees its timings; attendanceTab then waits for the batch, opens
 * the tab and waits for the fragment's view. tap scrolls a row into place, clicks it and returns
 * the Timing handed to the AttendanceActivity it started, so a test can check which class opened.
 */
package app.batch.attendance

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.AppPreferencesHelper
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.gson.JsonObject
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import testing.PeopleScreens
import testing.Screens.waitUntil

@RunWith(RobolectricTestRunner::class)
class AttendanceFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()
    /**
     * Same preference file name the app's session is read from; the permission test relies on the
     * fragment reading the user id written here.
     */
    private val prefs = AppPreferencesHelper(app, "valmera_pref")

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()


    /** Gives alg101 classes today, as its weekly timings. */
    private fun classesToday(count: Int) {
        val timings = backend.store.getAsJsonObject("batchOverviews").getAsJsonObject("alg101").getAsJsonArray("timings")
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every added timing falls on
        // today; the names run from Class 1 to Class count.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        repeat(count) {
            timings.add(JsonObject().apply {
                addProperty("day", today)
                addProperty("start", "08:00")
                addProperty("end", "09:00")
                addProperty("subjectName", "Class ${it + 1}")
            })
        }
    }

    private fun attendanceTab(): AttendanceFragment {
        val intent = Intent(app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "alg101")
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        waitUntil { activity.batch != null }
        activity.openTab(app.getString(R.string.attendance))
        // waitUntil takes only a condition, so the found fragment is kept in this var.
        var tab: AttendanceFragment? = null
        waitUntil {
            tab = activity.supportFragmentManager.fragments.firstOrNull { it is AttendanceFragment } as AttendanceFragment?
            tab?.view != null
        }
        return tab!!
    }

    private fun AttendanceFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rvEvents)

    private fun tap(rows: RecyclerView, position: Int): Timing {
        // Scrolling first makes sure the row's ViewHolder is bound before it is looked up.
        rows.scrollToPosition(position)
        waitUntil { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AttendanceActivity::class.java.name, opened.component?.className)
        // PARAM_EVENT carries the row's Timing, whose subjectName names the class that was tapped.
        return opened.getParcelableExtra("PARAM_EVENT")!!
    }

    @Test
    fun tappingTodaysClassOpensItsAttendance() {
        classesToday(1)
        val rows = attendanceTab().rows()
        waitUntil { rows.adapter?.itemCount == 1 }

        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Class 1", row.findViewById<TextView>(R.id.tvHeading).text)
        assertEquals("Mark attendance", row.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("Class 1", tap(rows, 0).subjectName)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAndItsClassesOpen() {
        classesToday(60)
        val rows = attendanceTab().rows()
        // Sixty classes come in two loads: 50 first, then scrolling to position 49, the last one
        // loaded, brings the other 10. Position 55 holds Class 56 because names count from 1.
        waitUntil { rows.adapter?.itemCount == 50 }

        rows.scrollToPosition(49)
        waitUntil { rows.adapter?.itemCount == 60 }
        assertEquals("Class 56", tap(rows, 55).subjectName)
    }

    @Test
    fun onlyTheBatchOwnerMayTakeAttendance() {
        val tab = attendanceTab()
        assertTrue(tab.hasAttendancePermission())

        // Changing the stored user id is enough, without reopening the tab, so the check reads the
        // id on each call.
        prefs.setUserId(102)
        assertFalse(tab.hasAttendancePermission())
    }

    @Test
    fun tappingADayInTheDateStripShowsThatDay() {
        val tab = attendanceTab()
        val dates = tab.requireView().findViewById<RecyclerView>(R.id.rvDates)
        val month = tab.requireView().findViewById<TextView>(R.id.tvMonth)
        waitUntil { dates.findViewHolderForAdapterPosition(0) != null }
        val today = month.text.toString()

        dates.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // Tapping the strip's first day changes the month label, and the test then waits until the
        // presenter stops loading.
        assertNotEquals(today, month.text.toString())
        waitUntil { !tab.presenter.isLoading }
    }
}
