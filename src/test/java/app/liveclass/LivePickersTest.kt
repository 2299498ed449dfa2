/*
 * Exercises two pickers under Robolectric against a BackendStandIn: the course folder picker,
 * which drills into subfolders and returns the confirmed folder id, and the batch picker that sets
 * up and starts a Zoom class. Before each test, the backend is started, the app is pointed at it,
 * and a user is signed in; the backend is shut down after each test. Rows are reached through
 * their view holders after forcing a layout, because Robolectric does not lay views out by itself.
 */
package app.liveclass

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.zoom.courselist.ZoomBatchListFragment
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.liveClasses.GlobalFolderActivity
import co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity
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
import org.robolectric.shadows.ShadowToast
import us.zoom.sdk.ZoomSDK
import testing.Screens.waitUntil
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class LivePickersTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInTutor() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()


    private fun RecyclerView.row(position: Int): android.view.View {
        // Without this measure and layout no holders exist. The !! throws if the position is not
        // attached, which is why a caller deep in the list scrolls to the row first.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openFolderPicker(): GlobalFolderActivity {
        val intent = Intent(app, GlobalFolderActivity::class.java)
            .putIntegerArrayListExtra(GlobalFolderActivity.PARAM_COURSE_IDS, arrayListOf(21))
        return Robolectric.buildActivity(GlobalFolderActivity::class.java, intent).setup().get()
    }

    @Test
    fun folderPickerOpensSubfolderAndHandsBackTheConfirmedFolder() {
        val activity = openFolderPicker()
        fun list() = activity.findViewById<RecyclerView>(R.id.rv_folders)
        // Two top-level folders, and the title shows that count.
        waitUntil { list().adapter?.itemCount == 2 }
        assertEquals("Select folder (2)", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        // Children open from the sub-folder icon, not from a tap on the row; the title then names
        // the opened folder and its child count.
        list().row(0).findViewById<android.view.View>(R.id.iv_sub_folders).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.tv_title).text.toString() == "Mechanics (1)" }
        val row = list().row(0)
        assertEquals("Kinematics", row.findViewById<TextView>(R.id.tv_folder_name).text.toString())
        // Confirm stays disabled until a folder's radio button is picked.
        assertFalse(activity.findViewById<android.view.View>(R.id.btn_confirm).isEnabled)
        row.findViewById<android.view.View>(R.id.rb_folder).performClick()
        activity.findViewById<android.view.View>(R.id.btn_confirm).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Kinematics comes back as folder id 503; 0 is only the default if the extra is missing.
        assertEquals(503, shadowOf(activity).resultIntent.getIntExtra(GlobalFolderActivity.PARAM_SELECTED_FOLDER_ID, 0))
    }

    @Test
    fun aSearchAfterAPickConfirmsNothingUntilAFolderIsPickedAgain() {
        val activity = openFolderPicker()
        fun list() = activity.findViewById<RecyclerView>(R.id.rv_folders)
        waitUntil { list().adapter?.itemCount == 2 }
        list().row(1).findViewById<android.view.View>(R.id.rb_folder).performClick()

        // A folder has been picked; a search now filters the list down to one row.
        activity.findViewById<android.widget.EditText>(R.id.et_search).setText("Mech")
        waitUntil { list().adapter?.itemCount == 1 }
        activity.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        // Confirm does nothing after the search, so the earlier pick no longer counts.
        assertFalse(activity.isFinishing)
    }

    private fun openZoomClass(): SelectBatchesCoursesActivity {
        val intent = Intent(app, SelectBatchesCoursesActivity::class.java)
            .putExtra("PARAM_BATCHES", "1").putExtra("PARAM_COURSES", "1")
        return Robolectric.buildActivity(SelectBatchesCoursesActivity::class.java, intent).setup().get()
    }

    private fun batchList(activity: SelectBatchesCoursesActivity): RecyclerView {
        lateinit var list: RecyclerView
        waitUntil {
            val view = activity.supportFragmentManager.fragments.filterIsInstance<ZoomBatchListFragment>().firstOrNull()?.view
            // also() stores the list as a side effect of the check, so the lateinit is set once a
            // non-empty adapter is seen.
            view?.findViewById<RecyclerView>(R.id.rv_batches)?.also { list = it }?.adapter?.itemCount?.let { it > 0 } == true
        }
        return list
    }

    @Test
    fun tutorSetsUpZoomThenStartsAClassForAPickedBatch() {
        val activity = openZoomClass()
        val button = activity.findViewById<TextView>(R.id.btn_start_class)
        assertEquals(app.getString(R.string.setup_zoom_class), button.text.toString())

        // After a search for code7, the button changes from set-up to start and the data manager
        // holds a non-empty Zoom access token.
        activity.viewModel.updateSearchQuery("code7")
        waitUntil { button.text.toString() == app.getString(R.string.start_zoom_class) }
        assertTrue(app.dataManager.getZoomAccessToken().isNotEmpty())

        val list = batchList(activity)
        // The store holds three batches for this user; picking the first one enables the start
        // button.
        assertEquals(3, list.adapter!!.itemCount)
        list.row(0).performClick()
        waitUntil { button.isEnabled }
        button.performClick()
        waitUntil { activity.isFinishing }

        val sessionId = app.dataManager.getZoomSessionId()
        // The meeting number the Zoom SDK reports is 9 followed by the session id stored in the
        // data manager.
        assertEquals("9$sessionId", ZoomSDK.getInstance().meetingService.currentMeetingNo)
    }

    @Test
    fun atMostTenBatchesCanBeTicked() {
        val batches = backend.store.getAsJsonArray("batches")
        // Adds eight batches, ids 40 to 47, owned by user 101, giving the eleven rows the loop
        // taps.
        for (id in 40 until 48) batches.add(JsonObject().apply {
            addProperty("batchId", id); addProperty("name", "Batch $id"); addProperty("ownerId", 101)
        })
        val list = batchList(openZoomClass())
        for (i in 0 until 11) {
            // Each row is scrolled into view before its holder is fetched, and the looper is
            // drained after each tap so the tick or toast settles before the next tap.
            list.scrollToPosition(i)
            list.row(i).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Eleven taps leave ten rows ticked; the eleventh is refused with the max-batches toast.
        assertEquals(10, (0 until 11).count { (list.row(it) as CheckBox).isChecked })
        assertEquals(app.getString(R.string.zoom_max_batches_error), ShadowToast.getTextOfLatestToast())
    }
}
