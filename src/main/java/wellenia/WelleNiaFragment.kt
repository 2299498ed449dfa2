/*
 * A screen that ActivityComponent only names as an injection target.
 */
package wellenia

import app.di.BaseFragment

class WelleNiaFragment : BaseFragment()
