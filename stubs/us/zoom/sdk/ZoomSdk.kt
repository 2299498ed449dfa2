/*
 * Stand-in for the meeting SDK's public API (us.zoom.sdk, which no registry serves): the members
 * that app.helpers.ZoomMeetingHelper calls. initialize() marks the SDK ready and answers success;
 * starting or joining records the meeting asked for (as the meeting screen would open it) and
 * answers 0, and leaving reports the meeting disconnecting to the listeners.
 */
package us.zoom.sdk

import android.content.Context

interface ZoomSDKInitializeListener {
    fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int)
    fun onZoomAuthIdentityExpired()
}

class ZoomSDKInitParams {
    var jwtToken: String? = null
    var domain: String? = null
    var enableLog = false
}

enum class MeetingStatus { MEETING_STATUS_INMEETING, MEETING_STATUS_DISCONNECTING }

class MeetingParameter

interface MeetingServiceListener {
    fun onMeetingStatusChanged(status: MeetingStatus, errorCode: Int, internalErrorCode: Int)
    fun onMeetingParameterNotification(meetingParameter: MeetingParameter)
}

open class MeetingOptions {
    var no_driving_mode = false
    var no_share = false
    var no_invite = false
    var invite_options = 0
    var meeting_views_options = 0
}

class StartMeetingOptions : MeetingOptions()

class JoinMeetingOptions : MeetingOptions() {
    var no_record = false
}

class StartMeetingParamsWithoutLogin {
    var userType = 0
    var displayName: String? = null
    var meetingNo: String? = null
    var zoomAccessToken: String? = null
}

class JoinMeetingParams {
    var displayName: String? = null
    var meetingNo: String? = null
    var password: String? = null
}

class MeetingService {
    private val listeners = mutableListOf<MeetingServiceListener>()

    /** The meeting number of the meeting started or joined last, or null. */
    var currentMeetingNo: String? = null
        private set

    fun addListener(listener: MeetingServiceListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MeetingServiceListener) {
        listeners.remove(listener)
    }

    /**
     * Here start and join only record the meeting number and return 0. No meeting screen opens,
     * and no listener hears MEETING_STATUS_INMEETING, unlike in the real SDK.
     */
    fun startMeetingWithParams(context: Context?, params: StartMeetingParamsWithoutLogin, opts: StartMeetingOptions): Int {
        currentMeetingNo = params.meetingNo
        return 0
    }

    fun joinMeetingWithParams(context: Context?, params: JoinMeetingParams, opts: JoinMeetingOptions): Int {
        currentMeetingNo = params.meetingNo
        return 0
    }

    internal fun leave() {
        currentMeetingNo = null
        listeners.toList().forEach { it.onMeetingStatusChanged(MeetingStatus.MEETING_STATUS_DISCONNECTING, 0, 0) }
    }
}

class InMeetingService(private val meetingService: MeetingService) {
    val isMeetingConnected: Boolean get() = meetingService.currentMeetingNo != null

    fun leaveCurrentMeeting(endMeeting: Boolean) = meetingService.leave()
}

class MeetingSettingsHelper {
    fun setNoLeaveMeetingButtonForHostEnabled(enabled: Boolean) {}
    fun disableCopyMeetingUrl(disabled: Boolean) {}
    fun disableShowVideoPreviewWhenJoinMeeting(disabled: Boolean) {}
}

class ZoomUIService {
    fun hideMeetingInviteUrl(hide: Boolean) {}
    fun hideReactionsOnMeetingUI(hide: Boolean) {}
}

class ZoomSDK private constructor() {
    var isInitialized = false
        private set
    val meetingService = MeetingService()
    val meetingSettingsHelper = MeetingSettingsHelper()
    val zoomUIService = ZoomUIService()
    private val inMeetingService = InMeetingService(meetingService)

    fun getInMeetingService(): InMeetingService = inMeetingService

    /**
     * Ignores the context and params, sets isInitialized and reports success with 0, 0 at once,
     * unlike the real SDK, which checks the JWT token before it reports a result.
     */
    fun initialize(context: Context, listener: ZoomSDKInitializeListener, params: ZoomSDKInitParams) {
        isInitialized = true
        listener.onZoomSDKInitializeResult(0, 0)
    }

    companion object {
        private val instance = ZoomSDK()

        @JvmStatic
        fun getInstance(): ZoomSDK = instance
    }
}
