package testing

import androidx.fragment.app.Fragment
import app.session.AppPreferencesHelper
import backend.BackendStandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import org.robolectric.Robolectric

/** Signs a seeded user in against the server stand-in and shows a fragment in a plain screen. */
object PeopleScreens {

    fun signIn(app: ValmeraApplication, backend: BackendStandIn, userId: Int, userType: Int) {
        val token = backend.newToken()
        backend.store.getAsJsonObject("sessions").addProperty(token, userId)
        app.dataManager.currentUserId = token
        AppPreferencesHelper(app, "valmera_pref").apply {
            setUserType(userType)
            setUserId(userId)
        }
    }

    fun <T : Fragment> show(fragment: T): T {
        val activity = Robolectric.buildActivity(BatchTimingActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }
}
