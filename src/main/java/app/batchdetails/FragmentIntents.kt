/*
 * Starts the screen an intent names, when there is one: the overview opens deeplinks whose screen
 * the app may not have (DeeplinkHelper.buildIntent answers null), and then nothing opens.
 */
package app.batchdetails

import android.content.Intent
import androidx.fragment.app.Fragment

fun Fragment.startActivity(intent: Intent?) {
    if (intent != null) startActivity(intent)
}
