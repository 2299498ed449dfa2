/*
 * A screen that ActivityComponent only names as an injection target.
 */
package insights

import app.di.BaseFragment

class InsightsFragment : BaseFragment()
