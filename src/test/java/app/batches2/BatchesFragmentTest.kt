/*
 * Robolectric tests for the tutor's batch list on the home screen, run against a local backend.
 * @Before signs in tutor 101 and marks permissions accepted. batchList builds a HomeActivity,
 * unless one is passed in, and returns its BatchesFragment list. Tests cover paging on scroll,
 * opening a batch, and narrowing the list from the page's own search or the home screen's search.
 */
package app.batches2

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.gson.JsonParser
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Screens
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class BatchesFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInTheTutor() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
        app.dataManager.setPermissionAccepted(true)
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * The default builds a new home screen. A caller passes its own screen when it also needs that
     * screen's other views, such as the home search box.
     */
    private fun batchList(home: HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()): RecyclerView {
        val page = home.supportFragmentManager.fragments.filterIsInstance<BatchesFragment>().single()
        return page.requireView().findViewById(R.id.rv)
    }

    /**
     * Reads names only from attached children, so it sees just the rows laid out.
     */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_batch_name).text.toString() }

    @Test
    fun theTutorsBatchesShowAndTheNextPageLoadsOnScrollAndARowOpensItsBatch() {
        val batches = backend.store.getAsJsonArray("batches")
        // Adds 32 batches owned by 101. With the store's 3 that makes 35, one page of 30 plus 5.
        // Gson parses this lenient text with unquoted keys and single quotes.
        for (i in 1..32) batches.add(JsonParser.parseString(
            "{batchId: ${100 + i}, batchCode: 'b$i', name: 'Batch $i', ownerId: 101, createdAt: '2025-01-${10 + i % 20}', studentIds: []}"))
        val list = batchList()
        // "Chemistry Lab" stays first even with the added batches.
        Screens.waitFor("the first page") { list.adapter?.itemCount?.takeIf { it == 30 } }
        assertEquals("Chemistry Lab", list.names().first())

        // Scrolling to the last row of the first page loads the second page, bringing the count to
        // 35.
        list.scrollToPosition(29)
        Screens.waitFor("the second page") { list.adapter?.itemCount?.takeIf { it == 35 } }

        list.scrollToPosition(0)
        // Scrolls back to the top so the first row's view holder exists before it is clicked.
        Screens.waitFor("the first row") { list.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.layout_batch).performClick()
        val opened = Screens.nextIntent()
        assertEquals(BatchDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("chem301", opened.getStringExtra("PARAM_BATCH_CODE"))
        // The row passes the batch code, id 13 and PARAM_OPEN_TAB_JOIN false to the tutor's batch
        // screen.
        assertEquals(13, opened.getIntExtra("PARAM_BATCH_ID", 0))
        assertFalse(opened.getBooleanExtra("PARAM_OPEN_TAB_JOIN", true))
    }

    @Test
    fun aSearchNarrowsTheList() {
        val list = batchList()
        Screens.waitFor("the batches") { list.adapter?.itemCount?.takeIf { it == 3 } }
        // The search box sits in the list's parent layout, not inside the list.
        val search = (list.parent as View).findViewById<SearchView>(R.id.et_search_batch)

        search.setQuery("phy", false)
        Screens.waitFor("the search result") { list.adapter?.itemCount?.takeIf { it == 1 } }
        assertEquals(listOf("Physics Morning"), list.names())
    }

    @Test
    fun theHomeSearchNarrowsTheBatchesPage() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = batchList(home)
        Screens.waitFor("the batches") { list.adapter?.itemCount?.takeIf { it == 3 } }

        // The home screen's own search box also narrows the batches page to the one match.
        home.binding.searchView.setQuery("phy", false)
        Screens.waitFor("the search result") { list.adapter?.itemCount?.takeIf { it == 1 } }
        assertEquals(listOf("Physics Morning"), list.names())
    }
}
