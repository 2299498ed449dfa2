/*
 * register stores the ConnectivityManager, and startMonitoring then sets isConnected from the
 * active network and registers the callback, whose onAvailable and onLost update it.
 * stopMonitoring unregisters the callback and drops the manager, so a later startMonitoring does
 * nothing until register runs again.
 */
package liveutils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Follows the default network while monitoring: isConnected is false once it is lost. */
class NetworkMonitor {
    private var manager: ConnectivityManager? = null
    /**
     * Reads true until startMonitoring sets it from the real network.
     */
    var isConnected = true
        private set
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isConnected = true
        }

        override fun onLost(network: Network) {
            isConnected = false
        }
    }

    fun register(context: Context) {
        manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun startMonitoring() {
        manager?.let {
            isConnected = it.activeNetwork != null
            it.registerDefaultNetworkCallback(callback)
        }
    }

    fun stopMonitoring() {
        manager?.unregisterNetworkCallback(callback)
        manager = null
    }
}
