package app.batch.resources

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchTabsActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.PeopleScreens
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class ResourcesFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        ApiSettings.setBaseUrl(app, backend.start())
        app.dataManager.saveOrganizationDetails(Gson().fromJson("{\"isBatchVideoUploadEnabled\":1}", OrganizationDetails::class.java))
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun videos() = backend.store.getAsJsonObject("batchResources").getAsJsonObject("alg101").getAsJsonArray("videos")

    private fun video(id: Int): JsonObject = videos().map { it.asJsonObject }.first { it.get("id").asInt == id }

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

    private fun tutorTab() = resourcesTab(BatchDetailsActivity::class.java, 101, 1)

    private fun ResourcesFragment.rows(): RecyclerView = binding.rvItems.apply {
        measure(0, 0)
        layout(0, 0, 1000, 3000)
    }

    private fun ResourcesFragment.titles() = rows().let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    @Test
    fun theTutorSeesTheBatchsFoldersThenItsVideos() {
        val tab = tutorTab()

        assertEquals(listOf("Algebra videos", "Linear equations", "Quadratic equations", "Angles"), tab.titles())
        assertEquals("Total: 4", tab.binding.layoutSection.tvNumber.text.toString())
        assertEquals("12:05", tab.rows().getChildAt(1).findViewById<TextView>(R.id.tvInfo).text.toString())
        assertEquals(View.VISIBLE, tab.binding.layoutHeader.llItemAnnouncementsHeader.visibility)
    }
}
