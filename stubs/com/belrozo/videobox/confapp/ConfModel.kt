/*
 * Stand-in for the meeting SDK's conference model, which its native conference layer fills: a
 * participant (CmmUser) and the conference's recording, attention and interpretation managers.
 * The stand-in is fed by setting these fields.
 */
package com.belrozo.videobox.confapp

/**
 * Plain data holders: each getter-style function returns a field as set, with canActAsCCEditor and
 * canEditCC both reading ccEditor, and the interpretation lookups giving null for an id or
 * language not in their maps. A new user starts with camera true and both active-language fields
 * at -1.
 */
class CmmUser(var nodeId: Long) {
    var screenName = ""
    var pronouns = ""
    var confUserID = ""
    var userDeviceId = ""
    var userGUID = ""
    var smallPicPath = ""
    var uniqueUserID = 0L
    var parentUserId = 0L
    var raiseHandTimestamp = 0L
    var audioStatusObj: ConfAppProtos.CmmAudioStatus? = null
    var skinTone = 0
    var emojiReactionSkinTone = 0
    var feedback = 0
    var interpreterActiveLan = -1
    var participantActiveLan = -1
    var signLanguageInterpreterLanguage = ""
    var emojiReaction = ""
    var raiseHandState = false
    var isHost = false
    var isCoHost = false
    var isBOModerator = false
    var isGuest = false
    var isArchived = false
    var isSendingVideo = false
    var camera = true
    var silentMode = false
    var ccEditor = false
    var isViewOnlyUserCanTalk = false
    var isInAttentionMode = false
    var isMultiStreamUser = false
    var isParentUser = false
    var isInCompanionMode = false
    var isCompanionZEUser = false
    var isVirtualAssistantUser = false
    var isInBOMeeting = false
    var isFilteredByEnterPBO = false
    var isIdpIdentitySharing = false
    var isRecording = false
    var isPureCallInUser = false
    var isH323User = false
    var isSZRUser = false
    var isLocalLiveStreaming = false
    var isNonVerbalFeedbackExpired = false
    var isSharingPureComputerAudio = false
    var isSignLanguageInterpreter = false
    var isInterpreter = false

    fun hasCamera() = camera
    fun inSilentMode() = silentMode
    fun canActAsCCEditor() = ccEditor
    fun canEditCC() = ccEditor
}

object ConfAppProtos {
    class CmmAudioStatus(private val muted: Boolean, private val audiotype: Long) {
        fun getIsMuted() = muted
        fun getAudiotype() = audiotype
    }

    class SignInterpretationLanguageDetail(val iconContent: String)

    class CustomInterpreteLanInfo(val iconContent: String)
}

class CmmAttentionTrackMgr {
    var isConfAttentionTrackEnabled = false
}

class RecordMgr {
    var recordingOnCloud = false
    var isCMRPaused = false
    var isMyRecordIndicatorAvailable = true

    fun recordingMeetingOnCloud() = recordingOnCloud
}

class InterpretationMgr {
    var isInterpretationEnabled = false
    var isInterpretationStarted = false
    /** The interpretation languages by their ids (0 to 35). */
    val languages = mutableMapOf<Int, ConfAppProtos.CustomInterpreteLanInfo>()

    fun getInterpreteLanDetailByIntID(id: Int) = languages[id]
}

class SignInterpretationMgr {
    var isInterpretationEnabled = false
    /** 1 while sign interpretation runs. */
    var signInterpretationStatus = 0
    val languages = mutableMapOf<String, ConfAppProtos.SignInterpretationLanguageDetail>()

    fun getSignLanguageDetail(language: String) = languages[language]
}
