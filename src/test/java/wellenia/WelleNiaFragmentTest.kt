package wellenia

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.sheets.CategoryBottomSheet
import app.ui.sheets.SubjectBottomSheet
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.utils.AppConstants
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Screens
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class WelleNiaFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInTheStudent() {
        // The base URL is set before the sign-in and before any activity is built.
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 201, 2)
        app.dataManager.setPermissionAccepted(true)
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun storePage(): WelleNiaFragment {
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        // Page 1 of the home pager holds the store. The wait also requires the fragment's view,
        // since requireView throws until it exists.
        return Screens.waitFor("the store page") { home.supportFragmentManager.fragments.filterIsInstance<WelleNiaFragment>().firstOrNull()?.takeIf { it.view != null } }
    }

    /**
     * Returns the text of each visible card in order. The cast throws if a child of llCards is not
     * a TextView.
     */
    private fun cardTexts(page: WelleNiaFragment): List<String> {
        val cards = page.requireView().findViewById<LinearLayout>(R.id.llCards)
        return (0 until cards.childCount).map { cards.getChildAt(it) as TextView }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
    }

    @Test
    fun theStorePageShowsEachCardFromItsOwnRequestAndHidesACardWithoutQuery() {
        val page = storePage()
        // The wait ends only when exactly two cards are visible and both have text, so a card
        // still empty while loading keeps it polling.
        val texts = Screens.waitFor("the cards") { cardTexts(page).takeIf { it.size == 2 && it.all(String::isNotEmpty) } }
        assertEquals(listOf("Algebra crash course: 20 lessons", "New batches start on Monday"), texts)
        // The presenter counts three cards while two are visible. The hidden third is the one
        // without a query.
        assertEquals(3, page.presenter.cardCount)

        // a failed live or purchase card is asked for again by its own request
        page.presenter.onRetry(Bundle().apply {
            // Retrying position 0 with the carousel query fills it with "New batches start on
            // Monday", which was the text of position 1. The card takes the answer to the query
            // named in the bundle.
            putString("QUERY", "bannerCarousel(id: 2)")
            putString("CACHE_KEY", "home-2")
            putInt("POSITION", 0)
        }, AppConstants.DynamicCardType.LIVE.type)
        Screens.waitFor("the retried card") { cardTexts(page).takeIf { it[0] == "New batches start on Monday" } }
        page.presenter.onRetry(Bundle().apply {
            putString("QUERY", "textList(id: 1)")
            putString("CACHE_KEY", "home-1")
            putInt("POSITION", 1)
        }, AppConstants.DynamicCardType.PURCHASE_COURSE_DESIGN_CARD.type)
        // The text-list query then puts "Algebra crash course: 20 lessons" at position 1, so the
        // two cards have swapped places.
        Screens.waitFor("the retried card") { cardTexts(page).takeIf { it[1] == "Algebra crash course: 20 lessons" } }
    }

    @Test
    fun aChosenCategoryAndSubjectAreSavedForTheUser() {
        val page = storePage()
        page.requireView().findViewById<View>(R.id.btnCategory).performClick()
        val sheet = Screens.waitFor("the category sheet") { page.childFragmentManager.fragments.filterIsInstance<CategoryBottomSheet>().firstOrNull() }
        val list = sheet.binding.recyclerView
        // findViewHolderForAdapterPosition gives null until the list has laid out that item, so
        // the wait polls for it. Item 1 is saved on the user as category 42.
        Screens.waitFor("the categories") { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        sheet.binding.confirmButton.performClick()
        // Gson's get gives null until the confirm request has stored courseCategoryId for the
        // user.
        Screens.waitFor("the saved category") { backend.userById(201)!!.get("courseCategoryId") }
        assertEquals(42, backend.userById(201)!!.get("courseCategoryId").asInt)
        // The sheet leaves the fragment manager only after the choice is saved.
        Screens.waitFor("the sheet to close") { sheet.takeIf { !it.isAdded } }

        page.requireView().findViewById<View>(R.id.btnSubject).performClick()
        val subjects = Screens.waitFor("the subject sheet") { page.childFragmentManager.fragments.filterIsInstance<SubjectBottomSheet>().firstOrNull() }
        assertEquals(app.getString(R.string.choose_your_subject), subjects.binding.title.text.toString())
        val chips: RecyclerView = subjects.binding.recyclerView
        val subject = Screens.waitFor("the subjects") { chips.findViewHolderForAdapterPosition(0) }.itemView
        // The subject sheet lists only "Engineering". The !! throws if an item has not been laid
        // out.
        assertEquals(listOf("Engineering"), (0 until chips.adapter!!.itemCount).map { (chips.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() })
        subject.performClick()
        subjects.binding.confirmButton.performClick()
        // Confirming the subject writes to the same courseCategoryId field, which becomes 44.
        Screens.waitFor("the saved subject") { backend.userById(201)!!.get("courseCategoryId").asInt.takeIf { it == 44 } }
    }
}
