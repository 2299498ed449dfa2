/*
 * A screen that ActivityComponent only names as an injection target.
 */
package classes

import app.di.BaseFragment

class ClassesFragment : BaseFragment()
