/*
 * Tests CreateNotificationsActivity against a BackendStandIn in three cases. A new notification is
 * sent along with its SMS count and info sheet. An SMS count that failed while the backend was
 * down is asked for again on retry. An existing notification is edited after a past schedule is
 * refused. Sent notifications are read back from the store's sentNotifications array. The backend
 * is kept in a var and its port saved, so the retry test can start a new one on the same port,
 * where the app's base URL still points.
 */
package co.valmera.app.ui.common.notifications.create

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notification.sms.InfoListBottomSheet
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import com.google.gson.JsonArray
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
class CreateNotificationsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    /**
     * Replaced by the retry test, so stopBackend shuts down whichever backend is current.
     */
    private var backend = BackendStandIn()
    /**
     * Port taken from the first backend's URL and reused when a new backend is started.
     */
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

    private fun open(intent: Intent = Intent(app, CreateNotificationsActivity::class.java)) =
        Robolectric.buildActivity(CreateNotificationsActivity::class.java, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * Waits until tv_sms_count shows exactly the given text.
     */
    private fun smsCount(screen: Activity, text: String) =
        waitFor("the SMS count") { screen.findViewById<TextView>(R.id.tv_sms_count).text.toString().takeIf { it == text } }

    private fun sent() = backend.store.getAsJsonArray("sentNotifications").map { it.asJsonObject }

    @Test
    fun aNotificationIsSentWithTheSmsItsMessageTakes() {
        val screen = open()
        screen.type(R.id.et_title, "Holiday")
        // A message of 170 characters should take 2 SMS.
        screen.type(R.id.et_message, "x".repeat(170))
        smsCount(screen, "This message takes 2 SMS")

        screen.findViewById<View>(R.id.tv_sms_count).performClick()
        // Idling the main looper runs the pending transaction that adds the sheet tagged
        // "info_list".
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("info_list") as InfoListBottomSheet
        // The info lines sit in a RecyclerView, so it is measured and laid out before its first
        // line is read.
        val lines = sheet.requireView().findViewById<RecyclerView>(R.id.rvInfo).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        assertEquals("170 characters, sent as transactional SMS", (lines.getChildAt(0) as TextView).text.toString())
        sheet.requireView().findViewById<View>(R.id.btnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping Done should remove the sheet from the fragment manager.
        assertNull(screen.supportFragmentManager.findFragmentByTag("info_list"))

        screen.findViewById<View>(R.id.btn_send).performClick()
        waitFor("the screen to close") { screen.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single also checks that exactly one notification was sent.
        assertEquals("Holiday", sent().single().get("title").asString)
    }

    @Test
    fun aFailedSmsCountIsAskedAgainOnRetry() {
        val screen = open()
        // Shutting the backend down before typing makes the SMS count request fail. That failure
        // should show a snackbar whose action becomes visible.
        backend.shutdown()
        screen.type(R.id.et_message, "Exam on Monday")
        val retry = testing.Screens.waitForInTime("the retry") { screen.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.visibility == View.VISIBLE } }
        // The new backend takes the old port, and the user signs in to it again before the retry
        // is tapped.
        backend = BackendStandIn().apply { start(port) }
        PeopleScreens.signIn(app, backend, 101, 1)

        retry.performClick()

        // Once the retried count succeeds, "Exam on Monday" should take 1 SMS.
        smsCount(screen, "This message takes 1 SMS")
    }

    @Test
    fun anEditIsSentForThatNotificationAndAPastTimeIsRefused() {
        // Notification "5" is stored first, so the edit has an entry to update.
        backend.store.add("sentNotifications", JsonArray().apply {
            add(JsonObject().apply { addProperty("id", "5"); addProperty("title", "Fees"); addProperty("message", "Due Friday") })
        })
        val screen = open(Intent(app, CreateNotificationsActivity::class.java).putExtra("PARAM_NOTIFICATION_ID", "5")
            .putExtra("PARAM_TITLE", "Fees").putExtra("PARAM_MESSAGE", "Due Friday"))

        // The date picker is moved to a past day and confirmed, and then the time picker that
        // follows is confirmed.
        screen.findViewById<View>(R.id.tv_schedule).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2020, 0, 1) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the time picker appear after the date is chosen.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A past moment should be refused with pick_future_time, leaving tv_schedule empty.
        testing.Screens.waitForInTime("the refusal") { screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
            ?.takeIf { it == screen.getString(R.string.pick_future_time) } }
        assertEquals("", screen.findViewById<TextView>(R.id.tv_schedule).text.toString())

        screen.type(R.id.et_message, "Due Monday")
        screen.findViewById<View>(R.id.btn_send).performClick()

        waitFor("the screen to close") { screen.takeIf { it.isFinishing } }
        // There should still be one entry, now holding the new message. This shows the edit
        // updates notification "5" instead of adding another.
        assertEquals("Due Monday", sent().single().get("message").asString)
    }
}
