/*
 * A screen that ActivityComponent only names as an injection target.
 */
package history

import app.di.BaseFragment

class HistoryFragment : BaseFragment()
