/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.chatV2.createGroup

import co.valmera.app.ui.base.BaseActivity

class CreateGroupActivity : BaseActivity()
