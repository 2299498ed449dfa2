/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.liveClasses

import co.valmera.app.ui.base.BaseActivity

class GlobalFolderActivity : BaseActivity()
