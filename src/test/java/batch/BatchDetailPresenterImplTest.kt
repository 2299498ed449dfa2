/*
 * Checks that the batch presenter reports the resources feature from the organisation details held
 * by the application's data manager. With nothing saved or a value of 0 the feature is off, and
 * only a value of 1 turns it on.
 */
package batch

import app.scheduler.AppSchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BatchDetailPresenterImplTest {

    private val dataManager = (RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager
    private val presenter = BatchDetailPresenterImpl<BatchDetailView>(dataManager, AppSchedulerProvider(), CompositeDisposable())

    @Test
    fun resourcesAreOnOnlyWhenTheOrganisationTurnsThemOn() {
        assertFalse(presenter.isResourcesFeatureEnabled())

        // Each save replaces the organisation details that isResourcesFeatureEnabled reads, and
        // the JSON sets only the flag.
        dataManager.saveOrganizationDetails(Gson().fromJson("""{"isResourcesFeature": 0}""", OrganizationDetails::class.java))
        assertFalse(presenter.isResourcesFeatureEnabled())

        dataManager.saveOrganizationDetails(Gson().fromJson("""{"isResourcesFeature": 1}""", OrganizationDetails::class.java))
        assertTrue(presenter.isResourcesFeatureEnabled())
    }
}
