/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender

import co.valmera.app.ui.base.BaseActivity

class BatchTimingsWithCalender : BaseActivity()
