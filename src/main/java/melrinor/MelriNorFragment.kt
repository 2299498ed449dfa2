/*
 * A screen that ActivityComponent only names as an injection target.
 */
package melrinor

import app.di.BaseFragment

class MelriNorFragment : BaseFragment()
