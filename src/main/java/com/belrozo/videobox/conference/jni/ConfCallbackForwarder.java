/*
 * Supplies the fallback handling for conference callbacks that a listener does not handle itself,
 * with one static method per event. Each method takes the receiving IZmConfCallback followed by
 * that event's arguments. Every void method has an empty body and every boolean method returns
 * false, so the class holds no state and the order of calls does not matter. Wrappers such as the
 * one in ZmConfVideoEffectsCallbackDataSource send each unhandled event here by passing themselves
 * as the first argument.
 */
package com.belrozo.videobox.conference.jni;

/**
 * IZmConfCallback默认实现。
 */
public final class ConfCallbackForwarder {

    /**
     * Returns false regardless of status and arg1; for example, (3, 0) gives false. No method in
     * this class reads t, so a null listener is accepted too.
     */
    public static boolean dispatchConfStatusChanged(IZmConfCallback t, int status, int arg1) {
        return false;
    }


    /**
     * Same as dispatchConfStatusChanged but with a long second argument, and it likewise always
     * returns false.
     */
    public static boolean dispatchConfStatusChanged2(IZmConfCallback t, int status, long arg1) {
        return false;
    }

    public static void dispatchCustom3DAvatarElementThumbDownloaded(IZmConfCallback t, int avatarID, int elementID, int componentID) {
    }

    /**
     * Always false, whatever deviceType and status are.
     */
    public static boolean dispatchDeviceStatusChanged(IZmConfCallback t, int deviceType, int status) {
        return false;
    }

    public static void dispatchDownLoadTempVBStatus(IZmConfCallback t, int status) {
    }

    public static void dispatchEmojiReactionReceived(IZmConfCallback t, long userId, String emojiId) {
    }

    public static void dispatchEmojiReactionReceivedInWebinar(IZmConfCallback t, int[] userIds, int[] emojiTypes, int[] EmojiCounts) {
    }

    public static void dispatchHostBindTelNotification(IZmConfCallback t, long userID, long telID, boolean bBindTel) {
    }

    public static void dispatchIdpVerifyResult(IZmConfCallback t, long loginType, int errorCode) {
    }

    public static void dispatchJumpToExternalURL(IZmConfCallback t, String href) {
    }

    /**
     * Ignores all four event values and returns false.
     */
    public static boolean dispatchKBUserEvent(IZmConfCallback t, int evt, long nodeID, long lOption, int nParam) {
        return false;
    }

    public static void dispatchLaunchConfParamReady(IZmConfCallback t) {
    }

    public static void dispatchLeaveCompanionModeReqReceived(IZmConfCallback t, long nodeId) {
    }

    public static void dispatchLeaveCompanionModeRspReceived(IZmConfCallback t, boolean bAccepted, long nodeId) {
    }

    public static void dispatchLeavingSilentModeStatusChanged(IZmConfCallback t, long nOption, boolean bCancel) {
    }

    /**
     * Neither content nor length is read, so a null array or a length larger than the array raises
     * no error here, and the result is false.
     */
    public static boolean dispatchLiveTranscriptionClosedCaptionMessageReceived(IZmConfCallback t, byte[] content, int length) {
        return false;
    }

    public static void dispatchLocalRecordPermissionReqReceived(IZmConfCallback t, String reason, long userId) {
    }

    public static void dispatchMyVideoDeviceRunStarted(IZmConfCallback t, long status, int error) {
    }

    public static void dispatchPTAskToLeave(IZmConfCallback t, int timeLeft) {
    }

    public static void dispatchPbxCompliantMeetingCallStatusChanged(IZmConfCallback t, int result) {
    }

    public static void dispatchProctoringModeContextChanged(IZmConfCallback t, byte[] context) {
    }

    public static void dispatchPromoteConfirmReceive(IZmConfCallback t, boolean acceptedOrCanceled, long nodeId) {
    }

    /**
     * Empty body, so a connecting notification routed here has no effect.
     */
    public static void dispatchConnectingMMR(IZmConfCallback t) {
    }

    public static boolean dispatchRealtimeClosedCaptionMessageReceived(IZmConfCallback t, String text) {
        return false;
    }

    /**
     * Returns false without reading invitationLink, so a null link also gives false.
     */
    public static boolean dispatchPTInvitationSent(IZmConfCallback t, String invitationLink) {
        return false;
    }

    public static void dispatchRecvMoveGRConfirm(IZmConfCallback t, int result, boolean noResponseWithNewGr) {
    }

    public static void dispatchPTInviteRoomSystemResult(IZmConfCallback t, boolean success, String moderator, String ergParam, String option, int type, int ergOption) {
    }

    public static void dispatchRecvMoveGRIndication(IZmConfCallback t, long lTimeOut, int grid) {
    }

    public static void dispatchRequestPassword(IZmConfCallback t) {
    }

    public static void dispatchRequestRealNameAuthSMS(IZmConfCallback t, int authRet) {
    }

    public static void dispatchRequestWaitingForHost(IZmConfCallback t) {
    }

    public static void dispatchRequestUserConfirm(IZmConfCallback t) {
    }

    public static void dispatchVerifyPasswordResult(IZmConfCallback t, boolean success) {
    }

    public static void dispatchSessionBrandingAppearanceInfoResult(IZmConfCallback t, boolean success) {
    }

    public static void dispatchWaitingRoomPresetAudioStatusChanged(IZmConfCallback t) {
    }

    public static void dispatchSetSessionBrandingAppearanceResult(IZmConfCallback t, boolean success) {
    }

    public static void dispatchWaitingRoomPresetVideoStatusChanged(IZmConfCallback t) {
    }

    public static void dispatchSettingStatusChanged(IZmConfCallback t) {
    }

    /**
     * Always false for any listener, including null, since t is not read.
     */
    public static boolean dispatchDisabledByMeetingCall(IZmConfCallback t) {
        return false;
    }

    public static void dispatchShareRenderEvent(IZmConfCallback t, int eventType, long userId) {
    }

    /**
     * Both vanity-URL confirmations, this one and dispatchConfirmUnreliableVanityURL, answer
     * false.
     */
    public static boolean dispatchConfirmMultiVanityURLs(IZmConfCallback t) {
        return false;
    }

    public static void dispatchStartLiveTranscriptRequestReceived(IZmConfCallback t, long invitor, boolean canDoAutoStart) {
    }

    public static boolean dispatchConfirmUnreliableVanityURL(IZmConfCallback t) {
        return false;
    }

    public static void dispatchSuspendMeetingReceived(IZmConfCallback t, long lSuspendTime, long lResumeTime) {
    }

    /**
     * Returns false for any value of where.
     */
    public static boolean dispatchVerifyMeetingInfo(IZmConfCallback t, int where) {
        return false;
    }

    public static void dispatchUpgradeThisFreeMeeting(IZmConfCallback t, int result) {
    }

    /**
     * Returns false for any pair of where and result.
     */
    public static boolean dispatchVerifyMeetingInfoResult(IZmConfCallback t, int where, int result) {
        return false;
    }

    public static void dispatchUserConfirmTosPrivacy(IZmConfCallback t, String tosUrl, String privacyUrl) {
    }

    public static void dispatchCallTimeout(IZmConfCallback t) {
    }

    /**
     * Always false across all five event values.
     */
    public static boolean dispatchUserEvent(IZmConfCallback t, int evt, int who, long lOption, long lPara, int nParam) {
        return false;
    }

    /**
     * The eight values arrive in the order the wrapper passes them. None of them is read, and
     * false is returned.
     */
    public static boolean dispatchChatMessageReceived(IZmConfCallback t, boolean bPublic, String msgId, long senderId,
                                               String senderName, long receiver, String content, String groupID, long timeStamp) {
        return false;
    }

    /**
     * Returns false for every status, user and waiting-room combination, whatever isMyself is.
     */
    public static boolean dispatchUserStatusChanged(IZmConfCallback t, int status, int who, long lParam, int waitingRoom, boolean isMyself) {
        return false;
    }

    public static void dispatchWaitingRoomVideoDownloadProgress(IZmConfCallback t, int progress) {
    }

    public static void dispatchVerifyMyGuestRoleResult(IZmConfCallback t, boolean result1, boolean result2) {
    }

    public static void dispatchAnnotateOnAttendeeStartDraw(IZmConfCallback t) {
    }

    /**
     * All seven command values are ignored, so the call has no effect.
     */
    public static void dispatchVideoFECCCmd(IZmConfCallback t, int cmd, long userId, long lP1, long lP2, long lP3, int cp2, long when) {
    }

    public static void dispatchAnnotateShutDown(IZmConfCallback t, long ptrIAnnotator) {
    }

    public static void dispatchVideoFECCGroupChanged(IZmConfCallback t, boolean supportFecc, boolean isAdvanced, long driverId, boolean isLarge, int unused) {
    }

    public static void dispatchAnnotateStartedUp(IZmConfCallback t, boolean success, long ptrIAnnotator) {
    }

    public static void dispatchVideoLayoutDownload(IZmConfCallback t, String id, String url, int errorCode, int downloadProgress) {
    }

    public static void dispatchBacksplashDownloadResult(IZmConfCallback t, boolean success) {
    }

    public static void dispatchVideoRenderEvent(IZmConfCallback t, int eventType, long userId) {
    }

    public static void dispatchCMARegionStatusChanged(IZmConfCallback t, String cnType, int countryCode) {
    }

    public static void dispatchWBPageChanged(IZmConfCallback t, int nPageCount, int nCurPageNo, int swipe, int reason) {
    }

    public static void dispatchChangeWebinarRoleReceive(IZmConfCallback t, boolean isPanelist) {
    }

    public static void dispatchWebinarLiteRegRequired(IZmConfCallback t) {
    }

    public static void dispatchChatMessageDeleted(IZmConfCallback t, String msgId) {
    }

    public static void dispatchWebinarNeedRegister(IZmConfCallback t, boolean bNeedRegister) {
    }

    public static void dispatchChatMessageDeletedBy(IZmConfCallback t, String msgId, int deletorType) {
    }

    public static void dispatchCheckCMRPrivilege(IZmConfCallback t, int check, boolean pass) {
    }

    /**
     * Returns false, and null title or text has no effect.
     */
    public static boolean dispatchClosedCaptionMessageReceived(IZmConfCallback t, String title, String text, long when) {
        return false;
    }

    /**
     * Empty body, like the three video-effects defaults below. These are the forwarder's
     * counterparts for the four events that the data-source wrapper delivers directly to its
     * VideoEffectsCallback.
     */
    public static void dispatchFaceMakeupDataDownloaded(IZmConfCallback t, boolean success, int errorCode, int dataType, int makeupId) {

    }

    /**
     * Ignores success and all three counts, so any values, including zero or negative ones, change
     * nothing.
     */
    public static void dispatchCustom3DAvatarElementDownloaded(IZmConfCallback t, boolean success, int errorCode, int downloaded, int total) {

    }

    public static void dispatchCustom3DAvatarAllElementsInDefaultComponentDownloaded(IZmConfCallback t, boolean success) {
    }

    /**
     * Empty body, so an all-elements-downloaded event sent here has no effect.
     */
    public static void dispatchCustom3DAvatarAllElementsInAvatarDownloaded(IZmConfCallback t, boolean success, int dataType, int retCode) {
    }
}
