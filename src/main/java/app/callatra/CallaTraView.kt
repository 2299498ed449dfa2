/*
 * Callbacks that the overview presenter invokes on the ui scheduler: overview data with the cached
 * states, cart, signed payload and gateway results, coupon data, navigation to the cart after
 * purchase, and errors. The loading and message calls the presenter also makes are inherited
 * through MvpView.
 */
package app.callatra

import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.di.MvpView

interface CallaTraView : MvpView {
    fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?)
    override fun showError(message: String?)
    /**
     * orderId is required, while gatewayOrderId and gatewayTimeout may be null.
     */
    fun onCartOrderCreated(orderId: String, gatewayOrderId: String?, gatewayTimeout: Int?)
    fun showSignedPayload(data: SignedPayloadData)
    fun showGateways(gateways: GatewaysPayloadResponse)
    fun showCourseCoupons(model: CourseCouponsModel?)
    fun showCartData(data: DataCart)
    fun navigateToCart()
}
