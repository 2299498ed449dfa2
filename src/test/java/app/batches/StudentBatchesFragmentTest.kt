/*
 * Robolectric tests for the student's batch list on the student home screen, run against a local
 * backend. @Before signs in student 201 and marks permissions accepted. The home activity is built
 * lazily on first use, so it starts only after that setup. Tests check that a row opens its batch,
 * and that the join dialog refuses an empty code but sends a request for a real one.
 */
package app.batches

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Screens
import testing.PeopleScreens

@RunWith(RobolectricTestRunner::class)
class StudentBatchesFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signInTheStudent() {
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 201, 2)
        app.dataManager.setPermissionAccepted(true)
    }

    @After
    fun stopBackend() = backend.shutdown()

    private val home by lazy { Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get() }

    private fun page() = home.supportFragmentManager.fragments.filterIsInstance<StudentBatchesFragment>().single()

    @Test
    fun theStudentsBatchesShowAndARowOpensItsBatch() {
        val list = page().requireView().findViewById<RecyclerView>(R.id.batch_recycler)
        // The student belongs to exactly 2 batches, and the first row is phy201.
        Screens.waitFor("the batches") { list.adapter?.itemCount?.takeIf { it == 2 } }

        Screens.waitFor("the first row") { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.layout_batch).performClick()
        val opened = Screens.nextIntent()
        assertEquals(StudentBatchDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("phy201", opened.getStringExtra("PARAM_BATCH_CODE"))
    }

    @Test
    fun aBatchIsRequestedByItsCodeAndAnEmptyCodeIsRefused() {
        // Calling page() forces the lazy home to build before the fab is looked up.
        page()
        home.findViewById<View>(R.id.fab_action).performClick()
        val dialog = Screens.waitFor("the code dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The third batch in the store, kept to check that a join request is recorded on it.
        val batch = backend.store.getAsJsonArray("batches")[2].asJsonObject

        // Pressing the button with no code leaves the dialog open and records no request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing)

        assertFalse(batch.has("requests"))

        findEdit(dialog.window!!.decorView)!!.setText("CHEM301")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(dialog.isShowing)
        Screens.waitFor("the answer") { ShadowToast.getTextOfLatestToast() }
        assertEquals("Request sent to join Chemistry Lab", ShadowToast.getTextOfLatestToast())
        // The student's id 201 is stored as the batch's first request.
        assertEquals(201, batch.getAsJsonArray("requests")[0].asInt)
    }

    /**
     * Depth-first search that returns the first EditText under a view, or null when there is none.
     */
    private fun findEdit(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEdit(view.getChildAt(it)) }
        else -> null
    }
}
