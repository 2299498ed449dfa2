/*
 * A screen that ActivityComponent only names as an injection target.
 */
package filters

import app.di.BaseFragment

class FiltersFragment : BaseFragment()
