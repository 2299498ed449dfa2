/*
 * The screen that creates a batch, which the tutor's batch list opens with TOTAL_BATCH_COUNT.
 */
package co.valmera.app.ui.tutor.createbatch

import co.valmera.app.ui.base.BaseActivity

class CreateBatchActivity : BaseActivity()
