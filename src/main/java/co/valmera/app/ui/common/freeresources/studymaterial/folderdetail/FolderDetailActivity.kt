/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.folderdetail

import co.valmera.app.ui.base.BaseActivity

class FolderDetailActivity : BaseActivity()
