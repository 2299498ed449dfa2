/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.fees

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class FeesViewModel @Inject constructor() : ViewModel()
