/*
 * Robolectric tests cover adding weekly slots and one-time classes to batch alg101 and updating an
 * existing class, through pickers, list dialogs and snackbars. Results are checked in the stored
 * timings array. signIn() starts a BackendStandIn, keeps its port, points the API at it and signs
 * the tutor in. This lets one test replace the backend on the same address mid-run. open() passes
 * the batch code and id 11, adds a Timing for UpdateClassActivity, and waits until the faculty and
 * subject have loaded before returning.
 */
package co.valmera.app.ui.tutor.createclass

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.overview.Timing
import com.google.gson.Gson
import com.google.gson.JsonObject
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.PeopleScreens
import testing.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class CreateClassActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private var backend = BackendStandIn()
    private var port = 0

    @Before
    fun signIn() {
        val url = backend.start()
        port = java.net.URI(url).port
        ApiSettings.setBaseUrl(app, url)
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun <T : Activity> open(screen: Class<T>, cls: Timing? = null): T {
        val intent = Intent(app, screen).putExtra("PARAM_BATCH_CODE", "alg101").putExtra("PARAM_BATCH_ID", 11)
        // A class is only passed when updating. Creation screens get no PARAM_CLASS extra.
        cls?.let { intent.putExtra(UpdateClassActivity.PARAM_CLASS, it) }
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // The screen is only returned once both the faculty "Asha Rao" and the subject "Algebra"
        // show.
        waitFor("the faculty and subject") {
            activity.takeIf { it.findViewById<TextView>(R.id.tv_faculty).text.toString() == "Asha Rao" && it.findViewById<TextView>(R.id.tv_subject).text.toString() == "Algebra" }
        }
        return activity
    }

    /**
     * Sets the time on the newest time picker and presses OK. Idling the main looper runs the
     * posted callbacks, so the chosen time is on screen before the next step.
     */
    private fun pickTime(hour: Int, minute: Int) {
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Measuring and laying out 1000×2000 creates the children. getChildAt uses child order, which
     * matches the adapter position here only because the short list fits unscrolled.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return getChildAt(position)
    }

    /**
     * Re-reads alg101's timings from the store on every call, so each use sees what the backend
     * holds at that moment.
     */
    private fun timings(backend: BackendStandIn) =
        backend.store.getAsJsonObject("batchOverviews").getAsJsonObject("alg101").getAsJsonArray("timings").map { it.asJsonObject }

    private fun waitForResult(screen: Activity) = waitFor("the screen to close") { screen.takeIf { it.isFinishing } }

    @Test
    fun weeklySlotsAreAddedToTheBatchOnceEachEndsAfterItStarts() {
        val screen = open(CreateClassActivity::class.java)
        assertEquals("Algebra", screen.findViewById<TextView>(R.id.tv_subject).text.toString())

        screen.findViewById<View>(R.id.tv_add_day).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 3, 0)
        val days = screen.findViewById<RecyclerView>(R.id.rv_days)
        val wednesday = days.row(0)
        assertEquals("Wednesday", wednesday.findViewById<TextView>(R.id.tvDayName).text.toString())
        wednesday.findViewById<View>(R.id.rlDayFrom).performClick()
        pickTime(10, 0)
        days.row(0).findViewById<View>(R.id.rlDayTo).performClick()
        // An end of 9:30 before a start of 10:00 makes the slot invalid.
        pickTime(9, 30)

        screen.findViewById<View>(R.id.btn_save).performClick()
        testing.Screens.waitForInTime("the refusal") { screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
            ?.takeIf { it == screen.getString(R.string.invalid_time_range) } }
        // The refused save leaves alg101 with the same two timings it had.
        assertEquals(2, timings(backend).size)

        days.row(0).findViewById<View>(R.id.rlDayTo).performClick()
        pickTime(11, 0)
        // A new slot starts where the previous one ends and lasts one hour: 11:00–12:00.
        days.row(0).findViewById<View>(R.id.tvAddNew).performClick()
        val slots = days.row(0).findViewById<RecyclerView>(R.id.rvTiming)
        assertEquals("11:00 am", slots.row(1).findViewById<TextView>(R.id.tvDayFromTime).text.toString().lowercase())
        assertEquals("12:00 pm", slots.row(1).findViewById<TextView>(R.id.tvDayToTime).text.toString().lowercase())
        screen.findViewById<View>(R.id.btn_save).performClick()

        waitForResult(screen)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val added = timings(backend).filter { it.get("day").asInt == 4 }
        // Only the two Wednesday slots are checked, in order. They carry the loaded subject and
        // faculty names.
        assertEquals(listOf("10:00-11:00", "11:00-12:00"), added.map { it.get("start").asString + "-" + it.get("end").asString })
        assertEquals("Algebra", added[0].get("subjectName").asString)
        assertEquals("Asha Rao", added[0].get("facultyName").asString)
    }

    @Test
    fun aFailedOneTimeClassIsRetriedAsTheSameOneTimeClass() {
        val screen = open(CreateClassActivity::class.java)
        screen.findViewById<View>(R.id.cb_one_time).performClick()
        screen.findViewById<TextView>(R.id.et_class_name).text = "Revision"
        screen.findViewById<View>(R.id.tv_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 11, 23) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.tv_start_time).performClick()
        pickTime(16, 0)
        screen.findViewById<View>(R.id.tv_end_time).performClick()
        pickTime(17, 0)
        // With the backend down, the save request fails and the screen offers a retry action in a
        // snackbar.
        backend.shutdown()

        screen.findViewById<View>(R.id.btn_save).performClick()
        val retry = testing.Screens.waitForInTime("the retry") { screen.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.visibility == View.VISIBLE } }
        // The new backend listens on the old port, so the base URL set in signIn() still reaches
        // it. Its store is fresh, so the tutor signs in again.
        backend = BackendStandIn().apply { start(port) }
        PeopleScreens.signIn(app, backend, 101, 1)
        retry.performClick()

        waitForResult(screen)
        // The retry must send a one-time class again: exactly one stored timing has isOneTimeClass
        // = 1.
        val added = timings(backend).single { it.get("isOneTimeClass")?.asInt == 1 }
        assertEquals("Revision", added.get("className").asString)
        assertEquals(4, added.get("day").asInt)
        assertEquals("16:00", added.get("start").asString)
        // The one-time class is stored without a subject name.
        assertNull(added.get("subjectName"))
    }

    @Test
    fun aClassIsUpdatedWithItsNewTimes() {
        // The class to edit is built from the first stored timing, so the screen starts from its
        // existing values.
        val cls = Gson().fromJson(timings(backend)[0], Timing::class.java)
        val screen = open(UpdateClassActivity::class.java, cls)
        // Editing one class hides the weekly day list.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rv_days).visibility)

        screen.findViewById<View>(R.id.tv_end_time).performClick()
        pickTime(11, 0)
        screen.findViewById<View>(R.id.btn_save).performClick()

        waitForResult(screen)
        val updated = timings(backend).single { it.get("classId").asInt == 9001 }
        // Only the end time changes. The day (2) and the start (09:00) are kept.
        assertEquals(listOf(2, "09:00", "11:00"), listOf(updated.get("day").asInt, updated.get("start").asString, updated.get("end").asString))
    }

    @Test
    fun anUpdatedClassKeepsItsSubjectAndFacultyAmongSeveral() {
        // A second subject and a co-owner give the screen several subjects and faculties to choose
        // from. Saving unchanged must keep the class's own subject and faculty.
        backend.store.getAsJsonObject("batchOverviews").getAsJsonObject("alg101").getAsJsonArray("subjects").add("Geometry")
        backend.store.getAsJsonArray("batches")[0].asJsonObject.add("coownerIds", com.google.gson.JsonArray().apply { add(201) })
        val screen = open(UpdateClassActivity::class.java, Gson().fromJson(timings(backend)[0], Timing::class.java))

        screen.findViewById<View>(R.id.btn_save).performClick()

        waitForResult(screen)
        val updated = timings(backend).single { it.get("classId").asInt == 9001 }
        assertEquals(listOf("Algebra", "Asha Rao"), listOf(updated.get("subjectName").asString, updated.get("facultyName").asString))
    }
}
