/*
 * Stand-in for the 100ms SDK's room updates (live.hms.video.sdk): what happened to a peer, and the
 * listener the SDK reports it, the room's session store and the peers' chat messages to.
 */
package live.hms.video.sdk

import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sessionstore.HmsSessionStore

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT, METADATA_CHANGED }

interface HMSUpdateListener {
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}
    fun onMessageReceived(message: HMSMessage) {}
    fun onSessionStoreAvailable(sessionStore: HmsSessionStore) {}
}
