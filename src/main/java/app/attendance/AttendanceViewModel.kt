/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.attendance

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class AttendanceViewModel @Inject constructor() : ViewModel()
