/*
 * A screen that ActivityComponent only names as an injection target.
 */
package library

import app.di.BaseFragment

class LibraryFragment : BaseFragment()
