/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.resources

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ResourcesViewModel @Inject constructor() : ViewModel()
