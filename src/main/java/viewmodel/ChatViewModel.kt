package viewmodel

import androidx.lifecycle.ViewModel

/** The chat panel's binding variable. */
class ChatViewModel : ViewModel()
