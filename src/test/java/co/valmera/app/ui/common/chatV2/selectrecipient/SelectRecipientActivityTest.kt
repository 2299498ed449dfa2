/*
 * Tests SelectRecipientActivity for conversation "c1" against a BackendStandIn. It covers paging
 * the user list, adding checked users to the conversation, and narrowing the list by batch, course
 * and search text. Rows are read through rows and names, which lay out the RecyclerView first. The
 * first test also checks that Done with nothing checked keeps the screen open. The second test
 * puts user 1000 into the conversation beforehand, so that user is left out of every list it
 * checks.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.filters.FiltersData
import com.google.gson.Gson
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
        // The first page should hold 20 users. Load more should bring the total to 25 and then
        // hide its own button.
        waitFor("the first page") { list.adapter!!.itemCount.takeIf { it == 20 } }

        activity.findViewById<View>(R.id.btn_done).performClick()
        assertEquals(false, activity.isFinishing)

        activity.findViewById<View>(R.id.btn_load_more).performClick()
        waitFor("the second page") { list.adapter!!.itemCount.takeIf { it == 25 } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_load_more).visibility)
        // Rows 0 and 2 are checked. Their ids, 1000 and 1002, should be added to c1's
        // participantIdList in that order.
        list.rows()[0].performClick()
        list.rows()[2].performClick()
        activity.findViewById<View>(R.id.btn_done).performClick()

        waitFor("the screen to close") { true.takeIf { activity.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val added = backend.store.getAsJsonObject("conversations").getAsJsonObject("c1").getAsJsonArray("participantIdList")
        assertEquals(listOf(1000, 1002), added.map { it.asInt })
    }

    @Test
    fun theCheckedBatchAndCourseAndTheSearchNarrowTheUsersAndThoseInTheConversationAreLeftOut() {
        backend.store.getAsJsonObject("conversations").getAsJsonObject("c1").getAsJsonArray("participantIdList").add(1000)
        val intent = Intent(app, SelectRecipientActivity::class.java).putExtra("PARAM_CONVERSATION_ID", "c1")
        val activity = Robolectric.buildActivity(SelectRecipientActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_recipients)
        val filters = activity.findViewById<LinearLayout>(R.id.ll_filters)
        waitFor("the batches and courses") { filters.takeIf { it.childCount == 6 } }
        assertEquals("Algebra Basics", (filters.getChildAt(0) as CheckBox).text)
        // A second showFilters call, carrying one more course named "Again", must not add rows, so
        // the count stays at 6.
        activity.showFilters(true, Gson().fromJson("{data:{courseData:{coursesList:[{id:1,name:'Again'}]}}}", FiltersData::class.java))
        assertEquals(6, filters.childCount)
        waitFor("the users") { list.names().takeIf { it.isNotEmpty() } }

        // Checking the batch at child 0 narrows the list to five users. Checking the course at
        // child 3 as well adds Sana and Vikram, for seven.
        filters.getChildAt(0).performClick()
        waitFor("the batch's users") { list.names().takeIf { it == listOf("Ravi", "Mira", "Kiran", "Dev", "Rahul") } }
        assertEquals("Algebra video course", (filters.getChildAt(3) as CheckBox).text)
        filters.getChildAt(3).performClick()
        waitFor("the course's users too") { list.names().takeIf { it == listOf("Ravi", "Mira", "Kiran", "Dev", "Rahul", "Sana", "Vikram") } }
        // The search "ir" keeps only names that contain it. Mira and Kiran match, while Ravi, Dev,
        // Rahul, Sana and Vikram do not.
        activity.findViewById<EditText>(R.id.et_search).setText("ir")
        waitFor("the users found") { list.names().takeIf { it == listOf("Mira", "Kiran") } }
    }

    private fun RecyclerView.rows(): List<View> {
        // A RecyclerView creates child views only when it is laid out. So the list is measured
        // with unspecified specs and laid out at 1000 by 3000 before its children are read, and
        // only rows that fit those bounds are returned.
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Each row's name comes from its tv_recipient_name, in on-screen order.
     */
    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.tv_recipient_name).text.toString() }
}
