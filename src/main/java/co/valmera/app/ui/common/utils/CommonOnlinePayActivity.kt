/*
 * The online payment screen that PayIntentFactory opens: it charges PARAM_AMOUNT for the order
 * PARAM_ID through the payment gateway and returns RESULT_OK with the gateway's transaction id
 * (PARAM_TRANSACTION_ID) when the charge is paid, else RESULT_CANCELED.
 */
package co.valmera.app.ui.common.utils

import android.content.Intent
import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity
import gateway.PaymentGatewayStandIn

class CommonOnlinePayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val charge = PaymentGatewayStandIn.charge(intent.getLongExtra("PARAM_AMOUNT", 0), intent.getStringExtra("PARAM_ID"))
        if (charge.paid) {
            setResult(RESULT_OK, Intent().putExtra(PARAM_TRANSACTION_ID, charge.transactionId))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
    }
}
