/*
 * A screen that ActivityComponent only names as an injection target.
 */
package schedule

import app.di.BaseFragment

class ScheduleFragment : BaseFragment()
