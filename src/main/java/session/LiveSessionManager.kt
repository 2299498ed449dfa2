package session

import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import events.LiveModEvent
import events.ModStatusEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The running live session's chat and room: its messages, its participants and the bus on which
 * moderation events travel. One instance for the app; init sets it up for a session and
 * disconnect leaves it.
 */
class LiveSessionManager private constructor() {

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

    /** True when a message was added, false when one was removed. */
    val messageAddedOrRemoved = MutableLiveData<Boolean>()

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
        isConnected = true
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

    fun addMessage(message: Messages) {
        messages.add(message)
        messageAddedOrRemoved.postValue(true)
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
        chatEnabled.postValue(enabled)
        addMessage(Messages("", message, "", code, senderId, enabled))
        sendModEvent(enabled, code, message)
    }

    fun setHandRaiseEnabled(enabled: Boolean) {
        isHandRaiseEnabled = enabled
    }

    fun setRepliesChatEnabled(enabled: Boolean) {
        chatEnabled.postValue(enabled)
    }

    fun disconnect() {
        isConnected = false
        participants.clear()
    }

    companion object {
        private val instance = LiveSessionManager()

        fun getInstance(): LiveSessionManager = instance
    }
}
