/*
 * A screen that ActivityComponent only names as an injection target.
 */
package timetable

import app.di.BaseFragment

class TimetableFragment : BaseFragment()
