/*
 * The screen that adds or edits a folder (PARAM_TYPE says which kind).
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import co.valmera.app.ui.base.BaseActivity

class NewFolderActivity : BaseActivity()
