/*
 * The screen that creates a batch, which the tutor's batch list opens with TOTAL_BATCH_COUNT;
 * its content is not in this build, so it is an empty screen.
 */
package co.valmera.app.ui.tutor.createbatch

import co.valmera.app.ui.base.BaseActivity

class CreateBatchActivity : BaseActivity()
