/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.timetable

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class TimetableViewModel @Inject constructor() : ViewModel()
