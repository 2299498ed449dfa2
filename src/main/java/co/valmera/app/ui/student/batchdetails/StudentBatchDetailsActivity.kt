/*
 * The batch details screen that the batch lists open; the batches issue makes it host the batch tabs.
 */
package co.valmera.app.ui.student.batchdetails

import co.valmera.app.ui.base.BaseActivity

class StudentBatchDetailsActivity : BaseActivity()
