/*
 * A screen that ActivityComponent only names as an injection target.
 */
package courses

import app.di.BaseFragment

class CoursesFragment : BaseFragment()
