package live.session.viewmodel

import androidx.lifecycle.ViewModel

/** The live settings panel's binding variable. */
class SettingsViewModel : ViewModel()
