/*
 * A colour resource in the context's theme, on every API level.
 */
package compat

import android.content.Context
import androidx.core.content.ContextCompat

object ContextColors {

    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
