package co.valmera.app.ui.common.chatV2.createBroadcast

import android.app.Activity
import android.widget.EditText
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
    fun aTutorSendsABroadcastToEveryone() {
        val activity = Robolectric.buildActivity(CreateBroadcastActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_message).setText("No class tomorrow")
        activity.findViewById<android.view.View>(R.id.btn_send).performClick()

        waitFor("the screen to close") { true.takeIf { activity.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val sent = backend.store.getAsJsonObject("conversations").getAsJsonObject("c2")
        assertEquals("broadcast", sent.get("conversationType").asString)
        assertEquals(1, sent.get("isAllSelected").asInt)
        assertEquals("No class tomorrow", sent.getAsJsonObject("messageDetails").get("message").asString)
    }
}
