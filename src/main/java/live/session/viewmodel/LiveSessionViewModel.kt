/*
 * Runs a live class screen for tutors and students. Requests go through dataManager, while one
 * shared HMSMetaDataValues and one HMSStudentStats object are mutated in place and posted again
 * after each change. Tutor-side state is mirrored into the HMS session store, and the UI reads
 * everything through LiveData, SingleLiveEvent or a StateFlow. Rx calls subscribe on the io
 * scheduler and observe on the ui scheduler, and coroutine calls run in viewModelScope. Chat,
 * participants and moderation events live in the LiveSessionManager singleton, which initChat
 * configures from fields that must already be set. A java.util.Timer drives the elapsed-time text
 * from resetStartTime and startTimer until stopSessionTimer tears it down.
 */
package live.session.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.di.BaseCallbacks
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.SendNewMessage
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.antmedia.SubmitPollData
import co.valmera.app.data.model.antmedia.VideoQuality
import co.valmera.app.data.model.antmedia.createSessionRM.LivePurchasePopupModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.HMSMetaData
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.HMSStudentStats
import co.valmera.app.data.model.hms.HmsStudentMetaData
import co.valmera.app.data.model.hms.MetaDataStateFromDB
import co.valmera.app.data.model.hms.Peer
import co.valmera.app.data.model.hms.PinnedChatData
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlData
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.model.liveClasses.LiveCourseDetails
import co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.antmedia.ui.session.LiveClassDemoTracker
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.data.DataManager
import events.ChatBlockedEvent
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import events.ChatUnblockedEvent
import events.HandRaiseDisabledEvent
import events.HandRaiseEnabledEvent
import events.LiveModEvent
import events.LiveModStartedEvent
import events.LiveModStoppedEvent
import events.ModStatusEvent
import events.OnPollTimerEvent
import events.OnlineCountEvent
import events.SessionEndedEvent
import events.TimerTickEvent
import hms.ChatPreferences
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.hms.stats.model.PlayerStatsModel
import live.hms.video.connection.stats.HMSLocalAudioStats
import live.hms.video.connection.stats.HMSLocalVideoStats
import live.hms.video.connection.stats.HMSRTCStatsReport
import live.hms.video.connection.stats.HMSRemoteAudioStats
import live.hms.video.connection.stats.HMSRemoteVideoStats
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.sessionstore.HmsSessionStore
import liveutils.ConnectivityHelper
import liveutils.NetworkMonitor
import liveutils.SingleLiveEvent
import app.helpers.AppLogger
import app.helpers.DateFormatter
import prefs.AppPreferences
import quality.VideoQualityManager
import requests.DeviceInfo
import requests.EndSessionsRequest
import requests.JoinSessionRequest
import requests.SessionsRequest
import app.scheduler.SchedulerProvider
import session.LiveSessionManager
import app.livesession.ui.LiveSettingsFragment
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * Implements BaseCallbacks by forwarding every override to the injected base view. None of the
 * request methods below block: each one reports its outcome only through the live holders declared
 * further down.
 */
class LiveSessionViewModel @Inject constructor(
    application: Application,
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : AndroidViewModel(
    application
), BaseCallbacks {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so base receives
        // this instance before fields such as connectivityHelper exist; the overrides at the end
        // only forward to base and touch none of those fields.
        base.attachCallbacks(this)
    }

    var canRaiseHand: Boolean = false
    var hmsSessionStore: HmsSessionStore? = null
    @set:JvmName("setFullScreenFlag")
    var isFullScreen: Boolean = false
    var isPurchased: Boolean = false
        /**
         * Only getLiveSessionCourseDetails sets this. It becomes true when the course metadata
         * isPurchased equals 1, and any other value, including 0, gives false.
         */
        private set
    var isReconnecting: Boolean = false
        private set
    var isLandscape: Boolean = false
    var isSessionEnded: Boolean = false
        private set
    var isInBackground: Boolean = false
    var currentTrack: HMSTrack? = null
    var isMinimized: Boolean = false
    var selectedTabIndex: Int = 0
    var isPrivateChatAllowed: Boolean = false
    var isWebrtcMode: Boolean = false
    var isAudioOnly: Boolean = false
    var isChatOpen: Boolean = false
    var isParticipantListOpen: Boolean = false
    var isV3Session: Boolean = false
    var isHlsEnabled: Boolean = false
    var isPollActive: Boolean = false
    var isDualVideos: Boolean = false
    var isRecording: Boolean = false
    var isJoined: Boolean = false
    var isDemo: Boolean = false
        private set
    /**
     * Created in initNetworkState and set back to null by stopSessionTimer. Every use goes through
     * a safe call, so once the timer is stopped those calls do nothing.
     */
    var networkMonitor: NetworkMonitor? = null
        private set
    var isLiveSessionActive: Boolean = false
    var isChatBlocked: Boolean = false
        private set
    var isQualityMenuOpen: Boolean = false
    /**
     * Keeps initChat from subscribing to the manager's event bus twice; only initLiveModEvent sets
     * it, after the subscription is handed over.
     */
    private var isModEventSubscribed: Boolean = false
    var isPromoVisible: Boolean = false
    /**
     * Taken from whichever of getExistingSession, startLiveSession or startLiveSessionV3 answered
     * last; the V3 path falls back to 0 when its response has no data.
     */
    var textAnimation: Int = 0
        private set
    var liveCourseDetails: LiveCourseDetails? = null
    /**
     * Set only by setIsAgora and passed to LiveSessionManager.init, so setIsAgora has to run
     * before initChat for the manager to see the right value.
     */
    var isHmsSession: Boolean = false
        private set
    /**
     * updateBlockedUserHmsSessionMetaData is its only writer, so reading it before that method has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var blockedUserName: String
    var isPrivateChatOnly: Boolean = false
    private var appLogo: String? = null
    var isBlockListUpdated: Boolean = false
    var primaryVideoTrack: HMSVideoTrack? = null
    var secondaryVideoTrack: HMSVideoTrack? = null
    /**
     * Reflects only the last toggle made by updateBlockedUserHmsSessionMetaData: true when that
     * call added the id, false when it removed it.
     */
    var isUserBlocked: Boolean = false
        private set
    /**
     * Set in initUserRole from the stored user type. Every set...ToHMSStore method,
     * updatePinnedMessage and handlePrivateChatState do nothing unless it is true.
     */
    @get:JvmName("isTutorRole")
    var isTutor: Boolean = false
        private set
    var isFrontCamera: Boolean = false
    /**
     * Tags which field the last local metadata change touched: 0 pin, 1 blocked list, 2 private
     * chat, 3 mic, 4 camera, 5 hand raise, 6 chat. It is a plain field set before postValue, so if
     * two changes are posted before delivery, observers see only the later tag together with the
     * shared object.
     */
    var metaDataUpdateType: Int? = null
        private set
    var clickHouseLiveClassHandler: LiveClassDemoTracker? = null
    /**
     * Only updateHandRaiseCounter writes it, and isHandRaiseLimitAvailable returns its negation.
     */
    private var isHandRaiseAccepted: Boolean = false
    /**
     * Counts failed session store writes of the dualVideos flag; a successful write resets it to
     * 0.
     */
    var dualVideosRetryCount: Int = 0
    var isSpeakerOn: Boolean = false
        private set
    private var isLiveModActive: Boolean = false
    /**
     * The epoch milliseconds the elapsed timer counts from. While it is still 0, getElapsedTime
     * measures from the epoch, the hour count has far more than two digits, and the text comes
     * back empty.
     */
    private var startTime: Long = 0L
    var isTimerStopped: Boolean = false
    var isTimerRunning: Boolean = false
        private set
    var isKeyboardOpen: Boolean = false
    /**
     * The setter mirrors every assignment into LiveSessionManager, so the manager's restore flag
     * follows each write made through this property.
     */
    var isRestoringMessages: Boolean = false
        set(value) {
            field = value
            LiveSessionManager.getInstance().setRestoreMessages(value)
        }
    var isPipMode: Boolean = false
    var isBuffering: Boolean = false
    lateinit var hlsConfig: HMSHLSConfig
    var isWebrtcStudent: Boolean = false
    var isTrial: Boolean = false
        private set
    /**
     * Overwritten by both getExistingSession and startLiveSession, so it holds the value from
     * whichever response arrived last.
     */
    var baseCourseId: Int? = null
        private set

    var bitrateLimit: Double = 6.0
    var isPrivateChat: Boolean = true
    var currentPosition: Int = -1

    /**
     * The single metadata object for the whole session. Every update method mutates it in place
     * and posts this same instance, so observers read the current state rather than a snapshot
     * taken at post time.
     */
    val sessionMetaData: HMSMetaDataValues by lazy { HMSMetaDataValues() }
    /**
     * One shared stats object as well. Each update method overwrites only the fields its source
     * supplies, so values from the HLS player and from WebRTC reports can sit side by side.
     */
    val studentStats: HMSStudentStats by lazy { HMSStudentStats() }

    private var userName = ""
    /**
     * Passed to LiveSessionManager.init. getOffset takes its page as an argument instead of
     * reading this field.
     */
    var pageNumber = 1

    private val _fullScreenLive = MutableLiveData<Boolean>()
    private val _tutorCameraStatusLive = SingleLiveEvent<Boolean>()
    private val _tutorMicStatusLive = SingleLiveEvent<Boolean>()
    private val _metaDataLive = MutableLiveData<HMSMetaDataValues>()
    private val _primaryVideoTrackLive = MutableLiveData<HMSVideoTrack>()
    private val _secondaryVideoTrackLive = MutableLiveData<HMSVideoTrack>()
    private val _videoSwapLive = MutableLiveData<Boolean>()
    private val _initialMetaDataLive = MutableLiveData<HMSMetaDataValues>()
    private val _tutorChatMetaDataLive = MutableLiveData<HMSMetaDataValues>()
    private val _tutorMicMetaDataLive = MutableLiveData<HMSMetaDataValues>()
    private val _tutorCamMetaDataLive = MutableLiveData<HMSMetaDataValues>()
    private val _studentMetaDataLive = MutableLiveData<HMSMetaDataValues>()
    private val _studentStatsLive = MutableLiveData<HMSStudentStats>()
    private val _statsVisibleLive = MutableLiveData<Boolean>()
    private val _leaderboardLive = MutableLiveData<ArrayList<LeaderboardData>>()

    /**
     * Built eagerly with the application context. initNetworkState calls initialize on it, and its
     * chat-enabled flag is what sendChatState broadcasts.
     */
    val connectivityHelper: ConnectivityHelper =
        ConnectivityHelper(getApplication<Application>().applicationContext)

    var sessionId = ""
    private var batchName = ""
    /**
     * One Timer for the view model's whole lifetime. Its task runs on the Timer's own background
     * thread, and once the Timer is cancelled it cannot accept a new schedule.
     */
    private val timer = Timer()
    /**
     * Set from the Timer thread once a second with the text built by getElapsedTime.
     */
    val elapsedTimeText = ObservableField<String>()
    var title = ""
    var selectedQualityIndex: Int = -1
    var isHandRaiseEnabled: Boolean = true
    var isControlsVisible: Boolean = true
    private val _onlineCountLive = MutableLiveData<Int>()
    var streamKey = ""

    private val _joinSessionLive = MutableLiveData<JoinHMSSessionResponseModel>()
    private val _joinSessionV3Live = MutableLiveData<JoinHmsSessionResponseV3>()
    private val _hmsStreamUrlLive = MutableLiveData<HmsStreamUrlResponse?>()
    private val _hybridStudentCountLive = MutableLiveData<HybridSessionStudentCount?>()
    private val _existingSessionLive = MutableLiveData<GetExistingSessionResponseModel>()
    private val _existingSessionV3Live = MutableLiveData<GetExistingSessionV3ResponseModel>()

    init {
        MutableLiveData<Any>()
    }

    private val _errorMessageLive = MutableLiveData<String?>()
    /**
     * Starts with a null value rather than no value. An observer attached early therefore receives
     * null until initNetworkState's 30-second check posts true.
     */
    private val _networkDisconnectedLive = MutableLiveData<Boolean?>(null)
    private val _endLiveClassLive = MutableLiveData<EndLiveClassResponseModel?>()
    private val _liveSessionCourseLive = MutableLiveData<LiveSessionCourseDetails>()
    private val _liveSessionStatusEvent = SingleLiveEvent<String>()
    private val _errorResponsesLive = MutableLiveData<ErrorResponses>()
    private val _toastMessageLive = MutableLiveData<String>()
    private val _remainingTimeLive = MutableLiveData<Long>()
    /**
     * Holds null until startLiveSession receives popUpData. As a StateFlow it gives collectors the
     * latest popup and does not re-emit an equal value.
     */
    private val purchasePopupFlow = MutableStateFlow<LivePurchasePopupModel?>(null)
    private val _selectedTagEvent = SingleLiveEvent<String>()
    private val _liveCourseEvent = SingleLiveEvent<LiveCourseDetails>()
    private val _purchaseEvent = SingleLiveEvent<Boolean>()
    private val _roomParticipantsLive = MutableLiveData<RoomParticipants>()
    private val _createdPollLive = MutableLiveData<CreatedPollData>()
    private val _pollTimerEventLive = MutableLiveData<OnPollTimerEvent>()
    private val _optionDataLive = MutableLiveData<OptionData>()
    private val _pollVisibleLive = MutableLiveData<Boolean>()
    private val _overlayVisibleLive = MutableLiveData<Boolean>()
    private val _tabPositionLive = MutableLiveData<Int>()
    private val _tabTagLive = MutableLiveData<String>()
    private val _participantCountLive = MutableLiveData<Int>()
    private val _chatEnabledLive = MutableLiveData<Boolean>()
    private val _handRaiseStatusLive = MutableLiveData<HandRaiseStatus>()
    var videoQualities = ArrayList<VideoQuality>()
    /**
     * Handed to LiveSessionManager.setMessages by initChat when isRestoringMessages is true.
     */
    private val messages = ArrayList<Messages>()
    var pollId = ""
    var pollTitle = ""
    var pollSubmissions = ArrayList<SubmitPollData>()
    var hlsUrl = ""
    var isStudentSubscribed: Boolean = true
    /**
     * Holds -1 until getExistingSessionById or startLiveSession stores the value from the server.
     */
    var promotedCourseId: Int? = -1
        private set
    private val _pollResultVisibleLive = MutableLiveData<Boolean>()
    var liveShareUrl = ""
    /**
     * Text form of the last count passed to startNonPurchasedStudentTimer.
     */
    var remainingTime = ""
        private set
    /**
     * Caps retries after the first failed dualVideos write. With 3, a single call can make up to
     * four attempts in total.
     */
    val maxDualVideosRetries: Int = 3

    /**
     * Passes this view model's own videoQualities list, so selectVideoQuality later works on the
     * same list that this setup call received.
     */
    fun setupVideoQualities(trackSelector: DefaultTrackSelector) {
        val applicationContext = getApplication<Application>().applicationContext
        VideoQualityManager.setupQualities(applicationContext, trackSelector, videoQualities)
    }

    fun getJoinSessionLive(): LiveData<JoinHMSSessionResponseModel> {
        return _joinSessionLive
    }

    fun getChatEnabledLive(): LiveData<Boolean> {
        return _chatEnabledLive
    }

    fun getJoinSessionV3Live(): LiveData<JoinHmsSessionResponseV3> {
        return _joinSessionV3Live
    }

    fun getPrimaryVideoTrackLive(): LiveData<HMSVideoTrack> {
        return _primaryVideoTrackLive
    }

    /** A value of 0 for isAgora means the session runs on HMS. */
    fun setIsAgora(isAgora: Int?) {
        // A null value and every non-zero value leave isHmsSession false; only 0 sets it true.
        isHmsSession = isAgora != null && isAgora == 0
    }

    /** Elapsed session time formatted as "hh : mm: ss". */
    fun getElapsedTime(): String {
        // Splits the milliseconds since startTime by integer division. For example, 3,725,000 ms
        // gives hours 1, remainder 125,000, minutes 2 and seconds 5, which is returned as "01 :
        // 02: 05".
        val elapsed = System.currentTimeMillis() - startTime
        val hours = (elapsed / 3600000).toInt()
        // Three or more hour digits, that is 100 hours or more, give an empty string. The same
        // happens while startTime is still 0.
        if (hours.toString().length > 2) {
            return ""
        }
        val remainder = elapsed - 3600000 * hours
        val minutes = remainder.toInt() / 60000
        val seconds = (remainder - 60000 * minutes).toInt() / 1000
        // DecimalFormat("00") pads to two digits. The length checks send only single-digit values
        // through it, so 7 becomes "07" and 12 stays "12".
        val formatter: NumberFormat = DecimalFormat("00")
        var secondsText = seconds.toString()
        var minutesText = minutes.toString()
        var hoursText = hours.toString()
        if (seconds.toString().length == 1) {
            secondsText = formatter.format(seconds)
        }
        if (minutes.toString().length == 1) {
            minutesText = formatter.format(minutes)
        }
        if (hours.toString().length == 1) {
            hoursText = formatter.format(hours)
        }
        return "$hoursText : $minutesText: $secondsText"
    }

    /**
     * Body for the legacy join call. It reads userName, so setUserName should have run first, and
     * it always sends an empty imageUrl and the platform "android".
     */
    fun buildJoinSessionBody(): JsonObject {
        val body = JsonObject()
        body.addProperty("sessionId", sessionId)
        body.addProperty("title", title)
        body.addProperty("isTutor", isTutor)
        body.addProperty("userId", dataManager.getUserId().toString())
        body.addProperty("name", userName)
        body.addProperty("imageUrl", "")
        body.addProperty("platform", "android")
        body.addProperty("orgId", AppPreferences.getOrgId().toInt())
        return body
    }

    fun getHandRaiseStatusLive(): LiveData<HandRaiseStatus> {
        return _handRaiseStatusLive
    }

    fun setStatsVisible(z: Boolean) {
        _statsVisibleLive.postValue(z)
    }

    fun getLeaderboardLive(): LiveData<ArrayList<LeaderboardData>> {
        return _leaderboardLive
    }

    /**
     * Toggles one user in the blocked list. An id already present is removed and isUserBlocked
     * becomes false; otherwise it is appended and isUserBlocked becomes true. The whole list is
     * then written to the session store, which only tutors do. Example: with blocked [a], toggling
     * b gives [a, b], and toggling a after that gives [b].
     */
    fun updateBlockedUserHmsSessionMetaData(userId: String, name: String?) {
        blockedUserName = name.toString()
        isBlockListUpdated = true
        if (sessionMetaData.blocked?.contains(userId) == true) {
            sessionMetaData.blocked?.remove(userId)
            Log.i(
                TAG,
                "updateBlockedUserHmsSessionMetaData: RemovedId--> " + userId + " :: " + sessionMetaData.blocked
            )
            isUserBlocked = false
        } else {
            Log.i(
                TAG,
                "updateBlockedUserHmsSessionMetaData: AddedId--> " + userId + " :: " + sessionMetaData.blocked
            )
            isUserBlocked = true
            sessionMetaData.blocked?.add(userId)
        }
        sessionMetaData.blocked?.let { setBlockedUsersToHMSStore(it) }
    }

    fun getTutorCameraStatusLive(): LiveData<Boolean> {
        return _tutorCameraStatusLive
    }

    /**
     * Replaces the contents of the local blocked list, not the list object, so any reference to
     * sessionMetaData.blocked sees the new ids. It then posts with tag 1 and writes nothing to the
     * session store.
     */
    fun updateBlockedUsers(blockedUsers: List<String>) {
        sessionMetaData.blocked?.clear()
        sessionMetaData.blocked?.addAll(blockedUsers)
        metaDataUpdateType = 1
        _metaDataLive.postValue(sessionMetaData)
    }

    fun getTabPositionLive(): LiveData<Int> {
        return _tabPositionLive
    }

    /**
     * Has two paths. A rejoin fetches by id, and only when sessionStatus is -1 or 0. A first join
     * sends buildExistingSessionParams and caches title, streamKey, textAnimation, the trial flag
     * and baseCourseId before posting the model.
     */
    fun getExistingSession(
        liveSessionId: Int,
        isRejoin: Boolean,
        isExistingSession: String?,
        sessionStatus: Int,
        sessionType: Int,
        title: String,
        isAgora: Int?,
        paramListModel: ParamList
    ) {
        if (isRejoin) {
            // Example: isRejoin true with sessionStatus 1 makes no request and posts nothing.
            if (sessionStatus == -1 || sessionStatus == 0) {
                getExistingSessionById(liveSessionId, isAgora)
            }
        } else {
            compositeDisposable.add(
                dataManager.getExistingSession(
                    dataManager.getAccessToken(),
                    buildExistingSessionParams(liveSessionId, isExistingSession, isAgora)
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ model ->
                        this.title = model.existingData.title
                        streamKey = model.existingData.streamKey!!
                        textAnimation = model.existingData.isTextAnimationEnabled
                        model.existingData.isLocalLogEnabled
                        // Any non-zero isTrial counts as a trial, so both 1 and 2 give true.
                        isTrial = model.existingData.isTrial != 0
                        baseCourseId = model.existingData.baseCourseId
                        _existingSessionLive.postValue(model)
                    }, { throwable ->
                        val retrofitException = throwable as? RetrofitException
                        // A failure that is not a RetrofitException posts null here, and observers
                        // receive that null like any other value.
                        _errorMessageLive.postValue(retrofitException?.errorMessage)
                    })
            )
        }
    }

    fun getTutorMicStatusLive(): LiveData<Boolean> {
        return _tutorMicStatusLive
    }

    /**
     * Changes only the local copy and the UI, with tag 4; nothing is written to the server or to
     * the session store.
     */
    fun updateCamStatusUIForStudent(z: Boolean) {
        Log.i(TAG, "updateCamStatusUIForStudent: $z")
        metaDataUpdateType = 4
        sessionMetaData.cam = z
        _metaDataLive.postValue(sessionMetaData)
    }

    fun getChatMessages(): ArrayList<Messages> {
        return LiveSessionManager.getInstance().getMessages()
    }

    /**
     * Tutor-side camera toggle. It mutes or unmutes the local video track, stores the choice in
     * ChatPreferences, fires the one-shot camera event and persists the metadata through postSMD.
     * It does not write the "cam" store key; setTutorCameraStatusToHMSStore and syncSessionStore
     * do that.
     */
    fun updateTutorCameraStatus(z: Boolean) {
        Log.i("LiveSessionActivity", "updateTutorCameraStatus: Tutor Camera status setting to $z")
        // setMute takes the opposite of enabled, so z true unmutes. If the SDK, the local peer or
        // the track is null, nothing is muted but the remaining steps still run.
        ChatPreferences.getHmsSdk()?.getLocalPeer()?.videoTrack?.setMute(!z)
        ChatPreferences.setCameraEnabled(z)
        sessionMetaData.cam = z
        _tutorCameraStatusLive.postValue(z)
        postSMD(sessionMetaData)
    }

    /**
     * Chooses the V3 or the legacy join endpoint from isV3Session. Both report failures as
     * ErrorResponses with code 0; this class uses 1 for start, 2 for end and 3 for course details.
     */
    fun joinHmsSession(paramListModel: ParamList) {
        if (isV3Session) {
            // sessionId must hold a decimal integer here, because toInt throws
            // NumberFormatException on anything else, including the initial empty string.
            val liveSessionId = sessionId.toInt()
            val entityName = paramListModel.entityName.toString()
            val rejoin = paramListModel.rejoin
            val request = JoinSessionRequest(entityName = entityName, rejoin = rejoin, sessionId = liveSessionId)
            val deviceInfo = DeviceInfo()
            // The device name joins Build.BRAND and Build.MODEL with an underscore, and osVersion
            // is the SDK level written as text.
            deviceInfo.deviceName = Build.BRAND + "_" + Build.MODEL
            deviceInfo.deviceType = "Mobile - Android"
            deviceInfo.osVersion = Build.VERSION.SDK_INT.toString()
            request.deviceDetails = deviceInfo
            compositeDisposable.add(
                dataManager.joinHmsSessionV3(dataManager.getAccessToken(), request)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response ->
                        _joinSessionV3Live.postValue(response)
                    }, { throwable ->
                        val retrofitException = throwable as? RetrofitException
                        _errorResponsesLive.postValue(
                            ErrorResponses(retrofitException?.errorMessage.toString(), 0)
                        )
                    })
            )
        } else {
            compositeDisposable.add(
                dataManager.joinHmsSession(dataManager.getAccessToken(), buildJoinSessionBody())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ model ->
                        _joinSessionLive.postValue(model)
                        // Only the legacy response updates isStudentSubscribed; the V3 path leaves
                        // it at its default of true.
                        isStudentSubscribed = model.data.isStudentSubscribed
                    }, { throwable ->
                        val retrofitException = throwable as? RetrofitException
                        _errorResponsesLive.postValue(
                            ErrorResponses(retrofitException?.errorMessage.toString(), 0)
                        )
                    })
            )
        }
    }

    /**
     * Writes the chat flag under the key "chat" for tutors only. For students, or while the store
     * is null, this does nothing, and a failed write is only logged, never retried.
     */
    fun setChatStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            hmsSessionStore?.set(z, "chat", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "chat store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "chat store updated: $z")
                }
            })
        }
    }

    fun getSelectedTagEvent(): SingleLiveEvent<String> {
        return _selectedTagEvent
    }

    /**
     * Updates chat and, depending on role, the private-chat flag, then posts with tag 6.
     * Private-chat-only sessions always force pc to true. Otherwise, tutors or callers passing
     * forceUpdate get pc = isPrivateChatAllowed when enabling chat and false when disabling it,
     * while students without forceUpdate keep pc as it was. Example: for a tutor turning chat off,
     * pc becomes false even if private chat is allowed.
     */
    fun updateChatStatus(chatEnabled: Boolean, forceUpdate: Boolean = false) {
        metaDataUpdateType = 6
        sessionMetaData.chat = chatEnabled
        if (isPrivateChatOnly) {
            sessionMetaData.pc = true
        } else if (forceUpdate || isTutor) {
            if (chatEnabled) {
                sessionMetaData.pc = isPrivateChatAllowed
            } else {
                sessionMetaData.pc = false
            }
        }
        _metaDataLive.postValue(sessionMetaData)
    }

    /**
     * Caches isPurchased from the course metadata before posting the details; errors are posted
     * with code 3.
     */
    fun getLiveSessionCourseDetails(liveSessionId: Int) {
        compositeDisposable.add(
            dataManager.getLiveSessionCourseDetails(dataManager.getAccessToken(), liveSessionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ details ->
                    isPurchased = details.data.course.metaData.isPurchased == 1
                    _purchaseEvent.postValue(isPurchased)
                    _liveSessionCourseLive.postValue(details)
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    AppLogger.debug(TAG, "ERROR: startLiveSession: " + retrofitException?.errorMessage + " ")
                    _errorResponsesLive.postValue(
                        ErrorResponses(retrofitException?.errorMessage.toString(), 3)
                    )
                })
        )
    }

    fun getSecondaryVideoTrackMutableLive(): MutableLiveData<HMSVideoTrack> {
        return _secondaryVideoTrackLive
    }

    fun getVideoSwapMutableLive(): MutableLiveData<Boolean> {
        return _videoSwapLive
    }

    fun updateHandRaiseCounter(handRaiseAccepted: Boolean) {
        Log.i(TAG, "updateHandRaiseCounter: handRaiseAccepted: $handRaiseAccepted")
        isHandRaiseAccepted = handRaiseAccepted
    }

    fun getNetworkDisconnectedLive(): LiveData<Boolean?> {
        return _networkDisconnectedLive
    }

    fun getPrimaryVideoTrackMutableLive(): MutableLiveData<HMSVideoTrack> {
        return _primaryVideoTrackLive
    }

    /**
     * Writes the status name into the local peer's metadata as JSON. On success, students also
     * push the status to the hand-raise holder, which recomputes canRaiseHand; tutors only change
     * their peer metadata. Without an SDK instance nothing happens and nothing is posted.
     */
    fun updateHandRaiseStatus(handRaiseStatus: HandRaiseStatus) {
        AppLogger.debug(TAG, "updateHandRaiseStatus: handRaiseStatus: " + handRaiseStatus.name)
        val metaDataToBeUpdated = HMSMetaData(hr = handRaiseStatus.name, deviceType = "android")
        val hmsSdk = ChatPreferences.getHmsSdk()
        if (hmsSdk != null) {
            hmsSdk.changeMetadata(Gson().toJson(metaDataToBeUpdated), object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "changeMetaData: onError: ")
                }

                override fun onSuccess() {
                    if (!isTutor) {
                        setHandRaiseStatus(handRaiseStatus)
                    }
                    AppLogger.debug(TAG, "changed MetaData: onSuccess: ")
                }
            })
        }
    }

    /**
     * Body with two numeric properties, remainingTime and liveSessionId, used by
     * startNonPurchasedStudentTimer.
     */
    fun buildRemainingTimeBody(remainingTime: Int, liveSessionId: Int): JsonObject {
        val body = JsonObject()
        body.addProperty("remainingTime", remainingTime)
        body.addProperty("liveSessionId", liveSessionId)
        return body
    }

    /**
     * When raise is true, HR_REQ is sent. When it is false, the withdrawal status is chosen from
     * the status currently stored in the local peer's metadata. Once the room has the metadata, a
     * student's hand-raise status becomes the one sent, as in updateHandRaiseStatus.
     */
    fun handRaiseRequest(raise: Boolean) {
        AppLogger.debug(TAG, "handRaiseRequest: ")
        if (!raise) {
            val metadata = ChatPreferences.getHmsSdk()?.getLocalPeer()?.metadata
            // Gson returns null for null metadata, and that null leads to HR_NONE below.
            val studentMetaData = GsonBuilder().create().fromJson(metadata, HmsStudentMetaData::class.java)
            Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_NONE.name))
            var metaDataToBeUpdated = HMSMetaData(hr = HandRaiseStatus.HR_NONE.name, deviceType = "android")
            // HR_ACC becomes HR_REQ_ACC_WITHDRAW and HR_REQ becomes HR_REQ_WITHDRAW; any other or
            // missing status becomes HR_NONE.
            if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_ACC.name) {
                metaDataToBeUpdated =
                    HMSMetaData(hr = HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name, deviceType = "android")
                Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name))
            } else if (studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ.name) {
                metaDataToBeUpdated =
                    HMSMetaData(hr = HandRaiseStatus.HR_REQ_WITHDRAW.name, deviceType = "android")
                Gson().toJson(HmsStudentMetaData(HandRaiseStatus.HR_REQ_WITHDRAW.name))
            }
            val hmsSdk = ChatPreferences.getHmsSdk()
            hmsSdk?.changeMetadata(Gson().toJson(metaDataToBeUpdated), object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "handRaiseRequest: withdraw onError: " + error.message)
                }

                override fun onSuccess() {
                    if (!isTutor) setHandRaiseStatus(HandRaiseStatus.valueOf(metaDataToBeUpdated.hr!!))
                    AppLogger.debug(TAG, "handRaiseRequest: withdraw onSuccess")
                }
            })
        } else {
            val metaDataToBeUpdated = HMSMetaData(
                hr = (if (raise) HandRaiseStatus.HR_REQ else HandRaiseStatus.HR_REQ_WITHDRAW).name,
                deviceType = "android"
            )
            val hmsSdk = ChatPreferences.getHmsSdk()
            hmsSdk?.changeMetadata(Gson().toJson(metaDataToBeUpdated), object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "handRaiseRequest: onError: " + error.message)
                }

                override fun onSuccess() {
                    if (!isTutor) setHandRaiseStatus(HandRaiseStatus.valueOf(metaDataToBeUpdated.hr!!))
                    AppLogger.debug(TAG, "handRaiseRequest: onSuccess")
                }
            })
        }
    }

    /**
     * Synchronized on this instance, so teardowns started from different threads do not
     * interleave. isTimerStopped is set first so a tick that is already running also cancels the
     * timer. The method then disconnects the chat manager and stops and drops the network monitor.
     */
    @Synchronized
    fun stopSessionTimer() {
        isTimerStopped = true
        isTimerRunning = false
        timer.cancel()
        timer.purge()
        LiveSessionManager.getInstance().disconnect()
        networkMonitor?.stopMonitoring()
        networkMonitor = null
    }

    fun setHandRaiseStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            hmsSessionStore?.set(z, "hr", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "hr store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "hr store updated: $z")
                }
            })
        }
    }

    /**
     * Runs in viewModelScope, so the call is abandoned when the view model is cleared. The body is
     * posted whatever the status; a non-2xx Retrofit response has a null body, so on failure
     * observers receive null.
     */
    fun hmsStreamUrl(sessionID: String, url: String) {
        viewModelScope.launch {
            try {
                val response = dataManager.getHmsStreamUrl(
                    dataManager.getAccessToken(),
                    buildStreamUrlBody(sessionID, url)
                )
                _hmsStreamUrlLive.postValue(response.body())
            } catch (e: IOException) {
                AppLogger.debug(TAG, "hmsStreamUrl failed: " + e.message)
                _hmsStreamUrlLive.postValue(null)
            }
        }
    }

    /**
     * Adds user_id and phone to the caller's bundle, so that same Bundle object carries them
     * afterwards. Every entry is then copied into Crashlytics custom keys as text, a breadcrumb is
     * logged, and the analytics event is sent. Both names get the prefix, so eventType "join" is
     * logged as liveSessionActivity_join.
     */
    fun sendAnalyticsEvent(context: Context, eventType: String, bundle: Bundle) {
        bundle.putString("user_id", dataManager.getUserId().toString())
        bundle.putString("phone", dataManager.getPhoneNumber().orEmpty())
        FirebaseCrashlytics.getInstance().sendUnsentReports()
        for (key in bundle.keySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, bundle.get(key).toString())
        }
        FirebaseCrashlytics.getInstance().log("liveSessionActivity_$eventType")
        FirebaseAnalytics.getInstance(context).logEvent("liveSessionActivity_$eventType", bundle)
    }

    /**
     * Keeps isHandRaiseEnabled in step with the metadata flag and posts with tag 5.
     */
    fun updateHandRaiseEnabled(z: Boolean) {
        metaDataUpdateType = 5
        sessionMetaData.hr = z
        isHandRaiseEnabled = z
        _metaDataLive.postValue(sessionMetaData)
    }

    fun getPurchaseEvent(): SingleLiveEvent<Boolean> {
        return _purchaseEvent
    }

    /**
     * Clears the manager's participant list before init, so a second init starts from an empty
     * roster. Every argument is read from fields at call time, which is why initUserRole sets
     * isTutor just before calling this.
     */
    fun initChat() {
        LiveSessionManager.getInstance().getParticipants().clear()
        LiveSessionManager.getInstance().init(
            sessionId,
            dataManager.getUserId(),
            AppPreferences.getOrgId(),
            isTutor,
            pageNumber,
            userName,
            batchName,
            dataManager.getAccessToken(),
            isHmsSession
        )
        if (isRestoringMessages) {
            LiveSessionManager.getInstance().setMessages(messages)
            LiveSessionManager.getInstance().restoreMessages()
        }
        // Subscribes to the event bus at most once per view model, even when initChat runs again.
        if (!isModEventSubscribed) {
            initLiveModEvent()
        }
    }

    fun setOptionData(optionData: OptionData) {
        _optionDataLive.postValue(optionData)
    }

    /**
     * Tutor-only write of isDualVideos under "dualVideos", with bounded retry. Each failure
     * increments dualVideosRetryCount and calls this method again while the count is at most
     * maxDualVideosRetries, re-reading isDualVideos so a retry carries the newest value. With a
     * cap of 3, failures move the count to 1, 2 and 3, each retrying, then to 4, which stops: four
     * attempts in all.
     */
    fun updateIsDualVideosFlagInSessionStore() {
        if (isTutor) {
            AppLogger.debug(TAG, "Entered if check inside updateIsDualVideosFlagInSessionStore")
            hmsSessionStore?.set(isDualVideos, "dualVideos", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(
                        TAG,
                        "Dual Videos Flag Post got failed for value: " + isDualVideos +
                            " with error message: " + error.message
                    )
                    // The count is not reset when retries run out. While it stays above the cap, a
                    // later call gets a single attempt until some write succeeds.
                    dualVideosRetryCount = dualVideosRetryCount + 1
                    if (dualVideosRetryCount <= maxDualVideosRetries) {
                        updateIsDualVideosFlagInSessionStore()
                    }
                }

                override fun onSuccess() {
                    dualVideosRetryCount = 0
                    AppLogger.debug(TAG, "Dual Videos Flag Posted Successfully for value: $isDualVideos")
                }
            })
        }
    }

    /**
     * Derives a paging offset string from a page number. For tutors, type 1 with page 1 gives "0",
     * and type 1 with page 3 uses previous 2 to give 2*10 + 2 = "22". Other types on page 3 add 1,
     * giving "23", and page 1 with another type gives "1". Students ignore type: page 1 gives 1*10
     * + 1 = "11" and page 2 gives "22".
     */
    fun getOffset(pageNumber: Int, type: Int): String {
        val offset: String
        if (isTutor) {
            if (type == 1 && pageNumber == 1) {
                offset = "0"
            } else if (type == 1 && pageNumber >= 2) {
                val previous = pageNumber - 1
                offset = (previous * 10 + previous % 10).toString()
            } else if (pageNumber >= 2) {
                val previous = pageNumber - 1
                offset = (previous * 10 + previous % 10 + 1).toString()
            } else {
                offset = "1"
            }
        } else {
            offset = (pageNumber * 10 + pageNumber % 10).toString()
        }
        return offset
    }

    fun getRoomParticipantsLive(): LiveData<RoomParticipants> {
        return _roomParticipantsLive
    }

    /**
     * Replaces the companion's googleAnalyticsListener with a lambda that forwards to
     * sendAnalyticsEvent using the application class's static context. Whichever instance called
     * this last owns the listener.
     */
    fun initLiveClass() {
        AppLogger.debug(TAG, "initLiveClass: ")
        val listener: (String, Bundle) -> Unit = { eventType: String, bundle: Bundle ->
            val context = ValmeraApplication.context
            sendAnalyticsEvent(context, eventType, bundle)
        }
        ownAnalyticsListener = listener
        googleAnalyticsListener = listener
    }

    private var ownAnalyticsListener: ((String, Bundle) -> Unit)? = null

    fun setFullScreen(z: Boolean) {
        _fullScreenLive.postValue(z)
    }

    fun updateLeaderboard(leaderboardData: ArrayList<LeaderboardData>) {
        _leaderboardLive.postValue(leaderboardData)
    }

    fun getCreatedPollLive(): LiveData<CreatedPollData> {
        return _createdPollLive
    }

    /**
     * Subscribes to the manager's event bus and delivers on the ui scheduler, so the direct .value
     * writes below run on the main thread. TimerTickEvent is left out of the log because
     * startTimer sends one every second. An error on the bus is only logged, and under Rx rules it
     * also ends this subscription.
     */
    fun initLiveModEvent() {
        AppLogger.debug(TAG, "initLiveModEvent()")
        compositeDisposable.add(
            LiveSessionManager.getInstance().getEventBus().toObservable()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ event: LiveModEvent ->
                    if (event !is TimerTickEvent) {
                        AppLogger.debug(TAG, "initLiveModEvent $event")
                    }
                    when (event) {
                        is SessionEndedEvent -> {
                            // Reacts only while isLiveSessionActive is true; otherwise a
                            // session-ended event leaves the timer and the monitor running.
                            if (isLiveSessionActive) {
                                stopSessionTimer()
                                networkMonitor?.stopMonitoring()
                            }
                        }
                        is OnlineCountEvent -> _onlineCountLive.postValue(event.count)
                        is LiveModStoppedEvent -> isLiveModActive = false
                        is LiveModStartedEvent -> isLiveModActive = true
                        is ChatUnblockedEvent -> isChatBlocked = false
                        is ChatBlockedEvent -> isChatBlocked = true
                        is ChatEnabledEvent -> {
                            // Records the flag in connectivityHelper, so sendChatState reports it,
                            // and in the manager, whose flag the chat input follows, then adds a
                            // local chat message with code 98 and the enabled flag.
                            connectivityHelper.setChatEnabled(true)
                            _chatEnabledLive.value = true
                            LiveSessionManager.getInstance().setRepliesChatEnabled(true)
                            // formatDate may return null, and an empty time string is used in that
                            // case.
                            val time = DateFormatter.format(Date().time, DateFormatter.TIME_FORMAT) ?: ""
                            val message = getApplication<Application>().applicationContext.resources
                                .getString(R.string.you_enabled_chat)
                            val senderId = LiveSessionManager.getInstance().getSenderId()
                            LiveSessionManager.getInstance()
                                .addMessage(Messages(userName, message, time, 98, senderId, true))
                        }
                        is ChatDisabledEvent -> {
                            connectivityHelper.setChatEnabled(false)
                            _chatEnabledLive.value = false
                            LiveSessionManager.getInstance().setRepliesChatEnabled(false)
                            val time = DateFormatter.format(Date().time, DateFormatter.TIME_FORMAT) ?: ""
                            val message = getApplication<Application>().applicationContext.resources
                                .getString(R.string.you_disabled_chat)
                            val senderId = LiveSessionManager.getInstance().getSenderId()
                            LiveSessionManager.getInstance()
                                .addMessage(Messages(userName, message, time, 98, senderId, false))
                        }
                        is ModStatusEvent -> {
                        }
                        is HandRaiseEnabledEvent -> LiveSessionManager.getInstance().setHandRaiseEnabled(true)
                        is HandRaiseDisabledEvent -> LiveSessionManager.getInstance().setHandRaiseEnabled(false)
                    }
                }, { throwable ->
                    AppLogger.error(TAG, "Observer Error", throwable)
                })
        )
        isModEventSubscribed = true
    }

    fun setTabTag(tag: String) {
        _tabTagLive.value = tag
    }

    /**
     * Copies an incoming values object into the shared sessionMetaData field by field, without
     * posting. When values.noChats is set, hr and chat are forced off on the incoming object
     * itself before copying. Example: noChats true with hr true gives a local hr of false and
     * isHandRaiseEnabled false. A null argument leaves sessionMetaData unchanged but clears
     * isPrivateChat and isHandRaiseEnabled.
     */
    fun updateSessionMetaDataValues(values: HMSMetaDataValues?) {
        isPrivateChat = values != null && values.pc
        if (values != null) {
            val current = sessionMetaData
            if (values.noChats) {
                values.hr = false
                values.chat = false
            }
            // Pin fields are copied only when the local pin object exists, and a missing incoming
            // pin text becomes an empty string.
            current.pin?.m = values.pin?.m ?: ""
            current.pin?.t = values.pin?.t ?: ""
            current.blocked?.clear()
            current.blocked?.addAll(values.blocked ?: ArrayList())
            current.chat = values.chat
            current.pc = values.pc
            current.cam = values.cam
            current.mic = values.mic
            current.hr = values.hr
        }
        isHandRaiseEnabled = values != null && values.hr
    }

    fun setUserName(sUserName: String) {
        userName = sUserName
    }

    fun getEndLiveClassLive(): LiveData<EndLiveClassResponseModel?> {
        return _endLiveClassLive
    }

    fun getOptionDataLive(): LiveData<OptionData> {
        return _optionDataLive
    }

    fun setPollResultVisible(z: Boolean) {
        _pollResultVisibleLive.postValue(z)
    }

    /**
     * Changes only the local copy and the UI, with tag 3, and persists nothing.
     */
    fun updateMicStatusUIForStudent(z: Boolean) {
        metaDataUpdateType = 3
        sessionMetaData.mic = z
        _metaDataLive.postValue(sessionMetaData)
    }

    fun getPollTimerEventLive(): LiveData<OnPollTimerEvent> {
        return _pollTimerEventLive
    }

    fun postErrorMessage(msg: String) {
        _errorMessageLive.postValue(msg)
    }

    /**
     * Follows the same steps as updateTutorCameraStatus but for the audio track, ChatPreferences
     * mic flag and the one-shot mic event.
     */
    fun updateTutorMicStatus(z: Boolean) {
        Log.i("LiveSessionActivity", "updateTutorMicStatus: Tutor Mic status setting to $z")
        ChatPreferences.getHmsSdk()?.getLocalPeer()?.audioTrack?.setMute(!z)
        ChatPreferences.setMicEnabled(z)
        sessionMetaData.mic = z
        _tutorMicStatusLive.postValue(z)
        postSMD(sessionMetaData)
    }

    fun getErrorMessageLive(): LiveData<String?> {
        return _errorMessageLive
    }

    fun getFullScreenLive(): LiveData<Boolean> {
        return _fullScreenLive
    }

    /**
     * Registers a new NetworkMonitor with the application context, initializes connectivityHelper
     * and starts monitoring. The delayed check is cancelled along with viewModelScope if the view
     * model is cleared within 30 seconds.
     */
    fun initNetworkState() {
        AppLogger.debug(TAG, "initNetworkState")
        networkMonitor = NetworkMonitor().also {
            it.register(getApplication<Application>().applicationContext)
        }
        connectivityHelper.initialize()
        networkMonitor?.startMonitoring()
        viewModelScope.launch {
            delay(30000L)
            // Still offline after the grace period while not reconnecting or backgrounded.
            if (networkMonitor?.isConnected == false && !isReconnecting && !isInBackground) {
                _networkDisconnectedLive.postValue(true)
            }
        }
    }

    fun postToastMessage(msg: String) {
        _toastMessageLive.postValue(msg)
    }

    fun updateRoomParticipants(participant: RoomParticipants) {
        _roomParticipantsLive.postValue(participant)
    }

    fun getToastMessageLive(): LiveData<String> {
        return _toastMessageLive
    }

    fun getPollResultVisibleLive(): LiveData<Boolean> {
        return _pollResultVisibleLive
    }

    /**
     * Persists metadata to the server on Dispatchers.IO, using the V3 endpoint when isV3Session is
     * true. The body is {metadata: MetaDataStateFromDB(peer, values), sessionId}, where the peer
     * carries fixed status words. For example, chat true, mic false and cam true give
     * CHAT_ENABLED, TUTOR_MIC_MUTED and TUTOR_VIDEO_ENABLED. A null argument sends nothing.
     */
    fun postSMD(values: HMSMetaDataValues?) {
        AppLogger.debug(TAG, "postSMD $values")
        if (values != null) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val body = JsonObject()
                    val peer = Peer(
                        isPrivateChatOnly,
                        if (values.chat) "CHAT_ENABLED" else "CHAT_DISABLED",
                        if (values.mic) "TUTOR_MIC_UNMUTED" else "TUTOR_MIC_MUTED",
                        if (values.cam) "TUTOR_VIDEO_ENABLED" else "TUTOR_VIDEO_DISABLED"
                    )
                    // The object is serialized with Gson and parsed back into a JsonObject so it
                    // can be nested under "metadata".
                    body.add(
                        "metadata",
                        JsonParser.parseString(Gson().toJson(MetaDataStateFromDB(peer, values))).asJsonObject
                    )
                    // An empty sessionId is left out of the body instead of being sent as an empty
                    // string.
                    if (sessionId.isNotEmpty()) {
                        body.addProperty("sessionId", sessionId)
                    }
                    if (isV3Session) {
                        dataManager.updateSessionMetaDataV3(dataManager.getAccessToken(), body)
                    } else {
                        dataManager.updateSessionMetaData(dataManager.getAccessToken(), body)
                    }
                } catch (e: Exception) {
                    // Failures are ignored; the store is synced again on the next change.
                }
            }
        }
    }

    /**
     * Tutor-only. Stores the message and, for a non-empty message, the current epoch milliseconds
     * as text in the local pin; an empty message clears pin.t. The store entry always carries the
     * current time, even when unpinning. The local fields change only if pin is non-null, but the
     * store write happens either way.
     */
    fun updatePinnedMessage(pinnedMessage: String) {
        if (isTutor) {
            sessionMetaData.pin?.m = pinnedMessage
            val time = Date().time.toString()
            if (pinnedMessage.isNotEmpty()) {
                sessionMetaData.pin?.t = time
            } else {
                sessionMetaData.pin?.t = ""
            }
            val data = PinnedChatData(pinnedMessage, time)
            hmsSessionStore?.set(data, "pin", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "pin store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "pin store updated: $data")
                }
            })
        }
    }

    fun getErrorResponsesLive(): LiveData<ErrorResponses> {
        return _errorResponsesLive
    }

    /**
     * When isExistingSession is "1", the number 1 is added; any other text, empty or null omits
     * the key. isAgora is always added, and Gson stores a null Number as JsonNull.
     */
    fun buildExistingSessionParams(liveSessionId: Int, isExistingSession: String?, isAgora: Int?): JsonObject {
        val params = JsonObject()
        params.addProperty("liveSessionId", liveSessionId)
        if (!TextUtils.isEmpty(isExistingSession) && isExistingSession == "1") {
            params.addProperty("isExistingSession", 1)
        }
        params.addProperty("isAgora", isAgora)
        return params
    }

    fun setBlockedUsersToHMSStore(list: ArrayList<String>) {
        if (isTutor) {
            hmsSessionStore?.set(list, "blocked", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "blocked store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "blocked store updated: $list")
                }
            })
        }
    }

    /**
     * Applies a pin from the session store to the local copy and the UI with tag 0, without
     * writing back to the store.
     */
    fun updatePinnedMessageUI(pinnedMessage: PinnedChatData) {
        sessionMetaData.pin?.m = pinnedMessage.m
        sessionMetaData.pin?.t = pinnedMessage.t
        metaDataUpdateType = 0
        _metaDataLive.postValue(sessionMetaData)
    }

    /**
     * Rejoin path. Unlike the first-join request, it caches only promotedCourseId, and it posts to
     * the same holder as getExistingSession.
     */
    fun getExistingSessionById(liveSessionId: Int, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.getExistingSessionById(dataManager.getAccessToken(), liveSessionId, isAgora)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    promotedCourseId = model.existingData.promotedCourseId
                    _existingSessionLive.postValue(model)
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    _errorMessageLive.postValue(retrofitException?.errorMessage)
                })
        )
    }

    fun getOnlineCountLive(): LiveData<Int> {
        return _onlineCountLive
    }

    /** Pushes the locally held session metadata back into the HMS session store. */
    fun syncSessionStore() {
        // Every call below is tutor-only, so for students this does nothing. updatePinnedMessage
        // stamps the pin with the current time again, so each sync refreshes the pin time.
        updatePinnedMessage(sessionMetaData.pin?.m ?: "")
        // Private-chat-only sessions always push true, whatever pc holds locally.
        setPrivateChatStatusToHMSStore(if (isPrivateChatOnly) true else sessionMetaData.pc)
        setBlockedUsersToHMSStore(sessionMetaData.blocked ?: ArrayList())
        setTutorMicStatusToHMSStore(sessionMetaData.mic)
        setTutorCameraStatusToHMSStore(sessionMetaData.cam)
        setChatStatusToHMSStore(sessionMetaData.chat)
        setHandRaiseStatusToHMSStore(sessionMetaData.hr)
    }

    /**
     * Posts visibility before the poll data. Both go through postValue, so each observer gets its
     * own latest value on the main thread.
     */
    fun updateCreatedPoll(data: CreatedPollData, z: Boolean) {
        setPollVisible(z)
        _createdPollLive.postValue(data)
    }

    var isOverlayVisible: Boolean = false
        private set

    /**
     * Keeps isOverlayVisible readable without observing. It uses .value, so it must be called on
     * the main thread, as must setTabTag, setTabPosition and setSelectedTag.
     */
    fun setOverlayVisible(z: Boolean) {
        isOverlayVisible = z
        _overlayVisibleLive.value = z
    }

    fun setPollVisible(z: Boolean) {
        _pollVisibleLive.postValue(z)
    }

    fun getPurchasePopupFlow(): StateFlow<LivePurchasePopupModel?> {
        return purchasePopupFlow
    }

    fun setSettingsEnabled(z: Boolean) {
        LiveSettingsFragment.setEnabledState(z)
    }

    /**
     * For tutors, isPrivateChat is set locally before the store write, so the local flag changes
     * even if the write later fails.
     */
    fun setPrivateChatStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            isPrivateChat = z
            hmsSessionStore?.set(z, "pc", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "pc store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "pc store updated: $z")
                }
            })
        }
    }

    /**
     * V3 counterpart that caches nothing and posts the raw model. Errors go to the same message
     * holder as the other existing-session calls.
     */
    fun getExistingSessionV3(isExisting: String?, liveSessionId: Int?, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.getExistingSessionV3(dataManager.getAccessToken(), liveSessionId, isExisting, isAgora)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    _existingSessionV3Live.postValue(model)
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    _errorMessageLive.postValue(retrofitException?.errorMessage)
                })
        )
    }

    fun getRemainingTimeLive(): LiveData<Long> {
        return _remainingTimeLive
    }

    /**
     * A null id and a null blocked list both count as not blocked.
     */
    fun isBlockedUser(userId: String?): Boolean {
        if (userId != null) {
            if (sessionMetaData.blocked?.contains(userId) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Broadcasts connectivityHelper's chat flag as mod event code 98, the same code the local chat
     * messages use; sendModStatus uses 108.
     */
    fun sendChatState() {
        LiveSessionManager.getInstance().sendModEvent(connectivityHelper.isChatEnabled(), 98, "")
    }

    /**
     * Changes the private-chat flag locally and posts with tag 2; nothing is written to the store.
     */
    fun updatePrivateChatUI(z: Boolean) {
        metaDataUpdateType = 2
        sessionMetaData.pc = z
        _metaDataLive.postValue(sessionMetaData)
    }

    fun sendModStatus(z: Boolean) {
        LiveSessionManager.getInstance().sendModEvent(z, 108, "")
    }

    /**
     * Divides the average bitrate by 1024 and clamps negative results to 0, so 2,560,000 becomes
     * "2500.00". Formatting uses the default locale, so some locales print a decimal comma. A
     * frame rate of 0 or less is stored as null rather than "0".
     */
    fun updateHlsPlayerStats(playerStats: PlayerStatsModel) {
        val averageBitrate = playerStats.videoInfo.averageBitrate.toFloat() / 1024
        val bitrate: Number = if (averageBitrate < 0.0f) 0.0 else averageBitrate
        studentStats.bitrate = String.format(Locale.getDefault(), "%.2f", bitrate)
        studentStats.bandwidthEstimate = playerStats.bandwidth.bandWidthEstimate.toString()
        studentStats.totalBytesLoaded = playerStats.bandwidth.totalBytesLoaded.toString()
        studentStats.bufferedDuration = playerStats.bufferedDuration.toString()
        studentStats.video_width = playerStats.videoInfo.videoWidth.toString()
        studentStats.video_height = playerStats.videoInfo.videoHeight.toString()
        studentStats.frame_rate = if (playerStats.videoInfo.frameRate > 0.0f) {
            playerStats.videoInfo.frameRate.toString()
        } else {
            null
        }
        studentStats.dropped_frames = playerStats.frameInfo.droppedFrameCount.toString()
        studentStats.distance_from_live_edge = playerStats.distanceFromLive.toString()
        _studentStatsLive.postValue(studentStats)
    }

    /**
     * Keeps one answer per poll for this session in dataManager. Stored results are reused only
     * when their sessionId matches case-insensitively; otherwise they are cleared and a fresh list
     * is started. An answer whose pollId is already present replaces that entry, and any other
     * answer is appended. Example: with stored polls [p1, p2], answering p2 replaces it, and
     * answering p3 gives [p1, p2, p3].
     */
    fun updateSelectedPollOption(selectedPollOption: SelectedPollOption) {
        println("OnLeaderboard selectedPollOption: $selectedPollOption")
        val pollOptionsList: ArrayList<SelectedPollOption>?
        if (dataManager.getStudentPollResults() != null &&
            dataManager.getStudentPollResults()?.sessionId.equals(sessionId, true)
        ) {
            pollOptionsList = dataManager.getStudentPollResults()?.pollOptionsList
        } else {
            dataManager.setStudentPollResults(null)
            pollOptionsList = ArrayList()
        }
        if (pollOptionsList != null) {
            val index = pollOptionsList.indexOfFirst { it.pollId == selectedPollOption.pollId }
            if (index != -1) {
                pollOptionsList[index] = selectedPollOption
            } else {
                pollOptionsList.add(selectedPollOption)
            }
        }
        // A stored model whose list is null makes null be saved here.
        dataManager.setStudentPollResults(
            if (pollOptionsList != null) StudentPollResultsModel(pollOptionsList, sessionId) else null
        )
    }

    fun getLiveCourseEvent(): SingleLiveEvent<LiveCourseDetails> {
        return _liveCourseEvent
    }

    /**
     * Also publishes the current size to the participant-count holder through .value, so this
     * getter must be called on the main thread.
     */
    fun getParticipants(): CopyOnWriteArrayList<RoomParticipants> {
        _participantCountLive.value = LiveSessionManager.getInstance().getParticipants().size
        return LiveSessionManager.getInstance().getParticipants()
    }

    private val _panelVisibleLive = MutableLiveData<Boolean>()

    /** Opens or closes the people panel (the room's participants). */
    fun setPanelVisible(visible: Boolean) {
        isParticipantListOpen = visible
        _panelVisibleLive.value = visible
    }

    fun getPanelVisibleLive(): LiveData<Boolean> = _panelVisibleLive

    /** 1 splits the room into purchased and demo students: a trial session has demo students. */
    fun getRoleFilter(): Int? = if (isTrial) 1 else 0

    /** Students see the room's people without their count. */
    fun isPeopleOnly(): Boolean = !isTutor

    /** The tutor sees the people count, shortened in a large room. */
    fun isPeopleCountEnabled(): Boolean = isTutor

    /** A count as the people label shows it: 950, or 1.2K (with [decimals] digits) from a thousand. */
    fun formatCount(count: Int, decimals: Int): String =
        if (count < 1000) count.toString() else String.format(Locale.US, "%.${decimals}fK", count / 1000.0)

    /**
     * The audio mode is always saved through dataManager, and ChatPreferences is updated only for
     * tutors.
     */
    fun updateAudioMode(z: Boolean) {
        dataManager.setAudioMode(z)
        if (isTutor) {
            ChatPreferences.setAudioMode(z)
        }
    }

    fun updatePollTimerEvent(onPollTimerEvent: OnPollTimerEvent) {
        _pollTimerEventLive.postValue(onPollTimerEvent)
    }

    fun getLiveSessionCourseLive(): LiveData<LiveSessionCourseDetails> {
        return _liveSessionCourseLive
    }

    fun updateDataSaver(z: Boolean) {
        dataManager.setDataSaverEnabled(z)
    }

    /**
     * Routes a session store update to the holders for the role. Tutors feed the chat, mic and
     * camera holders with the same object, and students feed the single student holder. Nothing is
     * copied into sessionMetaData here, and null is ignored.
     */
    fun updateUiOnSessionStoreUpdated(values: HMSMetaDataValues?) {
        Log.i(TAG, "updateUiOnSessionStoreUpdated: $values")
        if (values != null) {
            if (isTutor) {
                _tutorChatMetaDataLive.postValue(values)
                _tutorMicMetaDataLive.postValue(values)
                _tutorCamMetaDataLive.postValue(values)
            } else {
                Log.i(TAG, "updateUiOnSessionStoreUpdated: POSTING LIVE DATA")
                _studentMetaDataLive.postValue(values)
            }
        }
    }

    fun getExistingSessionLive(): LiveData<GetExistingSessionResponseModel> {
        return _existingSessionLive
    }

    fun updateWebRtcLocalAudioData(audioStats: HMSLocalAudioStats) {
        Log.i("##", "updateWebRtcLocalAudioData: " + audioStats.bitrate)
        studentStats.bitrateA = String.format(Locale.US, "%.2f", audioStats.bitrate).toDouble().toString()
        _studentStatsLive.postValue(studentStats)
    }

    fun getExistingSessionV3Live(): LiveData<GetExistingSessionV3ResponseModel> {
        return _existingSessionV3Live
    }

    /**
     * A missing resolution reports width and height as "0", and a null frame rate also reports
     * "0", unlike the HLS path, which uses null.
     */
    fun updateWebRtcLocalVideoData(videoStats: HMSLocalVideoStats) {
        Log.i("##", "updateWebRtcLocalVideoData: $videoStats")
        studentStats.video_width = if (videoStats.resolution != null) {
            videoStats.resolution?.width.toString()
        } else {
            "0"
        }
        studentStats.video_height = if (videoStats.resolution != null) {
            videoStats.resolution?.height.toString()
        } else {
            "0"
        }
        studentStats.frame_rate = if (videoStats.frameRate != null) videoStats.frameRate.toString() else "0"
        studentStats.bitrateV = String.format(Locale.US, "%.2f", videoStats.bitrate).toDouble().toString()
        _studentStatsLive.postValue(studentStats)
    }

    fun getParticipantCountLive(): LiveData<Int> {
        return _participantCountLive
    }

    fun getSecondaryVideoTrackLive(): LiveData<HMSVideoTrack> {
        return _secondaryVideoTrackLive
    }

    fun isHandRaiseLimitAvailable(): Boolean {
        Log.i(TAG, "isHandRaiseLimitAvailable: " + !isHandRaiseAccepted)
        return !isHandRaiseAccepted
    }

    fun setTutorCameraStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            Log.i("@@@", "setTutorCameraStatusToHMSStore: ")
            hmsSessionStore?.set(z, "cam", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "cam store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "cam store updated: $z")
                }
            })
        }
    }

    /**
     * Adds audio jitter and packets lost on top of the bitrate; a null jitter is reported as "0".
     */
    fun updateWebRtcRemoteAudioData(audioStats: HMSRemoteAudioStats) {
        studentStats.bitrateA = String.format(Locale.US, "%.2f", audioStats.bitrate).toDouble().toString()
        studentStats.jitterA = if (audioStats.jitter != null) audioStats.jitter.toString() else "0"
        studentStats.packetsLostA = audioStats.packetsLost.toString()
        _studentStatsLive.postValue(studentStats)
    }

    fun setBatchName(batchName: String) {
        this.batchName = batchName
    }

    fun setTutorMicStatusToHMSStore(z: Boolean) {
        if (isTutor) {
            Log.i("##", "setTutorMicStatusToHMSStore: setting to $z")
            hmsSessionStore?.set(z, "mic", object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    AppLogger.debug(TAG, "mic store update failed: " + error.message)
                }

                override fun onSuccess() {
                    AppLogger.debug(TAG, "mic store updated: $z")
                }
            })
        }
    }

    /**
     * Handles resolution, frame rate and bitrate the same way as the local video path, and adds
     * video jitter and packets lost.
     */
    fun updateWebRtcRemoteVideoData(videoStats: HMSRemoteVideoStats) {
        studentStats.video_width = if (videoStats.resolution != null) {
            videoStats.resolution?.width.toString()
        } else {
            "0"
        }
        studentStats.video_height = if (videoStats.resolution != null) {
            videoStats.resolution?.height.toString()
        } else {
            "0"
        }
        studentStats.frame_rate = if (videoStats.frameRate != null) videoStats.frameRate.toString() else "0"
        studentStats.bitrateV = String.format(Locale.US, "%.2f", videoStats.bitrate).toDouble().toString()
        studentStats.jitterV = if (videoStats.jitter != null) videoStats.jitter.toString() else "0"
        studentStats.packetsLostV = videoStats.packetsLost.toString()
        _studentStatsLive.postValue(studentStats)
    }

    fun updateWebRtcStats(webRtcStats: HMSRTCStatsReport) {
        studentStats.packetsLost = webRtcStats.combined.packetsLost.toString()
        _studentStatsLive.postValue(studentStats)
    }

    /**
     * Returns the live shared object, not a copy, so changes made through it appear in every later
     * post.
     */
    fun getCurrentMetaData(): HMSMetaDataValues {
        return sessionMetaData
    }

    fun getInitialMetaDataLive(): LiveData<HMSMetaDataValues> {
        return _initialMetaDataLive
    }

    /**
     * The framework cancels viewModelScope when the view model is cleared, which stops any pending
     * coroutine calls such as hmsStreamUrl; the requests and the event bus subscription end too.
     */
    override fun onCleared() {
        AppLogger.info(TAG, "OnCleared mainViewModel")
        compositeDisposable.dispose()
        timer.cancel()
        networkMonitor?.stopMonitoring()
        if (googleAnalyticsListener === ownAnalyticsListener) {
            googleAnalyticsListener = null
        }
        super.onCleared()
    }

    fun selectVideoQuality(quality: String) {
        VideoQualityManager.selectQuality(videoQualities, quality)
    }

    fun getMetaDataLive(): LiveData<HMSMetaDataValues> {
        return _metaDataLive
    }

    fun getPollVisibleLive(): LiveData<Boolean> {
        return _pollVisibleLive
    }

    /**
     * Posts only a successful response; a failed one is logged, and the holder keeps its previous
     * value.
     */
    fun callGetStudentCountForHybridSession() {
        AppLogger.debug(TAG, "callGetStudentCountForHybridSession: ")
        viewModelScope.launch {
            try {
                val response = dataManager.getHybridSessionStudentCount(dataManager.getAccessToken(), sessionId)
                if (response.isSuccessful) {
                    AppLogger.debug(TAG, "poll success: " + response.body()?.data?.activeStudents)
                    _hybridStudentCountLive.postValue(response.body())
                } else {
                    AppLogger.debug(TAG, "poll fail: " + response.message())
                }
            } catch (e: IOException) {
                AppLogger.debug(TAG, "poll fail: " + e.message)
            }
        }
    }

    fun getStudentMetaDataLive(): LiveData<HMSMetaDataValues> {
        return _studentMetaDataLive
    }

    fun getOverlayVisibleLive(): LiveData<Boolean> {
        return _overlayVisibleLive
    }

    /**
     * Should run before startTimer, since getElapsedTime returns an empty string while startTime
     * is still 0.
     */
    fun resetStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun getStudentStatsLive(): LiveData<HMSStudentStats> {
        return _studentStatsLive
    }

    fun getLiveSessionStatusEvent(): SingleLiveEvent<String> {
        return _liveSessionStatusEvent
    }

    /**
     * canRaiseHand is false only while the status is HR_ACC; every other status, including the
     * withdrawals, allows raising again.
     */
    fun setHandRaiseStatus(handRaiseStatus: HandRaiseStatus) {
        _handRaiseStatusLive.postValue(handRaiseStatus)
        canRaiseHand = handRaiseStatus != HandRaiseStatus.HR_ACC
    }

    /**
     * Sets isTutor from the stored user type before initializing chat, so the manager receives the
     * right role.
     */
    fun initUserRole() {
        isTutor = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
        initChat()
    }

    fun setTabPosition(position: Int) {
        _tabPositionLive.value = position
    }

    /**
     * streamKey comes from the last successful getExistingSession response. Only "1" adds
     * isExisting, sent as that string, and the log masks the key itself.
     */
    fun setSessionBody(isExisting: String?, isAgora: Int?): JsonObject {
        val body = JsonObject()
        if (!TextUtils.isEmpty(isExisting) && isExisting == "1") {
            body.addProperty("isExisting", isExisting)
        }
        body.addProperty("streamKey", streamKey)
        body.addProperty("isAgora", isAgora)
        AppLogger.debug(TAG, "Stream Key : " + if (streamKey.isNotEmpty()) "<hidden>" else "")
        return body
    }

    /**
     * Caches the logo, title, animation flag, trial flag, base and promoted course ids and share
     * URL, then emits the status once through the single-shot event. The purchase popup and its
     * remaining time are published only when popUpData is present, which marks the class as a demo;
     * without it, remainingTime is ignored. Errors are posted with code 1.
     */
    fun startLiveSession(liveSessionId: Int, isExisting: String?, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.createLiveSession(dataManager.getAccessToken(), liveSessionId, setSessionBody(isExisting, isAgora))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    appLogo = model.createData.appLogo
                    model.createData.tutorLogo
                    title = model.createData.title
                    textAnimation = model.createData.isTextAnimationEnabled
                    isTrial = model.createData.isTrial != 0
                    baseCourseId = model.createData.baseCourseId
                    promotedCourseId = model.createData.promotedCourseId
                    _liveSessionStatusEvent.postValue(model.status)
                    model.createData?.socialLinksWebsite?.let {
                        liveShareUrl = it.copyUrl.toString()
                    }
                    val popUpData = model.createData.popUpData
                    if (popUpData != null) {
                        isDemo = true
                        model.createData.remainingTime?.let {
                            _remainingTimeLive.postValue(it.toLong())
                        }
                        purchasePopupFlow.value = popUpData
                    }
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    AppLogger.debug(TAG, "ERROR: startLiveSession: " + retrofitException?.errorMessage + " ")
                    _errorResponsesLive.postValue(
                        ErrorResponses(retrofitException?.errorMessage.toString(), 1)
                    )
                })
        )
    }

    /**
     * Tutor-only. When an incoming message's private-chat state disagrees with the local pc, or
     * with a private-chat-only session, pc is reset to isPrivateChatOnly and posted again without
     * a new tag. Example: local pc true, not private-only, incoming false, so pc becomes false.
     */
    fun handlePrivateChatState(chat: SendNewMessage) {
        if (isTutor) {
            val pc = sessionMetaData.pc
            if (chat.privateChatState != pc || isPrivateChatOnly && chat.privateChatState != isPrivateChatOnly) {
                sessionMetaData.pc = isPrivateChatOnly
                _metaDataLive.postValue(sessionMetaData)
            }
        }
    }

    fun getTutorChatMetaDataLive(): LiveData<HMSMetaDataValues> {
        return _tutorChatMetaDataLive
    }

    /**
     * Reads the holder's current value, so a status just sent with postValue is not seen until the
     * main thread has applied it.
     */
    fun isHandRaiseActive(): Boolean {
        return getHandRaiseStatusLive().value == HandRaiseStatus.HR_ACC ||
            getHandRaiseStatusLive().value == HandRaiseStatus.HR_REQ
    }

    fun setSelectedTag(tag: String) {
        _selectedTagEvent.value = tag
    }

    fun getTutorMicMetaDataLive(): LiveData<HMSMetaDataValues> {
        return _tutorMicMetaDataLive
    }

    fun getHmsStreamUrlLive(): LiveData<HmsStreamUrlResponse?> {
        return _hmsStreamUrlLive
    }

    fun isWebrtcSession(): Boolean {
        return isWebrtcStudent || isWebrtcMode
    }

    /**
     * A failure posts the throwable's own message with code 2, not a RetrofitException error
     * message.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun endLiveSession(liveSessionId: Int, status: Int?, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.endLiveSession(dataManager.getAccessToken(), liveSessionId, status, buildIsAgoraBody(isAgora))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    _endLiveClassLive.postValue(model)
                }, { throwable ->
                    _errorResponsesLive.postValue(ErrorResponses(throwable.message.toString(), 2))
                })
        )
    }

    fun getTutorCamMetaDataLive(): LiveData<HMSMetaDataValues> {
        return _tutorCamMetaDataLive
    }

    /**
     * Round-trips HmsStreamUrlData through Gson to obtain a JsonObject that uses its serialized
     * field names.
     */
    fun buildStreamUrlBody(sessionID: String, url: String): JsonObject {
        val data = HmsStreamUrlData(sessionID, url)
        return JsonParser.parseString(Gson().toJson(data)).asJsonObject
    }

    /**
     * Takes only the status and the text animation flag from the V3 response, and missing data
     * sets textAnimation to 0. Errors are posted with code 1, as in the legacy start.
     */
    fun startLiveSessionV3(sessionsRequest: SessionsRequest) {
        compositeDisposable.add(
            dataManager.startLiveSessionV3(dataManager.getAccessToken(), sessionsRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    _liveSessionStatusEvent.postValue(response.status)
                    val data = response.data
                    textAnimation = data?.isTextAnimation ?: 0
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    AppLogger.debug(TAG, "ERROR: startLiveSessionV3: " + retrofitException?.errorMessage + " ")
                    _errorResponsesLive.postValue(
                        ErrorResponses(retrofitException?.errorMessage.toString(), 1)
                    )
                })
        )
    }

    /**
     * Picks "studentwebrtc" or "student" according to isWebrtcStudent and returns the first role
     * with exactly that name, or null when the SDK is missing or no role matches.
     */
    fun getHmsStudentRole(): HMSRole? {
        AppLogger.debug(TAG, "getHmsStudentRole: ")
        val roleName = if (isWebrtcStudent) "studentwebrtc" else "student"
        val role = ChatPreferences.getHmsSdk()?.getRoles()?.filter { it.name == roleName }?.firstOrNull()
        AppLogger.debug(TAG, "getHmsStudentRole: " + role?.name)
        return role
    }

    /**
     * Returns stored results only for the current sessionId, compared case-insensitively; a
     * missing model compares as unequal and gives null.
     */
    fun getStudentPollResults(): StudentPollResultsModel? {
        val model = dataManager.getStudentPollResults()
        return if (model?.sessionId.equals(sessionId, true)) dataManager.getStudentPollResults() else null
    }

    fun isHlsStatsEnabled(): Boolean {
        return dataManager.isHlsStatsEnabled()
    }

    fun getVideoSwapLive(): LiveData<Boolean> {
        return _videoSwapLive
    }

    /**
     * Unlike endLiveSession, a failure posts null to the end holder instead of an ErrorResponses,
     * so observers treat null as the failure signal.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun endLiveSessionV3(sessionsRequest: EndSessionsRequest) {
        compositeDisposable.add(
            dataManager.endLiveSessionV3(dataManager.getAccessToken(), sessionsRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    _endLiveClassLive.postValue(model)
                }, {
                    _endLiveClassLive.postValue(null)
                })
        )
    }

    fun getHybridStudentCountLive(): LiveData<HybridSessionStudentCount?> {
        return _hybridStudentCountLive
    }

    fun getStatsVisibleLive(): LiveData<Boolean> {
        return _statsVisibleLive
    }

    /**
     * Schedules a tick immediately and then every 1000 ms on the Timer thread. Each tick updates
     * elapsedTimeText and sends a TimerTickEvent on the manager bus. When isTimerStopped is set,
     * that tick still sends its event after cancelling the timer. Scheduling on a cancelled
     * java.util.Timer throws IllegalStateException, so this works only until the timer has been
     * stopped.
     */
    fun startTimer() {
        isTimerRunning = true
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val elapsed = getElapsedTime()
                elapsedTimeText.set(elapsed)
                if (isTimerStopped) {
                    timer.cancel()
                    timer.purge()
                }
                LiveSessionManager.getInstance().getEventBus().send(TimerTickEvent(elapsed))
            }
        }, 0L, 1000L)
    }

    /**
     * Gson stores a null isAgora as JsonNull, so the key is always present.
     */
    fun buildIsAgoraBody(isAgora: Int?): JsonObject {
        val body = JsonObject()
        body.addProperty("isAgora", isAgora)
        return body
    }

    fun getTabTagLive(): LiveData<String> {
        return _tabTagLive
    }

    /**
     * Stores remainingTime as text and reports it to the server once; no timer is started here,
     * and the outcome is only logged.
     */
    fun startNonPurchasedStudentTimer(remainingTime: Int, liveSessionId: Int) {
        this.remainingTime = remainingTime.toString()
        compositeDisposable.add(
            dataManager.updateRemainingTime(
                dataManager.getAccessToken(),
                buildRemainingTimeBody(remainingTime, liveSessionId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    AppLogger.debug(TAG, "Success: startNonPurchasedStudentTimer: " + model.message)
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    AppLogger.debug(
                        TAG,
                        "ERROR: startNonPurchasedStudentTimer: " + retrofitException?.errorMessage + " "
                    )
                })
        )
    }

    fun setCurrentPage(page: Int) {}

    /**
     * These BaseCallbacks overrides pass every call straight to base, which received this instance
     * in the first init block.
     */
    override fun handleError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        base.handleError(e, bundle, apiName)
    }

    fun setPollDuration(duration: Int) {}

    override fun onRetry(bundle: Bundle?, apiName: String?) {
        base.onRetry(bundle, apiName)
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    fun setShowRating(z: Boolean) {}

    override fun getUser(): UserBaseModel? {
        return base.getUser()
    }

    fun setChatPinned(z: Boolean) {}

    override fun setLoadingState(show: Boolean) {
        base.setLoadingState(show)
    }

    fun setAutoJoin(z: Boolean) {}

    /** True while the session has not begun and students wait for the tutor. */
    var waitingRoom: Boolean = false
    private var isHandRaiseSoundEnabled: Boolean = true
    private var screenName: String = ""
    private val _leavingLive = SingleLiveEvent<Boolean>()

    fun setHandRaiseSoundEnabled(z: Boolean) {
        isHandRaiseSoundEnabled = z
    }

    fun isHandRaiseSoundOn(): Boolean = isHandRaiseSoundEnabled

    fun isWaitingRoom(): Boolean = waitingRoom

    fun setScreenName(name: String) {
        screenName = name
    }

    /** Asks the host to leave the session, from the screen named by setScreenName. */
    fun setLeaving(z: Boolean) {
        _leavingLive.postValue(z)
    }

    fun getLeavingLive(): LiveData<Boolean> = _leavingLive

    /** 1 is the front camera. */
    fun updateCameraType(type: Int) {
        isFrontCamera = type == 1
    }

    private val _sessionFlagLive = MutableLiveData<Boolean>()
    private val _pollOptionsEnabledLive = MutableLiveData<Boolean>()
    var isAwaitingPoll = false

    fun setPollAvailable(available: Boolean) {
        isPollActive = available
    }

    fun sessionFlagLiveData(): LiveData<Boolean> = _sessionFlagLive

    fun setPollOptionsEnabled(enabled: Boolean) {
        _pollOptionsEnabledLive.value = enabled
    }

    fun getPollOptionsEnabledLive(): LiveData<Boolean> = _pollOptionsEnabledLive

    /** The poll's countdown has run out. */
    fun isPollClosed() = _pollTimerEventLive.value is timer.TimerState.Finished

    /** This session's saved answers hold one for the poll on screen. */
    fun isPollSubmitted() =
        getStudentPollResults()?.pollOptionsList?.any { it.pollId == _createdPollLive.value?.pollId } == true

    fun setWaitingForPoll(waiting: Boolean) {
        isAwaitingPoll = waiting
    }

    fun trackScreen(screen: String) {
        AppLogger.debug(TAG, "screen closed: $screen")
    }

    private val _statsDismissEvent = MutableLiveData<Boolean>()

    fun dismissEvent(): MutableLiveData<Boolean> = _statsDismissEvent

    /** The chat panel: open or closed, its one-time onboarding, its demo lock and its line menu. */
    private val _chatOpenLive = MutableLiveData<Boolean>()
    var isGotItPending = false
    var isSelectedForPollFromAdmin: Boolean? = null
    var isChatOptionMenuShown = false

    fun getChatOpenLive(): LiveData<Boolean> = _chatOpenLive

    fun setChatPanelOpen(open: Boolean) {
        isChatOpen = open
        _chatOpenLive.value = open
    }

    fun onChatClosed(screen: String) {
        AppLogger.debug(TAG, "chat closed: $screen")
        setChatPanelOpen(false)
    }

    fun onChatTapped(screen: String) = AppLogger.debug(TAG, "chat tapped: $screen")

    fun setChatOnboardingVisible(visible: Boolean) {
        isGotItPending = visible
    }

    fun setChatLockVisible(visible: Boolean) {
        isSelectedForPollFromAdmin = visible
    }

    fun setChatOptionMenuVisible(visible: Boolean) {
        isChatOptionMenuShown = visible
    }

    companion object {
        private const val TAG = "LiveSessionActivity ViewModel"

        /**
         * Shared by all instances. Only initLiveClass assigns it, so other code can read it but
         * not replace it.
         */
        var googleAnalyticsListener: ((String, Bundle) -> Unit)? = null
            private set
    }
}
