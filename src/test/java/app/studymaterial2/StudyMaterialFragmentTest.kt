/*
 * Drives StudyMaterialFragment end to end against a local BackendStandIn that serves the folders,
 * files, uploads and links it stores as JSON. Each test seeds backend.store, signs someone in,
 * opens a screen that hosts the fragment, and polls the visible rows with waitUntil until the
 * expected names appear. Activities the fragment starts are read from Robolectric's recorded
 * start-for-result queue, and results are fed back through receiveResult. The tests cover listing,
 * paging, search, sort and filter, folder and file editing, uploads, external links, and
 * role-specific views for a tutor, student, parent and guest.
 */
package app.studymaterial2

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.MyBottomSheet
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import app.helpers.DeeplinkHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import droidninja.filepicker.FilePickerActivity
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
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import testing.Screens.waitUntil
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class StudyMaterialFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Every test starts with folder 710 "Unit 1" in batch 11 with tag 1, and file 720
        // "notes.pdf" among batch 11's top-level files.
        backend.store.getAsJsonArray("studyFolders").add(folder(710, "Unit 1", 11, 1))
        backend.store.getAsJsonObject("topFiles").add("11", JsonArray().apply { add(file(720, "notes.pdf")) })
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Each folder built here has parentFolderId 0, a single tag and an empty attachments array. A
     * test can fill that array afterwards, as the folder-opening test does.
     */
    private fun folder(id: Int, name: String, batchId: Int, tag: Int) = JsonObject().apply {
        addProperty("id", id)
        addProperty("name", name)
        addProperty("parentFolderId", 0)
        addProperty("batchId", batchId)
        add("tags", JsonArray().apply { add(tag) })
        add("attachments", JsonArray())
    }

    private fun file(id: Int, name: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("fileName", name)
        // The file URL is built from its name on the loopback address.
        addProperty("url", "http://127.0.0.1/upload/$name")
    }

    private fun signIn(userId: Int, userType: Int) {
        PeopleScreens.signIn(app, backend, userId, userType)
    }


    /** The tutor's batch details screen of batch 11 on its study material tab, once its first page shows. */
    private fun openTab(rows: Int = 2): StudyMaterialFragment {
        // User 101 with user type 1 opens batch code "alg101".
        signIn(101, 1)
        val intent = Intent(app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "alg101")
        // The cast means the built activity must be a BatchTabsActivity, which is the type that
        // supplies batch and openTab.
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get() as BatchTabsActivity
        // The study material tab is opened only after the batch has loaded, since the tab is
        // chosen by the batch screen.
        waitUntil { activity.batch != null }
        activity.openTab(activity.getString(R.string.study_material))
        var fragment: StudyMaterialFragment? = null
        // The wait needs both a created view and exactly rows visible names. The default of 2
        // matches the seeded folder and file.
        waitUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().firstOrNull()
            fragment?.view != null && fragment!!.names().size == rows
        }
        return fragment!!
    }

    private fun StudyMaterialFragment.list() = viewBinding.rvStudyMaterial

    /**
     * Only attached children are read, so the list holds the rows currently laid out, which can be
     * fewer than the adapter's items.
     */
    private fun StudyMaterialFragment.names(): List<String> = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
    }

    /**
     * first throws if no visible row has that exact name.
     */
    private fun StudyMaterialFragment.row(name: String): View = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text.toString() == name }
    }

    /**
     * The add button opens an ItemsSheet under MyBottomSheet.TAG. The sheet's root is treated as a
     * ViewGroup whose direct children are TextViews, and the one whose text matches is clicked.
     */
    private fun StudyMaterialFragment.addSheetItem(text: String) {
        headerBinding.llAdd.performClick()
        var sheet: MyBottomSheet.ItemsSheet? = null
        waitUntil {
            sheet = childFragmentManager.findFragmentByTag(MyBottomSheet.TAG) as? MyBottomSheet.ItemsSheet
            sheet?.view != null
        }
        val items = sheet!!.view as android.view.ViewGroup
        (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == text }.performClick()
    }

    /**
     * The dialog is looked up in the fragment's child manager first and then in the activity's.
     * The wait ends only when the dialog is showing, and the result is cast to AlertDialog.
     */
    private fun StudyMaterialFragment.dialog(tag: String): AlertDialog {
        var dialog: DialogFragment? = null
        waitUntil {
            dialog = childFragmentManager.findFragmentByTag(tag) as? DialogFragment
                ?: requireActivity().supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
            dialog?.dialog?.isShowing == true
        }
        return dialog!!.dialog as AlertDialog
    }

    /**
     * Each call removes the next recorded start-for-result from the shadow activity's queue.
     */
    private fun StudyMaterialFragment.nextStarted() = shadowOf(requireActivity()).nextStartedActivityForResult

    @Test
    fun tabListsTheBatchFoldersAndFilesAndAFolderOpensItsOwnLevel() {
        // Folder 730 belongs to batch 12, so it must not appear in batch 11's tab.
        backend.store.getAsJsonArray("studyFolders").add(folder(730, "Other batch", 12, 1))
        val fragment = openTab()
        assertEquals(listOf("Unit 1", "notes.pdf"), fragment.names())
        assertEquals("Total: 2", fragment.sectionBinding.tvTotalCount.text.toString())

        // The attachment is added after the tab has loaded, so the inner screen can only show it
        // by fetching the folder's own level when it opens.
        backend.store.getAsJsonArray("studyFolders").single { it.asJsonObject.get("id").asInt == 710 }
            .asJsonObject.getAsJsonArray("attachments").add(file(740, "inside.pdf"))
        fragment.row("Unit 1").performClick()
        // Opening a folder is read from the application's started-activity queue, not from the
        // activity's for-result queue.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MultilevelFolderDetailsActivity::class.java.name, intent.component!!.className)
        val child = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
        var inner: StudyMaterialFragment? = null
        waitUntil {
            inner = child.supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().firstOrNull()
            inner?.view != null && inner!!.names() == listOf("inside.pdf")
        }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageOfFoldersAndFilesTogether() {
        val folders = backend.store.getAsJsonArray("studyFolders")
        // Batch 11 now has 15 folders and 11 files, 26 items in all. The first page is expected to
        // fill 20 rows, all 15 folders plus 5 files.
        repeat(14) { folders.add(folder(800 + it, "Chapter $it", 11, 2)) }
        repeat(10) { backend.store.getAsJsonObject("topFiles").getAsJsonArray("11").add(file(900 + it, "sheet$it.pdf")) }
        val fragment = openTab(rows = 20)
        assertEquals(15, fragment.names().count { !it.endsWith(".pdf") })

        val scroll = fragment.viewBinding.nestedScrollView
        // Scrolling to the list's bottom minus the viewport height puts the end of the list at the
        // bottom edge of the scroll view.
        scroll.scrollTo(0, fragment.list().bottom - scroll.height)
        // dispatchOnScrollChanged is not public, so it is invoked by reflection to tell the
        // observer's scroll listeners that the position changed.
        android.view.ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged")
            .apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        // 26 means the second page added the remaining 6 files.
        waitUntil { (fragment.list().adapter?.itemCount ?: 0) == 26 }
        assertTrue(!fragment.viewModel().hasMorePages())
    }

    /**
     * Reads the fragment's private viewModel field by reflection.
     */
    private fun StudyMaterialFragment.viewModel(): StudyMaterialViewModel =
        StudyMaterialFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(this) as StudyMaterialViewModel

    @Test
    fun searchSortAndTagFilterReloadTheList() {
        // Zoology carries tag 2, unlike Unit 1, which the tag filter step depends on.
        backend.store.getAsJsonArray("studyFolders").add(folder(711, "Zoology", 11, 2))
        val fragment = openTab(rows = 3)
        assertEquals(listOf("Zoology", "Unit 1", "notes.pdf"), fragment.names())

        // The query is set without submitting, so the list reloads on text change. "unit" matches
        // only the Unit 1 folder here.
        fragment.searchBinding.searchView.setQuery("unit", false)
        waitUntil { fragment.names() == listOf("Unit 1") }
        fragment.searchBinding.searchView.setQuery("zzz", false)
        waitUntil { fragment.viewBinding.tvNoData.text == app.getString(R.string.no_results_found) }
        fragment.searchBinding.searchView.setQuery("", false)
        // Clearing the query brings all three rows back.
        waitUntil { fragment.names().size == 3 }

        // The private sortMenu is read by reflection, and its name option is triggered directly.
        // Folders then sort by name and the file still follows them.
        val sortMenu = StudyMaterialFragment::class.java.getDeclaredField("sortMenu").apply { isAccessible = true }.get(fragment) as PopupMenu
        sortMenu.menu.performIdentifierAction(R.id.sort_option_name, 0)
        waitUntil { fragment.names() == listOf("Unit 1", "Zoology", "notes.pdf") }

        fragment.sectionBinding.llFilter.performClick()
        // The filter opens SelectTagsActivity with the selectable tags. Choosing only "Algebra"
        // and returning it as PARAM_ITEMS removes Zoology, while Unit 1 and the file remain.
        val request = fragment.nextStartedActivityOrNull { it.intent.component!!.className == SelectTagsActivity::class.java.name }
        val tags = request.intent.getParcelableArrayListExtra<NameId>("param_selectable_list")!!
        assertEquals(listOf("Algebra", "Physics"), tags.map { it.name })
        tags[0].isSelected = true
        shadowOf(fragment.requireActivity()).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags))
        waitUntil { fragment.names() == listOf("Unit 1", "notes.pdf") }
    }

    /**
     * This waits for the first start-for-result that matches. Because each poll removes one entry,
     * any non-matching starts queued before it are dropped.
     */
    private fun StudyMaterialFragment.nextStartedActivityOrNull(match: (org.robolectric.shadows.ShadowActivity.IntentForResult) -> Boolean) =
        run {
            var found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            waitUntil {
                found = nextStarted()?.takeIf(match)
                found != null
            }
            found!!
        }

    @Test
    fun newEditAndDeleteFolder() {
        val fragment = openTab()
        fragment.addSheetItem(app.getString(R.string.label_study_material_add_new_folder))
        val create = fragment.nextStartedActivityOrNull { it.intent.component!!.className == NewFolderActivity::class.java.name }
        // A new top-level folder is requested with PARAM_TYPE 1 and parent folder 0.
        assertEquals(1, create.intent.getIntExtra("PARAM_TYPE", 0))
        assertEquals(0, create.intent.getIntExtra("PARAM_PARENT_FOLDER", -1))
        val screen = Robolectric.buildActivity(NewFolderActivity::class.java, create.intent).setup().get()
        screen.findViewById<EditText>(R.id.et_folder_name).setText("Unit 2")
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { screen.isFinishing }
        // The fragment's activity receives RESULT_OK only after the new-folder screen has
        // finished, and this makes the list reload with "Unit 2" first.
        shadowOf(fragment.requireActivity()).receiveResult(create.intent, Activity.RESULT_OK, Intent())
        waitUntil { fragment.names() == listOf("Unit 2", "Unit 1", "notes.pdf") }

        fragment.row("Unit 1").findViewById<View>(R.id.ivEdit).performClick()
        val edit = fragment.nextStartedActivityOrNull { it.intent.component!!.className == NewFolderActivity::class.java.name }
        // Editing folder 710 sends PARAM_TYPE 4 and the folder's id.
        assertEquals(4, edit.intent.getIntExtra("PARAM_TYPE", 0))
        assertEquals(710, edit.intent.getIntExtra("PARAM_ID", 0))

        fragment.row("Unit 1").findViewById<View>(R.id.ivDelete).performClick()
        // Deleting needs the positive button in "ConfirmDialog". Only then does "Unit 1" leave the
        // list.
        fragment.dialog("ConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.names() == listOf("Unit 2", "notes.pdf") }
    }

    @Test
    fun uploadImageOrDocumentOpensItsOwnPickerAndAddsTheUploadedFiles() {
        val fragment = openTab()
        fragment.addSheetItem(app.getString(R.string.label_study_material_upload_document))
        val docs = fragment.nextStartedActivityOrNull { it.intent.component!!.className == FilePickerActivity::class.java.name }
        assertEquals("*/*", docs.intent.getStringExtra(FilePickerActivity.EXTRA_MIME_TYPE))

        fragment.addSheetItem(app.getString(R.string.label_upload_image))
        val photos = fragment.nextStartedActivityOrNull { it.intent.component!!.className == FilePickerActivity::class.java.name }
        assertEquals("image/*", photos.intent.getStringExtra(FilePickerActivity.EXTRA_MIME_TYPE))
        val picked = File(app.cacheDir, "board.png").apply { writeBytes(ByteArray(64)) }
        shadowOf(fragment.requireActivity()).receiveResult(photos.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", arrayListOf(Uri.fromFile(picked))))
        waitUntil { fragment.names().contains("board.png") }
        assertEquals(64L, backend.store.getAsJsonArray("uploads").single().asJsonObject.get("size").asLong)
    }

    @Test
    fun renameKeepsTheExtensionAndDeleteRemovesTheFile() {
        val fragment = openTab()
        fragment.row("notes.pdf").findViewById<View>(R.id.ivEdit).performClick()
        val rename = fragment.dialog("TextInputDialog")
        // The rename field shows the name without its extension, "notes". Entering "lecture"
        // produces "lecture.pdf", so the extension is kept.
        val input = rename.window!!.decorView.editTexts().first()
        assertEquals("notes", input.text.toString())
        input.setText("lecture")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.names() == listOf("Unit 1", "lecture.pdf") }

        fragment.row("lecture.pdf").findViewById<View>(R.id.ivDelete).performClick()
        fragment.dialog("ConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.names() == listOf("Unit 1") }
        // After the delete, batch 11's top-level file array in the store must be empty.
        assertTrue(backend.store.getAsJsonObject("topFiles").getAsJsonArray("11").isEmpty)
    }

    /**
     * Collects EditTexts depth-first in child order. A view that is neither an EditText nor a
     * ViewGroup yields an empty list.
     */
    private fun View.editTexts(): List<EditText> =
        if (this is EditText) listOf(this) else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).editTexts() } }.orEmpty()

    @Test
    fun batchExternalLinkIsAddedShownAndRemoved() {
        val fragment = openTab()
        fragment.addSheetItem(app.getString(R.string.label_study_material_add_external_link))
        val dialog = fragment.dialog("TextInputDialog")
        dialog.window!!.decorView.editTexts().first().setText("https://example.org/notes")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A valid URL entered in the input dialog makes the link panel visible and shows a success
        // toast.
        waitUntil { fragment.viewBinding.llStudyMaterialLink.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.external_link_added_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals("https://example.org/notes", fragment.viewBinding.tvLinkUrl.text.toString())
        // The total becomes 3 because the link is counted with the folder and the file.
        assertEquals("Total: 3", fragment.sectionBinding.tvTotalCount.text.toString())

        fragment.viewBinding.ivLinkOptions.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's option_2 item is clicked through the shadow's listener, and then the left
        // button of the latest dialog is pressed. The panel must then be GONE and a deletion toast
        // must show.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.option_2))
        (ShadowDialog.getLatestDialog()).findViewById<View>(R.id.tvLeftButton).performClick()
        waitUntil { fragment.viewBinding.llStudyMaterialLink.visibility == View.GONE }
        assertEquals(app.getString(R.string.external_link_deleted), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aStudentSeesTheMaterialWithoutEditingAndAParentOnlyTheChildAccountNote() {
        // User 201 with user type 2 opens the student batch screen. Its header with the add
        // controls is hidden, and the file rows have no delete icon.
        signIn(201, 2)
        val student = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java,
            Intent(app, StudentBatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "alg101")).setup().get()
        waitUntil { student.batch != null }
        student.openTab(student.getString(R.string.study_material))
        var fragment: StudyMaterialFragment? = null
        waitUntil {
            fragment = student.supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().firstOrNull()
            fragment?.view != null && fragment!!.names().size == 2
        }
        assertEquals(View.GONE, fragment!!.headerBinding.root.visibility)
        assertEquals(View.GONE, fragment!!.row("notes.pdf").findViewById<View>(R.id.ivDelete).visibility)

        // User 301 with user type 3 opens the folder screen without extras. After 200 ms of
        // main-looper time, the screen shows only the child-account note and no items.
        signIn(301, 3)
        val screen = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java).setup().get()
        val parentView = screen.supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(app.getString(R.string.this_will_only_accessible_by_your_childs_account), parentView.viewBinding.tvNoData.text.toString())
        assertEquals(0, parentView.list().adapter!!.itemCount)
    }

    @Test
    fun guestBrowsesTheFreeMaterialAndIsSentToLoginOnOpeningAFolder() {
        // Folder 750 has batchId -1 and is reached here through the "SCREEN_MATERIAL" deeplink
        // opened for user type 4.
        backend.store.getAsJsonArray("studyFolders").add(folder(750, "Free notes", -1, 1))
        signIn(202, 4)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeeplinkHelper.openDeeplink(activity, DeeplinkModel().apply { setScreen("SCREEN_MATERIAL") }, 4)
        val intent = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
        var fragment: StudyMaterialFragment? = null
        waitUntil {
            fragment = screen.supportFragmentManager.fragments.filterIsInstance<StudyMaterialFragment>().firstOrNull()
            fragment?.view != null && fragment!!.names().contains("Free notes")
        }
        assertEquals(View.GONE, fragment!!.headerBinding.root.visibility)
        // For this user, tapping a folder starts LoginLandingActivity instead of opening the
        // folder.
        fragment!!.row("Free notes").performClick()
        assertEquals(LoginLandingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
