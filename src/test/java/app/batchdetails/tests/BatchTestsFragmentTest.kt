/*
 * Robolectric tests for the batch Tests tab, run against a local backend. openTests signs in as
 * tutor (101) or student, opens the matching details screen and switches to the Tests tab. It
 * stores the screen and the tab view in lateinit fields that every helper reads, so it must run
 * first and may run again to switch users. Rows are made visible by measuring and laying out the
 * RecyclerView by hand. Scroll-to-end and pull-to-refresh are simulated by calling the listeners
 * the fragment registered, reached through reflection. Tests cover paging, search, refresh,
 * student-only cards and where a test row or its attempt button leads.
 */
package app.batchdetails.tests

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity
import com.google.gson.JsonObject
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.Screens.waitUntil
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class BatchTestsFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()
    /**
     * Set by openTests. A second call replaces it, which is how one test can switch from student
     * to tutor.
     */
    private lateinit var screen: BatchTabsActivity
    private lateinit var tab: View

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
    }

    @After
    fun stopBackend() = backend.shutdown()


    /** Signs in as [userId] and opens the batch's Tests tab on the details screen of the user's role. */
    private fun openTests(userId: Int, batchCode: String, rows: Int) {
        // The role follows the id: only 101 is signed in as a tutor (type 1); any other id is a
        // student (type 2) on the student screen.
        PeopleScreens.signIn(app, backend, userId, if (userId == 101) 1 else 2)
        val type = if (userId == 101) BatchDetailsActivity::class.java else StudentBatchDetailsActivity::class.java
        screen = Robolectric.buildActivity(type, Intent(app, type).putExtra("PARAM_BATCH_CODE", batchCode)).setup().get()
        waitUntil { screen.batch != null }
        screen.openTab(screen.getString(R.string.tests))
        // Assigns tab only when the adapter holds exactly the expected number of rows. It is
        // assigned inside the condition, so a later call cannot leave tab pointing at an older
        // view.
        waitUntil {
            val view = screen.supportFragmentManager.fragments.firstOrNull { it is BatchTestsFragment }?.view
            view?.findViewById<RecyclerView>(R.id.rvTests)?.adapter?.itemCount == rows && view.also { tab = it } != null
        }
    }

    private fun list() = tab.findViewById<RecyclerView>(R.id.rvTests)

    private fun rows(): List<String> {
        // Measuring and laying out a 1000 by 5000 area attaches every row without idling the
        // looper. The tests use at most 12 rows.
        list().measure(0, 0)
        list().layout(0, 0, 1000, 5000)
        return (0 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.tvTestName).text.toString() }
    }

    /**
     * Finds the attached child whose name matches, by its place in rows().
     */
    private fun row(name: String) = rows().indexOf(name).let { list().getChildAt(it) }

    private fun shown(id: Int) = tab.findViewById<View>(id).visibility == View.VISIBLE

    private fun text(id: Int) = tab.findViewById<TextView>(id).text.toString()

    private fun search(text: String) = tab.findViewById<SearchView>(R.id.searchView).setQuery(text, false)

    /**
     * The first page shows 10 tests. Reaching the end loads 2 more; a second end-of-list signal
     * after the last page adds none.
     */
    @Test
    fun theTabListsTheBatchsTestsAndLoadsTheNextPageAtTheBottom() {
        openTests(101, "alg101", 10)

        assertEquals(listOf("Linear equations", "Factors challenge", "Polynomials midterm"), rows().take(3))
        list().scrolledToTheEnd()
        waitUntil { list().adapter!!.itemCount == 12 }
        assertEquals("Algebra quiz 8", rows().last())
        list().scrolledToTheEnd()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(12, list().adapter!!.itemCount)
    }

    @Test
    fun searchShowsTheMatchingTestsAndAnEmptySearchTheWholeListAgain() {
        openTests(101, "alg101", 10)

        search("equations")
        waitUntil { list().adapter!!.itemCount == 2 }
        assertEquals(listOf("Linear equations", "Quadratic equations"), rows())
        // While a search shows results, the upper data block is hidden.
        assertEquals(false, shown(R.id.llUpperData))

        search("chemistry")
        // A search with no match shows llNoTests and hides the header and the create button.
        waitUntil { list().adapter!!.itemCount == 0 }
        assertEquals(true, shown(R.id.llNoTests))
        assertEquals(false, shown(R.id.clHeader))
        assertEquals(false, shown(R.id.fabCreateTest))

        // Clearing the query restores all 10 rows at once; the count is checked without waiting.
        search("")
        assertEquals(10, list().adapter!!.itemCount)
        assertEquals(true, shown(R.id.clHeader))
        assertEquals(false, shown(R.id.llNoTests))
    }

    @Test
    fun searchResultsPageOnAtTheBottomToo() {
        openTests(101, "alg101", 10)

        // A search result also pages: the first 10 matches for "i", then one more at the end of
        // the list.
        search("i")
        waitUntil { list().adapter!!.itemCount == 10 && rows()[1] == "Polynomials midterm" }
        list().scrolledToTheEnd()
        waitUntil { list().adapter!!.itemCount == 11 }
        assertEquals("Algebra quiz 8", rows().last())
    }

    @Test
    fun pullingTheListDownLoadsItAgain() {
        openTests(101, "phy201", 1)
        // Adds a test to phy201 in the store after the tab has loaded, so only a reload can show
        // it.
        backend.store.getAsJsonObject("batchTests").getAsJsonObject("phy201").getAsJsonArray("tests").add(JsonObject().apply {
            addProperty("batchTestId", 62)
            addProperty("testName", "Forces")
            addProperty("testType", 1)
        })

        tab.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshTests).pull()
        waitUntil { list().adapter!!.itemCount == 2 }
        assertEquals(listOf("Motion basics", "Forces"), rows())
    }

    @Test
    fun aStudentSeesTheChallengeAndRewardCardsAndOpensTheirLinks() {
        // Only a student on alg101 gets the challenge and reward cards. tvCta opens a course page,
        // and the reward row starts an activity with paramOne "7".
        openTests(201, "alg101", 10)

        assertEquals("Weekly challenge", text(R.id.tvChallenges))
        assertEquals("#3", text(R.id.tvInfoHeading))
        assertEquals("Points", text(R.id.tvInfo2SubHeading))
        assertEquals("Win a badge this week", text(R.id.tvFooterText))
        assertEquals("You won 50 points", text(R.id.tvWinText))
        tab.findViewById<View>(R.id.tvCta).performClick()
        assertEquals(CourseDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.llWinPoints).performClick()
        assertEquals("7", shadowOf(app).nextStartedActivity.getStringExtra("paramOne"))
    }

    @Test
    fun theCardsShowOnlyToStudentsAndOnlyWhatTheBatchHas() {
        openTests(101, "alg101", 10)
        // The same card views stay hidden for the tutor on alg101 and for a student on phy201.
        listOf(R.id.tvChallenges, R.id.layoutChallenges, R.id.llWinPoints).forEach { assertEquals(false, shown(it)) }

        openTests(201, "phy201", 1)
        listOf(R.id.tvChallenges, R.id.layoutChallenges, R.id.llWinPoints).forEach { assertEquals(false, shown(it)) }
    }

    @Test
    fun aStudentAttemptsATestThroughItsLink() {
        openTests(201, "alg101", 10)

        row("Linear equations").findViewById<View>(R.id.btnAttempt).performClick()

        var opened: Intent? = null
        // The intent is captured inside the wait, because reading the next started activity also
        // removes it from the queue.
        waitUntil { shadowOf(screen).nextStartedActivityForResult?.intent?.also { opened = it } != null }
        assertEquals(CMSWebviewActivity::class.java.name, opened!!.component!!.className)
        assertEquals("https://tests.valmera.example/attempt/41", opened!!.getStringExtra("PARAM_CMS_URL"))
    }

    @Test
    fun attemptAndTapFollowTheViewerAndTheTest() {
        openTests(201, "alg101", 10)
        // For the student these two tests have no attempt button.
        assertEquals(View.GONE, row("Quadratic equations").findViewById<View>(R.id.btnAttempt).visibility)
        assertEquals(View.GONE, row("Polynomials midterm").findViewById<View>(R.id.btnAttempt).visibility)

        row("Factors challenge").findViewById<View>(R.id.btnAttempt).performClick()
        val challenge = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(PeerChallengeWebViewActivity::class.java.name, challenge.component!!.className)
        // The challenge link carries the signed-in user's access token in its path.
        assertEquals("https://challenge.valmera.example/${app.dataManager.accessToken}/factors", challenge.getStringExtra("PARAM_URL"))

        row("Polynomials midterm").performClick()
        val results = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(StudentTestPerformanceActivity::class.java.name, results.component!!.className)
        // Opening results for "Polynomials midterm" passes PARAM_ALLOW_RETAKE as false.
        assertEquals(false, results.getBooleanExtra(StudentTestPerformanceActivity.PARAM_ALLOW_RETAKE, true))

        // As the tutor, the attempt button only shows a toast, while tapping the row opens the
        // tutor's performance screen.
        openTests(101, "alg101", 10)
        row("Linear equations").findViewById<View>(R.id.btnAttempt).performClick()
        assertEquals("Only students can take a test", ShadowToast.getTextOfLatestToast())
        row("Linear equations").performClick()
        assertEquals(TestPerformanceActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    /** Tells the list's scroll listeners that a scroll settled with the last row in view. */
    private fun RecyclerView.scrolledToTheEnd() {
        // Lays out the rows first, so the listeners see the last row attached.
        rows()
        @Suppress("UNCHECKED_CAST")
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
            .get(this) as List<RecyclerView.OnScrollListener>
        // Copies the listener list before calling it, so a listener that adds or removes listeners
        // during the callback does not change the list being looped over.
        listeners.toList().forEach { it.onScrollStateChanged(this, RecyclerView.SCROLL_STATE_IDLE) }
    }

    /** What a pull-to-refresh gesture does: the spinner starts, then the layout's listener runs. */
    private fun SwipeRefreshLayout.pull() {
        // Sets the spinner before calling the listener, in the same order as a real pull.
        isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
