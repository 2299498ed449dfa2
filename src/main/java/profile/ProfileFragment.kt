/*
 * A screen that ActivityComponent only names as an injection target.
 */
package profile

import app.di.BaseFragment

class ProfileFragment : BaseFragment()
