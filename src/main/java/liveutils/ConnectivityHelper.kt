package liveutils

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is online and whether the session's chat is on, for sendChatState. */
class ConnectivityHelper(private val context: Context) {
    private var chatEnabled = false
    var isOnline = false
        private set

    fun initialize() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        isOnline = manager.activeNetwork != null
    }

    fun setChatEnabled(enabled: Boolean) {
        chatEnabled = enabled
    }

    fun isChatEnabled(): Boolean = chatEnabled
}
