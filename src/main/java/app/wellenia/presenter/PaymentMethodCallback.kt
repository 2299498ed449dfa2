/*
 * What the payment-method sheet tells its host: the sheet closed, and the method the user picked.
 */
package app.wellenia.presenter

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

interface PaymentMethodCallback {
    fun onPaymentMethodSheetClosed()

    fun onPaymentMethodSelected(method: GatewayMethodModel)
}
