/*
 * The answer of the sign-in that the OTP screen offers besides the Truecaller profile: LoginPresenter
 * hands it to the same login as LoginViewModel2's WhatsApp sign-in, whose id the server checks.
 */
package app.truecaller

typealias TruecallerAuthResult = whatsapp.WhatsAppInfo
