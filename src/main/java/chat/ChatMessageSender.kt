/*
 * Sends a chat line typed in the live class to the room (a 100ms broadcast); the room answers with
 * the sent message, which then joins the session's chat list as this user's own line.
 */
package chat

import app.helpers.AppLogger
import app.helpers.DateFormatter
import co.valmera.app.data.model.antmedia.Messages
import hms.ChatPreferences
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSMessage
import live.hms.video.sdk.HMSMessageResultListener
import session.LiveSessionManager

object ChatMessageSender {
    const val CHAT = "chat"
    const val PRIVATE_CHAT = "privateChat"
    /** A tutor's poll (or its result), sent in the room as a message of this type. */
    const val POLL = "poll"

    /** In a private chat a student's line is sent as private, for the tutors only. */
    fun sendMessage(message: Messages, privateChat: Boolean, isTutor: Boolean) {
        val type = if (privateChat && !isTutor) PRIVATE_CHAT else CHAT
        ChatPreferences.getHmsSdk()?.sendBroadcastMessage(message.message, type, object : HMSMessageResultListener {
            override fun onSuccess(hmsMessage: HMSMessage) {
                val manager = LiveSessionManager.getInstance()
                val time = DateFormatter.format(System.currentTimeMillis(), DateFormatter.TIME_FORMAT)
                manager.addMessage(Messages(manager.userName, hmsMessage.message, time, message.type, manager.getSenderId(), false))
            }

            override fun onError(error: HMSException) {
                AppLogger.debug("ChatMessageSender", "sendMessage: " + error.message)
            }
        })
    }
}
