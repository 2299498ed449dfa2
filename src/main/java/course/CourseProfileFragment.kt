/*
 * A screen that ActivityComponent only names as an injection target.
 */
package course

import app.di.BaseFragment

class CourseProfileFragment : BaseFragment()
