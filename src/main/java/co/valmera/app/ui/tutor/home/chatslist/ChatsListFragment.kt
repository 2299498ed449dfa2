/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.home.chatslist

import app.di.BaseFragment

class ChatsListFragment : BaseFragment()
