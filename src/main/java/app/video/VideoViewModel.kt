/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.video

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class VideoViewModel @Inject constructor() : ViewModel()
