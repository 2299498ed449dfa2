/*
 * A screen that ActivityComponent only names as an injection target.
 */
package notes

import app.di.BaseFragment

class NotesFragment : BaseFragment()
