/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.splash

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class SplashViewModel @Inject constructor() : ViewModel()
