/*
 * Text helpers that screens and presenters share.
 */
package co.valmera.app.utils

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
}
