/*
 * Stand-in for the 100ms live video SDK (live.hms.video.sdk), which no registry serves: the room's
 * local peer with its metadata and tracks, the room's roles, metadata changes answered through
 * HMSActionResultListener, the other peers' updates told to the listener that joined, and chat
 * messages: a broadcast is answered with the sent message, and a peer's message (handed in with
 * deliverPeerMessage, as the room would push it) goes to the listener given at join. The peers that
 * join with one token are in one room: they share its session store (handed to each at join), hear
 * each other's broadcasts (sent by the sender's peer id) and are told each other's join, leave and
 * metadata change, and a peer that joins is told of each peer already in the room; a room all its
 * peers have left is gone. A stats observer added in a room is given the room's combined figures:
 * the rooms' state is held in memory and no media is sent or received, so no packet is lost.
 */
package live.hms.video.sdk

import live.hms.video.connection.stats.HMSRTCStats
import live.hms.video.connection.stats.HMSRTCStatsReport
import live.hms.video.connection.stats.HMSStatsObserver
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import live.hms.video.sessionstore.HmsSessionStore

interface HMSActionResultListener {
    fun onError(error: HMSException)
    fun onSuccess()
}

/** This user's peer in the room; its id is the user id the app joins with. */
class HMSLocalPeer(peerID: String, name: String) : HMSPeer(peerID, name, null, null) {
    val videoTrack: HMSTrack? = HMSTrack()
    val audioTrack: HMSTrack? = HMSTrack()
}

/** Stand-in only: a room of the 100ms service, its session store and its joined peers. */
private class HMSRoom {
    val sessionStore = HmsSessionStore()
    val peers = ArrayList<HMSSDK>()
}

private val rooms = HashMap<String?, HMSRoom>()

class HMSSDK(private val localPeer: HMSLocalPeer?, private val roles: List<HMSRole>) {
    private var listener: HMSUpdateListener? = null
    private var room: HMSRoom? = null

    fun join(config: HMSConfig, listener: HMSUpdateListener) {
        this.listener = listener
        val room = rooms.getOrPut(config.authtoken) { HMSRoom() }.also { this.room = it }
        room.peers.forEach { it.localPeer?.let { peer -> listener.onPeerUpdate(HMSPeerUpdate.PEER_JOINED, peer) } }
        room.peers.add(this)
        tellOthers(HMSPeerUpdate.PEER_JOINED)
        listener.onSessionStoreAvailable(room.sessionStore)
    }

    fun leave() {
        val room = room ?: return
        tellOthers(HMSPeerUpdate.PEER_LEFT)
        room.peers.remove(this)
        if (room.peers.isEmpty()) rooms.values.remove(room)
        this.room = null
    }

    fun addRtcStatsObserver(observer: HMSStatsObserver) {
        if (room != null) observer.onRTCStats(HMSRTCStatsReport(HMSRTCStats(0)))
    }

    /** The room's side: another peer joined, left or changed its metadata. */
    fun peerUpdate(type: HMSPeerUpdate, peer: live.hms.video.sdk.models.HMSPeer) {
        listener?.onPeerUpdate(type, peer)
    }

    fun getLocalPeer(): HMSLocalPeer? = localPeer

    fun getRoles(): List<HMSRole> = roles

    /** The local peer carries the new metadata once the room has it, and the room's other peers are told. */
    fun changeMetadata(metadata: String, listener: HMSActionResultListener) {
        val peer = localPeer
        if (peer == null) {
            listener.onError(HMSException("Not joined"))
        } else {
            peer.metadata = metadata
            tellOthers(HMSPeerUpdate.METADATA_CHANGED)
            listener.onSuccess()
        }
    }

    fun sendBroadcastMessage(message: String, type: String, listener: HMSMessageResultListener) {
        val peer = localPeer ?: return listener.onError(HMSException("Not joined"))
        listener.onSuccess(HMSMessage(message, type, peer.name, null))
        room?.peers?.filter { it != this }?.forEach { it.listener?.onMessageReceived(HMSMessage(message, type, peer.name, peer.peerID)) }
    }

    private fun tellOthers(type: HMSPeerUpdate) {
        val peer = localPeer ?: return
        room?.peers?.filter { it != this }?.forEach { it.listener?.onPeerUpdate(type, peer) }
    }

    /** Stand-in only: a peer's message reaches the room and is pushed to the joined listener. */
    fun deliverPeerMessage(message: HMSMessage) {
        listener?.onMessageReceived(message)
    }
}
