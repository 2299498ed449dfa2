/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.feed

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class FeedViewModel @Inject constructor() : ViewModel()
