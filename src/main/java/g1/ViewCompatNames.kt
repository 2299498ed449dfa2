/*
 * The short name under which the first commit calls androidx's ViewCompat.
 */
package g1

import android.view.View
import androidx.core.view.ViewCompat

object c0_2 {
    fun I0(view: View, enabled: Boolean) = ViewCompat.setNestedScrollingEnabled(view, enabled)
}
