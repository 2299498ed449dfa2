/*
 * A screen that ActivityComponent only names as an injection target.
 */
package details

import app.di.BaseFragment

class DetailsFragment : BaseFragment()
