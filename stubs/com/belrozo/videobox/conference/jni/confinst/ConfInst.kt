/*
 * Stand-in for the meeting SDK's conference instance, its status and its meeting options, which
 * the SDK's native conference layer keeps: here one conference held in memory, fed by setting
 * its fields.
 */
package com.belrozo.videobox.conference.jni.confinst

import com.belrozo.videobox.confapp.CmmAttentionTrackMgr
import com.belrozo.videobox.confapp.CmmUser
import com.belrozo.videobox.confapp.InterpretationMgr
import com.belrozo.videobox.confapp.RecordMgr
import com.belrozo.videobox.confapp.SignInterpretationMgr
import com.belrozo.videobox.confapp.qa.ZoomQABuddy

class IConfInst {
    val users = linkedMapOf<Long, CmmUser>()
    var myNodeId = 0L
    /** The node id of the user who shares the screen, 0 while nobody does. */
    var shareSourceNodeId = 0L
    val unreadChatMessages = mutableMapOf<Long, Array<String>>()
    val qaBuddies = mutableMapOf<Long, ZoomQABuddy>()
    val attentionTrackAPI = CmmAttentionTrackMgr()
    val interpretationObj = InterpretationMgr()
    val signInterpretationObj = SignInterpretationMgr()
    val recordMgr = RecordMgr()

    fun getUserById(nodeId: Long): CmmUser? = users[nodeId]

    fun getMyself(): CmmUser? = users[myNodeId]

    fun getUnreadChatMessagesByUser(nodeId: Long, markAsRead: Boolean): Array<String>? = unreadChatMessages[nodeId]
}

class IConfStatus(private val conf: IConfInst) {
    fun isMyself(nodeId: Long) = conf.myNodeId == nodeId
}

class IDefaultConfContext {
    var isE2EEncMeeting = false
    var isVideoDisabled = false
    var isGuestMarkDisabled = false
    var isClosedCaptionEnabled = false
    var isNonVerbalFeedbackEnabled = true
    var isAudioVideoStatusHidden = false
    var isAttentionTrackAvailable = false
    var isAvatarHidden = false
    var isSceneMode = false
}
