/*
 * Stand-in for the 100ms SDK's session store (live.hms.video.sessionstore): the room's shared
 * key/value store, kept in memory; each write is answered through HMSActionResultListener and told
 * to the listeners of its key, and a new listener is told the values its keys already hold.
 */
package live.hms.video.sessionstore

import com.google.gson.Gson
import com.google.gson.JsonElement
import live.hms.video.sdk.HMSActionResultListener

fun interface HMSKeyChangeListener {
    fun onKeyChanged(key: String, value: JsonElement?)
}

class HmsSessionStore {
    val values = HashMap<String, Any?>()
    private val listeners = ArrayList<Pair<List<String>, HMSKeyChangeListener>>()

    fun set(data: Any?, key: String, listener: HMSActionResultListener) {
        values[key] = data
        listener.onSuccess()
        listeners.filter { key in it.first }.forEach { it.second.onKeyChanged(key, Gson().toJsonTree(data)) }
    }

    fun addKeyChangeListener(keys: List<String>, listener: HMSKeyChangeListener) {
        listeners.add(keys to listener)
        keys.filter { it in values }.forEach { listener.onKeyChanged(it, Gson().toJsonTree(values[it])) }
    }
}
