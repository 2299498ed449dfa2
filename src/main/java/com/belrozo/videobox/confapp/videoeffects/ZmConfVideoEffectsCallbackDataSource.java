/*
 * Adapts video-effects listeners to the conference callback system. Each VideoEffectsCallback
 * given to registerVECallback is wrapped in an IZmConfCallback whose four avatar and face-makeup
 * download methods call straight through to it. Every other conference event goes to the static
 * defaults in ConfCallbackForwarder. The wrapper is registered as an outer listener on the
 * ZmConfDefaultCallback singleton, and callbackMap records which wrapper belongs to which listener
 * so that unregisterVECallback can detach that same object. Unregistering a listener that has no
 * live entry does nothing, and registering the same listener again while its entry is non-null
 * registers it only once.
 */
package com.belrozo.videobox.confapp.videoeffects;

import com.belrozo.videobox.conference.jni.IZmConfCallback;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.conference.jni.ConfCallbackForwarder;

import java.util.HashMap;

import us.zoom.proguard.VideoEffectsCallbackRegistry;
import us.zoom.proguard.VideoEffectsCallback;

/**
 * Implements the VideoEffectsCallbackRegistry contract by turning each listener into a
 * conference-layer listener. The only state is callbackMap, which is shared by the factory method
 * and by both the register and unregister paths.
 */
public class ZmConfVideoEffectsCallbackDataSource implements VideoEffectsCallbackRegistry {
    /**
     * Keys are listener instances looked up through their equals and hashCode. An unregistered
     * listener has no key, and every method checks the looked-up value for null.
     */
    private HashMap<VideoEffectsCallback, IZmConfCallback>  callbackMap = new HashMap<>();

    /**
     * Returns the stored wrapper if the map holds a non-null one for this listener; otherwise it
     * builds a fresh anonymous IZmConfCallback that captures the listener. It never stores the new
     * wrapper itself, because registerVECallback does that after attaching it. Calling this method
     * twice without a registration in between therefore yields two distinct wrappers.
     */
    private IZmConfCallback createConfCallbackFromVECalback(final VideoEffectsCallback callback) {
        IZmConfCallback confCallback = callbackMap.get(callback);
        // A null here covers both a listener never seen before and one whose entry was removed
        // by unregisterVECallback. In either case a new wrapper is created.
        if(confCallback != null) {
            return confCallback;
        }

        // Each wrapper is a separate object bound to exactly one listener, so the singleton can
        // hold it and later remove it by that object.
        confCallback = new IZmConfCallback() {
            @Override
            public void onCustom3DAvatarAllElementsInAvatarDownloaded(boolean bSuccess, int avatarID, int layerID) {
                // Only these four download notifications reach the listener. Arguments pass
                // through unchanged and in the same order: for example, (true, 7, 2) arrives as
                // bSuccess=true, avatarID=7, layerID=2.
                callback.onCustom3DAvatarAllElementsInAvatarDownloaded(bSuccess, avatarID, layerID);
            }

            @Override
            public void onCustom3DAvatarAllElementsInDefaultComponentDownloaded(boolean bSuccess) {
                callback.onCustom3DAvatarAllElementsInDefaultComponentDownloaded(bSuccess);
            }

            @Override
            public void onCustom3DAvatarElementDownloaded(boolean bSuccess, int avatarID, int elementID, int componentID) {
                callback.onCustom3DAvatarElementDownloaded(bSuccess, avatarID, elementID, componentID);
            }

            @Override
            public void onFaceMakeupDataDownloaded(boolean bSuccess, int dataType, int makeupID, int subID) {
                // The four face-makeup values keep their positions as well, so a call with (false,
                // 1, 5, 0) reaches the listener as bSuccess=false, dataType=1, makeupID=5,
                // subID=0.
                callback.onFaceMakeupDataDownloaded(bSuccess, dataType, makeupID, subID);
            }

            // Default Implementations
            @Override
            public void onCustom3DAvatarElementThumbDownloaded(int avatarID, int elementID, int componentID) {
                // Passes the wrapper itself as the first argument, matching the forwarder's
                // signature. That default has an empty body, so this event goes no further than
                // the forwarder.
                ConfCallbackForwarder.dispatchCustom3DAvatarElementThumbDownloaded(this, avatarID, elementID, componentID);
            }

            @Override
            public void OnConnectingMMR() {
                ConfCallbackForwarder.dispatchConnectingMMR(this);
            }

            @Override
            public boolean OnPTInvitationSent(String s) {
                // Boolean events return whatever the forwarder returns, which is false for every
                // default shown. For example, OnPTInvitationSent("x") yields false to the caller.
                return ConfCallbackForwarder.dispatchPTInvitationSent(this, s);
            }

            @Override
            public void OnPTInviteRoomSystemResult(boolean z, String str, String str2, String str3, int i, int i2) {
                ConfCallbackForwarder.dispatchPTInviteRoomSystemResult(this, z, str, str2, str3, i, i2);
            }

            @Override
            public void OnRequestPassword() {
                ConfCallbackForwarder.dispatchRequestPassword(this);
            }

            @Override
            public void OnRequestWaitingForHost() {
                ConfCallbackForwarder.dispatchRequestWaitingForHost(this);
            }

            @Override
            public void OnVerifyPasswordResult(boolean success) {
                ConfCallbackForwarder.dispatchVerifyPasswordResult(this, success);
            }

            @Override
            public void OnWaitingRoomPresetAudioStatusChanged() {
                ConfCallbackForwarder.dispatchWaitingRoomPresetAudioStatusChanged(this);
            }

            @Override
            public void OnWaitingRoomPresetVideoStatusChanged() {
                ConfCallbackForwarder.dispatchWaitingRoomPresetVideoStatusChanged(this);
            }

            @Override
            public boolean isDisabledByMeetingCall() {
                return ConfCallbackForwarder.dispatchDisabledByMeetingCall(this);
            }

            @Override
            public boolean joinConf_ConfirmMultiVanityURLs() {
                return ConfCallbackForwarder.dispatchConfirmMultiVanityURLs(this);
            }

            @Override
            public boolean joinConf_ConfirmUnreliableVanityURL() {
                return ConfCallbackForwarder.dispatchConfirmUnreliableVanityURL(this);
            }

            @Override
            public boolean joinConf_VerifyMeetingInfo(int i) {
                return ConfCallbackForwarder.dispatchVerifyMeetingInfo(this, i);
            }

            @Override
            public boolean joinConf_VerifyMeetingInfoResult(int i, int i2) {
                return ConfCallbackForwarder.dispatchVerifyMeetingInfoResult(this, i, i2);
            }

            @Override
            public void notifyCallTimeout() {
                ConfCallbackForwarder.dispatchCallTimeout(this);
            }

            @Override
            public boolean notifyChatMessageReceived(boolean z, String str, long j, String str2, long j2, String str3, String str4, long j3) {
                // The eight chat values are handed over in the same positions, so the forwarder
                // receives the public flag, message id, sender id, sender name, receiver, content,
                // group id and time in that order.
                return ConfCallbackForwarder.dispatchChatMessageReceived(this, z, str, j, str2, j2, str3, str4, j3);
            }

            @Override
            public void notifyWaitingRoomVideoDownloadProgress(int i) {
                ConfCallbackForwarder.dispatchWaitingRoomVideoDownloadProgress(this, i);
            }

            @Override
            public void onAnnotateOnAttendeeStartDraw() {
                ConfCallbackForwarder.dispatchAnnotateOnAttendeeStartDraw(this);
            }

            @Override
            public void onAnnotateShutDown(long j) {
                ConfCallbackForwarder.dispatchAnnotateShutDown(this, j);
            }

            @Override
            public void onAnnotateStartedUp(boolean success, long ptrIAnnotator) {
                ConfCallbackForwarder.dispatchAnnotateStartedUp(this, success, ptrIAnnotator);
            }

            @Override
            public void onBacksplashDownloadResult(boolean presenter) {
                ConfCallbackForwarder.dispatchBacksplashDownloadResult(this, presenter);
            }

            @Override
            public void onCMARegionStatusChanged(String str, int i) {
                ConfCallbackForwarder.dispatchCMARegionStatusChanged(this, str, i);
            }

            @Override
            public void onChangeWebinarRoleReceive(boolean z) {
                ConfCallbackForwarder.dispatchChangeWebinarRoleReceive(this, z);
            }

            @Override
            public void onChatMessageDeleted(String str) {
                ConfCallbackForwarder.dispatchChatMessageDeleted(this, str);
            }

            @Override
            public void onChatMessageDeletedBy(String str, int i) {
                ConfCallbackForwarder.dispatchChatMessageDeletedBy(this, str, i);
            }

            @Override
            public void onCheckCMRPrivilege(int permissionType, boolean enabled) {
                ConfCallbackForwarder.dispatchCheckCMRPrivilege(this, permissionType, enabled);
            }

            @Override
            public boolean onClosedCaptionMessageReceived(String str, String str2, long j) {
                return ConfCallbackForwarder.dispatchClosedCaptionMessageReceived(this, str, str2, j);
            }

            @Override
            public boolean onConfStatusChanged(int confStatus, int param) {
                // The default returns false, so a conference status change delivered to this
                // wrapper reports false to its caller whatever status and param are.
                return ConfCallbackForwarder.dispatchConfStatusChanged(this, confStatus, param);
            }

            @Override
            public boolean onConfStatusChanged2(int i, long j) {
                return ConfCallbackForwarder.dispatchConfStatusChanged2(this, i, j);
            }

            @Override
            public boolean onDeviceStatusChanged(int deviceType, int status) {
                return ConfCallbackForwarder.dispatchDeviceStatusChanged(this, deviceType, status);
            }

            @Override
            public void onDownLoadTempVBStatus(int i) {
                ConfCallbackForwarder.dispatchDownLoadTempVBStatus(this, i);
            }

            @Override
            public void onEmojiReactionReceived(long userid, String reactionId) {
                ConfCallbackForwarder.dispatchEmojiReactionReceived(this, userid, reactionId);
            }

            @Override
            public void onEmojiReactionReceivedInWebinar(int[] iArr, int[] iArr2, int[] iArr3) {
                ConfCallbackForwarder.dispatchEmojiReactionReceivedInWebinar(this, iArr, iArr2, iArr3);
            }

            @Override
            public void onHostBindTelNotification(long j, long j2, boolean z) {
                ConfCallbackForwarder.dispatchHostBindTelNotification(this, j, j2, z);
            }

            @Override
            public void onIdpVerifyResult(long j, int i) {
                ConfCallbackForwarder.dispatchIdpVerifyResult(this, j, i);
            }

            @Override
            public void onJumpToExternalURL(String s) {
                ConfCallbackForwarder.dispatchJumpToExternalURL(this, s);
            }

            @Override
            public boolean onKBUserEvent(int i, long j, long j2, int i2) {
                return ConfCallbackForwarder.dispatchKBUserEvent(this, i, j, j2, i2);
            }

            @Override
            public void onLaunchConfParamReady() {
                ConfCallbackForwarder.dispatchLaunchConfParamReady(this);
            }

            @Override
            public void onLeaveCompanionModeReqReceived(long hostId) {
                ConfCallbackForwarder.dispatchLeaveCompanionModeReqReceived(this, hostId);
            }

            @Override
            public void onLeaveCompanionModeRspReceived(boolean z, long j) {
                ConfCallbackForwarder.dispatchLeaveCompanionModeRspReceived(this, z, j);
            }

            @Override
            public void onLeavingSilentModeStatusChanged(long j, boolean z) {
                ConfCallbackForwarder.dispatchLeavingSilentModeStatusChanged(this, j, z);
            }

            @Override
            public boolean onLiveTranscriptionClosedCaptionMessageReceived(byte[] bArr, int i) {
                // The byte array and its length are forwarded as-is. No copy is made here, so the
                // forwarder sees the same array object.
                return ConfCallbackForwarder.dispatchLiveTranscriptionClosedCaptionMessageReceived(this, bArr, i);
            }

            @Override
            public void onLocalRecordPermissionReqReceived(String str, long j) {
                ConfCallbackForwarder.dispatchLocalRecordPermissionReqReceived(this, str, j);
            }

            @Override
            public void onMyVideoDeviceRunStarted(long userId, int err) {
                ConfCallbackForwarder.dispatchMyVideoDeviceRunStarted(this, userId, err);
            }

            @Override
            public void onPTAskToLeave(int reason) {
                ConfCallbackForwarder.dispatchPTAskToLeave(this, reason);
            }

            @Override
            public void onPbxCompliantMeetingCallStatusChanged(int i) {
                ConfCallbackForwarder.dispatchPbxCompliantMeetingCallStatusChanged(this, i);
            }

            @Override
            public void onProctoringModeContextChanged(byte[] bArr) {
                ConfCallbackForwarder.dispatchProctoringModeContextChanged(this, bArr);
            }

            @Override
            public void onPromoteConfirmReceive(boolean z, long j) {
                ConfCallbackForwarder.dispatchPromoteConfirmReceive(this, z, j);
            }

            @Override
            public boolean onRealtimeClosedCaptionMessageReceived(String content) {
                return ConfCallbackForwarder.dispatchRealtimeClosedCaptionMessageReceived(this, content);
            }

            @Override
            public void onRecvMoveGRConfirm(int i, boolean z) {
                ConfCallbackForwarder.dispatchRecvMoveGRConfirm(this, i, z);
            }

            @Override
            public void onRecvMoveGRIndication(long userId, int roomNumber) {
                ConfCallbackForwarder.dispatchRecvMoveGRIndication(this, userId, roomNumber);
            }

            @Override
            public void onRequestRealNameAuthSMS(int i) {
                ConfCallbackForwarder.dispatchRequestRealNameAuthSMS(this, i);
            }

            @Override
            public void onRequestUserConfirm() {
                ConfCallbackForwarder.dispatchRequestUserConfirm(this);
            }

            @Override
            public void onSessionBrandingAppearanceInfoResult(boolean z) {
                ConfCallbackForwarder.dispatchSessionBrandingAppearanceInfoResult(this, z);
            }

            @Override
            public void onSetSessionBrandingAppearanceResult(boolean z) {
                ConfCallbackForwarder.dispatchSetSessionBrandingAppearanceResult(this, z);
            }

            @Override
            public void onSettingStatusChanged() {
                ConfCallbackForwarder.dispatchSettingStatusChanged(this);
            }

            @Override
            public void onShareRenderEvent(int eventType, long userId) {
                ConfCallbackForwarder.dispatchShareRenderEvent(this, eventType, userId);
            }

            @Override
            public void onStartLiveTranscriptRequestReceived(long userId, boolean isStart) {
                ConfCallbackForwarder.dispatchStartLiveTranscriptRequestReceived(this, userId, isStart);
            }

            @Override
            public void onSuspendMeetingReceived(long userId, long userId2) {
                ConfCallbackForwarder.dispatchSuspendMeetingReceived(this, userId, userId2);
            }

            @Override
            public void onUpgradeThisFreeMeeting(int result) {
                ConfCallbackForwarder.dispatchUpgradeThisFreeMeeting(this, result);
            }

            @Override
            public void onUserConfirmTosPrivacy(String strTosUrl, String strPrivacyUrl) {
                ConfCallbackForwarder.dispatchUserConfirmTosPrivacy(this, strTosUrl, strPrivacyUrl);
            }

            @Override
            public boolean onUserEvent(int i, int i2, long j, long j2, int i3) {
                return ConfCallbackForwarder.dispatchUserEvent(this, i, i2, j, j2, i3);
            }

            @Override
            public boolean onUserStatusChanged(int i, int i2, long j, int i3, boolean z) {
                return ConfCallbackForwarder.dispatchUserStatusChanged(this, i, i2, j, i3, z);
            }

            @Override
            public void onVerifyMyGuestRoleResult(boolean z, boolean z2) {
                ConfCallbackForwarder.dispatchVerifyMyGuestRoleResult(this, z, z2);
            }

            @Override
            public void onVideoFECCCmd(int i, long j, long j2, long j3, long j4, int i2, long j5) {
                ConfCallbackForwarder.dispatchVideoFECCCmd(this, i, j, j2, j3, j4, i2, j5);
            }

            @Override
            public void onVideoFECCGroupChanged(boolean z, boolean z2, long j, boolean z3, int i) {
                ConfCallbackForwarder.dispatchVideoFECCGroupChanged(this, z, z2, j, z3, i);
            }

            @Override
            public void onVideoLayoutDownload(String layoutId, String path, int errorCode, int stage) {
                ConfCallbackForwarder.dispatchVideoLayoutDownload(this, layoutId, path, errorCode, stage);
            }

            @Override
            public void onVideoRenderEvent(int eventType, long userId) {
                ConfCallbackForwarder.dispatchVideoRenderEvent(this, eventType, userId);
            }

            @Override
            public void onWBPageChanged(int i, int i2, int i3, int i4) {
                ConfCallbackForwarder.dispatchWBPageChanged(this, i, i2, i3, i4);
            }

            @Override
            public void onWebinarLiteRegRequired() {
                ConfCallbackForwarder.dispatchWebinarLiteRegRequired(this);
            }

            @Override
            public void onWebinarNeedRegister(boolean needRegister) {
                ConfCallbackForwarder.dispatchWebinarNeedRegister(this, needRegister);
            }
        };

        // Returned without being cached; the caller decides whether to store it in callbackMap.
        return confCallback;
    }

    @Override
    public void registerVECallback(VideoEffectsCallback callback) {
        // Stops early when a non-null wrapper is already recorded, so a listener registered twice
        // still receives each event only once.
        IZmConfCallback confCallback = callbackMap.get(callback);
        if(confCallback != null) {
            return;
        }
        // The wrapper is attached to the singleton first and recorded afterwards. The map entry is
        // the only way unregisterVECallback can find the exact object to detach, so without the
        // put the listener could never be removed.
        confCallback = createConfCallbackFromVECalback(callback);
        ZmConfDefaultCallback.getInstance().registerOuterListener(confCallback);
        callbackMap.put(callback, confCallback);
    }

    @Override
    public void unregisterVECallback(VideoEffectsCallback callback) {
        // A listener that was never registered, or was already unregistered, has a null value
        // here.
        IZmConfCallback confCallback = callbackMap.get(callback);
        if(confCallback == null) {
            // Returning quietly means a second unregister never calls unregisterOuterListener
            // again.
            return;
        }
        // Uses the stored wrapper rather than building a new one, because a freshly built wrapper
        // would be a different object from the one that was registered.
        ZmConfDefaultCallback.getInstance().unregisterOuterListener(confCallback);

        // Removes the key, so the map no longer keeps a reference to the listener. A later
        // registerVECallback then builds and attaches a new wrapper, because the lookup returns null.
        callbackMap.remove(callback);
    }
}
