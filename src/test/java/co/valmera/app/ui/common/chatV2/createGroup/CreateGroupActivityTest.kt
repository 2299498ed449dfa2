/*
 * Walks CreateGroupActivity through a group's life against a BackendStandIn. The group is created
 * with a name, gets participants through SelectRecipientActivity, has one participant's replies
 * turned off, loses another participant, and is renamed. Each step changes the stored conversation
 * "c2" in the backend's JSON store, and the test checks both the screen and that store.
 * Participant rows are read through rows: child 0 of a row is the name, child 1 the replies
 * button, and child 2 the remove button.
 */
package co.valmera.app.ui.common.chatV2.createGroup

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import com.google.gson.JsonArray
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
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class CreateGroupActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Reads the list anew on every call, so the waits below see rows added or removed after each
     * change. Every child is cast to LinearLayout.
     */
    private fun rows(screen: Activity) = screen.findViewById<LinearLayout>(R.id.ll_participants).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as LinearLayout }
    }

    @Test
    fun aTutorCreatesAGroupAddsParticipantsSwitchesRepliesRemovesOneAndRenamesIt() {
        val screen = Robolectric.buildActivity(CreateGroupActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_group_name).setText("Study group")
        screen.findViewById<Button>(R.id.btn_create).performClick()
        val conversation = Screens.waitFor("the group") { backend.store.getAsJsonObject("conversations").getAsJsonObject("c2") }
        assertEquals("Study group", conversation.get("conversationName").asString)

        // The add button is tapped only once it is shown and the presenter has finished loading
        // the empty group.
        Screens.waitFor("the empty group's participants") {
            screen.presenter.takeIf { screen.findViewById<Button>(R.id.btn_add_participants).isShown && !it.isLoading }
        }
        screen.findViewById<Button>(R.id.btn_add_participants).performClick()
        val picker = Screens.nextIntent()
        assertEquals("c2", picker.getStringExtra(SelectRecipientActivity.PARAM_CONVERSATION_ID))
        // The picker is never driven. Instead, ids 1000 and 1001 are written straight into the
        // stored conversation before the screen gets RESULT_OK, so the screen finds two
        // participants when it reacts.
        conversation.add("participantIdList", JsonArray().apply { add(1000); add(1001) })
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null)
        Screens.waitFor("the participants") { rows(screen).takeIf { it.size == 2 } }

        (rows(screen)[1].getChildAt(1) as Button).performClick()
        // Tapping row 1's replies button mutes that participant. The button should then read
        // turn_replies_on, and id 1001 should lead mutedIdList.
        Screens.waitFor("Ravi's replies off") {
            rows(screen).takeIf { it.size == 2 && (it[1].getChildAt(1) as Button).text == screen.getString(R.string.turn_replies_on) }
        }
        assertEquals(1001, conversation.getAsJsonArray("mutedIdList")[0].asInt)

        (rows(screen)[0].getChildAt(2) as Button).performClick()
        // Removing row 0 leaves a single row, which should be Ravi.
        Screens.waitFor("Asha removed") { rows(screen).takeIf { it.size == 1 } }
        assertEquals("Ravi", (rows(screen)[0].getChildAt(0) as TextView).text.toString())

        screen.findViewById<EditText>(R.id.et_group_name).setText("Algebra group")
        screen.findViewById<Button>(R.id.btn_rename).performClick()
        Screens.waitFor("the new name") { screen.title.takeIf { it == "Algebra group" } }
        assertEquals("Algebra group", conversation.get("conversationName").asString)
    }
}
