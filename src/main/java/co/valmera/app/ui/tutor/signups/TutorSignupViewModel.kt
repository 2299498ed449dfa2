/*
 * A view model that ViewModelBindingsModule only names.
 */
package co.valmera.app.ui.tutor.signups

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class TutorSignupViewModel @Inject constructor() : ViewModel()
