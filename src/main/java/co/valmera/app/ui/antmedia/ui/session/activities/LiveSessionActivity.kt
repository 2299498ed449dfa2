/*
 * The live class screen: it makes the session's LiveSessionViewModel (shared with the live
 * fragments it hosts), asks for the session, starts it when the tutor opens it, joins the room
 * and keeps the class clock. The tutor's settings panel opens over it, the chat in its chat panel
 * and everyone's people panel; a student gets the course card, whose details open the course's page,
 * and a demo class's tracker is made; a demo student's free time left is reported and the course is
 * offered for purchase; joining is logged to analytics; leaving ends a tutor's session.
 * The room's session store carries what the tutor sets (chat, blocks, pin, hand raise) to every
 * peer, and a poll sent in the room opens in a student's poll panel.
 */
package co.valmera.app.ui.antmedia.ui.session.activities

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.livesession.ui.LiveSessionDetailsFragment
import app.livesession.ui.LiveSessionRoomFragment
import app.livesession.ui.ChatFragment
import app.livesession.ui.LiveSettingsFragment
import app.livesession.ui.PollsFragment
import app.livestats.StatsForNerdsDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.lynde.yhklp.databinding.ActivityLiveSessionBinding
import chat.ChatMessageSender
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.createSessionRM.LivePurchasePopupModel
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.liveClasses.LiveCourseDetails
import co.valmera.app.ui.antmedia.ui.session.LiveClassDemoTracker
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.google.gson.Gson
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import dialogs.ConfirmDialog
import events.TimerTickEvent
import hms.ChatPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import live.hms.video.connection.stats.HMSRTCStatsReport
import live.hms.video.connection.stats.HMSStatsObserver
import live.hms.video.sdk.HMSConfig
import live.hms.video.sdk.HMSLocalPeer
import live.hms.video.sdk.HMSMessage
import live.hms.video.sdk.HMSPeerUpdate
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.sessionstore.HmsSessionStore
import live.session.viewmodel.LiveSessionViewModel
import session.LiveSessionManager

class LiveSessionActivity : BaseActivity() {

    lateinit var viewModel: LiveSessionViewModel
    private lateinit var binding: ActivityLiveSessionBinding
    private var clock: Disposable? = null
    private var hmsSdk: HMSSDK? = null
    private val liveSessionId by lazy { intent.getStringExtra("paramOne")?.toIntOrNull() ?: 0 }
    private val paramList by lazy {
        Gson().fromJson(intent.getStringExtra("paramList"), ParamList::class.java) ?: ParamList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLiveSessionActivity(this)
        binding = ActivityLiveSessionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, vmFactory).get(LiveSessionViewModel::class.java)
        viewModel.sessionId = liveSessionId.toString()
        viewModel.setIsAgora(0)
        viewModel.setUserName(dataManager.userName.orEmpty())
        viewModel.initUserRole()
        viewModel.initLiveClass()
        binding.btnSettings.visibility = if (viewModel.isTutor) android.view.View.VISIBLE else android.view.View.GONE
        binding.btnSettings.setOnClickListener { openSettings() }
        binding.btnPeople.setOnClickListener { viewModel.setPanelVisible(true) }
        EmojiManager.install(GoogleEmojiProvider())
        binding.btnChat.setOnClickListener { viewModel.setChatPanelOpen(true) }
        val hasStats = viewModel.isTutor || viewModel.isWebrtcSession() || viewModel.isHlsStatsEnabled()
        binding.btnStats.visibility = if (hasStats) android.view.View.VISIBLE else android.view.View.GONE
        binding.btnStats.setOnClickListener { viewModel.setStatsVisible(true) }
        observe()
        viewModel.getExistingSession(liveSessionId, false, null, 0, 0, "", 0, paramList)
    }

    private fun observe() {
        viewModel.getExistingSessionLive().observe(this) {
            binding.tvTitle.text = viewModel.title
            viewModel.startLiveSession(liveSessionId, if (viewModel.isTutor) null else "1", 0)
        }
        viewModel.getLiveSessionStatusEvent().observe(this) { viewModel.joinHmsSession(paramList) }
        viewModel.getRemainingTimeLive().observe(this) { viewModel.startNonPurchasedStudentTimer(it.toInt(), liveSessionId) }
        lifecycleScope.launch { viewModel.getPurchasePopupFlow().filterNotNull().collect { offerCourse(it) } }
        viewModel.getJoinSessionLive().observe(this) { joinRoom() }
        viewModel.getErrorMessageLive().observe(this) { message -> message?.let { showToast(it) } }
        viewModel.getErrorResponsesLive().observe(this) { showToast(it.message) }
        viewModel.getLeavingLive().observe(this) { leave() }
        viewModel.getEndLiveClassLive().observe(this) { finish() }
        viewModel.getPollVisibleLive().observe(this) { visible -> showPoll(visible) }
        viewModel.getStatsVisibleLive().observe(this) { visible -> if (visible) showStats() }
        viewModel.dismissEvent().observe(this) { viewModel.setStatsVisible(false) }
        viewModel.getPollOptionsEnabledLive().observe(this) { enabled -> polls()?.setAnswerVisibility(enabled) }
        viewModel.getPanelVisibleLive().observe(this) { showPanel(binding.roomPanel.id, ROOM, it) { LiveSessionRoomFragment.newInstance() } }
        viewModel.getLiveSessionCourseLive().observe(this) {
            viewModel.clickHouseLiveClassHandler = LiveClassDemoTracker(
                this, liveSessionId.toString(), viewModel.baseCourseId.toString(), viewModel.isPurchased, viewModel.isDemo
            ).also { it.trackDemoJoined() }
            viewModel.setOverlayVisible(true)
        }
        viewModel.getLiveCourseEvent().observe(this) { course: LiveCourseDetails? ->
            startActivity(Intent(this, CourseDetailActivity::class.java)
                .putExtra(CourseDetailActivity.PARAM_COURSE_ID, viewModel.baseCourseId ?: -1)
                .putExtra(CourseDetailActivity.PARAM_COURSE_NAME, course?.details?.name))
        }
        viewModel.getOverlayVisibleLive().observe(this) { showPanel(binding.detailsPanel.id, DETAILS, it) { LiveSessionDetailsFragment.create() } }
        viewModel.getChatOpenLive().observe(this) { open -> showChat(open) }
    }

    /** The room answers: the SDK holds this user as its local peer, the clock starts. */
    private fun joinRoom() {
        hmsSdk = HMSSDK(HMSLocalPeer(dataManager.userId.toString(), dataManager.userName.orEmpty()), listOf(HMSRole("student"), HMSRole("studentwebrtc")))
        ChatPreferences.setHmsSdk(hmsSdk)
        hmsSdk?.join(HMSConfig(dataManager.userName.orEmpty(), viewModel.streamKey), peers)
        hmsSdk?.addRtcStatsObserver(stats)
        if (!viewModel.isTutor) viewModel.getLiveSessionCourseDetails(liveSessionId)
        viewModel.isLiveSessionActive = true
        viewModel.isJoined = true
        LiveSessionViewModel.googleAnalyticsListener?.invoke("join", Bundle().apply { putString("sessionId", liveSessionId.toString()) })
        viewModel.initNetworkState()
        clock = LiveSessionManager.getInstance().getEventBus().toObservable().ofType(TimerTickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { binding.tvElapsed.text = it.elapsedTime }
        viewModel.resetStartTime()
        viewModel.startTimer()
        binding.tvStatus.text = getString(co.lynde.yhklp.R.string.live_now)
    }

    /** A demo student is offered the course: Buy opens its page as the course card does, and the choice is logged. */
    private fun offerCourse(popup: LivePurchasePopupModel) {
        val log = { choice: LiveClassDemoTracker.DemoModalActivity -> viewModel.clickHouseLiveClassHandler?.trackDemoModalActivity(choice, viewModel.remainingTime) }
        ConfirmDialog(this, 0, co.lynde.yhklp.R.drawable.ic_demo_class, popup.title.orEmpty(), popup.description.orEmpty(),
            getString(co.lynde.yhklp.R.string.buy_course), object : ConfirmDialog.ConfirmListener {
                override fun onLeftButtonClicked(actionId: Int) {
                    log(LiveClassDemoTracker.DemoModalActivity.BUY_NOW)
                    viewModel.getLiveCourseEvent().postValue(viewModel.liveCourseDetails)
                }

                override fun onRightButtonClicked(actionId: Int) {
                    log(LiveClassDemoTracker.DemoModalActivity.CLOSE)
                }
            }, true, getString(co.lynde.yhklp.R.string.close), true).show()
    }

    private fun openSettings() {
        val settings = LiveSettingsFragment.getInstance(
            viewModel.getCurrentMetaData().chat, true, true, false, true, viewModel.isHandRaiseEnabled, 1, false
        )
        supportFragmentManager.beginTransaction().replace(binding.liveContainer.id, settings).addToBackStack(null).commit()
    }

    private fun polls() = supportFragmentManager.findFragmentByTag(PollsFragment.TAG) as PollsFragment?

    /** A poll from the tutor opens in the poll panel; closing it takes the panel away. */
    private fun showPoll(visible: Boolean) {
        val shown = polls()
        if (visible && shown == null) {
            supportFragmentManager.beginTransaction().add(binding.pollPanel.id, PollsFragment.newInstance(), PollsFragment.TAG).commit()
        } else if (!visible && shown != null) {
            supportFragmentManager.beginTransaction().remove(shown).commit()
        }
    }

    /** The chat opens in the chat panel (added once, so its list and draft stay) and closes from it. */
    private fun showChat(open: Boolean) {
        if (open && supportFragmentManager.findFragmentByTag(CHAT) == null) {
            supportFragmentManager.beginTransaction().add(binding.chatPanel.id, ChatFragment.newInstance(), CHAT).commit()
        }
        binding.chatPanel.visibility = if (open) android.view.View.VISIBLE else android.view.View.GONE
    }

    /** The stream's numbers ("stats for nerds") open over the class from the stats control, which a WebRTC
     * peer has, and an HLS viewer when HLS stats are enabled; closing them lets the control open them again. */
    private fun showStats() {
        if (supportFragmentManager.findFragmentByTag(STATS) == null) StatsForNerdsDialog.newInstance().show(supportFragmentManager, STATS)
    }

    /** The room's other peers as the SDK reports them (the participants, and a student's hand raise), their
     * chat lines, which go to the session's chat, and their polls; and the room's session store. */
    private val peers = object : HMSUpdateListener {
        override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
            val participant = RoomParticipants(peer, peer.peerID, Gson().fromJson(peer.metadata, HmsStudentMetaData::class.java))
            LiveSessionManager.getInstance().updateParticipant(participant, type != HMSPeerUpdate.PEER_LEFT)
            if (type == HMSPeerUpdate.METADATA_CHANGED) viewModel.updateRoomParticipants(participant)
        }

        override fun onMessageReceived(message: HMSMessage) = if (message.type == ChatMessageSender.POLL) {
            viewModel.updateCreatedPoll(Gson().fromJson(message.message, CreatedPollData::class.java), true)
        } else {
            LiveSessionManager.getInstance().onMessageReceived(message)
        }

        /** The tutor puts the class's state in the store; each key's change is applied to the view model's, and a
         * change of the blocked list goes through updateBlockedUsers, which posts it to the open People panel. */
        override fun onSessionStoreAvailable(sessionStore: HmsSessionStore) {
            viewModel.hmsSessionStore = sessionStore
            sessionStore.addKeyChangeListener(listOf("chat", "pc", "blocked", "pin", "mic", "cam", "hr")) { key, value ->
                val current = Gson().toJsonTree(viewModel.getCurrentMetaData()).asJsonObject.apply { add(key, value) }
                val values = Gson().fromJson(current, HMSMetaDataValues::class.java)
                viewModel.updateSessionMetaDataValues(values)
                if (key == "blocked") viewModel.updateBlockedUsers(values.blocked)
                viewModel.updateUiOnSessionStoreUpdated(values)
            }
            viewModel.syncSessionStore()
        }
    }

    /** The room's combined connection figures, as the SDK reports them to a WebRTC peer. */
    private val stats = object : HMSStatsObserver {
        override fun onRTCStats(rtcStats: HMSRTCStatsReport) = viewModel.updateWebRtcStats(rtcStats)
    }

    /** The people panel and the course card open in their places in the class, and close. */
    private fun showPanel(container: Int, tag: String, visible: Boolean, create: () -> Fragment) {
        val shown = supportFragmentManager.findFragmentByTag(tag)
        if (visible && shown == null) {
            supportFragmentManager.beginTransaction().add(container, create(), tag).commit()
        } else if (!visible && shown != null) {
            supportFragmentManager.beginTransaction().remove(shown).commit()
        }
    }

    private fun leave() {
        if (viewModel.isTutor && viewModel.isJoined) viewModel.endLiveSession(liveSessionId, null, 0) else finish()
    }

    override fun onDestroy() {
        clock?.dispose()
        hmsSdk?.leave()
        if (isFinishing) viewModel.stopSessionTimer()
        super.onDestroy()
    }

    companion object {
        private const val STATS = "stats"
        private const val ROOM = "room"
        private const val DETAILS = "details"
        private const val CHAT = "chat"
    }
}
