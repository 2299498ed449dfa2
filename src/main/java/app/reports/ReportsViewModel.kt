/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.reports

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ReportsViewModel @Inject constructor() : ViewModel()
