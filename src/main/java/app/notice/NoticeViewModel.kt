/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.notice

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class NoticeViewModel @Inject constructor() : ViewModel()
