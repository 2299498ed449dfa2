/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.payments

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PaymentsViewModel @Inject constructor() : ViewModel()
