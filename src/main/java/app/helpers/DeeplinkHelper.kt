/*
 * Opens the app's deep links; the links are signed in with the access token that the login and
 * the token refresh hand it.
 */
package app.helpers

object DeeplinkHelper {

    var accessToken: String? = null
        private set

    fun saveAccessToken(token: String) {
        accessToken = token
    }

    fun updateToken(token: String) = saveAccessToken(token)
}
