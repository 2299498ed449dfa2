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
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.text.NumberFormat
import java.util.TimeZone

object DateHelper {

    fun getDrawable(resId: Int, context: Context?): Drawable? =
        context?.let { ContextCompat.getDrawable(it, resId) }

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** Screens show their progress through BaseActivity's own dialog; there is no shared one to hide. */
    fun hideProgressDialog() {
    }

    fun logException(e: Exception) {
        Log.e("DateHelper", "Caught exception", e)
    }

    /**
     * The days from range days before the selected day to range days after it, none before the
     * batch started nor after today; days in markedDates are flagged.
     */
    fun getAttendanceDaysList(selected: Calendar, range: Int, markedDates: List<String>, batchStartDate: Date): ArrayList<VerticalDayModelSelected> {
        val dayFormat = SimpleDateFormat("EEE", Locale.getDefault())
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val first = dateFormat.format(batchStartDate)
        val today = dateFormat.format(Date())
        val day = selected.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, -range)
        val days = ArrayList<VerticalDayModelSelected>()
        repeat(2 * range + 1) {
            val date = dateFormat.format(day.time)
            if (date >= first && date <= today) {
                days.add(VerticalDayModelSelected(dayFormat.format(day.time), day.get(Calendar.DAY_OF_MONTH), date, date in markedDates))
            }
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    /** Whole numbers with the locale's grouping, e.g. 12000 as "12,000". */
    fun numberFormat(): NumberFormat = NumberFormat.getIntegerInstance()

    /**
     * Today as yyyy-MM-dd in the given time zone (the device's when it is null).
     */
    fun today(timeZoneId: String?): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = timeZoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        }.format(Date())
}
