package viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The chat panel's binding variable. */
class ChatViewModel @Inject constructor() : ViewModel()
