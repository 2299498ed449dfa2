/*
 * Robolectric tests open the details of enquiry 1 for Nisha Verma against a BackendStandIn. They
 * cover the follow-up list, changing the status, adding the enquirer as a student and deleting the
 * enquiry. The results are checked in backend.store. The helpers pick items from the latest list
 * dialog, set a date and then a time, and read row names after a manual layout, idling the main
 * looper so posted callbacks run. rows() polls until the list shows exactly the expected names.
 */
package co.valmera.app.ui.tutor.enquiry.details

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
import network.api.ApiSettings
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.PeopleScreens
import testing.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class EnquiryDetailsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signIn() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Read afresh on each access. single() requires the store to hold exactly one enquiry.
     */
    private val enquiry get() = backend.store.getAsJsonArray("enquiries").map { it.asJsonObject }.single()

    /**
     * The name and mobile passed here are the values later stored for the new student.
     */
    private fun open() = Robolectric.buildActivity(EnquiryDetailsActivity::class.java,
        Intent(app, EnquiryDetailsActivity::class.java).putExtra("PARAM_ENQUIRY_ID", 1).putExtra("PARAM_NAME", "Nisha Verma")
            .putExtra("PARAM_MOBILE", "9000000011")).setup().get()

    /**
     * Laying out 1000×2000 by hand creates the rows, which are then read in child order.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvActivityName).text.toString() }
    }

    private fun rows(list: RecyclerView, expected: List<String>) = waitFor("the follow-ups $expected") { names(list).takeIf { it == expected } }

    private fun choose(index: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Month 1 is February in DatePickerDialog, so this picks 1 February of the year at 10:00. The
     * date dialog is followed by a time dialog.
     */
    private fun pick(year: Int) {
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, 1, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(10, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun followUpsAreListedAddedForATimeToComeAndMarkedDone() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.rv_activities)
        rows(list, listOf("Call"))
        // The existing follow-up is a "Call" dated 4 January 2027.
        assertEquals("04 Jan 2027", list.getChildAt(0).findViewById<TextView>(R.id.tvActivityDate).text.toString())

        screen.findViewById<View>(R.id.btn_add_activity).performClick()
        choose(1)
        // A follow-up in February 2020 lies in the past, so it is refused and the stored
        // activities stay at one.
        pick(2020)
        testing.Screens.waitForInTime("the refusal") { screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
            ?.takeIf { it == screen.getString(R.string.pick_future_time_follow_up) } }
        assertEquals(1, enquiry.getAsJsonArray("activities").size())

        screen.findViewById<View>(R.id.btn_add_activity).performClick()
        choose(1)
        // February 2027 is accepted, and the chosen type, item 1, appears as "Demo class".
        pick(2027)
        rows(list, listOf("Call", "Demo class"))

        // Tapping the Call row marks it completed and removes it from the list, while it stays
        // first in the stored activities.
        list.getChildAt(0).performClick()
        rows(list, listOf("Demo class"))
        assertEquals("completed", enquiry.getAsJsonArray("activities")[0].asJsonObject.get("status").asString)
    }

    @Test
    fun theEnquiryChangesStatusBecomesAStudentAndIsDeleted() {
        // The organisation's country settings supply the "91" that the new student gets as
        // countryExt.
        app.dataManager.saveOrganizationDetails(Gson().fromJson("{countryISO: 'IN'}", OrganizationDetails::class.java))
        app.dataManager.saveOrgSettings(Gson().fromJson("{data: {countryCode: '91', countryISO: 'IN'}}", OrgSettingsResponse::class.java))
        val screen = open()
        screen.findViewById<View>(R.id.tv_status).performClick()
        choose(1)
        // Item 1 of the status list sets "converted", both on screen and in the store.
        waitFor("the status") { screen.findViewById<TextView>(R.id.tv_status).text.toString().takeIf { it == "converted" } }
        assertEquals("converted", enquiry.get("status").asString)

        screen.findViewById<View>(R.id.btn_add_student).performClick()
        // The batch dialog fills once the batches load, so the wait lasts until it lists three.
        val batches = waitFor("the batches") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.listView?.count == 3 } }
        batches.listView.performItemClick(null, 0, 0)
        batches.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the student") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Student added" } }
        val alg101 = backend.store.getAsJsonArray("batches")[0].asJsonObject
        // The added student is the last user in the store, and its id must appear in alg101's
        // studentIds.
        val student = backend.store.getAsJsonArray("users").last().asJsonObject
        assertEquals(listOf("Nisha Verma", "9000000011", "91"), listOf("name", "mobile", "countryExt").map { student.get(it).asString })
        assertTrue(alg101.getAsJsonArray("studentIds").contains(student.get("id")))

        screen.findViewById<View>(R.id.btn_delete).performClick()
        waitFor("the screen to close") { screen.takeIf { it.isFinishing } }
        // Deleting closes the screen and leaves no enquiries stored.
        assertEquals(0, backend.store.getAsJsonArray("enquiries").size())
    }
}
