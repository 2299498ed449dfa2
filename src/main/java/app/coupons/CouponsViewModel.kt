/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.coupons

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CouponsViewModel @Inject constructor() : ViewModel()
