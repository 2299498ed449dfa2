/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.chat.chatwindow

import co.valmera.app.ui.base.BaseActivity

class ChatWindowActivity : BaseActivity()
