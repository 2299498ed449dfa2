/*
 * Text helpers that screens and presenters share.
 */
package co.valmera.app.utils

object AppUtils {

    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun padTwoDigits(number: String): String = number.padStart(2, '0')

    fun insertString(original: String, inserted: String, index: Int): String =
        StringBuilder(original).insert(index, inserted).toString()
}
