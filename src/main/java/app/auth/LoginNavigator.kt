/*
 * Navigation callback whose default back action simply delegates to goBack.
 */
package app.auth

interface LoginNavigator {
    fun goBack()

    fun goBackDefault() {
        goBack()
    }
}
