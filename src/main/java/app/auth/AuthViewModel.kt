/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.auth

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class AuthViewModel @Inject constructor() : ViewModel()
