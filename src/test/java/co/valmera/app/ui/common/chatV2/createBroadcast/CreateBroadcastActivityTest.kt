/*
 * Drives CreateBroadcastActivity end to end against a BackendStandIn, whose URL becomes the app's
 * base URL. Each test signs in first and shuts the backend down afterwards. The test narrows the
 * recipients by tapping filter rows and waits for the recipient count text after each tap. It then
 * types a message, sends it, and reads the stored conversation back from the backend's JSON store.
 */
package co.valmera.app.ui.common.chatV2.createBroadcast

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import testing.PeopleScreens
import testing.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class CreateBroadcastActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun aTutorSendsABroadcastToTheTwoBatchesAndTheCourseChosenAndSeesHowManyItReaches() {
        val activity = Robolectric.buildActivity(CreateBroadcastActivity::class.java).setup().get()
        val recipients = activity.findViewById<TextView>(R.id.tv_recipients)
        // With nothing filtered the count covers all 25 recipients. The first batch alone gives 6,
        // adding the second batch gives 9, and adding the course at child 3 gives 11, so each tap
        // widens the set.
        waitFor("everyone's count") { recipients.text.takeIf { it == "Sent to all 25 recipients" } }
        val batches = activity.findViewById<LinearLayout>(R.id.ll_filters)
        batches.getChildAt(0).performClick()
        waitFor("the first batch's count") { recipients.text.takeIf { it == "Sent to all 6 recipients" } }
        batches.getChildAt(1).performClick()
        waitFor("the two batches' count") { recipients.text.takeIf { it == "Sent to all 9 recipients" } }
        // Child 2 is never tapped. The stored ids below expect two batches, 11 and 12, and one
        // course, 41.
        batches.getChildAt(3).performClick()
        waitFor("the course's users too") { recipients.text.takeIf { it == "Sent to all 11 recipients" } }
        activity.findViewById<EditText>(R.id.et_message).setText("No class tomorrow")
        activity.findViewById<android.view.View>(R.id.btn_send).performClick()

        waitFor("the screen to close") { true.takeIf { activity.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The new conversation is expected under the key "c2" of the store's conversations object,
        // with isAllSelected stored as 1 even though filters were chosen.
        val sent = backend.store.getAsJsonObject("conversations").getAsJsonObject("c2")
        assertEquals("broadcast", sent.get("conversationType").asString)
        assertEquals(1, sent.get("isAllSelected").asInt)
        assertEquals(listOf(11, 12), sent.getAsJsonArray("batchIds").map { it.asInt })
        assertEquals(listOf(41), sent.getAsJsonArray("courseIds").map { it.asInt })
        assertEquals("No class tomorrow", sent.getAsJsonObject("messageDetails").get("message").asString)
    }
}
