/*
 * Wraps the Zoom SDK for starting and joining meetings. initZoom sets up the SDK with a JWT read
 * from the application's data manager. startMeeting and joinMeeting only proceed when the SDK
 * already reports itself initialized; otherwise they call initZoom and go on once its
 * initialization succeeds. When a meeting is opened, both methods apply hiding and disabling options and attach a
 * status listener that runs the caller's func once the meeting starts disconnecting. Both show an
 * error on the context when the SDK returns a nonzero result.
 */
package app.helpers

import android.content.Context
import app.di.BaseFragment
import app.di.MvpView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.zoomAuth.ZoomData
import co.lynde.yhklp.R
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingParameter
import us.zoom.sdk.MeetingService
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingSettingsHelper
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.StartMeetingOptions
import us.zoom.sdk.StartMeetingParamsWithoutLogin
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitParams
import us.zoom.sdk.ZoomSDKInitializeListener

object ZoomMeetingHelper {

    private var meetingListener: MeetingServiceListener? = null

    /**
     * Uses the application context, so the SDK never receives an activity.
     */
    private fun getAppContext(): Context {
        return ValmeraApplication.getInstance().applicationContext
    }

    /**
     * The organisation's meeting-SDK JWT: the stored one, else the zoom_jwt_token string.
     */
    fun getJwtToken() = ValmeraApplication.getInstance().getDataManager().getZoomJwtToken()

    fun initZoom(onReady: () -> Unit = {}) {
        val jwtToken = getJwtToken()
        if (jwtToken != null) {
            val sdk: ZoomSDK = ZoomSDK.getInstance()
            val params = ZoomSDKInitParams().apply {
                this.jwtToken = jwtToken
                this.domain = "zoom.us"
                this.enableLog = true
            }
            // Initialization ends later, in the listener: a success runs onReady, and identity
            // expiry is ignored.
            sdk.initialize(getAppContext(), object : ZoomSDKInitializeListener {
                override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
                    if (errorCode == 0) onReady()
                }

                override fun onZoomAuthIdentityExpired() {

                }
            }, params)
        }
    }

    fun leaveMeeting() {
        // Checks initialization first, so the in-meeting service is only queried on an initialized
        // SDK.
        if (ZoomSDK.getInstance().isInitialized && ZoomSDK.getInstance()
                .getInMeetingService().isMeetingConnected
        ) ZoomSDK.getInstance().getInMeetingService().leaveCurrentMeeting(true)
    }

    fun startMeeting(context: Context?, data: ZoomData?, func: () -> Unit) {
        if (ZoomSDK.getInstance().isInitialized) {
            // A null meeting service ends the call without showing an error or running func.
            val meetingService: MeetingService? = ZoomSDK.getInstance().meetingService
            if (meetingService != null) {
                val opts = StartMeetingOptions()
                opts.no_driving_mode = true
                opts.no_share = true
                opts.no_invite = true
                opts.invite_options = 0
                opts.meeting_views_options = 112

                val meetingSettingsHelper: MeetingSettingsHelper =
                    ZoomSDK.getInstance().meetingSettingsHelper
                // Removes the host's leave button and turns off URL copying and the video preview
                // before the meeting opens.
                meetingSettingsHelper.setNoLeaveMeetingButtonForHostEnabled(
                    true,
                )
                meetingSettingsHelper.disableCopyMeetingUrl(true)
                meetingSettingsHelper.disableShowVideoPreviewWhenJoinMeeting(true)

                ZoomSDK.getInstance().zoomUIService.hideMeetingInviteUrl(true)
                ZoomSDK.getInstance().zoomUIService.hideReactionsOnMeetingUI(true)

                // Starts without a Zoom login and authorises the host with the zak token; null
                // data leaves the name, number and token null.
                val params = StartMeetingParamsWithoutLogin()
                params.userType = 0
                params.displayName = data?.zoomUserName
                params.meetingNo = data?.meetingId
                params.zoomAccessToken = data?.zakToken
                // A new listener replaces the previous one on every start; it runs func when the
                // status becomes disconnecting and ignores parameter notifications.
                meetingListener?.let { meetingService.removeListener(it) }
                meetingService.addListener(object : MeetingServiceListener {
                    override fun onMeetingStatusChanged(
                        status: MeetingStatus,
                        errorCode: Int,
                        internalErrorCode: Int
                    ) {
                        if (status == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
                            func()
                        }
                    }

                    override fun onMeetingParameterNotification(meetingParameter: MeetingParameter) {

                    }

                }.also { meetingListener = it })
                val startMeetingResult: Int =
                    meetingService.startMeetingWithParams(context, params, opts)
                // Any nonzero code is treated as failure. The error string is shown when the
                // context is an MvpView or BaseFragment, and func then runs as it would on a
                // disconnect.
                if (startMeetingResult != 0) {
                    if (context is MvpView) {
                        context.showError(context.getString(R.string.zoom_meeting_error))
                    } else if (context is BaseFragment) {
                        context.showError(context.getString(R.string.zoom_meeting_error))
                    }
                    func()
                }
            }
        } else {
            initZoom { startMeeting(context, data, func) }
        }

    }


    fun joinMeeting(context: Context?, data: ZoomData?, func: () -> Unit) {
        if (ZoomSDK.getInstance().isInitialized) {
            // Unlike starting, joining also turns recording off.
            val opts = JoinMeetingOptions()
            opts.no_invite = true
            opts.no_share = true
            opts.no_record = true
            opts.no_driving_mode = true
            opts.meeting_views_options = 120
            opts.invite_options = 0
            val meetingService = ZoomSDK.getInstance().meetingService
            val meetingSettingsHelper: MeetingSettingsHelper =
                ZoomSDK.getInstance().meetingSettingsHelper
            meetingSettingsHelper.disableCopyMeetingUrl(true)
            meetingSettingsHelper.disableShowVideoPreviewWhenJoinMeeting(true)

            // Joins by meeting number and password; null data leaves the name, number and password
            // null.
            val params = JoinMeetingParams()
            params.displayName = data?.zoomUserName
            params.meetingNo = data?.meetingId
            params.password = data?.password
            meetingListener?.let { meetingService.removeListener(it) }
            meetingService.addListener(object : MeetingServiceListener {
                override fun onMeetingStatusChanged(
                    status: MeetingStatus,
                    errorCode: Int,
                    internalErrorCode: Int
                ) {
                    if (status == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
                        func()
                    }
                }

                override fun onMeetingParameterNotification(meetingParameter: MeetingParameter) {

                }

            }.also { meetingListener = it })
            val zoomUIService = ZoomSDK.getInstance().zoomUIService
            zoomUIService.hideReactionsOnMeetingUI(true)
            zoomUIService.hideMeetingInviteUrl(true)
            // A nonzero result shows the same error as startMeeting, but func is not called here.
            val meetingStatus: Int = meetingService.joinMeetingWithParams(context, params, opts)
            if (meetingStatus != 0) {
                if (context is MvpView) {
                    context.showError(context.getString(R.string.zoom_meeting_error))
                } else if (context is BaseFragment) {
                    context.showError(context.getString(R.string.zoom_meeting_error))
                }
            }
        } else {
            initZoom { joinMeeting(context, data, func) }
        }
    }

}
