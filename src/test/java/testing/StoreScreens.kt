package testing

import android.app.Activity
import app.session.AppPreferencesHelper
import backend.BackendStandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import gateway.PaymentGatewayStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signing in against the server stand-in, and the online payment screen's round trip, for the store's screens. */
object StoreScreens {

    fun signIn(app: ValmeraApplication, backend: BackendStandIn, userId: Int, userType: Int) {
        val token = backend.newToken()
        backend.store.getAsJsonObject("sessions").addProperty(token, userId)
        app.dataManager.currentUserId = token
        AppPreferencesHelper(app, "valmera_pref").apply {
            setUserType(userType)
            setStudentId(userId)
        }
    }

    /** A gateway that pays every charge; only tests hand it to the stand-in. */
    val PAYING = PaymentGatewayStandIn.Gateway { _, orderId -> PaymentGatewayStandIn.Charge(true, "pay_$orderId") }

    /** Runs the payment screen that [activity] opened and hands its answer back to [activity]. */
    fun pay(activity: Activity) {
        // Every screen started is listed here too (the one that opened [activity], with no request code): skip to the payment's.
        val started = Screens.waitFor("the payment screen") {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == CommonOnlinePayActivity::class.java.name }
        }
        val payment = Robolectric.buildActivity(CommonOnlinePayActivity::class.java, started.intent).setup().get()
        shadowOf(activity).receiveResult(started.intent, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
    }
}
