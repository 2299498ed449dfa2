/*
 * Sends a caught throwable to Firebase Crashlytics as a non-fatal report, tagged with the kind of
 * report it is.
 */
package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

object ErrorReporter {

    enum class ReportType {
        CrashShield
    }

    class ReportBuilder private constructor(private val t: Throwable?, private val type: ReportType) {

        fun send() {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("report_type", type.name)
            crashlytics.recordException(t ?: Throwable("Reported without a throwable"))
        }

        companion object {
            fun report(t: Throwable?, type: ReportType): ReportBuilder = ReportBuilder(t, type)
        }
    }
}
