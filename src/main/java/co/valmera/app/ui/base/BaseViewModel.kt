/*
 * A view model that ViewModelBindingsModule only names.
 */
package co.valmera.app.ui.base

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class BaseViewModel @Inject constructor() : ViewModel()
