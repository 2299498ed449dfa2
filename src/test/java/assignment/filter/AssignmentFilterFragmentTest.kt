/*
 * Checks the assignments page of a profile against a BackendStandIn signed in as user 101 with
 * user type 1. The first test opens profile 201's "Assignments" page, waits for three rows, and
 * checks that a row click starts CourseDetailActivity with the assignment's id. The second opens
 * the filter sheet from a row, selects all batches, applies filters, and checks that the list
 * narrows and then shows the empty message.
 */
package assignment.filter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class AssignmentFilterFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn().also { ApiSettings.setBaseUrl(app, it.start()) }

    @Before
    fun signIn() = PeopleScreens.signIn(app, backend, 101, 1)

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Polls until a view holder exists for that adapter position, because rows are bound after the
     * data arrives.
     */
    private fun RecyclerView.row(position: Int) = Screens.waitFor("row $position") { findViewHolderForAdapterPosition(position) }.itemView

    @Test
    fun assignmentsLoadAndARowOpensItsDeeplink() {
        val list = PeopleScreens.openProfilePage(201, "Assignments").requireView().findViewById<RecyclerView>(R.id.assignmentsRecycler)
        Screens.waitFor("the assignments") { list.adapter?.takeIf { it.itemCount == 3 } }
        assertEquals("Quadratic equations worksheet", list.row(1).findViewById<TextView>(R.id.tvTitle).text.toString())

        list.row(1).performClick()
        val opened = Screens.nextIntent()
        assertEquals(CourseDetailActivity::class.java.name, opened.component!!.className)
        // The row's deeplink puts the id "51" into paramOne.
        assertEquals("51", opened.getStringExtra("paramOne"))
    }

    @Test
    fun selectAllCountsTheBatchesAndAppliedFiltersNarrowTheList() {
        val page = PeopleScreens.openProfilePage(201, "Assignments").requireView()
        val list = page.findViewById<RecyclerView>(R.id.assignmentsRecycler)
        Screens.waitFor("the assignments") { list.adapter?.takeIf { it.itemCount == 3 } }
        // The filter icon on a row opens a dialog. The test waits for its two batches before using
        // select all.
        list.row(0).findViewById<View>(R.id.ivFilter).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val selectAll = sheet.findViewById<TextView>(R.id.tv_select_all)
        val count = sheet.findViewById<TextView>(R.id.tv_batches_count)
        Screens.waitFor("the batches to choose from") { sheet.findViewById<RecyclerView>(R.id.rv_Batches).adapter?.takeIf { it.itemCount == 2 } }

        // Selecting all reports "2 batches chosen" and changes the label to "Unselect all". Adding
        // the offline-test option and applying leaves 2 assignments, with "Lab record" second.
        selectAll.performClick()
        Screens.waitFor("all batches chosen") { count.text.toString().takeIf { it == "2 batches chosen" } }
        assertEquals("Unselect all", selectAll.text.toString())
        sheet.findViewById<TextView>(R.id.chk_offlinetest).performClick()
        sheet.findViewById<TextView>(R.id.btn_apply_payment_filter).performClick()
        Screens.waitFor("the narrowed assignments") { list.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals("Lab record", list.row(1).findViewById<TextView>(R.id.tvTitle).text.toString())

        // The second pass reuses the same sheet reference. Choosing radio_btn_two and applying
        // leaves nothing, so the page shows the filtered empty message.
        list.row(0).findViewById<View>(R.id.ivFilter).performClick()
        sheet.findViewById<TextView>(R.id.radio_btn_two).performClick()
        sheet.findViewById<TextView>(R.id.btn_apply_payment_filter).performClick()
        val empty = page.findViewById<TextView>(R.id.emptyMessage)
        Screens.waitFor("the filtered empty state") { empty.text.toString().takeIf { it == "Your filters returned no results" } }
    }
}
