/*
 * A screen that ActivityComponent only names as an injection target.
 */
package info

import app.di.BaseFragment

class InfoFragment : BaseFragment()
