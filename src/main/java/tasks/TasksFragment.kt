/*
 * A screen that ActivityComponent only names as an injection target.
 */
package tasks

import app.di.BaseFragment

class TasksFragment : BaseFragment()
