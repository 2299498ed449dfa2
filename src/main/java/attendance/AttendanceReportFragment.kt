/*
 * A screen that ActivityComponent only names as an injection target.
 */
package attendance

import app.di.BaseFragment

class AttendanceReportFragment : BaseFragment()
