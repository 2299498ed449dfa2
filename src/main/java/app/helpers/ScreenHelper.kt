/*
 * Gathers small screen utilities: reading the status bar height, one-shot vibration, toggling
 * strike-through on a TextView, and a moving text overlay. startRotationTextView fills a TextView
 * from buildRotationText. It then launches a coroutine loop that moves the view to a random point
 * over a player view every three seconds. The loop's Job is kept in the shared job field, so
 * starting again cancels the old loop, and stopRotationTextView cancels the current one. Only one
 * overlay loop runs at a time across all callers.
 */
package app.helpers

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Random

object ScreenHelper {
    /**
     * Holds the one active overlay loop; it is replaced on every start and cancelled on stop.
     */
    var job: Job? = null

    /**
     * Puts the user name on the first line and the mobile number on the second, or the email when
     * no mobile number is stored.
     */
    fun buildRotationText(): String {
        var rotationText = ValmeraApplication.getInstance().getDataManager().getUserName()
        rotationText += if (!ValmeraApplication.getInstance().getDataManager().getUserMobile().isNullOrEmpty()) {
            "\n" + ValmeraApplication.getInstance().getDataManager().getUserMobile()
        } else {
            "\n" + ValmeraApplication.getInstance().getDataManager().getUserEmail()
        }

        return rotationText ?: ""
    }

    fun getStatusBarHeight(resources: Resources): Int {
        var result = 0
        // Looks up the platform's own status bar dimension by name; an id of 0 means it was not
        // found, and the method then returns 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun vibrate(context: Context, duration: Long) {
        // From API 31 the vibrator is VibratorManager's default; older releases take the vibrator
        // service directly.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        }else{
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        // API 26 and later play a one-shot effect lasting duration milliseconds at default
        // amplitude; earlier releases use the deprecated duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
    }

    /**
     * when 'strike' is true, strike through functionality will be applied in the textview otherwise
     * functionality will be removed.
     */
    fun setStrikeThrough(
        strike: Boolean,
        textView: TextView
    ) {
        if (strike) {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Clearing ANDs the flags with the inverse of the strike-through bit, so every other
            // paint flag keeps its value.
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    fun startRotationTextView(
        activity: Activity, playerView: View,
        rotationView: TextView, coroutineScope: CoroutineScope
    ) {
        println("Job started")
        rotationView.text = buildRotationText()

        val screenMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(screenMetrics)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(screenMetrics)
        }

        // Cancels a loop that is still running, so two loops never move overlays at the same time.
        if (job != null && job!!.isActive) {
            job?.cancel()
        }

        job = coroutineScope.launch {
            while (isActive) {
                // Waits before each move, so the first move comes three seconds after the start;
                // cancelling during this delay ends the loop.
                delay(3000)
                // View position is changed on the main thread, while the loop itself runs on the
                // scope's own dispatcher.
                withContext(Dispatchers.Main) {
                    val random = Random()
                    var randomX = random.nextFloat() * playerView.width
                    var randomY = random.nextFloat() * playerView.height

                    // pull the text back from the right and bottom edges
                    if (randomX > 800f) {
                        // For example, a width of 1000 and a random value of 0.9 give x = 900,
                        // which becomes 500; a y of 700 becomes 500; values at or below the
                        // thresholds are kept.
                        randomX -= 400
                    }

                    if (randomY > 600f) {
                        randomY -= 200
                    }

                    // A zero duration makes the view jump to the new spot instead of sliding
                    // there.
                    rotationView.animate()
                        ?.x(randomX)
                        ?.y(randomY)
                        ?.setDuration(0)
                        ?.start()
                }
            }
        }
    }

    /**
     * Cancels the current loop if there is one; job stays assigned, so the next start still checks
     * isActive before cancelling.
     */
    fun stopRotationTextView() {
        job?.cancel()
    }
}
