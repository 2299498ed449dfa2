/*
 * A screen that ActivityComponent only names as an injection target.
 */
package reports

import app.di.BaseFragment

class ReportsFragment : BaseFragment()
