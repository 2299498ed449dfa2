/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.enquiry.details.history

import co.valmera.app.ui.base.BaseActivity

class EnquiryHistoryActivity : BaseActivity()
