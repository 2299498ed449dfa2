/*
 * Opens performance pages on profile 201 as user 101 and drives their filter sheet. Adapter
 * position 0 is the header holding the filter icon. Item counts therefore include it, so 3 means
 * two tests, while titles skip it. Filters change the list only through Apply; closing the sheet
 * drops unapplied choices, and an applied preset does not reach a new screen. After reopening the
 * sheet, tests keep using the dialog returned by the first open.
 */
package student.performance

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class StudentPerformanceFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn().also { ApiSettings.setBaseUrl(app, it.start()) }

    @Before
    fun signIn() = PeopleScreens.signIn(app, backend, 101, 1)

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Titles start at position 1 to skip the header. Every row must be bound, which holds for the
     * few rows here.
     */
    private fun RecyclerView.titles() = (1 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString()
    }

    /** Opens the page's filter sheet from the list's header. */
    private fun RecyclerView.openFilters() =
        Screens.waitFor("the filter icon") { findViewHolderForAdapterPosition(0) }.itemView.findViewById<android.view.View>(R.id.ivFilter)
            .performClick().let { ShadowDialog.getLatestDialog() }

    @Test
    fun performanceListLoadsAndATestTypeFilterNarrowsIt() {
        val list = PeopleScreens.openProfilePage(201, "Batch test").requireView().findViewById<RecyclerView>(R.id.recycler)
        Screens.waitFor("the tests") { list.adapter?.takeIf { it.itemCount == 3 } }
        assertEquals(listOf("Maths weekly test", "Science unit test"), list.titles())

        val sheet = list.openFilters()
        val online = sheet.findViewById<android.widget.CheckBox>(R.id.chk_onlinetest)
        // a box ticked and the sheet closed without Apply is dropped
        online.performClick()
        sheet.findViewById<android.view.View>(R.id.iv_close).performClick()
        list.openFilters()
        // The close dropped the tick, so the reopened sheet shows the box unticked.
        assertEquals(false, online.isChecked)
        online.performClick()
        sheet.findViewById<TextView>(R.id.btn_apply_payment_filter).performClick()

        // After Apply with the online box ticked, two items remain: the header and one test.
        Screens.waitFor("the narrowed tests") { list.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals(listOf("Maths weekly test"), list.titles())
    }

    @Test
    fun selectAllCountsTheCoursesAndADatePresetDropsOlderTests() {
        val page = PeopleScreens.openProfilePage(201, "Course test").requireView()
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        Screens.waitFor("the tests") { list.adapter?.takeIf { it.itemCount == 2 } }
        val sheet = list.openFilters()
        val selectAll = sheet.findViewById<TextView>(R.id.tv_courses_select_all)
        val count = sheet.findViewById<TextView>(R.id.tv_Courses_count)
        // The sheet must have loaded its one course first; only then does select all produce a
        // count of 1.
        Screens.waitFor("the courses to choose from") { sheet.findViewById<RecyclerView>(R.id.rv_courses).adapter?.takeIf { it.itemCount == 1 } }

        selectAll.performClick()
        // The count text follows the number chosen: "1 course chosen" or "0 courses chosen". The
        // button label flips between Unselect all and Select all.
        Screens.waitFor("all courses chosen") { count.text.toString().takeIf { it == "1 course chosen" } }
        assertEquals("Unselect all", selectAll.text.toString())
        selectAll.performClick()
        Screens.waitFor("no course chosen") { count.text.toString().takeIf { it == "0 courses chosen" } }
        assertEquals("Select all", selectAll.text.toString())

        // The radio_btn_one preset, applied with no course chosen, returns no test. The empty
        // state shows and the adapter keeps only its header, 1 item.
        sheet.findViewById<TextView>(R.id.radio_btn_one).performClick()
        sheet.findViewById<TextView>(R.id.btn_apply_payment_filter).performClick()
        val empty = page.findViewById<TextView>(R.id.emptyTitle)
        Screens.waitFor("the filtered empty state") { empty.text.toString().takeIf { it.startsWith("Your filters returned no results") } }
        assertEquals(1, list.adapter!!.itemCount)

        // after Clear All, a preset picked and applied still narrows the range
        list.openFilters()
        sheet.findViewById<TextView>(R.id.tv_clear_all_button).performClick()
        list.applyFilters(sheet)
        // After Clear All and Apply, Algebra practice is the only test listed.
        assertEquals(listOf("Algebra practice"), list.titles())
        list.openFilters()
        sheet.findViewById<TextView>(R.id.tv_clear_all_button).performClick()
        // radio_btn_two, picked after clearing, still leaves only the header, 1 item.
        sheet.findViewById<TextView>(R.id.radio_btn_two).performClick()
        list.applyFilters(sheet)
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** Taps Apply and waits for the answer, which the page shows through a new adapter. */
    private fun RecyclerView.applyFilters(sheet: android.app.Dialog) {
        // Comparing adapters by identity waits for the answer to this Apply even when it has the
        // same item count as before. A count check would pass at once in that case.
        val shown = adapter
        sheet.findViewById<TextView>(R.id.btn_apply_payment_filter).performClick()
        Screens.waitFor("the answer") { adapter?.takeIf { it !== shown } }
    }

    @Test
    fun aDatePresetClosedWithoutApplyIsNotSentAndANewScreenStartsUnfiltered() {
        val page = PeopleScreens.openProfilePage(201, "Course test").requireView()
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        Screens.waitFor("the tests") { list.adapter?.takeIf { it.itemCount == 2 } }
        val sheet = list.openFilters()
        // The preset is picked and the sheet closed without Apply. The later Apply with a course
        // chosen still lists Algebra practice, so the preset was never sent.
        sheet.findViewById<TextView>(R.id.radio_btn_one).performClick()
        sheet.findViewById<android.view.View>(R.id.iv_close).performClick()
        list.openFilters()
        Screens.waitFor("the courses to choose from") { sheet.findViewById<RecyclerView>(R.id.rv_courses).adapter?.takeIf { it.itemCount == 1 } }
        sheet.findViewById<TextView>(R.id.tv_courses_select_all).performClick()
        Screens.waitFor("the course chosen") { sheet.findViewById<TextView>(R.id.tv_Courses_count).text.toString().takeIf { it == "1 course chosen" } }
        list.applyFilters(sheet)
        assertEquals(listOf("Algebra practice"), list.titles())

        // a preset applied on one screen does not filter the next one
        list.openFilters()
        sheet.findViewById<TextView>(R.id.radio_btn_one).performClick()
        list.applyFilters(sheet)
        assertEquals(1, list.adapter!!.itemCount)
        // A fresh profile screen loads both tests, and its preset radio starts unchecked. The
        // preset applied earlier stays with the earlier screen.
        val next = PeopleScreens.openProfilePage(201, "Course test").requireView().findViewById<RecyclerView>(R.id.recycler)
        Screens.waitFor("the tests") { next.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals(false, next.openFilters().findViewById<android.widget.RadioButton>(R.id.radio_btn_one).isChecked)
    }
}
