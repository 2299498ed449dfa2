/*
 * A screen that ActivityComponent only names as an injection target.
 */
package overview

import app.di.BaseFragment

class OverviewFragment : BaseFragment()
