/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.student.payfee

import co.valmera.app.ui.base.BaseActivity

class PayFeeActivity : BaseActivity()
