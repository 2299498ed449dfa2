/*
 * Stand-in for the 100ms SDK's session store (live.hms.video.sessionstore): the room's shared
 * key/value store, kept in memory; each write is answered through HMSActionResultListener.
 */
package live.hms.video.sessionstore

import live.hms.video.sdk.HMSActionResultListener

class HmsSessionStore {
    val values = HashMap<String, Any?>()

    fun set(data: Any?, key: String, listener: HMSActionResultListener) {
        values[key] = data
        listener.onSuccess()
    }
}
