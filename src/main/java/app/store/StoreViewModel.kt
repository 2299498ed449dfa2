/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.store

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class StoreViewModel @Inject constructor() : ViewModel()
