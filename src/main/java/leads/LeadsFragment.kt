/*
 * A screen that ActivityComponent only names as an injection target.
 */
package leads

import app.di.BaseFragment

class LeadsFragment : BaseFragment()
