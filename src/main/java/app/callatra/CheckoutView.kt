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

    override fun showError(message: String?)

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

    override fun showMessage(message :String)

    fun hideProgress()

    fun showEmptyState()

    fun onOrderCreated(orderId: String, gatewayOrderId: String?, gatewayTimeout: Int?)

    fun showProgressDialog()

    fun hideProgressDialog()

    fun onInstallmentUpdated(updated: Boolean)

    fun onMarkedFeatured(message: String?)

    fun onCourseDeleted()

    fun onPurchaseCompleted()

    fun refreshCourseDetails()

    fun onStatusUpdated(isOpenModal: String?)
}
