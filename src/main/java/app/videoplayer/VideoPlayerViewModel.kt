/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.videoplayer

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class VideoPlayerViewModel @Inject constructor() : ViewModel()
