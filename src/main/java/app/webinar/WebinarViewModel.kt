/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.webinar

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class WebinarViewModel @Inject constructor() : ViewModel()
