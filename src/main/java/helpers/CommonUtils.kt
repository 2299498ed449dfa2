/*
 * Small helpers the screens share: logging a caught failure and reading a drawable.
 */
package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat

object CommonUtils {

    private const val TAG = "CommonUtils"

    fun logw(throwable: Throwable) {
        Log.w(TAG, throwable)
    }

    fun getDrawableFromRes(resId: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, resId)

    fun getDrawable(resId: Int, context: Context?): Drawable? = context?.let { getDrawableFromRes(resId, it) }

    fun logError(throwable: Throwable) = logw(throwable)
}
