/*
 * Defines the three login outcomes that LoginPresenter's router maps onto the next screen or
 * message.
 */
package app.auth

import co.valmera.app.ui.common.loginV2.RegistrationData

// Outcomes of a login attempt that decide which screen is opened next.
sealed class LoginResult {
    class TokenSuccess(val accessToken: String) : LoginResult()
    class SignUpRequired(val registrationData: RegistrationData) : LoginResult()
    class ShowMessage(val message: String?) : LoginResult()
}
