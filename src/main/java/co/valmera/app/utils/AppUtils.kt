/*
 * Text helpers that screens and presenters share.
 */
package co.valmera.app.utils

object AppUtils {

    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun padTwoDigits(number: String): String = number.padStart(2, '0')

    fun insertString(original: String, inserted: String, index: Int): String =
        StringBuilder(original).insert(index, inserted).toString()

    /**
     * The amount with its tax added when the tax is charged on top ("exclusive"), as a percentage of
     * the amount; an inclusive or missing tax leaves the amount as it is.
     */
    fun calculateAmountWithTax(amount: String?, taxType: String?, taxValue: String?): Double {
        val base = amount?.toDoubleOrNull() ?: 0.0
        val tax = taxValue?.toDoubleOrNull() ?: 0.0
        return if ("exclusive".equals(taxType, ignoreCase = true)) base + base * tax / 100 else base
    }
}
