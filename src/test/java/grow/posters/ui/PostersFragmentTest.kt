/*
 * Opens PostersActivity, signed in as seeded user 101, against BackendStandIn and checks the tag
 * strip and poster grid it loads. Before each test the backend starts and its URL is set; after
 * each test it shuts down. Tests edit backend.store before opening the screen, so the screen reads
 * the edited data. Answers come on another thread, so each check waits through Screens.waitFor.
 */
package grow.posters.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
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
import testing.PeopleScreens
import testing.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class PostersFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    /**
     * JUnit builds a new instance per test, so each test gets a fresh backend and its store edits
     * stay within that test.
     */
    private val backend = BackendStandIn()

    @Before
    fun start() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * With no category the first tag's posters load. With one, the id is passed in the
     * PARAM_INITIAL_CATEGORY_ID extra.
     */
    private fun open(categoryId: Int? = null) = Robolectric.buildActivity(
        PostersActivity::class.java,
        Intent(app, PostersActivity::class.java).apply { categoryId?.let { putExtra("PARAM_INITIAL_CATEGORY_ID", it) } }
    ).setup().get()

    /** The text of each row on screen, the list laid out in a 1000 x 600 box. */
    private fun RecyclerView.texts(id: Int): List<String> {
        // The exact specs fix the size, so only rows that fit in 600 pixels become children. The
        // result lists visible rows, not the whole adapter.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 600)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun theFirstTagsPostersShowTheEndOfTheGridLoadsMoreAndAnotherTagReloads() {
        val screen = open()
        val posters = waitFor("the grid") { screen.findViewById<RecyclerView>(R.id.posters_recycler) }
        val tags = screen.findViewById<RecyclerView>(R.id.tags_recycler)
        // The first page holds 10 posters. Scrolling to the last one and laying out again brings
        // the count to 12.
        waitFor("the first page") { posters.adapter!!.itemCount.takeIf { it == 10 } }
        assertEquals(listOf("Admissions", "Festivals", "Results"), tags.texts(R.id.tv_tag))
        assertEquals("Admissions open 1", posters.texts(R.id.tv_poster_name).first())

        posters.scrollToPosition(9)
        // The layout pass binds position 9, after which the second page arrives. The returned
        // texts are not needed.
        posters.texts(R.id.tv_poster_name)
        waitFor("the second page") { posters.adapter!!.itemCount.takeIf { it == 12 } }

        // The second tag is Festivals; tapping it replaces the grid with that tag's three posters.
        tags.getChildAt(1).performClick()
        waitFor("the festival posters") {
            posters.texts(R.id.tv_poster_name).takeIf { it == listOf("Festival greetings 1", "Festival greetings 2", "Festival greetings 3") }
        }
    }

    @Test
    fun anOrganisationWithoutPosterTagsSeesTheEmptyLayout() {
        // Emptying posterTags in place leaves the organisation with no tags. The screen then shows
        // the empty layout and hides the tag strip with GONE.
        backend.store.getAsJsonArray("posterTags").apply { while (size() > 0) remove(0) }
        val screen = open()
        waitFor("the empty layout") { screen.findViewById<TextView>(R.id.empty_layout)?.takeIf { it.isShown } }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tags_recycler).visibility)
    }

    @Test
    fun aTagWithNoPostersShowsTheEmptyLayout() {
        // An added tag 9, opened as the initial category, shows the empty text while the tag strip
        // stays visible.
        backend.store.getAsJsonArray("posterTags").add(JsonObject().apply {
            addProperty("id", 9)
            addProperty("name", "Archived")
        })
        val screen = open(9)
        val empty = waitFor("the empty layout") { screen.findViewById<TextView>(R.id.empty_layout)?.takeIf { it.isShown } }
        assertEquals("No posters to show", empty.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tags_recycler).visibility)
    }
}
