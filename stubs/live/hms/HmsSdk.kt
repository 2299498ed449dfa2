/*
 * Stand-in for the 100ms live video SDK (live.hms.video.sdk), which no registry serves: the room's
 * local peer with its metadata and tracks, the room's roles, metadata changes answered through
 * HMSActionResultListener, the other peers' updates told to the listener that joined, and chat
 * messages: a broadcast is answered with the sent message, and a peer's message (handed in with
 * deliverPeerMessage, as the room would push it) goes to the listener given at join. It holds the
 * room's state in memory; no media is sent or received.
 */
package live.hms.video.sdk

import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.role.HMSRole

interface HMSActionResultListener {
    fun onError(error: HMSException)
    fun onSuccess()
}

class HMSLocalPeer(val name: String) {
    var metadata: String? = null
    val videoTrack: HMSTrack? = HMSTrack()
    val audioTrack: HMSTrack? = HMSTrack()
}

class HMSSDK(private val localPeer: HMSLocalPeer?, private val roles: List<HMSRole>) {
    private var listener: HMSUpdateListener? = null

    fun join(config: HMSConfig, listener: HMSUpdateListener) {
        this.listener = listener
    }

    /** The room's side: another peer joined, left or changed its metadata. */
    fun peerUpdate(type: HMSPeerUpdate, peer: live.hms.video.sdk.models.HMSPeer) {
        listener?.onPeerUpdate(type, peer)
    }

    fun getLocalPeer(): HMSLocalPeer? = localPeer

    fun getRoles(): List<HMSRole> = roles

    /** The local peer carries the new metadata once the room has it. */
    fun changeMetadata(metadata: String, listener: HMSActionResultListener) {
        val peer = localPeer
        if (peer == null) {
            listener.onError(HMSException("Not joined"))
        } else {
            peer.metadata = metadata
            listener.onSuccess()
        }
    }

    fun sendBroadcastMessage(message: String, type: String, listener: HMSMessageResultListener) {
        val peer = localPeer ?: return listener.onError(HMSException("Not joined"))
        listener.onSuccess(HMSMessage(message, type, peer.name, null))
    }

    /** Stand-in only: a peer's message reaches the room and is pushed to the joined listener. */
    fun deliverPeerMessage(message: HMSMessage) {
        listener?.onMessageReceived(message)
    }
}
