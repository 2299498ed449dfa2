/*
 * A screen that ActivityComponent only names as an injection target.
 */
package fees

import app.di.BaseFragment

class FeesFragment : BaseFragment()
