/*
 * Small helpers that screens share: drawables by resource id, the clipboard, and logging a caught
 * exception.
 */
package app.helpers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import java.text.NumberFormat

object DateHelper {

    fun getDrawable(resId: Int, context: Context?): Drawable? =
        context?.let { ContextCompat.getDrawable(it, resId) }

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    fun logException(e: Exception) {
        Log.e("DateHelper", "Caught exception", e)
    }

    /** Whole numbers with the locale's grouping, e.g. 12000 as "12,000". */
    fun numberFormat(): NumberFormat = NumberFormat.getIntegerInstance()
}
