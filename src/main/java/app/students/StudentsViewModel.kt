/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.students

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class StudentsViewModel @Inject constructor() : ViewModel()
