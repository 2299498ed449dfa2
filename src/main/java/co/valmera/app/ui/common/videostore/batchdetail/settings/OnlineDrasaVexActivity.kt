/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.videostore.batchdetail.settings

import co.valmera.app.ui.base.BaseActivity

class OnlineDrasaVexActivity : BaseActivity()
