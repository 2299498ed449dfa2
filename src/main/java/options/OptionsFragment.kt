/*
 * A screen that ActivityComponent only names as an injection target.
 */
package options

import app.di.BaseFragment

class OptionsFragment : BaseFragment()
