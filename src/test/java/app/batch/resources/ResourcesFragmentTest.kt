/*
 * Robolectric tests for the batch Resources tab, run against a local backend whose JSON store is
 * read and changed directly. resourcesTab signs a user in and opens the batch screen for alg101.
 * It switches to the Resources tab and returns only once the first page has rows. Tests then act
 * through the fragment's views, popup menus and dialogs. They check the drawn titles, the view
 * model's paging fields, or the store's video records. Helpers that read rows idle the main looper
 * first, so each list is measured after queued layout and adapter updates have run.
 */
package app.batch.resources

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.ConfirmDialog
import app.dialogs.TextInputDialog
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import testing.PeopleScreens
import testing.Screens
import youtube.AddYoutubeResourceViewModel

@RunWith(RobolectricTestRunner::class)
class ResourcesFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        // Must run before any screen is built, so that every request the screens make goes to this
        // test's backend address.
        ApiSettings.setBaseUrl(app, backend.start())
        // Saves organization details whose only set field is isBatchVideoUploadEnabled=1, before
        // any screen reads them.
        app.dataManager.saveOrganizationDetails(Gson().fromJson("{\"isBatchVideoUploadEnabled\":1}", OrganizationDetails::class.java))
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Returns the live array held in the backend store, not a copy, so adding to it changes what
     * later requests for alg101 return.
     */
    private fun videos() = backend.store.getAsJsonObject("batchResources").getAsJsonObject("alg101").getAsJsonArray("videos")

    /**
     * Finds the first video with this id; first throws NoSuchElementException if the store has
     * none.
     */
    private fun video(id: Int): JsonObject = videos().map { it.asJsonObject }.first { it.get("id").asInt == id }

    /**
     * The order matters: the tab is opened only after the activity has its batch, and the fragment
     * is taken only once it has a view. The method returns after the adapter holds at least one
     * item, so callers can read rows right away.
     */
    private fun <T : BatchTabsActivity> resourcesTab(screen: Class<T>, userId: Int, userType: Int): ResourcesFragment {
        PeopleScreens.signIn(app, backend, userId, userType)
        val intent = Intent(app, screen).putExtra("PARAM_BATCH_CODE", "alg101")
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        Screens.waitFor("the batch") { activity.batch }
        activity.openTab(app.getString(R.string.resources))
        val tab = Screens.waitFor("the resources tab") {
            activity.supportFragmentManager.fragments.firstOrNull { it is ResourcesFragment && it.view != null } as ResourcesFragment?
        }
        Screens.waitFor("the first page") { tab.adapter.itemCount.takeIf { it > 0 } }
        return tab
    }

    /**
     * User 101 with type 1 is the tutor; the student test uses 201 with type 2 on the student
     * screen.
     */
    private fun tutorTab() = resourcesTab(BatchDetailsActivity::class.java, 101, 1)

    /** The list as the screen's own layout pass draws it. */
    private fun ResourcesFragment.rows(): RecyclerView = binding.rvItems.also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Reads tvTitle from attached children only, so it sees just the rows laid out. rows() idles
     * the looper first so these are current.
     */
    private fun ResourcesFragment.titles() = rows().let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    @Test
    fun theTutorSeesTheBatchsFoldersThenItsVideos() {
        val tab = tutorTab()

        // Folders come before videos: the folder "Algebra videos" is first, then the three videos.
        assertEquals(listOf("Algebra videos", "Linear equations", "Quadratic equations", "Angles"), tab.titles())
        assertEquals("Total: 4", tab.binding.layoutSection.tvNumber.text.toString())
        // Child 1 is the video "Linear equations", and its info line shows the length as
        // hours:minutes:seconds.
        assertEquals("00:12:05", tab.rows().getChildAt(1).findViewById<TextView>(R.id.tvInfo).text.toString())
        assertEquals(View.VISIBLE, tab.binding.layoutHeader.llItemAnnouncementsHeader.visibility)
        assertTrue(tab.row(3).height > 0)
    }

    /**
     * Takes a child index, not an adapter position; the two match here because no test scrolls
     * these lists.
     */
    private fun ResourcesFragment.row(position: Int): View = rows().getChildAt(position)

    /**
     * The action is a menu item id. In these tests, on a video row 0 renames, 1 hides or shows,
     * and 2 deletes; on the folder row, 1 deletes. The popup is found as the latest one shown.
     * Idling afterwards lets the dialog the action opens attach.
     */
    private fun ResourcesFragment.menuAction(position: Int, action: Int) {
        row(position).findViewById<View>(R.id.ivMenu).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(action, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls until the drawn titles equal the expected list; with the wrong order or an extra row
     * it keeps waiting.
     */
    private fun ResourcesFragment.waitForTitles(titles: List<String>) = Screens.waitFor("the list $titles") { titles.takeIf { it == titles() } }

    @Test
    fun aNextPageContinuesFromTheOffsetAndTheLastPageEndsPaging() {
        // Adds 21 visible root-level videos to the 4 existing items, for 25 in all. That is one
        // full page of 20 plus 5 more.
        repeat(21) { i ->
            videos().add(JsonObject().apply {
                addProperty("id", 900 + i); addProperty("title", "Extra $i"); addProperty("isHidden", 0)
                addProperty("parentFolderId", 0); add("tags", com.google.gson.JsonArray())
            })
        }
        val tab = tutorTab()
        // The first page holds 20 items, pageOffset reads 20, and morePagesAvailable is still
        // true.
        assertEquals(20, tab.adapter.itemCount)
        assertEquals(20, tab.viewModel.pageOffset)
        assertTrue(tab.viewModel.morePagesAvailable)

        tab.loadMoreOrRefresh()

        // 20 + 5 = 25 once the second page is appended.
        Screens.waitFor("the second page") { tab.adapter.itemCount.takeIf { it == 25 } }
        assertEquals("Extra 20", tab.titles().last())
        // After the last page the offset still reads 20, and morePagesAvailable false marks the
        // end of paging.
        assertEquals(20, tab.viewModel.pageOffset)
        assertFalse(tab.viewModel.morePagesAvailable)
        assertFalse(tab.isLoading())
    }

    @Test
    fun searchAndSortReloadTheList() {
        val tab = tutorTab()

        // With name sort the folder still comes first, then the videos run A to Z.
        tab.binding.layoutSection.ivSort.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.sort_option_name, 0)
        tab.waitForTitles(listOf("Algebra videos", "Angles", "Linear equations", "Quadratic equations"))

        // Passing false means the query is typed but not submitted; the list still reloads to the
        // two titles that contain "equat".
        tab.binding.llCommonSearchView.svSearch.setQuery("equat", false)
        tab.waitForTitles(listOf("Linear equations", "Quadratic equations"))
    }

    @Test
    fun pickedTagsFilterTheList() {
        val tab = tutorTab()

        tab.binding.layoutSection.llFilter.performClick()
        // The filter button starts the tag picker. The test builds that activity itself from the
        // started intent, since Robolectric only records the start.
        val picker = Screens.waitFor("the tag picker") { shadowOf(app).nextStartedActivity }
        assertEquals(SelectTagsActivity::class.java.name, picker.component?.className)
        val selector = Robolectric.buildActivity(SelectTagsActivity::class.java, picker).setup().get()
        val checks = selector.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Physics", (checks.getChildAt(1) as TextView).text)
        // Ticks the second and third entries (the second is "Physics"). The picker's result intent
        // is then passed to the fragment as request 1234.
        checks.getChildAt(1).performClick()
        checks.getChildAt(2).performClick()
        tab.onActivityResult(1234, Activity.RESULT_OK, shadowOf(selector).resultIntent)

        tab.waitForTitles(listOf("Quadratic equations", "Angles"))
        // With a tag filter applied, only the two tagged videos remain and the view model is in
        // selection mode.
        assertTrue(tab.viewModel.isSelectionMode)
    }

    @Test
    fun theOwnerAddsAVideoThatShowsInTheTabAndAFolder() {
        val tab = tutorTab()

        // Goes through the add dialog's second option, then AddResourceActivity, then the screen
        // after it where the link is entered and checked. It waits until the request is no longer
        // LOADING. The lambda returns whether that screen is finishing. Only then is the tab told
        // (request 4400) to reload.
        val addVideo = { url: String ->
            tab.binding.layoutHeader.ivAdd.performClick()
            tab.addDialog.findViewById<View>(R.id.tvOption2)!!.performClick()
            assertEquals(AddResourceActivity::class.java, Screens.next().javaClass)
            val youtube = Screens.next()
            youtube.findViewById<EditText>(R.id.et_url).setText(url)
            youtube.findViewById<View>(R.id.btn_check).performClick()
            Screens.waitFor("the video's title") { youtube.findViewById<TextView>(R.id.tv_video).text.takeIf { it.isNotEmpty() } }
            youtube.findViewById<View>(R.id.btn_add).performClick()
            val sharing = ViewModelProvider(youtube as FragmentActivity)[AddYoutubeResourceViewModel::class.java].sharingData
            Screens.waitFor("the server's answer") { sharing.value?.status?.takeIf { it != Status.LOADING } }
            if (youtube.isFinishing) tab.onActivityResult(4400, Activity.RESULT_OK, null)
            youtube.isFinishing
        }
        // Add after the check found no video: the server refuses a video with no title
        assertFalse(addVideo("https://www.youtube.com/watch?v=unknown"))
        // The two added videos appear as "Triangles" and a second "Quadratic equations"; a title
        // that already exists is not refused.
        assertTrue(addVideo("https://www.youtube.com/watch?v=tri01"))
        assertTrue(addVideo("https://www.youtube.com/watch?v=quad01"))
        // The new videos are added after the existing rows.
        tab.waitForTitles(listOf("Algebra videos", "Linear equations", "Quadratic equations", "Angles", "Triangles", "Quadratic equations"))
        val rows = tab.rows()
        // Their lengths, 7:30 and 1:05:09, shown in hours:minutes:seconds.
        assertEquals(listOf("00:07:30", "01:05:09"), (4..5).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvInfo).text.toString() })

        // The add dialog's first option starts the folder editor with PARAM_TYPE 3 and the batch
        // code. The test runs that editor from the intent, then reports request 123 to the tab.
        tab.binding.layoutHeader.ivAdd.performClick()
        tab.addDialog.findViewById<View>(R.id.tvOption1)!!.performClick()
        val newFolder = shadowOf(app).nextStartedActivity
        assertEquals(3, newFolder.getIntExtra("PARAM_TYPE", 0))
        assertEquals("alg101", newFolder.getStringExtra("PARAM_BATCH_RESOURCE"))
        val editor = Robolectric.buildActivity(NewFolderActivity::class.java, newFolder).setup().get()
        editor.findViewById<EditText>(R.id.et_folder_name).setText("Geometry")
        editor.findViewById<View>(R.id.btn_save).performClick()
        Screens.waitFor("the saved folder") { editor.isFinishing.takeIf { it } }
        tab.onActivityResult(123, Activity.RESULT_OK, null)

        // "Geometry" is placed among the folders ahead of the videos, not at the end.
        tab.waitForTitles(listOf("Algebra videos", "Geometry", "Linear equations", "Quadratic equations", "Angles", "Triangles", "Quadratic equations"))
    }

    @Test
    fun renameUpdatesTheRowAndTheServer() {
        val tab = tutorTab()

        // Action 0 on row 1 (video 801) opens a TextInputDialog in the fragment's child manager,
        // found by its tag.
        tab.menuAction(1, 0)
        val dialog = tab.childFragmentManager.findFragmentByTag(TextInputDialog.TAG) as TextInputDialog
        dialog.setInputText("Linear equations 1")
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        tab.waitForTitles(listOf("Algebra videos", "Linear equations 1", "Quadratic equations", "Angles"))
        // The new title is checked both on screen and in the backend store.
        assertEquals("Linear equations 1", video(801).get("title").asString)
    }

    @Test
    fun hideAndShowSendTheNewVisibility() {
        val tab = tutorTab()

        // Hides video 801. The tutor's list keeps showing it, as the unchanged titles confirm.
        tab.menuAction(1, 1)
        confirm(tab)
        Screens.waitFor("the video hidden") { video(801).get("isHidden").asInt.takeIf { it == 1 } }

        tab.waitForTitles(listOf("Algebra videos", "Linear equations", "Quadratic equations", "Angles"))
        // Row 2 is video 802, which starts hidden, so the same action 1 now shows it and the
        // store's isHidden goes to 0.
        tab.menuAction(2, 1)
        confirm(tab)
        Screens.waitFor("the video shown") { video(802).get("isHidden").asInt.takeIf { it == 0 } }
    }

    /**
     * Presses the positive button of the ConfirmDialog in the tab's child manager, then idles so
     * the request is sent.
     */
    private fun confirm(tab: ResourcesFragment) {
        val dialog = tab.childFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as ConfirmDialog
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deletingAVideoOrAFolderRemovesItsRow() {
        val tab = tutorTab()

        // Deletes "Angles" (row 3) through the latest dialog's tvLeftButton.
        tab.menuAction(3, 2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftButton).performClick()
        tab.waitForTitles(listOf("Algebra videos", "Linear equations", "Quadratic equations"))

        // On the folder row, action 1 deletes; its row and the folder both leave the list.
        tab.menuAction(0, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeftButton).performClick()
        tab.waitForTitles(listOf("Linear equations", "Quadratic equations"))
    }

    @Test
    fun rowsOpenTheirPlayerOrTheFolder() {
        val tab = tutorTab()

        // A video row starts YTPlayerActivity with its key, "lin01".
        tab.row(1).performClick()
        val player = shadowOf(app).nextStartedActivity
        assertEquals(YTPlayerActivity::class.java.name, player.component?.className)
        assertEquals("lin01", player.getStringExtra(YTPlayerActivity.PARAM_VIDEO_KEY))

        // A folder row opens a new screen with its own ResourcesFragment. That list holds
        // "Factorising", and its row opens OnlineExoPlayerActivity.
        tab.row(0).performClick()
        val folder = Screens.next()
        val inside = Screens.waitFor("the folder's list") {
            (folder as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it is ResourcesFragment } as ResourcesFragment?
        }
        inside.waitForTitles(listOf("Factorising"))
        inside.row(0).performClick()
        assertEquals(OnlineExoPlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aStudentSeesTheVisibleVideosAndSharesOne() {
        // The student does not see hidden video 802, has no row menu, and shares through a confirm
        // dialog. The share text goes out inside a chooser's EXTRA_INTENT.
        val tab = resourcesTab(StudentBatchDetailsActivity::class.java, 201, 2)

        assertEquals(listOf("Algebra videos", "Linear equations", "Angles"), tab.titles())
        assertEquals(View.GONE, tab.row(1).findViewById<View>(R.id.ivMenu).visibility)
        tab.row(1).findViewById<View>(R.id.ivShare).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(app).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Watch Linear equations at https://valmera.example/v/lin01", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
