/*
 * Stand-in for the 100ms SDK's peer model (live.hms.video.sdk.models): a peer of the room with its
 * id, name, role and metadata.
 */
package live.hms.video.sdk.models

import live.hms.video.sdk.models.role.HMSRole

open class HMSPeer(val peerID: String, val name: String, val hmsRole: HMSRole?, var metadata: String?)
