/*
 * Exercises the study-material screens against a BackendStandIn: FreeResourcesActivity showing and
 * deleting a folder, NewFolderActivity adding and renaming folders, and the free videos list
 * inside MultilevelFolderDetailsActivity. It also covers AddYoutubeResourceActivity and two view
 * models obtained through a screen's vmFactory. Changes are checked in the backend's JSON store,
 * mainly its studyFolders and videos arrays. saveFolder is shared: it types a name, saves, and
 * waits for the screen to finish with RESULT_OK, and the free videos test reuses it on the intents
 * its list starts. The paging test adds folder 700 to the store itself and then pages through it
 * with the view model.
 */
package co.valmera.app.ui.common.freeresources

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.studymaterial2.StudyMaterialViewModel
import app.studymaterial.StudyMaterialViewModel as VideoStatusViewModel
import app.batch.resources.ResourcesFragment
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.Status
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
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
import org.robolectric.shadows.ShadowPopupMenu
import youtube.AddYoutubeResourceActivity
import testing.Screens.nextIntent
import testing.Screens.waitFor
import testing.Screens.waitUntil
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class StudyMaterialScreensTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()


    /**
     * Reads the stored folders on every call, so it reflects deletes and renames made through the
     * screens.
     */
    private fun folders() = backend.store.getAsJsonArray("studyFolders").map { it.asJsonObject }

    /**
     * Reads every child of the given LinearLayout as a TextView and returns the shown texts in
     * order.
     */
    private fun Activity.texts(id: Int) = findViewById<LinearLayout>(id).let { list ->
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun freeResourcesScreenShowsAFolderAndDeletesItsFilesAndItself() {
        val intent = Intent(app, FreeResourcesActivity::class.java).putExtra("PARAM_FOLDER_ID", 501)
        val activity = Robolectric.buildActivity(FreeResourcesActivity::class.java, intent).setup().get()
        // Folder 501 should open with two attachments. Long-pressing the first one removes it and
        // leaves chapter2.pdf.
        waitUntil { activity.texts(R.id.ll_attachments).size == 2 }
        assertEquals("Algebra notes", activity.findViewById<TextView>(R.id.tv_folder_name).text.toString())

        activity.findViewById<LinearLayout>(R.id.ll_attachments).getChildAt(0).performLongClick()
        waitUntil { activity.texts(R.id.ll_attachments) == listOf("chapter2.pdf") }

        // Deleting the folder should close the screen with RESULT_OK and remove id 501 from the
        // store.
        activity.findViewById<Button>(R.id.btn_delete_folder).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(folders().none { it.get("id").asInt == 501 })
    }

    /**
     * Returns the finished activity. The intent sets the screen's mode: the tests below pass
     * PARAM_TYPE 1 to add a folder and 4 to edit one.
     */
    private fun saveFolder(intent: Intent, name: String): Activity {
        val activity = Robolectric.buildActivity(NewFolderActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.et_folder_name).setText(name)
        activity.findViewById<Button>(R.id.btn_save).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return activity
    }

    @Test
    fun newFolderScreenAddsAFolderUnderItsParentAndRenamesOne() {
        // Adding with PARAM_PARENT_FOLDER 501 should store the new folder with parentFolderId 501.
        saveFolder(Intent(app, NewFolderActivity::class.java).putExtra("PARAM_TYPE", 1)
            .putExtra("PARAM_BATCH_RESOURCE_ID", -1).putExtra("PARAM_PARENT_FOLDER", 501), "Worksheets")
        val added = folders().single { it.get("name").asString == "Worksheets" }
        assertEquals(501, added.get("parentFolderId").asInt)

        val edit = Intent(app, NewFolderActivity::class.java).putExtra("PARAM_TYPE", 4)
            .putExtra("PARAM_ID", 501).putExtra("PARAM_NAME", "Algebra notes")
        // The edit intent prefills the name from PARAM_NAME. This first copy is opened only to
        // check that, then finished, so saveFolder builds a new one from the same intent.
        val activity = Robolectric.buildActivity(NewFolderActivity::class.java, edit).setup().get()
        assertEquals("Algebra notes", activity.findViewById<EditText>(R.id.et_folder_name).text.toString())
        activity.finish()
        saveFolder(edit, "Algebra revision")
        assertEquals("Algebra revision", folders().single { it.get("id").asInt == 501 }.get("name").asString)
    }

    @Test
    fun theFreeVideosListShowsTwoFoldersAddedThereAndRenamesOneFromItsRow() {
        app.dataManager.saveOrganizationDetails(Gson().fromJson("{\"isBatchVideoUploadEnabled\":1}", OrganizationDetails::class.java))
        val screen = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, Intent(app, MultilevelFolderDetailsActivity::class.java)
            .putExtra("PARAM_SOURCE", "ResourcesFragment").putExtra("PARAM_FREE_RESOURCE", true).putExtra("PARAM_ID", 0)).setup().get()
        // Finds the ResourcesFragment among the activity's fragments and waits until its adapter
        // has rows.
        val list = waitFor("the free videos") {
            screen.supportFragmentManager.fragments.filterIsInstance<ResourcesFragment>().firstOrNull()?.takeIf { it.adapter.itemCount > 0 }
        }
        // Reads the titles from the row views on every call, so they reflect the list after each
        // reload.
        val titles = { list.binding.rvItems.let { rows ->
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() } } }
        // Saves through the NewFolderActivity intent the list just started. The test then calls
        // the fragment's onActivityResult directly with request code 123 and RESULT_OK, and the
        // caller waits for the new title.
        fun saved(name: String) {
            saveFolder(nextIntent(), name)
            list.onActivityResult(123, Activity.RESULT_OK, null)
        }
        // Each name is added through the header's add button and the dialog's first option. The
        // test waits for it to appear before adding the next one.
        listOf("Graphs", "Trigonometry").forEach { name ->
            list.binding.layoutHeader.ivAdd.performClick()
            list.addDialog.findViewById<View>(R.id.tvOption1)!!.performClick()
            saved(name)
            waitUntil { name in titles() }
        }
        // The existing "Free algebra videos" row stays first, followed by the two new folders in
        // the order they were added.
        waitUntil { titles() == listOf("Free algebra videos", "Graphs", "Trigonometry") }

        list.binding.rvItems.getChildAt(1).findViewById<View>(R.id.ivMenu).performClick()
        // Menu item id 0 on row 1's popup opens the rename screen, so the name saved next replaces
        // "Graphs" in place.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(0, 0)
        saved("Graph plotting")
        waitUntil { titles() == listOf("Free algebra videos", "Graph plotting", "Trigonometry") }

        list.binding.rvItems.getChildAt(0).performClick()
        // Tapping the first row should start a screen with PARAM_ID 711.
        assertEquals(711, nextIntent().getIntExtra("PARAM_ID", 0))
    }

    @Test
    fun aVideosStatusComesBackForItsKey() {
        val screen = Robolectric.buildActivity(FreeResourcesActivity::class.java).setup().get()
        // The view model comes from the screen's own vmFactory and is scoped to that screen.
        val viewModel = ViewModelProvider(screen, screen.vmFactory)[VideoStatusViewModel::class.java]
        // Fetching the status for key "lin01" should end in SUCCESS, with that same key in its
        // data.
        viewModel.fetchResourceStatus("lin01", 1)
        waitUntil { viewModel.getResourceStatusState().value?.status == Status.SUCCESS }
        assertEquals("lin01", viewModel.getResourceStatusState().value!!.data!!.youtubeKey)
    }

    @Test
    fun youtubeScreenLooksUpALinkAndAddsTheVideoWithItsTags() {
        val activity = Robolectric.buildActivity(AddYoutubeResourceActivity::class.java,
            Intent(app, AddYoutubeResourceActivity::class.java).putExtra("PARAM_BATCH_MODE", true)).setup().get()
        val tags = activity.findViewById<LinearLayout>(R.id.ll_tags)
        // The two tags load before anything is typed.
        waitUntil { tags.childCount == 2 }
        val url = activity.findViewById<EditText>(R.id.et_url)
        val video = activity.findViewById<TextView>(R.id.tv_video)

        url.setText("https://www.youtube.com/watch?v=unknown")
        activity.findViewById<Button>(R.id.btn_check).performClick()
        // An unknown video id should put the invalid_video_link_url message in tv_video instead of
        // a title.
        waitUntil { video.text.isNotEmpty() }
        assertEquals(app.getString(R.string.invalid_video_link_url), video.text.toString())

        url.setText("https://www.youtube.com/watch?v=quad01")
        activity.findViewById<Button>(R.id.btn_check).performClick()
        waitUntil { video.text.startsWith("Quadratic") }
        // A found video shows its title followed by its duration in brackets, as hours, minutes
        // and seconds.
        assertEquals("Quadratic equations (01:05:09)", video.text.toString())
        (tags.getChildAt(1) as CheckBox).isChecked = true
        // The second tag was checked above, so the stored video should carry tag id 2 as its only
        // tag.
        activity.findViewById<Button>(R.id.btn_add).performClick()
        waitUntil { activity.isFinishing }

        // Exactly one video should be stored. Its title has no duration, and its type is
        // youtube_hosted.
        val added = backend.store.getAsJsonArray("videos").single().asJsonObject
        assertEquals("Quadratic equations", added.get("title").asString)
        assertEquals("youtube_hosted", added.get("type").asString)
        assertEquals(2, added.getAsJsonArray("tags").single().asInt)
    }

    @Test
    fun studyMaterialPagesCountFoldersAndFilesTogether() {
        // Folder 700 gets 15 subfolders and, below, 7 files: 22 items in all.
        repeat(15) { i ->
            backend.store.getAsJsonArray("studyFolders").add(JsonObject().apply {
                addProperty("id", 800 + i)
                addProperty("name", "Unit $i")
                addProperty("parentFolderId", 700)
                add("attachments", com.google.gson.JsonArray())
            })
        }
        backend.store.getAsJsonArray("studyFolders").add(JsonObject().apply {
            addProperty("id", 700)
            addProperty("name", "Course")
            addProperty("parentFolderId", -1)
            add("attachments", com.google.gson.JsonArray().apply {
                repeat(7) { i -> add(JsonObject().apply { addProperty("id", 900 + i); addProperty("fileName", "sheet$i.pdf") }) }
            })
        })
        val screen = Robolectric.buildActivity(FreeResourcesActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(screen, screen.vmFactory)[StudyMaterialViewModel::class.java]
        viewModel.setFolderId(700)
        val sizes = mutableListOf<Pair<Int, Int>>()
        // observeForever needs no lifecycle owner. Only SUCCESS emissions are recorded, so the
        // size of sizes counts completed loads.
        viewModel.getFoldersLiveData().observeForever {
            if (it.status == Status.SUCCESS) sizes.add(it.data!!.first.folders.size to it.data!!.first.attachments.size)
        }

        // The first call, with true, should return a page that counts folders and files together:
        // 15 folders plus 5 files makes 20 items, with more pages left.
        viewModel.fetchFolders(true, null, null, null)
        waitUntil { sizes.size == 1 }
        assertEquals(15 to 5, sizes[0])
        assertTrue(viewModel.hasMorePages())

        // The call with false should return the next page, which holds the last 2 files and no
        // folders, after which no pages remain.
        viewModel.fetchFolders(false, null, null, null)
        waitUntil { sizes.size == 2 }
        assertEquals(0 to 2, sizes[1])
        assertFalse(viewModel.hasMorePages())
    }
}
