/*
 * A view model that ViewModelBindingsModule only names.
 */
package app.leaderboard

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class LeaderboardViewModel @Inject constructor() : ViewModel()
