/*
 * Text helpers that screens and presenters share.
 */
package co.valmera.app.utils

import android.util.Base64
import java.text.ParseException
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
     * The URL as URL-safe Base64 without padding or line breaks, for use as a resource key.
     */
    fun encodeKey(text: String): String =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    fun parseDate(text: String, pattern: String): Date? = SimpleDateFormat(pattern, Locale.ROOT).parse(text)

    /** The date that text gives in pattern (UTC for an API date), or now when it gives none. */
    fun stringToDate(text: String, pattern: String): Date {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        if (pattern.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(text) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }
}
