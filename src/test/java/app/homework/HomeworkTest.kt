package app.homework

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.homework.ui.HomeworkListFragment
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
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
import org.robolectric.shadows.ShadowPopupMenu
import testing.Screens.waitUntil
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class HomeworkTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInAsTutor() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()


    /** The rows a list shows, each as its texts joined by a space. */
    private fun RecyclerView.rows(): List<String> {
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        return (0 until childCount).map { i -> texts(getChildAt(i)).filter { it.isNotEmpty() }.joinToString(" ") }
    }

    private fun texts(view: View): List<CharSequence> = when {
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view !is CheckBox && view.visibility == View.VISIBLE -> listOf(view.text)
        else -> emptyList()
    }

    @Test
    fun theHomeworkTabGroupsByCategoryOrByMonthAndOpensAHomework() {
        val screen = Robolectric.buildActivity(BatchDetailsActivity::class.java,
            Intent(app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "alg101")).setup().get()
        waitUntil { screen.batch != null }
        screen.openTab(screen.getString(R.string.homework))
        var list: RecyclerView? = null
        waitUntil {
            list = screen.supportFragmentManager.fragments.firstOrNull { it is HomeworkListFragment }?.view?.findViewById(R.id.rv_homework)
            list?.adapter?.itemCount == 5
        }
        assertEquals(listOf("Ongoing 2", "Linear equations Ongoing 03 Nov 2026", "Quadratics Ongoing 01 Dec 2026",
            "Upcoming 1", "Polynomials Upcoming 05 Dec 2026"), list!!.rows())

        screen.findViewById<View>(R.id.sort_icon).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_date_created))
        waitUntil { list!!.adapter!!.itemCount == 5 && list!!.rows().first() == "Dec 2026 2" }
        assertEquals(listOf("Dec 2026 2", "Polynomials Upcoming 05 Dec 2026", "Quadratics Ongoing 01 Dec 2026",
            "Nov 2026 1", "Linear equations Ongoing 03 Nov 2026"), list!!.rows())

        list!!.getChildAt(4).performClick()
        val detail = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(HomeworkDetailActivity::class.java.name, detail.component?.className)
        assertEquals("701", detail.getStringExtra("PARAM_HOMEWORK_ID"))
    }

    @Test
    fun removingAnAttachmentSavesTheHomeworkAndReloadsIt() {
        val screen = Robolectric.buildActivity(HomeworkDetailActivity::class.java,
            Intent(app, HomeworkDetailActivity::class.java).putExtra("PARAM_HOMEWORK_ID", "701")).setup().get()
        val attachments = screen.findViewById<LinearLayout>(R.id.ll_attachments)
        waitUntil { attachments.childCount == 2 }
        assertEquals("Linear equations", screen.findViewById<TextView>(R.id.tv_title).text)

        attachments.getChildAt(0).performClick()

        waitUntil { attachments.childCount == 1 }
        assertEquals("graphs.png", (attachments.getChildAt(0) as TextView).text)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun approvingASubmissionTakesItOffTheSubmittedList() {
        val screen = Robolectric.buildActivity(SelectHomeworkStudentActivity::class.java,
            Intent(app, SelectHomeworkStudentActivity::class.java).putExtra("PARAM_HOMEWORK_ID", 701)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_students)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Ravi Kumar 2 answers"), list.rows())

        list.getChildAt(0).performClick()
        screen.findViewById<View>(R.id.btn_approve).performClick()

        waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals("approved", backend.store.getAsJsonArray("homeworks")[0].asJsonObject
            .getAsJsonArray("submissions")[0].asJsonObject.get("status").asString)
    }
}
