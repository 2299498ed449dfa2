/*
 * Callbacks a checkout presenter drives. They cover loading the cart and showing its empty or
 * filled state, listing payment gateways, receiving a signed payload, starting a payment with a
 * gateway key and final amount, and loading or saving the batch tab order.
 */
package app.callatra

import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import app.di.MvpView

interface CheckoutView : MvpView {


    fun onTabsOrderSaved(data: BatchTabsOrderSettings?)

    fun onCartLoaded(data: DataCart)

    fun hideEmptyState()

    fun onCartEmpty()

    fun onGatewaysLoaded(data: GatewaysPayloadResponse)

    fun showError(message: String)

    fun onSignedPayloadReceived(data: SignedPayloadData)

    fun showCount(count: Int?)

    fun showDrasaVex()

    fun setSwitchState(on: Boolean)

    fun onTabsOrderLoaded(data: BatchTabsOrderSettings?)

    /**
     * finalAmount is nullable, so implementations must handle a payment starting without an
     * amount.
     */
    fun onPaymentStarted(gateway: String, gatewaikey: String, finalAmount: Int?)

    fun showMessage(message :String)

    fun hideProgress()

    fun showEmptyState()
}
