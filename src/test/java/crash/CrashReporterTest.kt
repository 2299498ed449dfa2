/*
 * Checks that CrashReporter ignores reports made before enable, and that later enabling does not
 * mark the earlier object, while an object reported afterwards is marked.
 */
package crash

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {

    @Test
    fun reportsOnlyOnceEnabledAndRemembersTheReportedObject() {
        val before = Any()
        CrashReporter.report(IllegalStateException("before"), before)
        assertFalse(CrashReporter.isReported(before))

        CrashReporter.enable()
        val after = Any()
        CrashReporter.report(IllegalStateException("after"), after)
        assertTrue(CrashReporter.isReported(after))
        assertFalse(CrashReporter.isReported(before))
    }
}
