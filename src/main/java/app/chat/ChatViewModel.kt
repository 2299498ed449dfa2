/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.chat

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ChatViewModel @Inject constructor() : ViewModel()
