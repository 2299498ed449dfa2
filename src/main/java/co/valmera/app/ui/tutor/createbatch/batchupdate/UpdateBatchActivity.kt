/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.createbatch.batchupdate

import co.valmera.app.ui.base.BaseActivity

class UpdateBatchActivity : BaseActivity()
