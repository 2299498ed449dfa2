/*
 * Runs the live class screen under Robolectric against a BackendStandIn whose store holds a live
 * session. goLive signs a user in, builds the screen from a GO LIVE deep link and keeps its
 * controller, so one test can open a tutor and several students in the same process. Tests wait
 * with Screens.waitFor for the room, panels or dialogs to appear. They then drive the view model,
 * the views, or the HMS SDK object held by ChatPreferences by delivering peer messages, peer
 * updates and broadcasts. Checks cover the views, view-model state, session-store values and the
 * backend's session record, and teardown closes the screens newest first before the backend stops.
 */
package app.livesession

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import adapters.ParticipantsAdapter
import adapters.PollOptionsAdapter
import app.livestats.StatsForNerdsDialog
import live.hms.stats.model.PlayerStatsModel
import live.hms.video.sdk.HMSPeerUpdate
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.ui.antmedia.ui.session.adapter.ChatRVAdapter
import live.hms.video.sdk.HMSMessage
import live.hms.video.sdk.HMSMessageResultListener
import chat.ChatMessageSender
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.helpers.DeeplinkHelper
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.google.gson.Gson
import hms.ChatPreferences
import live.session.viewmodel.LiveSessionViewModel
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import session.LiveSessionManager
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        // No one is signed in here; goLive signs in for each screen it opens.
        ApiSettings.setBaseUrl(app, backend.start())
    }

    /**
     * Controllers of the screens goLive opened, in opening order, so teardown can destroy them and
     * a test can close one early.
     */
    private val screens = ArrayList<ActivityController<LiveSessionActivity>>()

    /** The screens go, last opened first, so the others hear each leave and take it in (their panels stop listening to the
     * session's chat), then the server. */
    @After
    fun stop() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        backend.shutdown()
    }

    /**
     * Reads the first session from the store on every call, so a test can set its status before a
     * student joins.
     */
    private fun session() = backend.store.getAsJsonArray("liveSessions")[0].asJsonObject

    /** The batch card's GO LIVE link opens the live class screen for the signed-in user. */
    private fun goLive(userId: Int, userType: Int): LiveSessionActivity {
        PeopleScreens.signIn(app, backend, userId, userType)
        // The link names screen AGORA_LIVE with paramOne 7001. DeeplinkHelper turns it into the
        // intent, and the !! throws if it yields none.
        val link = Gson().fromJson("""{"screen": "AGORA_LIVE", "paramOne": "7001"}""", DeeplinkModel::class.java)
        val intent = DeeplinkHelper.buildIntent(app, link)!!
        // setup() brings the screen up to resumed, and its controller is kept for teardown.
        return Robolectric.buildActivity(LiveSessionActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    @Test
    fun tutorStartsAndJoinsTheClassThenLeavesIt() {
        val screen = goLive(101, 1)
        // The block gives null until isJoined turns true, so the wait ends only once the room is
        // joined.
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        // The tutor joining sets the backend session's status to LIVE.
        assertEquals("LIVE", session().get("status").asString)
        assertEquals("Quadratics revision", screen.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        assertEquals("Live", screen.findViewById<android.widget.TextView>(R.id.tvStatus).text.toString())
        assertTrue(screen.viewModel.networkMonitor != null)

        screen.findViewById<android.view.View>(R.id.btnSettings).performClick()
        Screens.waitFor("the settings") { screen.findViewById<android.view.View>(R.id.btnLeaveSession) }.performClick()
        Screens.waitFor("the end") { screen.isFinishing.takeIf { it } }
        // Leaving from the settings panel ends the session on the backend.
        assertEquals("ENDED", session().get("status").asString)
    }

    @Test
    fun studentJoinsOnlyOnceTheTutorHasStarted() {
        val early = goLive(201, 2)
        Screens.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() }
        // The session is not LIVE yet, so the student is refused with a toast and stays out of the
        // room.
        assertEquals("The session has not started yet", ShadowToast.getTextOfLatestToast())
        assertFalse(early.viewModel.isJoined)

        // Once the store says LIVE, a second screen for the same student joins and is subscribed,
        // and the settings button stays hidden for students.
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        assertTrue(screen.viewModel.isStudentSubscribed)
        assertFalse(screen.findViewById<android.view.View>(R.id.btnSettings).isShown)
    }

    @Test
    fun tutorSettingsTurnChatAndHandRaiseOff() {
        val screen = goLive(101, 1)
        val vm = screen.viewModel
        Screens.waitFor("the room") { vm.isJoined.takeIf { it } }
        // Chat and hand raise are switched on first so that the switches below have something to
        // turn off.
        vm.updateChatStatus(true)
        vm.updateHandRaiseEnabled(true)
        screen.findViewById<View>(R.id.btnChat).performClick()
        val list = Screens.waitFor("the chat") { screen.findViewById<RecyclerView>(R.id.rvChat) }
        screen.findViewById<android.view.View>(R.id.btnSettings).performClick()
        // The chat switch starts checked, matching updateChatStatus(true).
        val chat = Screens.waitFor("the settings") { screen.findViewById<Switch>(R.id.switchRepliesChat) }
        assertTrue(chat.isChecked)

        // A peer line from 201 puts one row in the chat list before the switch is touched.
        ChatPreferences.getHmsSdk()!!.deliverPeerMessage(HMSMessage("Done", "chat", "Asha", "201"))
        Screens.waitFor("the line") { list.takeIf { it.childCount == 1 } }

        chat.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main-looper tasks one at a time and stops as soon as the manager holds the second
        // message, instead of draining the whole queue.
        while (LiveSessionManager.getInstance().getMessages().size < 2) looper.runOneTask()
        // the notice joins the list and the list is told of it before anything else runs
        assertTrue(list.hasPendingAdapterUpdates())
        looper.idle()
        // After the drain, chat is off in the current metadata, in the session store under chat,
        // and in ChatPreferences, and the last message is the you-disabled-chat notice.
        assertFalse(vm.getCurrentMetaData().chat)
        assertEquals(false, vm.hmsSessionStore!!.values["chat"])
        assertEquals(app.getString(R.string.you_disabled_chat), LiveSessionManager.getInstance().getMessages().last().message)
        assertFalse(ChatPreferences.isChatEnabled)

        // The hand-raise switch writes false to the view model and to the store under hr.
        screen.findViewById<Switch>(R.id.switchHandRaiseRequest).performClick()
        assertFalse(vm.isHandRaiseEnabled)
        assertEquals(false, vm.hmsSessionStore!!.values["hr"])
    }

    @Test
    fun handRaiseGoesThroughThePeerMetadata() {
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        val vm = screen.viewModel
        Screens.waitFor("the room") { vm.isJoined.takeIf { it } }
        // The local peer's metadata is JSON, and hand-raise state is written into it.
        val peer = ChatPreferences.getHmsSdk()!!.getLocalPeer()!!
        openChat(screen)

        val hand = screen.findViewById<View>(R.id.ibHandRaise)
        // The first tap writes HR_REQ; after the looper drains, a second tap writes
        // HR_REQ_WITHDRAW.
        hand.performClick()
        assertTrue(peer.metadata!!.contains("\"hr\":\"HR_REQ\""))
        shadowOf(Looper.getMainLooper()).idle()
        hand.performClick()
        assertTrue(peer.metadata!!.contains("\"hr\":\"HR_REQ_WITHDRAW\""))

        // Once the status is HR_ACC, the student cannot raise again and the hand counts as active,
        // so withdrawing writes HR_REQ_ACC_WITHDRAW rather than HR_REQ_WITHDRAW.
        vm.updateHandRaiseStatus(HandRaiseStatus.HR_ACC)
        Screens.waitFor("the status") { vm.getHandRaiseStatusLive().value?.takeIf { it == HandRaiseStatus.HR_ACC } }
        assertFalse(vm.canRaiseHand)
        assertTrue(vm.isHandRaiseActive())
        vm.handRaiseRequest(false)
        assertTrue(peer.metadata!!.contains("\"hr\":\"HR_REQ_ACC_WITHDRAW\""))
    }

    @Test
    fun blockingTogglesAndPollAnswersKeepOnePerPoll() {
        val screen = goLive(101, 1)
        val vm = ViewModelProvider(screen as FragmentActivity).get(LiveSessionViewModel::class.java)
        Screens.waitFor("the room") { vm.isJoined.takeIf { it } }
        // Each call toggles one id in the blocked list: a is added, b is added, then a is removed
        // again, leaving only b.
        vm.updateBlockedUserHmsSessionMetaData("a", "Asha")
        vm.updateBlockedUserHmsSessionMetaData("b", "Ben")
        vm.updateBlockedUserHmsSessionMetaData("a", "Asha")
        assertEquals(listOf("b"), vm.hmsSessionStore!!.values["blocked"])
        assertTrue(vm.isBlockedUser("b"))
        assertFalse(vm.isBlockedUser("a"))

        // Answers are kept one per poll id: p1's first answer, 1, is replaced by 3, p2 keeps 2,
        // and p1 stays first.
        vm.updateSelectedPollOption(co.valmera.app.data.model.antmedia.SelectedPollOption(1, "p1", 1))
        vm.updateSelectedPollOption(co.valmera.app.data.model.antmedia.SelectedPollOption(2, "p2", 0))
        vm.updateSelectedPollOption(co.valmera.app.data.model.antmedia.SelectedPollOption(3, "p1", 0))
        val answers = vm.getStudentPollResults()!!.pollOptionsList
        assertEquals(listOf("p1" to 3, "p2" to 2), answers.map { it.pollId to it.selection })
    }

    @Test
    fun roomShowsThePeersAsTheyJoinLeaveAndRaiseHands() {
        val screen = goLive(101, 1)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        val sdk = ChatPreferences.getHmsSdk()!!
        val asha = HMSPeer("p1", "Asha", HMSRole("student"), null)
        // Two peers join through the SDK's peerUpdate with no metadata.
        sdk.peerUpdate(HMSPeerUpdate.PEER_JOINED, asha)
        sdk.peerUpdate(HMSPeerUpdate.PEER_JOINED, HMSPeer("p2", "Ben", HMSRole("student"), null))
        screen.findViewById<android.view.View>(R.id.btnPeople).performClick()
        val list = Screens.waitFor("the people") { screen.findViewById<RecyclerView>(R.id.rvParticipants)?.takeIf { it.adapter?.itemCount == 2 } }
        val people = screen.findViewById<TextView>(R.id.tvPeopleCount)
        assertEquals("People (2)", people.text.toString())
        val search = screen.findViewById<android.widget.EditText>(R.id.etSearch)
        // AS matches Asha even though the case differs, leaving one row.
        search.setText("AS")
        assertEquals(1, list.adapter?.itemCount)
        // the text deleted by hand, not with the clear icon
        search.setText("")
        assertEquals(2, list.adapter?.itemCount)
        search.setText("zed")
        // A search with no match shows a message naming the query.
        assertEquals("No one named \"zed\" is in the class", screen.findViewById<TextView>(R.id.tvNoSearchResultDesc).text.toString())
        screen.findViewById<android.view.View>(R.id.ivClearSearchText).performClick()
        assertEquals(2, list.adapter?.itemCount)

        // Asha leaving drops both the list and the count to one.
        sdk.peerUpdate(HMSPeerUpdate.PEER_LEFT, asha)
        Screens.waitFor("Asha leaving") { list.takeIf { it.adapter?.itemCount == 1 } }
        assertEquals("People (1)", people.text.toString())
        // A metadata change carrying HR_REQ marks Ben's hand as raised.
        sdk.peerUpdate(HMSPeerUpdate.METADATA_CHANGED, HMSPeer("p2", "Ben", HMSRole("student"), """{"hr":"HR_REQ"}"""))
        val adapter = list.adapter as ParticipantsAdapter
        // Waits until Ben's participant has studentMetaData set.
        Screens.waitFor("Ben's hand") { adapter.participants.single().studentMetaData }
        // A holder is created and bound by hand so the row can be checked without depending on
        // layout.
        val row = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, 0) }
        assertEquals("Ben", row.binding.tvName.text.toString())
        assertEquals(android.view.View.VISIBLE, row.binding.ivHandRaise.visibility)
    }

    @Test
    fun studentSeesTheCourseTheClassPromotes() {
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        // The promoted course card fills from the session's course, while the trial button stays
        // GONE.
        val name = Screens.waitFor("the course card") { screen.findViewById<TextView>(R.id.courseName)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("JEE Physics Crash Course", name.text.toString())
        assertEquals("12 weeks", screen.findViewById<TextView>(R.id.durationHeading).text.toString())
        assertEquals("48 lessons", screen.findViewById<TextView>(R.id.resourceHeading).text.toString())
        assertEquals("20% off with PHY20", screen.findViewById<TextView>(R.id.couponText).text.toString())
        assertEquals(android.view.View.GONE, screen.findViewById<android.view.View>(R.id.trialButton).visibility)
        assertTrue(screen.viewModel.clickHouseLiveClassHandler != null)

        screen.findViewById<View>(R.id.detailsButton).performClick()
        // The details button starts CourseDetailActivity with course id 21 and the course name.
        val course = Screens.waitFor("the course page") { shadowOf(screen).nextStartedActivity }
        assertEquals(listOf(CourseDetailActivity::class.java.name, 21, "JEE Physics Crash Course"), listOf(course.component?.className,
            course.getIntExtra(CourseDetailActivity.PARAM_COURSE_ID, -1), course.getStringExtra(CourseDetailActivity.PARAM_COURSE_NAME)))
    }

    @Test
    fun onlyAStudentWhoHasNotBoughtTheCourseIsOfferedIt() {
        session().addProperty("status", "LIVE")
        // Student 201 joins without any offer dialog being shown.
        val paid = goLive(201, 2)
        Screens.waitFor("the room") { paid.viewModel.isJoined.takeIf { it } }
        assertEquals(null, ShadowDialog.getLatestDialog())

        val screen = goLive(202, 2)
        // Student 202 is shown the offer dialog.
        val offer = Screens.waitFor("the offer") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals("Enjoying the class?", offer.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The backend session gains a demoSync record, here with 10 as remainingTime, and 202
        // joins without being subscribed.
        Screens.waitFor("the time left") { session().getAsJsonObject("demoSync") }
        assertEquals(10, session().getAsJsonObject("demoSync").get("remainingTime").asInt)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        assertFalse(screen.viewModel.isStudentSubscribed)

        // The offer's left button opens the course page.
        offer.findViewById<View>(R.id.tvLeftButton).performClick()
        val course = Screens.waitFor("the course page") { shadowOf(screen).nextStartedActivity }
        assertEquals(CourseDetailActivity::class.java.name, course.component?.className)
    }

    @Test
    fun studentAnswersAPollAndSeesTheOutcome() {
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        val vm = screen.viewModel
        Screens.waitFor("the room") { vm.isJoined.takeIf { it } }
        // The options are not listed in index order, and correctAnswer is 1.
        val poll = """{"pollId": "p9", "question": "2 + 2?", "kind": "SINGLE", "correctAnswer": 1, "optionList":
            [{"index": "2", "text": "4"}, {"index": "1", "text": "3"}, {"index": "3", "text": "5"}]}"""
        vm.updateCreatedPoll(Gson().fromJson(poll, CreatedPollData::class.java), true)
        val list = Screens.waitFor("the poll") { screen.findViewById<RecyclerView>(R.id.optionsRv)?.takeIf { it.adapter?.itemCount == 3 } }
        val options = list.adapter as PollOptionsAdapter
        assertEquals("Q. 2 + 2?", screen.findViewById<TextView>(R.id.questionTv).text.toString())
        // Position 1 binds "4", the option listed with index 2 in the JSON, so the adapter's order
        // is not the JSON's; tapping it records selection 1, which matches correctAnswer, so
        // isCorrect is 1.
        val row = options.onCreateViewHolder(list, 0).also { options.onBindViewHolder(it, 1) }
        assertEquals("4", row.binding.optionTv.text.toString())
        row.itemView.performClick()
        val answer = vm.getStudentPollResults()!!.pollOptionsList.single()
        assertEquals(listOf(1, 1), listOf(answer.selection, answer.isCorrect))

        // The same poll sent again with kind RESULT shows the outcome text.
        vm.updateCreatedPoll(Gson().fromJson(poll.replace("SINGLE", "RESULT"), CreatedPollData::class.java), true)
        val outcome = screen.findViewById<TextView>(R.id.timerTvPortrait)
        Screens.waitFor("the outcome") { outcome.text.toString().takeIf { it == app.getString(R.string.you_got_the_correct_answer) } }
        // The picked option stays selected, and the correct count reads 1.
        assertEquals(listOf("4"), options.currentList.filter { it.isSelected }.map { it.text })
        assertEquals("1", screen.findViewById<TextView>(R.id.correctCountTv).text.toString())
    }

    @Test
    fun hlsStudentSeesTheStreamStats() {
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        val vm = screen.viewModel
        Screens.waitFor("the room") { vm.isJoined.takeIf { it } }
        assertFalse(screen.findViewById<View>(R.id.btnStats).isShown)
        // HLS is switched on and the stats made visible by hand, then player stats arrive with a
        // width of 1280 and 3 dropped frames.
        vm.isHlsEnabled = true
        vm.setStatsVisible(true)
        vm.updateHlsPlayerStats(PlayerStatsModel(PlayerStatsModel.VideoInfo(2048, 1280, 720, 0f),
            PlayerStatsModel.Bandwidth(1, 1), PlayerStatsModel.FrameInfo(3), 0, 0))
        // Waits for the dialog fragment tagged stats to show a non-empty value.
        val stats = Screens.waitFor("the stats") {
            (screen.supportFragmentManager.findFragmentByTag("stats") as? StatsForNerdsDialog)?.dialog
                ?.takeIf { it.findViewById<TextView>(R.id.tvDownLinkValue)?.text?.isNotEmpty() == true }
        }
        assertEquals("1280 px", stats.findViewById<TextView>(R.id.tvWidthValue).text.toString())
        assertEquals(app.getString(R.string.frame_drops), stats.findViewById<TextView>(R.id.tvDownLink).text.toString())
        assertEquals("3", stats.findViewById<TextView>(R.id.tvDownLinkValue).text.toString())
        // The FPS row is hidden for these HLS stats.
        assertEquals(android.view.View.GONE, stats.findViewById<TextView>(R.id.tvFps).visibility)
    }

    @Test
    fun tutorOpensTheStatsTheRoomReports() {
        val screen = goLive(101, 1)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        screen.findViewById<View>(R.id.btnStats).performClick()
        val stats = Screens.waitFor("the stats") {
            (screen.supportFragmentManager.findFragmentByTag("stats") as? StatsForNerdsDialog)?.dialog
                ?.takeIf { it.findViewById<TextView>(R.id.tvDownLinkValue)?.text?.isNotEmpty() == true }
        }
        // For the tutor, the same dialog's row shows packets lost, here 0.
        assertEquals(app.getString(R.string.packets_lost), stats.findViewById<TextView>(R.id.tvDownLink).text.toString())
        assertEquals("0", stats.findViewById<TextView>(R.id.tvDownLinkValue).text.toString())
    }

    @Test
    fun whatTheTutorSetsAndPollsReachTheSecondStudent() {
        val tutor = goLive(101, 1)
        Screens.waitFor("the tutor's room") { tutor.viewModel.isJoined.takeIf { it } }
        val room = ChatPreferences.getHmsSdk()!!
        tutor.findViewById<View>(R.id.btnSettings).performClick()
        val chat = Screens.waitFor("the settings") { tutor.findViewById<Switch>(R.id.switchRepliesChat) }
        // Flips the chat switch before either student joins; the second flip below ends with chat
        // disabled for the students.
        chat.performClick()
        val first = goLive(201, 2)
        // Both students join in one process. The second student's screen is the one watched, and
        // the first is checked only through its view model.
        val screen = goLive(202, 2)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        openChat(screen)
        val blocked = screen.findViewById<View>(R.id.blockedPanel)

        // Blocking 202 twice toggles the block: the panel shows, then hides.
        tutor.viewModel.updateBlockedUserHmsSessionMetaData("202", "Kiran Das")
        Screens.waitFor("the block") { blocked.takeIf { it.isShown } }
        tutor.viewModel.updateBlockedUserHmsSessionMetaData("202", "Kiran Das")
        Screens.waitFor("the unblock") { blocked.takeIf { !it.isShown } }
        chat.performClick()
        val notice = screen.findViewById<TextView>(R.id.tvBlockedMessage)
        Screens.waitFor("chat off") { notice.takeIf { it.isShown && it.text.toString() == app.getString(R.string.chat_disabled) } }
        assertFalse(first.viewModel.getCurrentMetaData().chat)

        // A pinned message from the tutor appears on the student's screen.
        tutor.viewModel.updatePinnedMessage("Read chapter 4")
        Screens.waitFor("the pin") { screen.findViewById<TextView>(R.id.tvPinnedMessage).takeIf { it.isShown && it.text.toString() == "Read chapter 4" } }

        val poll = """{"pollId": "p7", "question": "3 x 3?", "kind": "SINGLE", "correctAnswer": 1, "optionList": [{"index": "1", "text": "9"}, {"index": "2", "text": "6"}]}"""
        // A listener that ignores both outcomes, needed only to send the broadcasts.
        val sent = object : HMSMessageResultListener {
            override fun onSuccess(hmsMessage: HMSMessage) {}
            override fun onError(error: live.hms.video.error.HMSException) {}
        }
        // Polls reach students as broadcast messages of type POLL.
        room.sendBroadcastMessage(poll, ChatMessageSender.POLL, sent)
        Screens.waitFor("the poll") { screen.findViewById<TextView>(R.id.questionTv)?.takeIf { it.text.toString() == "Q. 3 x 3?" } }
        room.sendBroadcastMessage(poll.replace("SINGLE", "RESULT"), ChatMessageSender.POLL, sent)
        val outcome = screen.findViewById<TextView>(R.id.timerTvPortrait)
        // The student never answered, so the RESULT broadcast shows the not-attempted text.
        Screens.waitFor("the result") { outcome.takeIf { it.text.toString() == app.getString(R.string.you_have_not_attempted_answer) } }
    }

    @Test
    fun tutorBlocksAStudentFromTheirChatLine() {
        session().addProperty("status", "LIVE")
        // The student joins before the tutor, and the SDK object fetched next is the one the
        // student's line is sent through.
        val screen = goLive(202, 2)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        openChat(screen)
        val student = ChatPreferences.getHmsSdk()!!
        val tutor = goLive(101, 1)
        Screens.waitFor("the tutor's room") { tutor.viewModel.isJoined.takeIf { it } }
        // The tutor turns chat on in the session store so the student's line can be sent and
        // shown.
        tutor.viewModel.setChatStatusToHMSStore(true)
        // the tutor came in after the student and is told of them: the People panel, left open, has their row
        tutor.findViewById<View>(R.id.btnPeople).performClick()
        val people = Screens.waitFor("the people") { tutor.findViewById<RecyclerView>(R.id.rvParticipants) }
        Screens.waitFor("Kiran's row") { blockOf(people, "202")?.takeIf { it.text.toString() == "Block" } }
        tutor.findViewById<View>(R.id.btnChat).performClick()
        val list = Screens.waitFor("the chat") { tutor.findViewById<RecyclerView>(R.id.rvChat) }
        student.sendBroadcastMessage("Is x = 3?", "chat", object : HMSMessageResultListener {
            override fun onSuccess(hmsMessage: HMSMessage) {}
            override fun onError(error: live.hms.video.error.HMSException) {}
        })
        // Long-presses the student's line in the tutor's chat and picks the popup's second item,
        // which toggles the block on 202.
        val toggleBlockFromTheLine = {
            app.dataManager.setUserId(101)
            // the chat's on and off notices are lines too, and push the line up: the tutor scrolls back to it
            Screens.waitFor("the line") {
                // When the line is not attached, scrolls up half the list's height and lets the
                // next poll look again.
                list.children.find { it.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == "Is x = 3?" }.also { if (it == null) list.scrollBy(0, -list.height / 2) }
            }.performLongClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // one process holds both phones' sign-in: the student's panel reads the student's id
            app.dataManager.setUserId(202)
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        }
        toggleBlockFromTheLine()
        // The first toggle blocks 202: the store lists the id, and the student sees the blocked
        // notice with the input hidden.
        assertEquals(listOf("202"), tutor.viewModel.hmsSessionStore!!.values["blocked"])
        val notice = screen.findViewById<TextView>(R.id.tvBlockedMessage)
        Screens.waitFor("the block") { notice.takeIf { it.isShown } }
        assertEquals(app.getString(R.string.chat_blocked), notice.text.toString())
        assertFalse(screen.findViewById<View>(R.id.messagePanel).isShown)
        // The People row, left open, switches to Unblock without being reopened.
        Screens.waitFor("the row's Unblock") { blockOf(people, "202")?.takeIf { it.text.toString() == "Unblock" } }
        // unblocked from the chat line, the open panel's row offers Block again, and its tap blocks
        toggleBlockFromTheLine()
        // After the second toggle, the row's Block tap blocks again and its Unblock tap unblocks,
        // so the student can write again.
        Screens.waitFor("the row's Block") { blockOf(people, "202")?.takeIf { it.text.toString() == "Block" } }!!.performClick()
        assertEquals(listOf("202"), tutor.viewModel.hmsSessionStore!!.values["blocked"])
        Screens.waitFor("the row's Unblock") { blockOf(people, "202")?.takeIf { it.text.toString() == "Unblock" } }!!.performClick()
        Screens.waitFor("the student writing again") { screen.findViewById<View>(R.id.messagePanel).takeIf { it.isShown } }
        assertEquals("Block", blockOf(people, "202")!!.text.toString())
    }

    /** The People panel's row shown for user [id]. */
    private fun rowOf(list: RecyclerView, id: String) = (list.adapter as ParticipantsAdapter).participants.indexOfFirst { it.connectionID == id }
        .let { (list.findViewHolderForAdapterPosition(it) as ParticipantsAdapter.Holder?)?.binding }

    /**
     * The row's block or unblock button for user id, or null while the row is missing.
     */
    private fun blockOf(list: RecyclerView, id: String) = rowOf(list, id)?.tvBlock

    @Test
    fun tutorSeesAStudentRaiseAndWithdrawAHand() {
        val tutor = goLive(101, 1)
        Screens.waitFor("the tutor's room") { tutor.viewModel.isJoined.takeIf { it } }
        tutor.findViewById<View>(R.id.btnPeople).performClick()
        val list = Screens.waitFor("the people") { tutor.findViewById<RecyclerView>(R.id.rvParticipants) }
        val screen = goLive(201, 2)
        // Waits until the student's row appears in the tutor's open panel.
        Screens.waitFor("the student joining") { list.takeIf { blockOf(it, "201") != null } }
        openChat(screen)
        // Reads the hand icon's visibility on every call, null while the row is missing.
        val hand = { rowOf(list, "201")?.ivHandRaise?.visibility }
        screen.findViewById<View>(R.id.ibHandRaise).performClick()
        Screens.waitFor("the raised hand") { hand().takeIf { it == View.VISIBLE } }
        screen.findViewById<View>(R.id.ibHandRaise).performClick()
        Screens.waitFor("the withdrawn hand") { hand().takeIf { it == View.GONE } }

        // the tutor leaves and comes back while the student stays: the People panel lists the student
        screens.removeAt(0).pause().stop().destroy()
        val back = goLive(101, 1)
        back.findViewById<View>(R.id.btnPeople).performClick()
        // The returning tutor's panel lists the student without the student joining again.
        Screens.waitFor("the student's row") { back.findViewById<RecyclerView>(R.id.rvParticipants)?.let { blockOf(it, "201") } }
    }

    /** Opens the chat panel over the class and gets past its one-time onboarding. */
    private fun openChat(screen: LiveSessionActivity) {
        screen.findViewById<View>(R.id.btnChat).performClick()
        Screens.waitFor("the chat") { screen.findViewById<View>(R.id.gotIt)?.takeIf { it.isShown } }.performClick()
    }

    @Test
    fun studentSendsAChatLineAndSeesThePeersOnes() {
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        Screens.waitFor("the room") { screen.viewModel.isJoined.takeIf { it } }
        openChat(screen)
        screen.findViewById<EditText>(R.id.etEmoji).setText("Is x = 3?")
        screen.findViewById<View>(R.id.ibSend).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.rvChat)
        Screens.waitFor("the sent line") { list.adapter?.itemCount?.takeIf { it == 1 } }
        // The sent line is the only item, and the chat list is shown.
        assertTrue(list.isShown)

        // A line from peer 101 is added as the second item.
        ChatPreferences.getHmsSdk()!!.deliverPeerMessage(HMSMessage("Yes, well done", "chat", "Ms Rao", "101"))
        Screens.waitFor("the peer's line") { list.adapter?.itemCount?.takeIf { it == 2 } }
        val adapter = list.adapter as ChatRVAdapter
        // Rows are created and bound by hand; the student's own line is named You.
        val rows = (0..1).map { i -> adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, i) }.binding }
        assertEquals(listOf("You: Is x = 3?", "Ms Rao: Yes, well done"), rows.map { "${it.tvName.text}: ${it.tvMessage.text}" })
    }

    @Test
    fun studentCannotWriteWhenBlockedOrWhenTheTutorTurnsChatOff() {
        session().addProperty("status", "LIVE")
        val screen = goLive(201, 2)
        val vm = screen.viewModel
        Screens.waitFor("the room") { vm.isJoined.takeIf { it } }
        openChat(screen)
        // Parses the JSON into HMSMetaDataValues and passes it to both updateSessionMetaDataValues
        // and updateUiOnSessionStoreUpdated.
        val storeUpdate = { json: String ->
            Gson().fromJson(json, HMSMetaDataValues::class.java).also { vm.updateSessionMetaDataValues(it); vm.updateUiOnSessionStoreUpdated(it) }
        }
        val blocked = screen.findViewById<View>(R.id.blockedPanel)
        val input = screen.findViewById<View>(R.id.messagePanel)

        storeUpdate("""{"chat": true, "blocked": ["201"]}""")
        Screens.waitFor("the block") { blocked.takeIf { it.isShown } }
        // Draining the looper shows that no later task hides the blocked panel or brings the input
        // back.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(blocked.isShown)
        assertFalse(input.isShown)

        // With chat off, the notice reads chat_disabled, the input stays hidden and send is
        // disabled.
        storeUpdate("""{"chat": false}""")
        val notice = screen.findViewById<TextView>(R.id.tvBlockedMessage)
        Screens.waitFor("the notice") { notice.takeIf { it.isShown && it.text.toString() == app.getString(R.string.chat_disabled) } }
        assertFalse(input.isShown)
        assertFalse(screen.findViewById<View>(R.id.ibSend).isEnabled)
    }
}
