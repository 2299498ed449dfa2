/*
 * A screen that ActivityComponent only names as an injection target.
 */
package roster

import app.di.BaseFragment

class RosterFragment : BaseFragment()
