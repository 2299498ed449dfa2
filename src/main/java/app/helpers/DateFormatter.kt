/*
 * Turns the dates the server sends into the texts the screens show: a date string from one pattern
 * into another, or a time in milliseconds into a pattern. Patterns that end in 'Z' are read as UTC.
 */
package app.helpers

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
}
