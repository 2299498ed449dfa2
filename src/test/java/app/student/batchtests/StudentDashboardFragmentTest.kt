/*
 * Tests the tests page of the student home screen against BackendStandIn, after signing in student
 * 201 and accepting the permission flag. testsPage opens StudentHomeActivity, switches its pager
 * and waits for the view of StudentDashboardFragment. rows lays out the batch list and reads each
 * row's leading text. The tests cover offline then online sorting, picking another batch, a
 * presenter retry and a batch without tests.
 */
package app.student.batchtests

import android.app.Activity
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import com.github.mikephil.charting.charts.LineChart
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
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class StudentDashboardFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInTheStudent() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 201, 2)
        app.dataManager.setPermissionAccepted(true)
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun testsPage(): StudentDashboardFragment {
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        // Index 2 selects the pager's third page. The poll waits until the fragment is attached
        // and has created its view, because its binding is read next.
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        return Screens.waitFor("the tests page") {
            home.supportFragmentManager.fragments.filterIsInstance<StudentDashboardFragment>().firstOrNull()?.takeIf { it.view != null }
        }
    }

    private fun rows(page: StudentDashboardFragment): List<String> {
        val list = page.binding.rvBatches
        // measure(0, 0) passes UNSPECIFIED specs, and layout in a 1000 by 2000 box makes the list
        // create and bind its rows. Each row's text is cut at the first double space, so only the
        // part before it is compared; text without a double space is kept whole.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString().substringBefore("  ") }
    }

    @Test
    fun aStudentSeesTheFirstBatchsOfflineTestsThenOnlineOnesThenAnotherBatch() {
        val page = testsPage()
        Screens.waitFor("the offline tests") { rows(page).takeIf { it.size == 2 } }
        // The total reads 4 while the offline sort shows only two rows.
        assertEquals("4", page.binding.tvTotalTests.text.toString())
        assertEquals("Algebra Basics", page.binding.tvBatchName.text.toString())
        assertEquals(listOf("Linear equations", "Polynomials"), rows(page))
        assertEquals(listOf(64f, 71f), (page.binding.lcPerformance as LineChart).values)

        // sortMenu!! throws if the menu has not been created. The online sort takes effect without
        // waiting, since the next assertions run at once.
        page.sortMenu!!.menu.performIdentifierAction(R.id.sort_option_online, 0)
        assertEquals(listOf("Fractions quiz"), rows(page))
        assertEquals(listOf(82.5f), page.binding.lcPerformance.values)

        page.binding.llBatchSelector.performClick()
        // The picker is built from the intent that the batch selector click started. Its content
        // must be a ScrollView wrapping a RadioGroup, with the current batch checked first.
        val picker = Robolectric.buildActivity(SelectSingleItemActivity::class.java, Screens.nextIntent()).setup().get()
        val batches = (picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView).getChildAt(0) as RadioGroup
        assertEquals(true, (batches.getChildAt(0) as RadioButton).isChecked)
        batches.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker was built on its own, so its result is handed to the page by hand with
        // request code 123.
        page.onActivityResult(123, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Screens.waitFor("the other batch's tests") { rows(page).takeIf { it == listOf("Motion") } }
        assertEquals("Physics Morning", page.binding.tvBatchName.text.toString())
    }

    @Test
    fun aRetryAsksAgainForTheBatchItsBundleNamesAndABatchWithoutTestsClearsTheChart() {
        val page = testsPage()
        Screens.waitFor("the offline tests") { rows(page).takeIf { it.size == 2 } }
        page.sortMenu!!.menu.performIdentifierAction(R.id.sort_option_online, 0)
        // A retry with a bundle naming batch phy201 and the batch tests call loads that batch's
        // tests without using the picker.
        page.presenter.onRetry(Bundle().apply { putString(StudentDashboardPresenterImpl.PARAM_BATCH_CODE, "phy201") },
            StudentDashboardPresenterImpl.API_BATCH_TESTS)
        Screens.waitFor("the retried batch's tests") { rows(page).takeIf { it == listOf("Motion") } }
        assertEquals(listOf(90f), page.binding.lcPerformance.values)

        // chem301 has no tests, so both the list and the chart values end up empty.
        page.presenter.fetchBatchTests("chem301")
        Screens.waitFor("no tests") { rows(page).takeIf { it.isEmpty() } }
        assertEquals(emptyList<Float>(), page.binding.lcPerformance.values)
    }
}
