/*
 * Stand-in for the 100ms SDK's chat messaging (live.hms.video.sdk): the join config, a message sent
 * in the room and the listener that hears a sent message answered. HMSSDK sends and delivers them; no network is used.
 */
package live.hms.video.sdk

import live.hms.video.error.HMSException

class HMSConfig(val userName: String, val authtoken: String?)

/** A chat message in the room: its text, its type and who sent it (no id for the local peer's own). */
class HMSMessage(val message: String, val type: String, val senderName: String, val senderId: String?)

interface HMSMessageResultListener {
    fun onError(error: HMSException)
    fun onSuccess(hmsMessage: HMSMessage)
}
