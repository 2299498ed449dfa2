/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.doubts

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class DoubtsViewModel @Inject constructor() : ViewModel()
