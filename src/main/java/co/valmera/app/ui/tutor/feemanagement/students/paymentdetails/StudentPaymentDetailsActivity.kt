/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.feemanagement.students.paymentdetails

import co.valmera.app.ui.base.BaseActivity

class StudentPaymentDetailsActivity : BaseActivity()
