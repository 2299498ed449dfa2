/*
 * Drives the batch homework screens under Robolectric against a BackendStandIn whose JSON store
 * each test reads or seeds. Before every test, the backend is started, the app is pointed at it,
 * and a user is signed in; after every test, the backend is shut down. Most tests build an
 * activity from an intent and use waitUntil to let loading finish before acting on views.
 * Robolectric launches nothing by itself, so intents a screen passes to startActivityForResult are
 * taken from its shadow and answered by hand with receiveResult. Assertions check both the rows
 * shown and what the backend store recorded.
 */
package app.homework

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.homework.ui.HomeworkListFragment
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonParser
import java.io.File
import testing.Screens.waitUntil
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class HomeworkTest {

    /**
     * The cast throws when the test class is constructed if Robolectric's application is not a
     * ValmeraApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    /**
     * JUnit 4 creates a new test-class instance for each test method, so every test gets its own
     * BackendStandIn.
     */
    private val backend = BackendStandIn()

    @Before
    fun signInAsTutor() {
        // start() runs first, and its return value becomes the base URL before any sign-in or
        // screen load.
        ApiSettings.setBaseUrl(app, backend.start())
        // Signs in as user 101 with type 1; a test that needs another user signs in again on top
        // of this.
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()


    /** The rows a list shows, each as its texts joined by a space. */
    private fun RecyclerView.rows(): List<String> {
        // Robolectric does not lay views out on its own, so without this measure and layout the
        // RecyclerView has no children and childCount is 0. The 1000 by 3000 bounds are tall
        // enough to attach every row these tests expect.
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        // Each attached child becomes one string made of its visible texts in tree order. Empty
        // texts are dropped, so an unset field adds no double space; a row with title Quadratics,
        // status Ongoing and a date gives "Quadratics Ongoing" followed by the date.
        return (0 until childCount).map { i -> texts(getChildAt(i)).filter { it.isNotEmpty() }.joinToString(" ") }
    }

    /**
     * Walks the view tree depth first. Groups are entered whatever their visibility, and only the
     * TextView itself is checked for VISIBLE. CheckBox is excluded because it is a TextView
     * subclass whose label would otherwise join the row.
     */
    private fun texts(view: View): List<CharSequence> = when {
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view !is CheckBox && view.visibility == View.VISIBLE -> listOf(view.text)
        else -> emptyList()
    }

    /** The batch alg101's details screen of [screen]'s kind on its homework tab, once the list shows [rows] rows. */
    private fun <T : BatchTabsActivity> homeworkTab(screen: Class<T>, rows: Int = 5): Pair<T, RecyclerView> {
        // setup() takes the activity through create, start and resume, with PARAM_BATCH_CODE set
        // to alg101.
        val activity = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("PARAM_BATCH_CODE", "alg101")).setup().get()
        // The tab is opened only after batch is non-null, that is, once the batch has loaded.
        waitUntil { activity.batch != null }
        activity.openTab(activity.getString(R.string.homework))
        var list: RecyclerView? = null
        waitUntil {
            // The fragment and its view may not exist yet, so the list is looked up again on every
            // poll; until then the lookup gives null and the loop keeps waiting.
            list = activity.supportFragmentManager.fragments.firstOrNull { it is HomeworkListFragment }?.view?.findViewById(R.id.rv_homework)
            // Waits for an exact count, not just a non-empty list, because headers are items too:
            // the default of 5 is two section headers plus three homeworks.
            list?.adapter?.itemCount == rows
        }
        // The predicate can only hold with list set, because a null list makes itemCount null,
        // which never equals rows.
        return activity to list!!
    }

    @Test
    fun theHomeworkTabGroupsByCategoryOrByMonthAndOpensAHomework() {
        val (screen, list) = homeworkTab(BatchDetailsActivity::class.java)
        // In the default grouping, each header names a status and its count, Ongoing 2 then
        // Upcoming 1, and the homeworks follow under their header.
        assertEquals(listOf("Ongoing 2", "Linear equations Ongoing 03 Nov 2026", "Quadratics Ongoing 01 Dec 2026",
            "Upcoming 1", "Polynomials Upcoming 05 Dec 2026"), list.rows())

        // No real popup is shown under Robolectric, so the menu's click listener is taken from the
        // shadow and called with the date-created item.
        screen.findViewById<View>(R.id.sort_icon).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_date_created))
        // The item count stays at 5 after regrouping, so the first row is also checked to know the
        // new grouping has been applied.
        waitUntil { list.adapter!!.itemCount == 5 && list.rows().first() == "Dec 2026 2" }
        // Grouped by month, the newest month comes first, and within a month the later homework,
        // Polynomials, is listed before Quadratics.
        assertEquals(listOf("Dec 2026 2", "Polynomials Upcoming 05 Dec 2026", "Quadratics Ongoing 01 Dec 2026",
            "Nov 2026 1", "Linear equations Ongoing 03 Nov 2026"), list.rows())

        // In the month grouping, row 4 is Linear equations, and its intent is expected to carry
        // homework id 701.
        list.getChildAt(4).performClick()
        // This removes the intent the screen passed to startActivityForResult; no activity
        // actually starts.
        val detail = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(HomeworkDetailActivity::class.java.name, detail.component?.className)
        assertEquals("701", detail.getStringExtra("PARAM_HOMEWORK_ID"))
    }

    @Test
    fun aStudentOpensAnOngoingHomeworkAndIsToldAnUpcomingOneHasNotStarted() {
        // The second sign-in replaces the one from @Before with user 201 and type 2.
        PeopleScreens.signIn(app, backend, 201, 2)
        val (screen, list) = homeworkTab(StudentBatchDetailsActivity::class.java)
        // Called only for its measure and layout, so that getChildAt returns bound rows below.
        list.rows()

        // In the default grouping, row 1 is Linear equations, which is Ongoing, and row 4 is
        // Polynomials, which is Upcoming.
        list.getChildAt(1).performClick()
        val detail = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(StudentHomeworkDetailActivity::class.java.name, detail.component?.className)
        assertEquals("701", detail.getStringExtra("PARAM_HOMEWORK_ID"))

        list.getChildAt(4).performClick()
        assertEquals(app.getString(R.string.Assignment_not_started), ShadowToast.getTextOfLatestToast())
        // The upcoming homework only shows a toast, so no started intent is queued.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun aTutorAddsAHomeworkThatThenShowsInTheList() {
        val (screen, list) = homeworkTab(BatchDetailsActivity::class.java)
        screen.findViewById<View>(R.id.add_button).performClick()
        val add = shadowOf(screen).nextStartedActivityForResult.intent
        // The form is built from the exact intent the batch screen asked to start, so it gets
        // whatever extras that screen put in.
        val form = Robolectric.buildActivity(AddHomeworkActivity::class.java, add).setup().get()
        form.findViewById<EditText>(R.id.et_title).setText("Fractions")
        form.findViewById<View>(R.id.btn_save).performClick()
        // Saving completes asynchronously; the form finishing is taken as the sign that the save
        // is done.
        waitUntil { form.isFinishing }

        // Hands the form's result code back to the batch screen with no data, after which the list
        // reloads to six items.
        shadowOf(screen).receiveResult(add, shadowOf(form).resultCode, null)
        waitUntil { list.adapter!!.itemCount == 6 }
        // Ongoing now counts 3, so the new homework is ongoing. The check below does not fix its
        // position among the rows.
        assertEquals("Ongoing 3", list.rows().first())
        assertTrue(list.rows().any { it.startsWith("Fractions Ongoing") })
    }

    @Test
    fun aNewHomeworkIsForTheStudentsPickedFromTheBatch() {
        // Adds student 202 to the first batch in the store before the form loads, so the picker
        // lists two students.
        backend.store.getAsJsonArray("batches")[0].asJsonObject.getAsJsonArray("studentIds").add(202)
        // The form is built directly with batch id 11, code alg101 and a total of 2 students
        // instead of coming from the batch screen.
        val form = Robolectric.buildActivity(AddHomeworkActivity::class.java, Intent(app, AddHomeworkActivity::class.java)
            .putExtra("PARAM_BATCH_ID", 11).putExtra("PARAM_BATCH_CODE", "alg101").putExtra("PARAM_TOTAL_STU", 2)).setup().get()
        val students = form.findViewById<TextView>(R.id.tv_students)
        // Before any pick, the label shows the PARAM_TOTAL_STU count.
        assertEquals("Students (2)", students.text)
        students.performClick()
        val pick = shadowOf(form).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(SelectHomeworkStudentActivity::class.java, pick).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_students)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Ravi Kumar", "Kiran Das"), list.rows())
        // Taps row 1, Kiran Das, before approving; the form then shows one student and the saved
        // homework lists only 202.
        list.getChildAt(1).performClick()
        picker.findViewById<View>(R.id.btn_approve).performClick()

        // Both the result code and the result intent are passed back, because the picked students
        // travel in the intent.
        shadowOf(form).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Students (1)", students.text)
        form.findViewById<EditText>(R.id.et_title).setText("Ratios")
        form.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { form.isFinishing }
        // The last homework in the store is the one just saved, and its studentIds serialise to
        // [202].
        assertEquals("[202]", backend.store.getAsJsonArray("homeworks").last().asJsonObject.get("studentIds").toString())
    }

    @Test
    fun addingAnAttachmentUploadsThePickedFileAndShowsIt() {
        // Opens the detail screen directly on homework 702, passing the id as a String extra.
        val screen = Robolectric.buildActivity(HomeworkDetailActivity::class.java,
            Intent(app, HomeworkDetailActivity::class.java).putExtra("PARAM_HOMEWORK_ID", "702")).setup().get()
        // The title appearing shows that the homework has loaded.
        waitUntil { screen.findViewById<TextView>(R.id.tv_title).text == "Quadratics" }
        screen.findViewById<View>(R.id.btn_add_attachment).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        // The add button requests content of any kind; the test answers the request itself below.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)

        // A 32-byte file in the app's cache directory is the picked document, and its file Uri is
        // sent back as the pick.
        val file = File(app.cacheDir, "roots.pdf").apply { writeBytes(ByteArray(32)) }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val attachments = screen.findViewById<LinearLayout>(R.id.ll_attachments)
        waitUntil { attachments.childCount == 1 }
        assertTrue((attachments.getChildAt(0) as TextView).text.endsWith("roots.pdf"))
        // single() throws unless exactly one upload was recorded, and that upload's size equals
        // the 32 bytes written.
        assertEquals(32L, backend.store.getAsJsonArray("uploads").single().asJsonObject.get("size").asLong)

        // a gallery pick is named by its display name, not by the media id that ends its address
        val image = Uri.parse("content://media/external/images/media/41")
        // Registers a provider for the media authority that answers every query with one row whose
        // DISPLAY_NAME is graph.png; its other operations do nothing.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", object : android.content.ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
                android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("graph.png")) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        // Gives the content Uri 16 bytes to read when the screen opens a stream on it.
        shadowOf(app.contentResolver).registerInputStream(image, java.io.ByteArrayInputStream(ByteArray(16)))
        screen.findViewById<View>(R.id.btn_add_attachment).performClick()
        // A second pick, answered with the content Uri in place of a file Uri.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image))
        waitUntil { attachments.childCount == 2 }
        // The new attachment is added after roots.pdf as child 1.
        assertTrue((attachments.getChildAt(1) as TextView).text.endsWith("graph.png"))
    }

    @Test
    fun removingAnAttachmentSavesTheHomeworkAndReloadsIt() {
        val screen = Robolectric.buildActivity(HomeworkDetailActivity::class.java,
            Intent(app, HomeworkDetailActivity::class.java).putExtra("PARAM_HOMEWORK_ID", "701")).setup().get()
        val attachments = screen.findViewById<LinearLayout>(R.id.ll_attachments)
        // Homework 701 starts with two attachments, so the screen has loaded once both rows
        // appear.
        waitUntil { attachments.childCount == 2 }
        assertEquals("Linear equations", screen.findViewById<TextView>(R.id.tv_title).text)

        // Tapping an attachment row removes it.
        attachments.getChildAt(0).performClick()

        waitUntil { attachments.childCount == 1 }
        assertEquals("graphs.png", (attachments.getChildAt(0) as TextView).text)
        // After the save and reload, the screen has already set RESULT_OK while still open.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun approvingASubmissionTakesItOffTheSubmittedList() {
        // This screen takes PARAM_HOMEWORK_ID as an Int, unlike the String extra the detail
        // screens read.
        val screen = Robolectric.buildActivity(SelectHomeworkStudentActivity::class.java,
            Intent(app, SelectHomeworkStudentActivity::class.java).putExtra("PARAM_HOMEWORK_ID", 701)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_students)
        waitUntil { list.adapter!!.itemCount == 1 }
        // Only one submitted entry is listed for 701, showing the student name and answer count.
        assertEquals(listOf("Ravi Kumar 2 answers"), list.rows())

        list.getChildAt(0).performClick()
        screen.findViewById<View>(R.id.btn_approve).performClick()

        // Approving removes the entry from the list, and the backend marks it approved.
        waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals("approved", backend.store.getAsJsonArray("homeworks")[0].asJsonObject
            .getAsJsonArray("submissions")[0].asJsonObject.get("status").asString)
    }

    @Test
    fun selectAllApprovesEverySubmissionAtOnce() {
        val submissions = backend.store.getAsJsonArray("homeworks")[0].asJsonObject.getAsJsonArray("submissions")
        // Adds a second submitted entry, for 202, to homework 701 before the screen loads, giving
        // two rows.
        submissions.add(JsonParser.parseString("""{"studentId": 202, "name": "Kiran Das", "itemName": "Kiran Das", "attachments": "1", "status": "submitted"}"""))
        val screen = Robolectric.buildActivity(SelectHomeworkStudentActivity::class.java,
            Intent(app, SelectHomeworkStudentActivity::class.java).putExtra("PARAM_HOMEWORK_ID", 701)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_students)
        waitUntil { list.adapter!!.itemCount == 2 }

        screen.findViewById<CheckBox>(R.id.cb_select_all).performClick()
        screen.findViewById<View>(R.id.btn_approve).performClick()

        waitUntil { list.adapter!!.itemCount == 0 }
        // Both the original entry and the added one are now approved, in store order.
        assertEquals(listOf("approved", "approved"), submissions.map { it.asJsonObject.get("status").asString })
    }
}
