/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.userprofile.editparent

import co.valmera.app.ui.base.BaseActivity

class AddEditParentActivity : BaseActivity()
