/*
 * A screen that ActivityComponent only names as an injection target.
 */
package listing

import app.di.BaseFragment

class ListingFragment : BaseFragment()
