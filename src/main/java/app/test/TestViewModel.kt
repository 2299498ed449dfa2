/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.test

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class TestViewModel @Inject constructor() : ViewModel()
