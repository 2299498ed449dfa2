/*
 * Keeps a record of objects whose throwables were reported and, once enabled, logs and sends those
 * throwables when the crash shield feature flag is on. report has no effect until enable has been
 * called. isReported answers from the same record.
 */
package crash

import android.os.Handler
import android.os.Looper
import reporting.CrashLogger
import reporting.ErrorReporter
import config.FeatureFlags
import java.util.Collections
import java.util.WeakHashMap

/**
 * Reports throwables caught by the crash shield and remembers the objects they came from.
 */
object CrashReporter {
    /**
     * Until enable is called, report returns at once and records nothing.
     */
    private var enabled = false
    /**
     * Backed by a WeakHashMap, so recorded objects can still be garbage collected and then drop
     * out of the set.
     */
    private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Enables the CrashReporter, so it starts reporting
     * If not called, throwables won't be reported
     */
    fun enable() {
        enabled = true
    }

    /**
     * Marks the object as reported and, when the crash shield is enabled, logs and sends the throwable
     */
    fun report(t: Throwable?, reportedObject: Any) {
        if (!enabled) return

        // The object is recorded even when the crash shield flag is off, so isReported still sees
        // it.
        reportedObjects.add(reportedObject)

        if (FeatureFlags.isCrashShieldEnabled()) {
            CrashLogger.logCrash(t)
            ErrorReporter.ReportBuilder.report(t, ErrorReporter.ReportType.CrashShield).send()
        }

        rethrowOnMainThread(t)
    }

    /**
     * Returns true if the object has been reported before
     */
    fun isReported(objectToCheck: Any): Boolean {
        return reportedObjects.contains(objectToCheck)
    }

    fun rethrowOnMainThread(t: Throwable?) {
        // Re-throw the exception on the main thread when rethrowing is switched on
        if (isRethrowing()) {
            // Posting throws a RuntimeException wrapping t on the main looper, so the crash
            // happens there rather than on the calling thread.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    throw RuntimeException(t)
                }
            })
        }
    }

    fun isRethrowing(): Boolean {
        return false
    }
}
