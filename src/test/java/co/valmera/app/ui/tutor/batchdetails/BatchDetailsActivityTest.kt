/*
 * Robolectric tests open the tutor and student batch screens for a batch code against a
 * BackendStandIn. They check the overview fragment's views and follow clicks into started intents,
 * dialogs, the settings screen and the stored JSON. open() builds the activity with
 * PARAM_BATCH_CODE and polls until a BatchOverviewFragment has a view, then returns that view.
 * Every test first signs in through PeopleScreens, because the backend answers for the signed-in
 * user. Changes made on screen are then checked in backend.store.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.batchdetails.BatchOverviewFragment
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.batchdetails.settings.DrasaVexActivity
import com.google.android.material.tabs.TabLayout
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.Screens
import testing.Screens.waitUntil
import testing.PeopleScreens
import us.zoom.sdk.ZoomSDK

@RunWith(RobolectricTestRunner::class)
class BatchDetailsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun signIn(userId: Int, userType: Int) {
        PeopleScreens.signIn(app, backend, userId, userType)
    }


    /**
     * Both screen classes passed in must be BatchTabsActivity, or the cast throws. The overview is
     * not ready right after setup(), so the loop waits for the fragment's view before returning
     * it.
     */
    private fun <T : Activity> open(screen: Class<T>, batchCode: String): View {
        val intent = Intent(app, screen).putExtra("PARAM_BATCH_CODE", batchCode)
        val activity = Robolectric.buildActivity(screen, intent).setup().get() as BatchTabsActivity
        var overview: View? = null
        waitUntil {
            overview = activity.supportFragmentManager.fragments.firstOrNull { it is BatchOverviewFragment }?.view
            overview != null
        }
        // The !! cannot fail here, because waitUntil only returns once overview was set to a
        // non-null view.
        return overview!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * User 101 with type 1 signs in as the tutor before the tutor's BatchDetailsActivity is
     * opened.
     */
    private fun tutorOverview(batchCode: String): View {
        signIn(101, 1)
        return open(BatchDetailsActivity::class.java, batchCode)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun eachListTabTappedOnTheStripDrawsItsRowsInTheWindow() {
        // Each tab title maps to the id of its list. Free tests and announcements both use
        // R.id.recyclerView.
        val lists = mapOf(R.string.free_tests to R.id.recyclerView, R.string.announcements to R.id.recyclerView,
            R.string.tests to R.id.rvTests, R.string.resources to R.id.rvItems)
        for ((user, screen) in listOf(101 to BatchDetailsActivity::class.java, 201 to StudentBatchDetailsActivity::class.java)) {
            // Integer division turns the user id into its type: 101 / 100 = 1 for the tutor and
            // 201 / 100 = 2 for the student.
            signIn(user, user / 100)
            val activity = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("PARAM_BATCH_CODE", "alg101")).setup().get()
            val strip = activity.findViewById<TabLayout>(R.id.tabLayout)
            for ((title, listId) in lists) {
                // The tab index is looked up by title because the tabs may not all exist yet, and
                // their order may differ between the two screens.
                val index = Screens.waitFor("the tabs") { (0 until strip.tabCount).firstOrNull { strip.getTabAt(it)!!.text == app.getString(title) } }
                // The tab's own view is clicked, as a finger would, rather than selecting the tab
                // in code.
                strip.getTabAt(index)!!.view.performClick()
                Screens.waitForInTime("${app.getString(title)}'s rows for $user") {
                    // The page is found by the tag "f" plus its index. It passes only once the
                    // list has height, no pending layout, at least one child, and a first child
                    // that is actually visible in the window.
                    activity.supportFragmentManager.findFragmentByTag("f$index")?.view?.findViewById<RecyclerView>(listId)
                        ?.takeIf { it.height > 0 && !it.isLayoutRequested && it.childCount > 0 && it.getChildAt(0).getGlobalVisibleRect(Rect()) }
                }
            }
        }
    }

    @Test
    fun theOverviewShowsTheBatchAndItsTimings() {
        val overview = tutorOverview("alg101")

        assertEquals("Algebra Basics", overview.text(R.id.tvBatchName))
        assertEquals("alg101", overview.text(R.id.tvBatchCode))
        assertEquals("Algebra", overview.text(R.id.tvSubjects))
        val timings = overview.findViewById<RecyclerView>(R.id.rvTimings)
        // Robolectric does not lay out this nested list by itself, so it is measured and laid out
        // by hand (1000×300) to create its children.
        timings.measure(0, 0)
        timings.layout(0, 0, 1000, 300)
        assertEquals("Monday", (timings.getChildAt(0).findViewById<TextView>(R.id.tvDay)).text)
        // The count in the label comes from the one student in alg101.
        assertEquals("Students (1)", overview.text(R.id.tvStudentsCount))
    }

    @Test
    fun aStudentSeesTheBatchWithoutTheTutorsControls() {
        signIn(201, 2)
        val overview = open(StudentBatchDetailsActivity::class.java, "alg101")

        assertEquals("Algebra Basics", overview.text(R.id.tvBatchName))
        // The student sees the batch notice, but the attendance block and the share button are
        // hidden.
        assertEquals("Test on Friday", overview.findViewById<View>(R.id.layoutNotice).text(R.id.tvDescription))
        assertEquals(View.GONE, overview.findViewById<View>(R.id.llAttendance).visibility)
        assertEquals(View.GONE, overview.findViewById<View>(R.id.ivShare).visibility)
    }

    @Test
    fun shareSendsTheBatchsMessage() {
        val overview = tutorOverview("alg101")

        overview.findViewById<View>(R.id.ivShare).performClick()

        // Robolectric records started activities instead of launching them, so the share intent is
        // read back from the application's shadow.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The message joins the batch name and its code.
        assertEquals("Join my batch Algebra Basics with the code alg101", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun editTimingsOpensTheTimingsEditor() {
        val overview = tutorOverview("alg101")

        overview.findViewById<View>(R.id.tvEditTimings).performClick()

        val editor = shadowOf(app).nextStartedActivity
        // The timings editor is CreateClassActivity, given the same batch code.
        assertEquals(CreateClassActivity::class.java.name, editor.component?.className)
        assertEquals("alg101", editor.getStringExtra("PARAM_BATCH_CODE"))
    }

    @Test
    fun theOwnerUnarchivesAnArchivedBatch() {
        // phy201 is archived, so its primary action offers to unarchive it.
        val overview = tutorOverview("phy201")
        assertEquals("Unarchive batch", overview.text(R.id.tvPrimaryAction))

        overview.findViewById<View>(R.id.tvPrimaryAction).performClick()
        // The confirmation dialog's left button is the one that goes ahead.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftButton).performClick()

        waitUntil { overview.findViewById<View>(R.id.llArchived).visibility == View.GONE }
        assertEquals(0, backend.store.getAsJsonObject("batchOverviews").getAsJsonObject("phy201").get("isArchive").asInt)
        // The activity's result tells the caller that the batch changed. overview.context is the
        // hosting activity.
        assertEquals(BatchTabsActivity.RESULT_BATCH_CHANGED, shadowOf(overview.context as Activity).resultCode)
    }

    @Test
    fun deletingTheLiveClassRemovesItsCard() {
        val overview = tutorOverview("alg101")
        val card = overview.findViewById<View>(R.id.llLiveStream)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.llCard).visibility)

        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ivOptions).visibility)
        card.findViewById<View>(R.id.ivOptions).performClick()
        // The second option in the card's menu is the delete option used here. It has to be
        // visible for the tutor.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option_2).visibility)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option_2).performClick()
        // Deletion needs the same left-button confirmation as unarchiving.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftButton).performClick()

        waitUntil { card.findViewById<View>(R.id.llCard).visibility == View.GONE }
        // The card disappears from the view and the liveCard field is removed from alg101's stored
        // overview.
        assertNull(backend.store.getAsJsonObject("batchOverviews").getAsJsonObject("alg101").get("liveCard"))
    }

    @Test
    fun theBatchSettingsGiveTheCoownersAPermissionAndArchiveTheBatch() {
        val overview = tutorOverview("alg101")
        overview.findViewById<View>(R.id.llFaculties).performClick()
        // The click only records the settings intent, so the test builds DrasaVexActivity from it
        // itself.
        val settings = Robolectric.buildActivity(DrasaVexActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val permissions = settings.findViewById<LinearLayout>(R.id.ll_permissions)
        // The permissions are added to the layout once loaded. Eight toggles are expected.
        waitUntil { permissions.childCount == 8 }
        val alg101 = backend.store.getAsJsonObject("batchOverviews").getAsJsonObject("alg101")

        val attendance = permissions.getChildAt(1) as CompoundButton
        assertEquals("Attendance", attendance.text.toString())
        attendance.performClick()
        // Safe calls are used because coownerSettings may not exist in the store until the first
        // toggle is saved.
        waitUntil { alg101.getAsJsonObject("coownerSettings")?.get("attendancePermission")?.asInt == 1 }

        settings.findViewById<View>(R.id.btn_archive).performClick()
        // Archiving closes the settings screen and sets isArchive to 1 on the same stored object.
        waitUntil { settings.isFinishing }
        assertEquals(1, alg101.get("isArchive").asInt)
    }

    /**
     * Every call signs in and builds a fresh activity, so each card reflects the meeting state as
     * the backend has it at that moment.
     */
    private fun meetingCard(userId: Int, userType: Int): View {
        signIn(userId, userType)
        val screen = if (userType == 1) BatchDetailsActivity::class.java else StudentBatchDetailsActivity::class.java
        return open(screen, "alg101").findViewById(R.id.llZoomLiveV2)
    }

    @Test
    fun aStudentJoinsTheMeetingTheTutorStartsFromTheCardUntilHeEndsIt() {
        val meetings = ZoomSDK.getInstance().meetingService
        val start = meetingCard(101, 1)
        assertEquals("Go live", start.text(R.id.tvCta))
        start.findViewById<View>(R.id.tvCta).performClick()
        // The expected meeting number is "9" followed by the session id kept in the data manager.
        waitUntil { meetings.currentMeetingNo == "9${app.dataManager.getZoomSessionId()}" }
        val started = meetings.currentMeetingNo

        val join = meetingCard(201, 2)
        assertEquals("Join class", join.text(R.id.tvCta))
        join.findViewById<View>(R.id.tvCta).performClick()
        // The student's join leaves the SDK on the same meeting the tutor started.
        assertEquals(started, meetings.currentMeetingNo)

        val end = meetingCard(101, 1)
        // The tutor's card now ends the meeting, after which it offers "Go live" again and the
        // student's card is hidden.
        end.findViewById<View>(R.id.tvCta).performClick()
        waitUntil { end.text(R.id.tvCta) == "Go live" }
        assertEquals(View.GONE, meetingCard(201, 2).findViewById<View>(R.id.llCard).visibility)
    }
}
