/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.poster

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class PosterListViewModel @Inject constructor() : ViewModel()
