/*
 * Exercises the course editor for course 7 with tutor 101 signed in. One test fills the category,
 * sub-category and GST spinners and saves them. The other adds, promotes, deletes and saves price
 * plans in the rvPlans list. The rows and click helpers lay the plan list out by hand so that
 * every position has a view holder, and saved values are read back from the backend's
 * "editedCourses" object under the course id.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.content.Intent
import android.view.View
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testing.Screens
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class EditCourseActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInTheTutor() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Returns the text of every row, from tvName when the row has one, or else from the row itself
     * as a TextView.
     */
    private fun rows(list: RecyclerView): List<String> {
        // Measuring and laying out at 1000 by 4000 pixels makes the list bind a holder for every
        // row; without it, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            (row.findViewById<TextView>(R.id.tvName) ?: row as TextView).text.toString()
        }
    }

    private fun click(list: RecyclerView, position: Int, id: Int? = null) {
        // Called only for its layout pass, so the holder at position exists even right after an
        // add or delete has changed the rows.
        rows(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) row else row.findViewById<View>(id)).performClick()
    }

    @Test
    fun theCourseIsSavedWithItsCategorySubCategoryAndGst() {
        val intent = Intent(app, EditCourseActivity::class.java).putExtra(EditCourseActivity.PARAM_COURSE_ID, 7)
        val screen = Robolectric.buildActivity(EditCourseActivity::class.java, intent).setup().get()
        val category = screen.findViewById<android.widget.Spinner>(R.id.spCategory)
        val subCategory = screen.findViewById<android.widget.Spinner>(R.id.spSubCategory)
        val gst = screen.findViewById<android.widget.Spinner>(R.id.spGst)
        // Waits until both spinners have their two options; true becomes a non-null result, while
        // false becomes null and keeps the wait going.
        Screens.waitFor("the categories and GST options") { (category.adapter?.count == 2 && gst.adapter?.count == 2).takeIf { it } }
        category.setSelection(1)
        // Selecting the second category loads its sub categories, and the first of them must be
        // "Engineering".
        Screens.waitFor("the sub categories") { subCategory.adapter?.getItem(0)?.takeIf { it == "Engineering" } }
        assertEquals("GST 18%", gst.adapter.getItem(1))
        gst.setSelection(1)
        screen.findViewById<View>(R.id.btnSave).performClick()
        val saved = Screens.waitFor("the saved course") { backend.store.getAsJsonObject("editedCourses")?.getAsJsonObject("7") }
        // Expects ids 42 and 44 for the chosen category and sub category, and 18 for the GST
        // choice.
        assertEquals(listOf(42, 44, 18), listOf("categoryId", "subCategoryId", "gst").map { saved.get(it).asInt })
    }

    @Test
    fun plansAreAddedUpToFourPromotedAndSavedWithTheActivePlan() {
        val intent = Intent(app, EditCourseActivity::class.java).putExtra(EditCourseActivity.PARAM_COURSE_ID, 7)
        val screen = Robolectric.buildActivity(EditCourseActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvPlans)
        assertEquals(listOf("3 months \u2022\u00a0\u20b91", "6 months \u2022\u00a0\u20b91 \u2605", "Add a plan"), rows(list))

        // Index 2 is "Add a plan"; the first click adds a third plan and moves the add row to
        // index 3, which the second click hits.
        click(list, 2)
        click(list, 3)
        // Four plans and four rows: at four plans the add row is gone.
        assertEquals(4, rows(list).size)
        assertEquals("12 months \u2022\u00a0\u20b91", rows(list)[3])
        click(list, 2)
        assertEquals("9 months \u2022\u00a0\u20b91 \u2605", rows(list)[2])
        assertEquals("6 months \u2022\u00a0\u20b91", rows(list)[1])

        screen.findViewById<View>(R.id.btnSave).performClick()
        Screens.waitFor("the saved plan") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Active plan saved" } }
        val course = backend.store.getAsJsonObject("editedCourses").getAsJsonObject("7")
        assertEquals(4, course.getAsJsonArray("validity").size())
        // The four plans are saved as validity, together with activeInstallmentId 2 after the
        // promotion.
        assertEquals(2, course.get("activeInstallmentId").asInt)

        // Deleting the plan at index 1 leaves three plans and brings the add row back at the end.
        click(list, 1, R.id.ivDelete)
        assertEquals("Add a plan", rows(list).last())
        // a plan added after a removal is promoted on its own
        click(list, 3)
        click(list, 3)
        assertEquals(listOf("3 months \u2022\u00a0\u20b91", "9 months \u2022\u00a0\u20b91", "12 months \u2022\u00a0\u20b91",
            "12 months \u2022\u00a0\u20b91 \u2605"), rows(list))
    }
}
