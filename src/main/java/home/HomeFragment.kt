/*
 * A screen that ActivityComponent only names as an injection target.
 */
package home

import app.di.BaseFragment

class HomeFragment : BaseFragment()
