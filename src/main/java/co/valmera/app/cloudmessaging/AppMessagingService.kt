/*
 * The app's Firebase messaging service: keeps the push token that Firebase issues the device, which
 * the device removal and the support chat read back.
 */
package co.valmera.app.cloudmessaging

import co.valmera.app.ValmeraApplication
import com.google.firebase.messaging.FirebaseMessagingService

class AppMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        (application as ValmeraApplication).dataManager.setFcmToken(token)
    }
}
