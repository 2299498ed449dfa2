/*
 * A screen that ActivityComponent only names as an injection target.
 */
package summary

import app.di.BaseFragment

class SummaryFragment : BaseFragment()
