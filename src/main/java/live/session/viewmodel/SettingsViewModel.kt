package live.session.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The live settings panel's binding variable. */
class SettingsViewModel @Inject constructor() : ViewModel()
