/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.livesession

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class LiveSessionDetailViewModel @Inject constructor() : ViewModel()
