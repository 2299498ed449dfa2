/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.profile

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ProfileViewModel @Inject constructor() : ViewModel()
