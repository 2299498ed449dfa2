/*
 * Follows a course link into CourseDetailActivity, opens its bundle screen, and checks the list in
 * RecommendBundleCourseActivity. It checks row texts, choosing courses, the swap when a course
 * from the other group is chosen, and rebinding a row. Here the backend is started and the store
 * user signed in inside the test itself. The text helper lays the list out and idles the main
 * looper before reading a row, because a row's views exist only once the list has laid that row
 * out.
 */
package co.valmera.app.ui.common.recommendcourse

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DeeplinkHelper
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.Screens
import testing.StoreScreens

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class RecommendBundleCourseActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @After
    fun stop() = backend.shutdown()

    /**
     * Lays the list out at 1000 by 6000, idles the looper, and then reads a view from the view
     * holder at that position. The !! requires that row to have been laid out.
     */
    private fun text(list: RecyclerView, position: Int, id: Int): TextView {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 6000)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun aCourseLinkOpensTheCourseWhoseBundleDropsTheSameGroupOfTheOtherListOnAChoice() {
        ApiSettings.setBaseUrl(app, backend.start())
        StoreScreens.signIn(app, backend, 201, 2)
        val link = DeeplinkModel().apply { screen = "COURSE_DETAILS"; paramOne = "41" }
        val page = Robolectric.buildActivity(CourseDetailActivity::class.java, DeeplinkHelper.buildIntent(app, link)).setup().get()
        page.binding.btnBundle.performClick()
        val screen = Screens.next() as RecommendBundleCourseActivity
        val list = screen.findViewById<RecyclerView>(R.id.rvBundle)
        // Six rows are expected, with the second group's section title at position 3.
        Screens.waitFor("the bundle") { list.adapter!!.itemCount.takeIf { it == 6 } }
        assertEquals("Or pick", text(list, 3, R.id.tvSectionTitle).text.toString())
        assertEquals("Physics crash course", text(list, 1, R.id.tvName).text.toString())
        assertEquals("25% off", text(list, 1, R.id.tvDiscount).text.toString())
        assertEquals("Bestseller", text(list, 2, R.id.tvLabel).text.toString())
        assertNotNull(text(list, 2, R.id.tvLabel).background)

        text(list, 1, R.id.tvAction).performClick()
        text(list, 2, R.id.tvAction).performClick()
        val selected = screen.findViewById<TextView>(R.id.tvSelected)
        // Choosing rows 1 and 2 sets the count to 2 and switches row 1's action to "Remove".
        assertEquals("2 courses chosen", selected.text.toString())
        assertEquals("Remove", text(list, 1, R.id.tvAction).text.toString())

        // Choosing row 4 from the other group keeps the count at 2 and turns row 1 back to "Add",
        // so row 1's choice is dropped in its favour.
        text(list, 4, R.id.tvAction).performClick()
        assertEquals("2 courses chosen", selected.text.toString())
        assertEquals("Add", text(list, 1, R.id.tvAction).text.toString())

        // a row bound again (as on scrolling back) shows its own course
        list.adapter!!.notifyItemChanged(5)
        assertEquals("Biology basics", text(list, 5, R.id.tvName).text.toString())
        // Rebinding row 5 must not change what row 2 shows.
        assertEquals("Geometry drills", text(list, 2, R.id.tvName).text.toString())
    }
}
