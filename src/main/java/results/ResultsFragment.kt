/*
 * A screen that ActivityComponent only names as an injection target.
 */
package results

import app.di.BaseFragment

class ResultsFragment : BaseFragment()
