/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.settings

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SettingsViewModel @Inject constructor() : ViewModel()
