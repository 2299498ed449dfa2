/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.enrollment

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class EnrollmentViewModel @Inject constructor() : ViewModel()
