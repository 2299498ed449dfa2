/*
 * A screen that ActivityComponent only names as an injection target.
 */
package messages

import app.di.BaseFragment

class MessagesFragment : BaseFragment()
