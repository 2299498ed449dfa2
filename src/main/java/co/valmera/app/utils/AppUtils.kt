/*
 * Text helpers that screens and presenters share.
 */
package co.valmera.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppUtils {

    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun padTwoDigits(number: String): String = number.padStart(2, '0')

    fun insertString(original: String, inserted: String, index: Int): String =
        StringBuilder(original).insert(index, inserted).toString()

    /**
     * Reads a yyyy-MM-dd date at midnight in the given time zone (the device's when it is null).
     */
    fun parseDate(date: String?, timeZoneId: String?): Date =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = timeZoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        }.parse(date ?: "") ?: Date()
}
