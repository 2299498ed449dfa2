package session

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import app.helpers.DateFormatter
import chat.ChatMessageSender
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import events.LiveModEvent
import events.ModStatusEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import live.hms.video.sdk.HMSMessage
import live.hms.video.sdk.HMSUpdateListener
import model.MessageType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The running live session's chat and room: its messages, its participants and the bus on which
 * moderation events travel. One instance for the app; init sets it up for a session and
 * disconnect leaves it. The room's chat messages come in through onMessageReceived.
 */
class LiveSessionManager private constructor() : HMSUpdateListener {

    /** The bus the session's moderation events travel on. */
    class EventBus {
        private val subject = PublishSubject.create<LiveModEvent>()

        fun send(event: LiveModEvent) = subject.onNext(event)

        fun post(event: LiveModEvent) = send(event)

        fun toObservable(): Observable<LiveModEvent> = subject
    }

    private val eventBus = EventBus()
    private val messages = ArrayList<Messages>()
    private var messagesToRestore = ArrayList<Messages>()
    private val participants = CopyOnWriteArrayList<RoomParticipants>()
    private var restoreMessages = false
    private var senderId = ""
    var userName = ""
        private set
    var sessionId = ""
        private set
    var isTutor = false
        private set
    var isConnected = false
        private set
    var isHandRaiseEnabled = true
        private set

    /** Whether students may write in the chat. */
    val chatEnabled = MutableLiveData<Boolean>()

    /** The opposite of chatEnabled: true locks the chat input. */
    val chatInputDisabled = MutableLiveData<Boolean>()

    /** True when a message was added, false when one was removed. */
    val messageAddedOrRemoved = MutableLiveData<Boolean>()

    val messagesList: List<Messages> get() = messages
    var removedMessageIndex = -1
        private set
    val isWebinar = ObservableBoolean(false)

    fun init(
        sessionId: String,
        userId: Int,
        orgId: String,
        isTutor: Boolean,
        page: Int,
        userName: String,
        batchName: String,
        token: String?,
        isHms: Boolean
    ) {
        this.sessionId = sessionId
        this.isTutor = isTutor
        senderId = userId.toString()
        this.userName = userName
        isConnected = true
        // A new session's chat starts empty and on, until the room's metadata says otherwise.
        messages.clear()
        postChatEnabled(true)
    }

    fun getEventBus(): EventBus = eventBus

    fun getSenderId(): String = senderId

    fun getMessages(): ArrayList<Messages> = messages

    fun getParticipants(): CopyOnWriteArrayList<RoomParticipants> = participants

    /** Counts the joins and leaves of the room, for the screens that redraw the participants. */
    val listUpdateCount = MutableLiveData<Int>()
    private var listUpdates = 0

    /** Keeps a peer's latest state in the participants, in its place; one that left is taken out. */
    fun updateParticipant(participant: RoomParticipants, present: Boolean) {
        val index = participants.indexOfFirst { it.connectionID == participant.connectionID }
        when {
            index >= 0 && present -> participants[index] = participant
            index >= 0 -> participants.removeAt(index)
            present -> participants.add(participant)
        }
        if ((index >= 0) != present) listUpdateCount.postValue(++listUpdates)
    }

    /** The line joins the list and the chat list is told in one step on the main thread, where the list is drawn. */
    fun addMessage(message: Messages) {
        val add = Runnable {
            messages.add(message)
            messageAddedOrRemoved.value = true
        }
        if (Looper.myLooper() == Looper.getMainLooper()) add.run() else Handler(Looper.getMainLooper()).post(add)
    }

    /** A chat line of this user, sent the AntMedia way: it joins the list as sent. */
    fun send(message: String) {
        addMessage(Messages(userName, message, DateFormatter.format(System.currentTimeMillis(), DateFormatter.TIME_FORMAT), MessageType.OUTGOING_MESSAGE.ordinal, senderId, false))
    }

    /** A peer's chat line; a student's private line reaches tutors only. */
    override fun onMessageReceived(message: HMSMessage) {
        if (message.type == ChatMessageSender.PRIVATE_CHAT && !isTutor) return
        val time = DateFormatter.format(System.currentTimeMillis(), DateFormatter.TIME_FORMAT)
        addMessage(Messages(message.senderName, message.message, time, MessageType.INCOMING_MESSAGE.ordinal, message.senderId.orEmpty(), false))
    }

    fun setRestoreMessages(restore: Boolean) {
        restoreMessages = restore
    }

    fun setMessages(list: ArrayList<Messages>) {
        messagesToRestore = ArrayList(list)
    }

    /** Puts back the messages kept with setMessages, when restoring is on. */
    fun restoreMessages() {
        if (restoreMessages) {
            messages.clear()
            messages.addAll(messagesToRestore)
        }
    }

    /** Broadcasts a moderation status to the room. */
    fun sendModEvent(status: Boolean, code: Int, message: String) {
        eventBus.send(ModStatusEvent(status, code, message))
    }

    /** Turns the chat on or off for the room, with a notice in the chat. */
    fun setChatStatus(enabled: Boolean, code: Int, message: String) {
        postChatEnabled(enabled)
        addMessage(Messages("", message, "", code, senderId, enabled))
        sendModEvent(enabled, code, message)
    }

    fun setHandRaiseEnabled(enabled: Boolean) {
        isHandRaiseEnabled = enabled
    }

    fun setRepliesChatEnabled(enabled: Boolean) {
        postChatEnabled(enabled)
    }

    private fun postChatEnabled(enabled: Boolean) {
        chatEnabled.postValue(enabled)
        chatInputDisabled.postValue(!enabled)
    }

    fun disconnect() {
        isConnected = false
        participants.clear()
    }

    companion object {
        private val instance = LiveSessionManager()

        /** The chat draft kept while the chat panel's view is rebuilt. */
        var previousChatMessageTyped = ""

        fun getInstance(): LiveSessionManager = instance
    }
}
