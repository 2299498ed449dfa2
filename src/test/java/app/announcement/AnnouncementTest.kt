/*
 * Drives the announcements tab under Robolectric against a BackendStandIn whose JSON store each
 * test seeds and then inspects. Each test signs in as a tutor or a student, and announcementsTab
 * builds the batch screen for a batch code, waits for the batch, opens the tab and waits until the
 * fragment has a view and has stopped refreshing. Rows are read by forcing a layout of the
 * RecyclerView, so only rows that fit its fixed height are seen, and larger counts are checked on
 * the adapter instead.
 */
package app.announcement

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.PeopleScreens.signIn
import testing.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class AnnouncementTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    /**
     * JUnit builds a new test instance per test, so each test gets its own BackendStandIn.
     */
    private val backend = BackendStandIn()
    private lateinit var screen: BatchTabsActivity

    @Before
    fun startBackend() {
        // Points the app's API base URL at what backend.start() returns, before any screen is
        // built.
        ApiSettings.setBaseUrl(app, backend.start())
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Takes any BatchTabsActivity class so tutor and student screens share it; the batch must load
     * before the tab opens, and waitFor hands back the fragment only once its view exists and it
     * is not refreshing, so the rows read next come from a finished load.
     */
    private fun announcementsTab(host: Class<out BatchTabsActivity>, batchCode: String = "alg101"): AnnouncementFragment {
        screen = Robolectric.buildActivity(host, Intent(app, host).putExtra("PARAM_BATCH_CODE", batchCode)).setup().get()
        waitFor("the batch") { screen.batch }
        screen.openTab(app.getString(R.string.announcements))
        return waitFor("the announcements") {
            screen.supportFragmentManager.fragments.filterIsInstance<AnnouncementFragment>().firstOrNull()
                ?.takeIf { it.view != null && it.isNotRefreshing() }
        }
    }

    private val AnnouncementFragment.list get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** Each row's announcement text, or the create row's label. */
    private fun RecyclerView.rows(): List<String> {
        // A layout pass of 1000 by 3000 pixels makes the RecyclerView bind its children; rows
        // below that height are not returned.
        measure(0, 0)
        layout(0, 0, 1000, 3000)
        // Announcement rows show tvDescription; the create row has none and is itself the
        // TextView, and any other row would fail the cast.
        return (0 until childCount).map { getChildAt(it) }
            .map { (it.findViewById<TextView>(R.id.tvDescription) ?: it as TextView).text.toString() }
    }

    /**
     * Appends a notice straight to the store with no attachments and no readers, under entityId
     * 11, the value the send test expects a new alg101 announcement to carry.
     */
    private fun addNotice(id: Int, description: String, createdAt: String) =
        backend.store.getAsJsonArray("announcements").add(JsonObject().apply {
            addProperty("id", id)
            addProperty("entityId", 11)
            addProperty("type", 1)
            addProperty("description", description)
            addProperty("createdAt", createdAt)
            add("attachments", JsonArray())
            add("readBy", JsonArray())
        })

    @Test
    fun theTutorSeesTheBatchsAnnouncementsAndSendsANewOne() {
        signIn(app, backend, 101, 1)
        val tab = announcementsTab(BatchDetailsActivity::class.java)
        // The tutor's list starts with the create row, then the announcements, newest first.
        assertEquals(listOf("Create announcement", "No class on Monday", "Test on Friday"), tab.list.rows())

        tab.list.getChildAt(0).performClick()
        val compose = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(CreateMessageActivity::class.java.name, compose.component?.className)
        // Robolectric does not launch started activities, so the composer is built from the
        // captured intent.
        val composer = Robolectric.buildActivity(CreateMessageActivity::class.java, compose).setup().get()
        composer.findViewById<EditText>(R.id.etMessage).setText("Bring your calculators")
        composer.findViewById<View>(R.id.btnSend).performClick()

        waitFor("the new announcement") { tab.list.rows().takeIf { it.size == 4 } }
        assertTrue(composer.isFinishing)
        assertEquals("Bring your calculators", tab.list.rows()[1])
        assertEquals(11, backend.store.getAsJsonArray("announcements").last().asJsonObject.get("entityId").asInt)
    }

    @Test
    fun pagesFollowOnWithoutRepeatsAndAPullStartsOver() {
        signIn(app, backend, 101, 1)
        (1..10).forEach { addNotice(910 + it, "Note $it", "2026-04-%02dT08:00:00.000Z".format(it)) }
        val tab = announcementsTab(BatchDetailsActivity::class.java)
        // 11 items are the create row and the ten notes, which sort ahead of the two seeded
        // announcements.
        waitFor("the first page") { tab.list.adapter!!.itemCount.takeIf { it == 11 } }
        // A newer announcement moves the second page by one: its first row is the one already shown last.
        addNotice(930, "Lab moved", "2026-05-01T08:00:00.000Z")

        // This layout pass reaches the list's end, and the wait below relies on it to bring the
        // second page.
        tab.list.rows()
        // 13 items: the two seeded announcements were added, while Note 1, sent again at the head
        // of the shifted page, was not.
        waitFor("the second page") { tab.list.adapter!!.itemCount.takeIf { it == 13 } }
        val rows = tab.list.rows()
        assertEquals(rows.distinct(), rows)
        assertEquals(listOf("Note 1", "No class on Monday", "Test on Friday"), rows.takeLast(3))

        // Set as a real pull would set it before onRefresh; the reload must start from the first
        // page, where the notice added later now sits on top.
        tab.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
        tab.onRefresh()
        waitFor("the first page again") { tab.list.rows().takeIf { it.size > 1 && it[1] == "Lab moved" } }
    }

    @Test
    fun searchFindsAnnouncementsByTextAndSaysWhenNoneMatch() {
        signIn(app, backend, 101, 1)
        val tab = announcementsTab(BatchDetailsActivity::class.java)
        val search = tab.requireView().findViewById<SearchView>(R.id.etSearch)

        // Lowercase text matches Test on Friday, and setQuery without submit is enough to filter;
        // the create row stays.
        search.setQuery("friday", false)
        waitFor("the match") { tab.list.rows().takeIf { it == listOf("Create announcement", "Test on Friday") } }

        search.setQuery("exam", false)
        val noData = tab.requireView().findViewById<TextView>(R.id.tvNoData)
        // With no match, tvNoData shows the no-search-results text and the list is hidden.
        waitFor("the empty search") { noData.takeIf { it.isShown && it.text == app.getString(R.string.no_search_results) } }
        assertEquals(View.GONE, tab.list.visibility)
    }

    @Test
    fun aStudentMarksAnAnnouncementReadAndOpensItsAttachment() {
        signIn(app, backend, 201, 2)
        val tab = announcementsTab(StudentBatchDetailsActivity::class.java)
        assertEquals(listOf("No class on Monday", "Test on Friday"), tab.list.rows())
        val friday = tab.list.getChildAt(1)
        assertEquals(false, friday.findViewById<CheckBox>(R.id.cbRead).isChecked)

        friday.findViewById<CheckBox>(R.id.cbRead).performClick()
        // Ticking the box saves one reader on announcement 901, the row ticked here.
        waitFor("the read mark saved") {
            backend.store.getAsJsonArray("announcements").first { it.asJsonObject.get("id").asInt == 901 }
                .asJsonObject.getAsJsonArray("readBy").takeIf { it.size() == 1 }
        }
        waitFor("the reloaded list") { tab.takeIf { it.isNotRefreshing() && it.list.rows().size == 2 } }

        tab.list.getChildAt(1).performClick()
        // The first tap on the row only asks for storage permission; once it is granted, the
        // second tap opens the file with ACTION_VIEW.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tab.list.getChildAt(1).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://files.valmera.test/notices/syllabus.pdf", opened.dataString)
    }

    @Test
    fun aBatchWithoutStudentsAsksForStudentsBeforeAnAnnouncement() {
        signIn(app, backend, 101, 1)
        val tab = announcementsTab(BatchDetailsActivity::class.java, "chem301")
        val view = tab.requireView()
        // chem301 has no announcements, so the empty text shows and the list is hidden; adding one
        // first offers, through the dialog's left button, to add students.
        assertEquals(app.getString(R.string.no_announcements), view.findViewById<TextView>(R.id.tvNoData).text)
        assertEquals(View.GONE, tab.list.visibility)

        view.findViewById<View>(R.id.tvAddAnnouncement).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftButton).performClick()
        assertEquals(AddStudentsActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component?.className)
    }
}
