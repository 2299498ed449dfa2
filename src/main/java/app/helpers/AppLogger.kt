/*
 * The app's log lines, written to the device log under the caller's tag.
 */
package app.helpers

import android.util.Log

object AppLogger {

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
