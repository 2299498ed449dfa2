/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.smsrecharge

import co.valmera.app.ui.base.BaseActivity

class SmsRechargeActivity : BaseActivity()
