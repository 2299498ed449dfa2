/*
 * A screen that ActivityComponent only names as an injection target.
 */
package timeline

import app.di.BaseFragment

class TimelineFragment : BaseFragment()
