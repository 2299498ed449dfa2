/*
 * Writes a caught crash to the device log.
 */
package reporting

import android.util.Log

object CrashLogger {

    fun logCrash(t: Throwable?) {
        Log.e("CrashLogger", "Caught crash", t)
    }

    fun log(t: Throwable?) = logCrash(t)
}
