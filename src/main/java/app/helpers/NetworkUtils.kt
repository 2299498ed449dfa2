/*
 * Whether the device is online.
 */
package app.helpers

import android.content.Context
import android.net.ConnectivityManager

/**
 * Asks ConnectivityManager for the active network. A missing service or no active network yields
 * false.
 */
object NetworkUtils {

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.isConnected == true
}
