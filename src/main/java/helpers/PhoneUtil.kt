/*
 * Phone numbers as the app keeps them: the national number of a number given in international form
 * with its country (libphonenumber does the parsing).
 */
package helpers

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import javax.inject.Inject

class PhoneUtil @Inject constructor() {

    class FormattedNumber(val value: String?)

    fun formatNumber(number: String?, countryIso: String?): FormattedNumber = try {
        FormattedNumber(PhoneNumberUtil.getInstance().parse(number, countryIso).nationalNumber.toString())
    } catch (e: NumberParseException) {
        FormattedNumber(number)
    }
}
