/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.createtest.selecttopic

import app.di.BaseFragment

class SelectTopicFragment : BaseFragment()
