/*
 * Turns the dates the server sends into the texts the screens show: a date string from one pattern
 * into another, or a time in milliseconds into a pattern. Patterns that end in 'Z' are read as UTC.
 */
package app.helpers

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    const val FORMAT_API = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    const val DEFAULT_FORMAT = "dd MMM yyyy, hh:mm a"
    const val DATE_FORMAT = "dd MMM yyyy"
    const val DISPLAY_DATE_FORMAT = "dd MMM yyyy"
    const val DATE_PATTERN = "dd/MM/yyyy"
    const val TIME_FORMAT = "hh:mm a"
    const val dateFormatPattern = "d MMMM yyyy"
    const val fullDateFormat = "dd MMMM yyyy"
    const val timeFormat = "HH:mm"

    fun convertDate(date: String?, inputPattern: String, outputPattern: String): String? {
        if (date == null) return null
        val input = SimpleDateFormat(inputPattern, Locale.getDefault())
        if (inputPattern.endsWith("'Z'")) input.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            input.parse(date)?.let { SimpleDateFormat(outputPattern, Locale.getDefault()).format(it) }
        } catch (e: ParseException) {
            null
        }
    }

    fun format(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    fun formatDateTime(millis: Long): String = format(millis, DEFAULT_FORMAT)

    fun formatPickedDateTime(millis: Long): String = format(millis, DEFAULT_FORMAT)

    fun format(millis: Long): String = format(millis, DEFAULT_FORMAT)

    /** A time in milliseconds as the server takes it (FORMAT_API, in UTC). */
    fun formatTimestamp(millis: Long): String =
        SimpleDateFormat(FORMAT_API, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

    /** A time of day in [timeFormat] (HH:mm) as milliseconds since midnight, or null when it is not one. */
    fun getMillisSinceMidnight(time: String?): Long? {
        val parts = time?.split(":")?.takeIf { it.size == 2 } ?: return null
        val hours = parts[0].toLongOrNull()?.takeIf { it in 0..23 } ?: return null
        val minutes = parts[1].toLongOrNull()?.takeIf { it in 0..59 } ?: return null
        return (hours * 60 + minutes) * 60_000
    }

    /** The weekday of a date given in [pattern] as Calendar numbers it (Sunday 1 to Saturday 7), or null. */
    fun getDate(date: String?, pattern: String): Int? =
        convertDate(date, pattern, "u")?.toIntOrNull()?.let { it % 7 + 1 }

    /** The name of a weekday numbered as Calendar numbers it (Sunday 1 to Saturday 7). */
    fun getDayName(day: Int?): String? = day?.takeIf { it in 1..7 }?.let { DateFormatSymbols.getInstance().weekdays[it] }
}
