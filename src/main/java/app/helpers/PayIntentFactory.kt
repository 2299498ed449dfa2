/*
 * Builds the Intent that opens CommonOnlinePayActivity. The intent carries the payable amount and
 * the cart's order and gateway details as string-keyed extras. The file also declares the three
 * outcomes a payment caller handles.
 */
package app.helpers

import android.app.Activity
import android.content.Intent
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity

object PayIntentFactory {

    fun createPayIntent(
        activity: Activity, firstPartPayable: Long,
        dataCart: DataCart?
    ): Intent {
        // When dataCart is null, every extra taken from the cart is null, but the amount and the
        // fixed "orderId" label are still set. The timeout is passed as text, so a null timeout
        // becomes the string "null".
        val intent = Intent(activity, CommonOnlinePayActivity::class.java)
            .putExtra(
                "PARAM_AMOUNT",
                firstPartPayable
            )
            .putExtra("PARAM_ID", dataCart?.orderId)
            .putExtra(
                "PARAM_ID_LABEL",
                "orderId"
            )
            .putExtra(
                "PARAM_GATEWAY_ORDER_ID",
                dataCart?.gatewayOrderId
            )
            .putExtra(
                "PARAM_GATEWAY_KEY",
                dataCart?.gatewayKey
            )
            .putExtra(
                "PARAM_GATEWAY_NOTES",
                dataCart?.gatewayNotes
            )
            .putExtra(
                "PARAM_PREFILL_DATA",
                dataCart?.prefillData
            )
            .putExtra(
                "PARAM_GATEWAY_CONFIG",
                dataCart?.gatewayConfig
            )
            .putExtra(
                "PARAM_TIMEOUT",
                dataCart?.gatewayTimeout.toString()
            )

        return intent
    }

    /**
     * Receives the end state of a payment as one of three calls that take no arguments.
     */
    interface PayCallback {
        fun onSuccess()
        fun onFailure()
        fun onCancel()
    }
}
