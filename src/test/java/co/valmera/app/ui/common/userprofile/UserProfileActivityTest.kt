/*
 * Checks a user's profile page as seen by signed-in user 101. PeopleScreens opens profile 201 on
 * its "Courses" page, whose view is the course list. The test reads the tab titles from the same
 * window and the first row's title from the backend's data.
 */
package co.valmera.app.ui.common.userprofile

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import com.google.android.material.tabs.TabLayout
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    /**
     * Started in the initializer, so each test instance, which JUnit makes per test, gets its own
     * backend already wired to the app.
     */
    private val backend = BackendStandIn().also { ApiSettings.setBaseUrl(app, it.start()) }

    @After
    fun stopBackend() = backend.shutdown()

    @Test
    fun profileShowsTheUsersTabsWithTheCoursesPageFirst() {
        PeopleScreens.signIn(app, backend, 101, 1)
        val courses = PeopleScreens.openProfilePage(201, "Courses").requireView() as RecyclerView
        val tabs = courses.rootView.findViewById<TabLayout>(R.id.tabLayout)

        assertEquals(listOf("Courses", "Batch test", "Course test", "Assignments"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The row exists only after the list has bound position 0, which can happen after the data
        // arrives.
        val row = Screens.waitFor("the course row") { courses.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("Algebra crash course", row.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
