/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.di

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CommonViewModel @Inject constructor() : ViewModel()
