/*
 * A screen that ActivityComponent only names as an injection target.
 */
package contacts

import app.di.BaseFragment

class ContactsFragment : BaseFragment()
