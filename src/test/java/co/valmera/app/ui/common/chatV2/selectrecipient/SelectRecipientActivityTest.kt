package co.valmera.app.ui.common.chatV2.selectrecipient

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
class SelectRecipientActivityTest {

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
    fun aTutorPagesThroughTheUsersAndAddsTheCheckedOnesToTheConversation() {
        val intent = Intent(app, SelectRecipientActivity::class.java).putExtra("PARAM_CONVERSATION_ID", "c1")
        val activity = Robolectric.buildActivity(SelectRecipientActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_recipients)
        waitFor("the first page") { list.adapter!!.itemCount.takeIf { it == 20 } }

        activity.findViewById<View>(R.id.btn_done).performClick()
        assertEquals(false, activity.isFinishing)

        activity.findViewById<View>(R.id.btn_load_more).performClick()
        waitFor("the second page") { list.adapter!!.itemCount.takeIf { it == 25 } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_load_more).visibility)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        activity.findViewById<View>(R.id.btn_done).performClick()

        waitFor("the screen to close") { true.takeIf { activity.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val added = backend.store.getAsJsonObject("conversations").getAsJsonObject("c1").getAsJsonArray("participantIdList")
        assertEquals(listOf(1000, 1002), added.map { it.asInt })
    }
}
