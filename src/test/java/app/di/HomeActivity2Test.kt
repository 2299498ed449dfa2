/*
 * Launches StudentHomeActivity under Robolectric against a local backend, with a session for user
 * 201 already in place. The tests cover search forwarding, the force-update and declaration
 * dialogs, the update banner, trial-class links, tab lookup, and the retry and update-mode pages.
 * Before launch, tests change the backend's JSON store or the data manager to steer what the
 * screen receives. Answers arrive asynchronously, so waitUntil keeps idling the main looper until
 * a condition holds.
 */
package app.di

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.session.AppPreferencesHelper
import backend.BackendStandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.tabs.BottomTabs
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import com.google.gson.Gson
import home.SearchQueryListener
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivity2Test {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()
    private val org = backend.store.getAsJsonArray("orgs")[0].asJsonObject
    private val token = backend.newToken()

    @Before
    fun signInAStudent() {
        ApiSettings.setBaseUrl(app, backend.start())
        // Registering the token for user 201 with the backend, then storing it as currentUserId,
        // lets the app's requests through. The retry test deletes this entry to make the home
        // screen's calls fail.
        backend.store.getAsJsonObject("sessions").addProperty(token, 201)
        app.dataManager.currentUserId = token
        AppPreferencesHelper(app, "valmera_pref").setUserType(2)
        // Set for every test because the force-update test expects the screen to clear the flag
        // once it has shown its dialog.
        ValmeraApplication.shouldCheckForceUpdate = true
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun launch() = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()

    /**
     * Checks the condition every 20 ms and idles the main looper in between so posted callbacks
     * run. It fails with "timed out" after 5 seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Counts only AlertDialogs and returns the last one shown. Returns null when none has
     * appeared.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()

    @Test
    fun searchTextReachesThePageWithThePageTitle() {
        val home = launch()
        // A page is added by hand so the search has a title, "Batches", to report with the query.
        home.pagerAdapter.addFragment(Fragment(), "Batches")
        val searches = mutableListOf<Pair<String, String>>()
        home.setSearchListener(object : SearchQueryListener {
            override fun onSearch(title: String, text: String) {
                searches.add(title to text)
            }
        })

        home.binding.searchView.setQuery("ma", false)

        assertEquals(listOf("Batches" to "ma"), searches)
    }

    @Test
    fun aNewerVersionWithoutInAppUpdateShowsTheForceUpdateDialog() {
        // A latestVersion of 1.1 with in-app update off makes the screen show its own update
        // dialog. The permission is accepted first so the declaration dialog, which the next test
        // shows, is not the latest dialog.
        org.addProperty("latestVersion", "1.1")
        org.addProperty("enableInAppUpdate", false)
        app.dataManager.setPermissionAccepted(true)

        launch()
        waitUntil { latestDialog() != null }

        val dialog = latestDialog()!!
        assertEquals("Version 1.1 of the app is out.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(ValmeraApplication.shouldCheckForceUpdate)
    }

    @Test
    fun theDeclarationIsAcceptedOnlyWithItsBoxTicked() {
        val home = launch()
        waitUntil { latestDialog()?.isShowing == true }
        val dialog = latestDialog()!!
        val done = dialog.findViewById<View>(co.lynde.yhklp.R.id.tv_done)!!

        // Clicking done without the box ticked leaves the dialog open and acceptance unset.
        done.performClick()
        assertTrue(dialog.isShowing)
        assertFalse(app.dataManager.isPermissionAccepted)

        dialog.findViewById<android.widget.CheckBox>(co.lynde.yhklp.R.id.cb_accept)!!.isChecked = true
        done.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(app.dataManager.isPermissionAccepted)
        // Once the declaration is accepted, the pager is expected to be visible.
        assertEquals(View.VISIBLE, home.binding.viewPager.visibility)
    }

    @Test
    fun theUpdateBannerShowsANewerApkUntilThatVersionIsDismissed() {
        org.addProperty("latestVersion", "1.2")
        // Version 1.1 was dismissed, so 1.2 still counts as newer and the banner appears. Closing
        // the banner stores 1.2 as the dismissed version.
        app.dataManager.setDismissedUpdateVersion("1.1")
        val home = launch()
        val banner = home.binding.updateBanner.layoutBanner
        waitUntil { banner.visibility == View.VISIBLE }

        home.binding.updateBanner.ivBannerClose.performClick()
        assertEquals(View.GONE, banner.visibility)
        assertEquals("1.2", app.dataManager.getDismissedUpdateVersion())

        // Clearing the saved organisation details makes the next launch load them again. The test
        // waits for them to return before it checks that the banner stays hidden for the dismissed
        // 1.2.
        app.dataManager.saveOrganizationDetails(null)
        val again = launch()
        waitUntil { app.dataManager.organizationDetails != null }
        assertEquals(View.GONE, again.binding.updateBanner.layoutBanner.visibility)
    }

    @Test
    fun aTrialClassLinkOpensTheCourseThenTheLiveClassAndHidesTheLoader() {
        app.dataManager.setPermissionAccepted(true)
        // Gson's default lenient parsing accepts the unquoted names and single quotes in this
        // JSON.
        val trial = Gson().fromJson("{sessionId: '7001', courseId: '77'}", TrialLiveClassData::class.java)
        val intent = Intent(app, StudentHomeActivity::class.java).putExtra("OPEN_TRIAL_CLASS_REQUEST", trial)
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java, intent).setup().get()

        waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val live = shadowOf(home).nextStartedActivity
        assertEquals(LiveSessionActivity::class.java.name, live.component!!.className)
        // The expected live session id comes from the backend's first liveSessions entry, not from
        // the trial's sessionId of 7001.
        assertEquals(backend.store.getAsJsonArray("liveSessions")[0].asJsonObject.get("liveSessionId").asString, live.getStringExtra("paramOne"))
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("77", opened.getStringExtra("paramOne"))
        // The loader dialog is expected to be hidden once both screens have been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun findTabIndexFindsAScreenIgnoringCaseAndAnUnknownOneNowhere() {
        val home = launch()
        // The null-named tab sits between the others. The lookup must skip it and ignore case, so
        // "chat" gives 2 and "PROFILE", which no tab has, gives -1.
        val tabs = listOf(BottomTabs("HOME"), BottomTabs(null), BottomTabs("CHAT"))

        assertEquals(2, home.findTabIndex("chat", tabs))
        assertEquals(-1, home.findTabIndex("PROFILE", tabs))
    }

    @Test
    fun aFailedCallShowsTheErrorPageAndRetryReplaysIt() {
        // Without its session entry, the backend rejects the token, so the home screen's calls
        // fail until the entry is restored below.
        backend.store.getAsJsonObject("sessions").remove(token)
        val home = launch()
        waitUntil { home.binding.retryLayout.root.visibility == View.VISIBLE }
        assertEquals("Something went wrong!", home.binding.retryLayout.tvErrorTitle.text.toString())
        // The batches page's call fails too; its answer must be in before the retry.
        val batches = home.supportFragmentManager.fragments.first().requireView()
            .findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(co.lynde.yhklp.R.id.swipe_refresh)
        waitUntil { !batches.isRefreshing }

        // The session is restored before retry so the replayed calls succeed. The retry page
        // should hide once the organisation details arrive.
        backend.store.getAsJsonObject("sessions").addProperty(token, 201)
        home.binding.retryLayout.btnRetry.performClick()
        waitUntil { app.dataManager.organizationDetails?.countryISO != null }
        assertEquals(View.GONE, home.binding.retryLayout.root.visibility)
    }

    @Test
    fun aServerInUpdateModeShowsTheUpdateModePage() {
        // The backend reports this server status, and the screen is expected to show the retry
        // page with the update_mode_on title.
        backend.serverStatus = "UPDATE_MODE"
        val home = launch()
        waitUntil { home.binding.retryLayout.root.visibility == View.VISIBLE }
        assertEquals(home.getString(co.lynde.yhklp.R.string.update_mode_on), home.binding.retryLayout.tvErrorTitle.text.toString())
    }
}
