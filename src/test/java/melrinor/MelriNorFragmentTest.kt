/*
 * Shows MelriNorFragment for institute 1 or 99 and course 7, signed in as user 201 against
 * BackendStandIn, and reads its status text and update list. For institute 1 the status says
 * online courses are available and the first page holds 20 updates. Load more appends the rest, 23
 * in all, and then hides its button with GONE. Institute 99 gets the not-available status.
 */
package melrinor

import android.view.View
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.PeopleScreens
import testing.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class MelriNorFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 201, 2)
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun aStudentSeesTheInstitutesOnlineCoursesAndPagesThroughACoursesUpdates() {
        val root = PeopleScreens.show(MelriNorFragment.newInstance(1, 7)).requireView()
        val updates = root.findViewById<LinearLayout>(R.id.ll_updates)
        // Updates are plain children of a LinearLayout, so childCount is the number of updates
        // shown.
        waitFor("the first page") { updates.childCount.takeIf { it == 20 } }
        // ifEmpty turns an empty status into null, so the wait lasts until the answer has set the
        // text. The assertion never reads the blank initial value.
        waitFor("the status") { root.findViewById<TextView>(R.id.tv_status).text.toString().ifEmpty { null } }
        assertEquals("Online courses are available", root.findViewById<TextView>(R.id.tv_status).text.toString())

        root.findViewById<View>(R.id.btn_load_more).performClick()
        waitFor("the second page") { updates.childCount.takeIf { it == 23 } }
        assertEquals("Lesson 23 added", (updates.getChildAt(22) as TextView).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.btn_load_more).visibility)
    }

    @Test
    fun anUnknownInstituteShowsThatNoOnlineCoursesCanBeHad() {
        val root = PeopleScreens.show(MelriNorFragment.newInstance(99, 7)).requireView()
        waitFor("the status") { root.findViewById<TextView>(R.id.tv_status).text.toString().ifEmpty { null } }
        assertEquals("Online courses are not available", root.findViewById<TextView>(R.id.tv_status).text.toString())
    }
}
