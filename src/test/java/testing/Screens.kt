package testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the app's screens under Robolectric as the system would: each screen started is built and shown in turn. */
object Screens {

    /** Runs the main looper while the server stand-in answers on its own thread, until [value] has one. */
    fun <T : Any> waitFor(what: String, value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /** Like [waitFor], but the main looper's clock moves on too, so delayed work (debounces, timers, a snackbar
     * that waits for the one shown before it, even in an earlier test, to leave) runs. */
    fun <T : Any> waitForInTime(what: String, value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    fun waitUntil(condition: () -> Boolean) {
        waitForInTime("the condition") { condition().takeIf { it } }
    }

    fun nextIntent(): Intent =
        waitFor("the next screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    /** The screen the app starts next, built and shown. */
    @Suppress("UNCHECKED_CAST")
    fun next(): Activity {
        val intent = nextIntent()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
}
