package timetable

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import app.helpers.DateHelper
import co.valmera.app.ui.tutor.home.HomeActivity
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class TimetableFragmentTest {

    /**
     * The cast throws if Robolectric runs the tests with an application class other than the app's
     * own.
     */
    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * Each event row is itself a LinearLayout: child 0 is the event's text and child 1 is the
     * delete button. The cast throws for any other kind of row.
     */
    private fun LinearLayout.row(i: Int) = getChildAt(i) as LinearLayout

    /**
     * Gathers the text of every TextView under view, depth first in child order. Buttons are
     * TextViews, so their labels are included.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aTutorSeesTheDaysEventsOpensATestLinkAndDeletesAnEvent() {
        PeopleScreens.signIn(app, backend, 101, 1)
        val root = PeopleScreens.show(TimetableFragment.newInstance("2026-03-10")).requireView()
        val events = root.findViewById<LinearLayout>(R.id.ll_events)
        // takeIf gives null until there are exactly two rows, so the wait keeps polling while the
        // day is still loading.
        Screens.waitFor("the day's events") { events.childCount.takeIf { it == 2 } }
        assertEquals("Tuesday, 10 March 2026", root.findViewById<TextView>(R.id.tv_date).text.toString())
        // A row's text is the start time, the end time and the title, each pair joined by two
        // spaces.
        assertEquals("11:00  12:00  Unit test 3", (events.row(1).getChildAt(0) as TextView).text.toString())

        // Clicking the test event's text starts an ACTION_VIEW intent for its attempt link, and
        // Screens.nextIntent returns that intent.
        events.row(1).getChildAt(0).performClick()
        val link = Screens.nextIntent()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://tests.valmera.example/attempt/41", link.dataString)

        (events.row(0).getChildAt(1) as Button).performClick()
        // Deleting row 0 reloads the day with one event left. The test event moves from index 1 to
        // index 0.
        Screens.waitFor("the reloaded day") { events.childCount.takeIf { it == 1 } }
        assertEquals("11:00  12:00  Unit test 3", (events.row(0).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aDeleteTheServerRefusesKeepsTheEventAndShowsTheMessage() {
        PeopleScreens.signIn(app, backend, 201, 2)
        val root = PeopleScreens.show(TimetableFragment.newInstance("2026-03-10")).requireView()
        val events = root.findViewById<LinearLayout>(R.id.ll_events)
        Screens.waitFor("the day's events") { events.childCount.takeIf { it == 2 } }

        (events.row(0).getChildAt(1) as Button).performClick()
        // rootView is the top view of the window, so the search also covers views outside the
        // fragment's own layout.
        val screen = root.rootView
        Screens.waitFor("the refusal") { texts(screen).firstOrNull { it == "Only the event's tutor can delete it" } }
        assertEquals(2, events.childCount)
        assertEquals(3, backend.store.getAsJsonArray("timetableEvents").size())
    }

    @Test
    fun theTutorsHomeShowsTodaysTimetableOnItsTimetablePage() {
        PeopleScreens.signIn(app, backend, 101, 1)
        app.dataManager.setPermissionAccepted(true)
        // Every stored event is moved to today's date as DateHelper.today gives it, so the home
        // page can list all three.
        backend.store.getAsJsonArray("timetableEvents").forEach { it.asJsonObject.addProperty("date", DateHelper.today(null)) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Page 2 of the home pager holds the timetable. The next wait finds the fragment through
        // the fragment manager and returns its view once it has one.
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val page = Screens.waitFor("the timetable page") {
            home.supportFragmentManager.fragments.filterIsInstance<TimetableFragment>().firstOrNull()?.view
        }
        Screens.waitFor("today's events") { page.findViewById<LinearLayout>(R.id.ll_events).childCount.takeIf { it == 3 } }
    }
}
