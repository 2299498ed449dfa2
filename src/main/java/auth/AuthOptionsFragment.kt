/*
 * A screen that ActivityComponent only names as an injection target.
 */
package auth

import app.di.BaseFragment

class AuthOptionsFragment : BaseFragment()
