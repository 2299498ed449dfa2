package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.dashboard.DashboardViewModel
import app.feed.FeedViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {

    @Test
    fun createsTheViewModelBoundUnderItsClassAndRefusesAnUnboundOne() {
        val factory = ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<ViewModel>>(DashboardViewModel::class.java to Provider { DashboardViewModel() })
        )
        val provider = ViewModelProvider(ViewModelStore(), factory)
        assertTrue(provider[DashboardViewModel::class.java] is DashboardViewModel)
        assertTrue(runCatching { provider[FeedViewModel::class.java] }.exceptionOrNull() is IllegalArgumentException)
    }
}
