/*
 * A screen that ActivityComponent only names as an injection target.
 */
package members

import app.di.BaseFragment

class MembersFragment : BaseFragment()
