/*
 * Told by OtpVerifyDialog which contact the user proved to own.
 */
package app.callbacks

interface OtpCallback {
    fun onVerifiedMobile()
    fun onVerifiedEmail()
}
