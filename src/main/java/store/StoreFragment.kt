/*
 * A screen that ActivityComponent only names as an injection target.
 */
package store

import app.di.BaseFragment

class StoreFragment : BaseFragment()
