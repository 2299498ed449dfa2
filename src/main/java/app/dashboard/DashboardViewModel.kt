/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class DashboardViewModel @Inject constructor() : ViewModel()
