package testing

import android.content.Intent
import androidx.fragment.app.Fragment
import co.lynde.yhklp.R
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import com.google.android.material.tabs.TabLayout
import app.session.AppPreferencesHelper
import backend.BackendStandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Signs a seeded user in against the server stand-in and shows a fragment in a plain screen, or a profile page. */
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

    /** Starts the profile screen of [userId] and turns to the page titled [page] by a tap on its tab; returns that page. */
    fun openProfilePage(userId: Int, page: String): Fragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
            .putExtra(UserProfileActivity.PARAM_USER_ID, userId)
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val index = Screens.waitFor("the profile's tabs") { (0 until tabs.tabCount).firstOrNull { tabs.getTabAt(it)!!.text == page } }
        tabs.getTabAt(index)!!.view.performClick()
        return Screens.waitFor("the $page page") { activity.supportFragmentManager.findFragmentByTag("f$index")?.takeIf { it.view != null } }
    }
}
