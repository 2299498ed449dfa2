/*
 * Runs the free-tests screens under Robolectric against a local backend whose JSON store the tests
 * both read and change. The screens covered are the Free tests tab inside a batch, folder and test
 * rows, the import picker, and the timeline editor with its attempts and time sheets. Each test
 * signs a user in, opens a screen, clicks through it, then checks started intents, shown dialogs
 * or what the backend stored. Backend answers arrive asynchronously, so the tests use waitFor
 * blocks that return null until the awaited state appears. rows() moves the main looper's clock
 * before reading laid-out rows.
 */
package app.freetest

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.freeresources.importselection.FreeTestEditViewModel
import androidx.recyclerview.widget.RecyclerView
import app.freetest.viewmodel.TestFolderFragment
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.testdetails.givetest.WebTestActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity
import com.google.gson.Gson
import network.api.ApiSettings
import co.valmera.app.ui.tutor.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import testing.Screens
import testing.Screens.waitFor
import testing.sheet.DateRangeDialog
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class FreeTestsTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Signs in through PeopleScreens with the given user id and type. Tests use 101 with 1 and 201
     * with 2.
     */
    private fun signIn(userId: Int, userType: Int) {
        PeopleScreens.signIn(app, backend, userId, userType)
    }

    /**
     * Opens the given batch screen with batch code alg101 and waits for the batch to load. It then
     * switches to the Free tests tab and returns that tab's list once it holds at least one item.
     * Tests pass either the tutor or the student batch screen class.
     */
    private fun freeTestsTab(screen: Class<out BatchTabsActivity>): RecyclerView {
        val activity = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("PARAM_BATCH_CODE", "alg101")).setup().get()
        waitFor("the batch") { activity.batch }
        activity.openTab(app.getString(R.string.free_tests))
        return waitFor("the free tests") {
            activity.supportFragmentManager.fragments.filterIsInstance<TestFolderFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter!!.itemCount > 0 }
        }
    }

    /** The rows as the screen's own layout passes draw them, with the main looper's clock moving. */
    private fun RecyclerView.rows(): List<View> {
        // Only children attached after these 100 ms are returned, so rows that do not fit on
        // screen are missing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.tvName).text.toString() }

    /**
     * first throws when no row has that name, which fails the test.
     */
    private fun RecyclerView.row(name: String) = rows().first { it.findViewById<TextView>(R.id.tvName).text == name }

    /**
     * Reads the store again on every call, so it reflects changes made by the app's requests.
     */
    private fun shared() = backend.store.getAsJsonArray("freeTests").map { it.asJsonObject }
        .filter { it.get("shared").asBoolean }.map { it.get("name").asString }

    @Test
    fun theTutorsFreeTestsTabListsSharedTestsSearchesAndSorts() {
        signIn(101, 1)
        val list = freeTestsTab(BatchDetailsActivity::class.java)
        // The backend's initial order puts Physics mock first and Algebra quiz last. The total
        // counts all 3.
        assertEquals(listOf("Physics mock", "Chapter tests", "Algebra quiz"), list.names())
        val root = list.rootView
        assertEquals("Total: 3", root.findViewById<TextView>(R.id.tvTotal).text)

        root.findViewById<View>(R.id.llSort).performClick()
        // Robolectric keeps the last popup menu shown, and the test calls its click listener
        // directly with the sort-by-name item.
        ShadowPopupMenu.getLatestPopupMenu().let { menu ->
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_name))
        }
        // After sorting by name, Algebra quiz is expected first. waitFor keeps trying until the
        // rows are rebound.
        waitFor("sorted rows") { list.names().takeIf { it.first() == "Algebra quiz" } }

        // The query "phys" should leave only Physics mock.
        root.findViewById<SearchView>(R.id.searchView).setQuery("phys", false)
        waitFor("the search's rows") { list.names().takeIf { it == listOf("Physics mock") } }
    }

    @Test
    fun editOpensTheTestsTimelineAndDeletingAfterConfirmingRemovesIt() {
        signIn(101, 1)
        val list = freeTestsTab(BatchDetailsActivity::class.java)

        list.row("Algebra quiz").findViewById<View>(R.id.btnEdit).performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(ImportTestTimelineActivity::class.java.name, edit.component!!.className)
        // The edit intent must carry the edit flag set to true, which tells the timeline it is
        // editing.
        assertTrue(edit.getBooleanExtra("param_test_edit_type", false))

        list.row("Algebra quiz").findViewById<View>(R.id.btnDelete).performClick()
        // tvLeftButton confirms the delete. The test then checks both the list and the backend's
        // store.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftButton).performClick()

        waitFor("the list without the test") { list.names().takeIf { "Algebra quiz" !in it } }
        // The test is also gone from the store's shared entries, not only from the list.
        assertFalse("Algebra quiz" in shared())
    }

    @Test
    fun aTestsRowOpensItsPreviewAndItsStatsButtonItsPerformance() {
        signIn(101, 1)
        val list = freeTestsTab(BatchDetailsActivity::class.java)

        list.row("Algebra quiz").performClick()
        assertEquals(WebTestActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        list.row("Algebra quiz").findViewById<View>(R.id.btnStats).performClick()
        val stats = shadowOf(app).nextStartedActivity
        assertEquals(TestPerformanceActivity::class.java.name, stats.component!!.className)
        // The stats intent carries s1 as paramOne.
        assertEquals("s1", stats.getStringExtra("paramOne"))
    }

    @Test
    fun aFoldersEditRenamesIt() {
        signIn(101, 1)
        val list = freeTestsTab(BatchDetailsActivity::class.java)

        list.row("Chapter tests").findViewById<View>(R.id.btnEdit).performClick()
        // The edit click only records an intent, so the test builds NewFolderActivity from it to
        // drive the rename.
        val editor = Robolectric.buildActivity(NewFolderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.et_folder_name).setText("Unit tests")
        editor.findViewById<View>(R.id.btn_save).performClick()

        // The editor finishing is taken as the sign the save completed. The store's entry f1 must
        // then hold the new name.
        waitFor("the saved folder") { editor.isFinishing.takeIf { it } }
        assertEquals("Unit tests", backend.store.getAsJsonArray("freeTests").map { it.asJsonObject }
            .first { it.get("id").asString == "f1" }.get("name").asString)
    }

    @Test
    fun aFoldersRowOpensItsTests() {
        signIn(101, 1)
        freeTestsTab(BatchDetailsActivity::class.java).row("Chapter tests").performClick()
        // Screens.next() should give the activity started by the folder click.
        val folder = Screens.next() as FragmentActivity
        val tests = waitFor("the folder's tests") {
            folder.supportFragmentManager.fragments.filterIsInstance<TestFolderFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter!!.itemCount > 0 }
        }
        assertEquals(listOf("Linear equations test"), tests.names())
    }

    @Test
    fun theListLoadsTwentyRowsAPageAndTheNextPageAtTheEnd() {
        signIn(101, 1)
        // Adds 22 shared tests to the store. With the 3 already shared there are 25, so paging has
        // a second page. Each added test gets its own name and creation day, days 1 to 22.
        repeat(22) { i ->
            backend.store.getAsJsonArray("freeTests").add(Gson().toJsonTree(mapOf("id" to "p$i", "name" to "Practice $i",
                "type" to "test", "shared" to true, "createdAt" to "2025-12-%02d".format(i + 1))))
        }
        val list = freeTestsTab(BatchDetailsActivity::class.java)
        // Only the first page of 20 is loaded at first, out of 25.
        assertEquals(20, list.adapter!!.itemCount)
        val fragment = (list.context as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<TestFolderFragment>().first()

        // refreshList is expected to fetch the remaining 5, bringing the count to 25.
        fragment.refreshList()
        waitFor("the second page") { list.adapter!!.itemCount.takeIf { it == 25 } }
    }

    @Test
    fun theShareSheetShowsTheLinkAttemptsAndDates() {
        signIn(101, 1)
        val list = freeTestsTab(BatchDetailsActivity::class.java)

        list.row("Algebra quiz").findViewById<View>(R.id.btnShare).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // Algebra quiz has 2 attempts and no date range, which shows as Anytime. Physics mock
        // below has no attempt limit and a date range joined by " - ".
        assertEquals("https://tests.valmera.example/s1", sheet.findViewById<TextView>(R.id.tvTestUrl).text)
        assertEquals("2", sheet.findViewById<TextView>(R.id.tvAttempts).text)
        assertEquals("Anytime", sheet.findViewById<TextView>(R.id.tvDateRange).text)

        list.row("Physics mock").findViewById<View>(R.id.btnShare).performClick()
        val upcoming = ShadowDialog.getLatestDialog()
        assertEquals("Unlimited", upcoming.findViewById<TextView>(R.id.tvAttempts).text)
        assertTrue(upcoming.findViewById<TextView>(R.id.tvDateRange).text.contains(" - "))
    }

    @Test
    fun aStudentOpensASharedTestAndSeesWhenAnUpcomingOneOpens() {
        signIn(201, 2)
        val list = freeTestsTab(StudentBatchDetailsActivity::class.java)
        // This user's rows hide the delete button.
        assertEquals(View.GONE, list.row("Algebra quiz").findViewById<View>(R.id.btnDelete).visibility)

        list.row("Algebra quiz").performClick()
        // The student's click opens the CMS web page with the test link in PARAM_CMS_URL, not
        // WebTestActivity as for the tutor.
        val opened = waitFor("the test page") { shadowOf(app).nextStartedActivity }
        assertEquals(CMSWebviewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://tests.valmera.example/s1", opened.getStringExtra("PARAM_CMS_URL"))

        // For the upcoming test, a DateRangeDialog is shown instead. It is found among the child
        // fragments of the screen's fragments.
        list.row("Physics mock").performClick()
        val activity = list.context as FragmentActivity
        waitFor("the dates dialog") {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it is DateRangeDialog }
        }
    }

    @Test
    fun theImportPickerSelectsATestAndTheTimelineSharesItWithItsAttempts() {
        signIn(101, 1)
        // The org details are saved with buildType 6 before the picker opens. The test then
        // expects selection to be enabled, with viewSelectionDisabled hidden.
        app.dataManager.saveOrganizationDetails(Gson().fromJson("""{"orgId":1,"buildType":6}""", OrganizationDetails::class.java))
        val picker = Robolectric.buildActivity(ImportFreeTestActivity::class.java).setup().get()
        // The picker is expected to list 3 shareable items once loaded.
        val list = waitFor("the shareable tests") {
            picker.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.adapter!!.itemCount == 3 }
        }
        assertEquals(View.GONE, picker.findViewById<View>(R.id.viewSelectionDisabled).visibility)
        val row = list.rows().first { it.findViewById<TextView>(R.id.tvTestName).text == "Chemistry basics" }
        row.findViewById<View>(R.id.rbTest).performClick()
        picker.findViewById<View>(R.id.btnSelect).performClick()

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImportTestTimelineActivity::class.java.name, intent.component!!.className)
        // The timeline is built from the picker's intent so its attempts and times can be set on
        // it.
        val timeline = Robolectric.buildActivity(ImportTestTimelineActivity::class.java, intent).setup().get()
        timeline.findViewById<View>(R.id.tvAttempts).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val attempts = ShadowDialog.getLatestDialog()
        attempts.findViewById<EditText>(R.id.etAttempts).setText("3")
        attempts.findViewById<View>(R.id.btnConfirm).performClick()
        // a time sheet opened with texts, as the sheet reports them, gives the times that they show
        testing.sheet.EventTimeBottomSheet(timeline, "19 DEC 2027, 10:30 AM", "19 DEC 2027, 01:30 PM").show(timeline.supportFragmentManager, "times")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // Saving should store the test as shared, with 3 attempts and the two times. The store is
        // read before the saved sheet is closed.
        timeline.findViewById<View>(R.id.btnSave).performClick()

        val saved = waitFor("the saved sheet") {
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnSave)
        }
        val test = backend.store.getAsJsonArray("freeTests").map { it.asJsonObject }.first { it.get("id").asString == "t3" }
        assertTrue(test.get("shared").asBoolean)
        assertEquals(3, test.get("noOfAttempts").asInt)
        // The expected epochs use the same pattern, default locale and time zone as the texts
        // given to the time sheet. The parse ignores case, so "Dec" matches the sheet's "DEC".
        val shown = java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", java.util.Locale.getDefault())
        assertEquals(shown.parse("19 Dec 2027, 10:30 AM")!!.time, test.get("epochStartTime").asLong)
        assertEquals(shown.parse("19 Dec 2027, 01:30 PM")!!.time, test.get("epochEndTime").asLong)
        saved.performClick()
        // Closing the saved sheet finishes the timeline with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(timeline).resultCode)
        assertTrue(timeline.isFinishing)
    }

    @Test
    fun aTestImportedFromAPickersFolderShowsInTheFreeTestsTab() {
        signIn(101, 1)
        // Launching HomeActivity loads the organisation's details, and the picker reads them. The
        // test waits until buildType has been set.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor("the organisation's details") { app.dataManager.organizationDetails?.buildType }
        val picker = Robolectric.buildActivity(ImportFreeTestActivity::class.java).setup().get()
        // Waits until the picker's adapter holds exactly count items, then returns the laid-out
        // rows.
        fun rows(count: Int) = waitFor("$count rows") {
            picker.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.adapter!!.itemCount == count }
        }.rows()
        assertEquals(View.GONE, picker.findViewById<View>(R.id.viewSelectionDisabled).visibility)

        // Test rows have no tvFolderName, hence the safe call. Opening Question bank should
        // replace the 3 rows with its one test.
        rows(3).first { it.findViewById<TextView>(R.id.tvFolderName)?.text == "Question bank" }.performClick()
        rows(1).single().apply { assertEquals("Trigonometry drill", findViewById<TextView>(R.id.tvTestName).text) }
            .findViewById<View>(R.id.rbTest).performClick()
        picker.findViewById<View>(R.id.btnSelect).performClick()
        // Screens.next() is the timeline. Saving right away keeps its default attempts and times.
        Screens.next().findViewById<View>(R.id.btnSave).performClick()
        waitFor("the saved sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnSave) }
        // Reopening the batch's Free tests tab must now list the imported test.
        assertTrue("Trigonometry drill" in freeTestsTab(BatchDetailsActivity::class.java).names())
    }

    @Test
    fun attemptsLeftUnlimitedOrEmptyAreSentAsMinusOneAndAnEditKeepsTheTimeline() {
        signIn(101, 1)
        // An existing test with 2 attempts, opened in edit mode.
        val item = Gson().fromJson("""{"id":"t1","name":"Algebra quiz","type":"test","typeOfTest":1,"noOfAttempts":2}""",
            TestFolderListItem::class.java)
        val intent = Intent(app, ImportTestTimelineActivity::class.java)
            .putExtra("param_test_folder_list_item", item).putExtra("param_test_edit_type", true)
        val timeline = Robolectric.buildActivity(ImportTestTimelineActivity::class.java, intent).setup().get()
        timeline.findViewById<View>(R.id.tvAttempts).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        // Ticking Unlimited should make the save send -1 as noOfAttempts, as the test name says an
        // empty field would too.
        sheet.findViewById<View>(R.id.cbUnlimited).performClick()
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        timeline.findViewById<View>(R.id.btnSave).performClick()

        waitFor("the saved sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnClose) }
        assertEquals(app.getString(R.string.test_edited_successfully),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text)
        val test = backend.store.getAsJsonArray("freeTests").map { it.asJsonObject }.first { it.get("id").asString == "t1" }
        assertEquals(-1, test.get("noOfAttempts").asInt)
        // The saved entry gains no epochStartTime from this edit.
        assertFalse(test.has("epochStartTime"))
    }

    @Test
    fun theEventTimeSheetReportsAnytimeWhenOffAndAnEndThreeHoursAfterTheStart() {
        signIn(101, 1)
        val item = Gson().fromJson("""{"id":"t3","name":"Chemistry basics","type":"test","typeOfTest":1}""",
            TestFolderListItem::class.java)
        val intent = Intent(app, ImportTestTimelineActivity::class.java).putExtra("param_test_folder_list_item", item)
        val timeline = Robolectric.buildActivity(ImportTestTimelineActivity::class.java, intent).setup().get()
        // The same owner gives back the activity's own FreeTestEditViewModel, so the test reads
        // the times the sheets set.
        val viewModel = ViewModelProvider(timeline)[FreeTestEditViewModel::class.java]
        fun openSheet(): android.app.Dialog {
            timeline.findViewById<View>(R.id.tvStartTime).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return ShadowDialog.getLatestDialog()
        }

        // Confirming with both switches off shows Anytime and sets -1 as both start and end.
        openSheet().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals("Start time: Anytime", timeline.findViewById<TextView>(R.id.tvStartTime).text)
        assertEquals(-1L, viewModel.epochStartTime)
        assertEquals(-1L, viewModel.epochEndTime)

        // Picks the date picker's default day, then 00:00 as the time. The sheet must refuse this
        // by turning the switch back off and showing tvStartTimeError.
        val refusing = openSheet()
        refusing.findViewById<CompoundButton>(R.id.switchStartTime).isChecked = true
        refusing.findViewById<View>(R.id.tvStartDateAndTime).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(0, 0) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(refusing.findViewById<CompoundButton>(R.id.switchStartTime).isChecked)
        assertEquals(View.VISIBLE, refusing.findViewById<View>(R.id.tvStartTimeError).visibility)
        // Dismissed so the next openSheet returns a new sheet as the latest dialog.
        refusing.dismiss()

        // With both switches on and no time picked, the end must fall 3 hours after the start,
        // which is 3 × 60 × 60 × 1000 = 10,800,000 ms. The start must also be in the future.
        val sheet = openSheet()
        sheet.findViewById<CompoundButton>(R.id.switchStartTime).isChecked = true
        sheet.findViewById<CompoundButton>(R.id.switchEndTime).isChecked = true
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(3 * 60 * 60 * 1000L, viewModel.epochEndTime!! - viewModel.epochStartTime!!)
        assertTrue(viewModel.epochStartTime!! > System.currentTimeMillis())

        timeline.findViewById<View>(R.id.btnSave).performClick()
        waitFor("the saved sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnClose) }
        val test = backend.store.getAsJsonArray("freeTests").map { it.asJsonObject }.first { it.get("id").asString == "t3" }
        // The end time saved to the store must equal the one the ViewModel holds.
        assertEquals(viewModel.epochEndTime, test.get("epochEndTime").asLong)
    }
}
