/*
 * Checks that once SettingsActivity has been injected, its vmFactory can create a
 * DashboardViewModel through ViewModelProvider.
 */
package app.di

import androidx.lifecycle.ViewModelProvider
import app.dashboard.DashboardViewModel
import co.valmera.app.ui.common.settings.SettingsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    @Test
    fun injectedFactoryCreatesTheViewModelMappedUnderItsKey() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Injection is run here explicitly so that vmFactory is set before the provider uses it.
        screen.activityComponent.injectSettingsActivity(screen)

        assertTrue(ViewModelProvider(screen, screen.vmFactory)[DashboardViewModel::class.java] is DashboardViewModel)
    }
}
