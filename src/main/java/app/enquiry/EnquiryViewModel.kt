/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.enquiry

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class EnquiryViewModel @Inject constructor() : ViewModel()
