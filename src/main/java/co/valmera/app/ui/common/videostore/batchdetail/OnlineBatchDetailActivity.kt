/*
 * A course's overview with its price, coupon and purchase: the screen for CallaTraView
 * (ActivityComponent names it), driven by CallaTraPresenter2. It loads the overview and the course's
 * coupon; buying creates the cart, the cart is paid on the online payment screen, and a paid order
 * is confirmed. Extra: PARAM_COURSE_ID.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Intent
import android.os.Bundle
import app.callatra.CallaTraView
import app.callatra.CourseOrderPresenter
import app.helpers.PayIntentFactory
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityOnlineBatchDetailBinding
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import javax.inject.Inject

class OnlineBatchDetailActivity : BaseActivity(), CallaTraView {

    @Inject
    lateinit var presenter: CourseOrderPresenter<CallaTraView>

    lateinit var binding: ActivityOnlineBatchDetailBinding
    /**
     * Stays -1 when the extra is missing and is still passed as is to every presenter call.
     */
    private var courseId = -1
    /**
     * Stays 0 until showOverview runs. A buy tap before then orders at price 0 with a null state
     * name.
     */
    private var price = 0L
    private var state: GetOverviewModel.States? = null
    /**
     * Set in showCartData and read in onActivityResult, because the payment reply carries only the
     * transaction id and the order id has to come from here.
     */
    private var cart: DataCart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectOnlineBatchDetailActivity(this)
        binding = ActivityOnlineBatchDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        presenter.attachView(this)
        binding.btnBuy.setOnClickListener {
            // Price and state name are read at tap time, so they follow the latest overview shown.
            presenter.getOrderIdV2(null, courseId, null, price, null, 0, null, state?.stateName, null, null)
        }
        // Both loads start only after attachView, so the presenter has this view in place when it
        // replies.
        presenter.setCourseFlag(courseId, true)
        presenter.onCourseChanged(courseId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        state = states
        // A missing overview or price falls back to 0, which is both shown and later charged.
        price = overViewModel?.price ?: 0
        binding.tvCourseName.text = overViewModel?.name
        binding.tvPrice.text = price.toString()
    }

    override fun showCourseCoupons(model: CourseCouponsModel?) {
        // Only the first coupon's code is shown. With no coupons, or no data, the text becomes
        // empty.
        binding.tvCoupon.text = model?.data?.coupons?.firstOrNull()?.coupon?.code
    }

    override fun showCartData(data: DataCart) {
        cart = data
        // Launched for a result under REQUEST_PAY, so onActivityResult can pick this payment's
        // reply out from any other.
        startActivityForResult(PayIntentFactory.createPayIntent(this, price, data), REQUEST_PAY)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PAY) return
        val transactionId = data?.getStringExtra(CommonOnlinePayActivity.PARAM_TRANSACTION_ID)
        val orderId = cart?.orderId
        // All three must hold: an OK result, a transaction id in the reply and a stored order id.
        // Otherwise the failure text shows, which includes a payment the user backs out of.
        if (resultCode == RESULT_OK && transactionId != null && orderId != null) {
            // A missing state is sent as an empty state name and a null key.
            presenter.purchaseCourse(orderId, transactionId, price, false, state?.stateName ?: "", state?.stateKey, 0, null, null)
        } else {
            binding.tvStatus.setText(R.string.payment_failed)
        }
    }

    /**
     * This runs when the presenter reports the finished purchase through navigateToCart. No cart
     * screen is opened, only the status text changes.
     */
    override fun navigateToCart() = binding.tvStatus.setText(R.string.course_purchased)

    override fun showError(message: String?) = onError(message)

    override fun onCartOrderCreated(orderId: String, gatewayOrderId: String?, gatewayTimeout: Int?) {
    }

    override fun showSignedPayload(data: SignedPayloadData) {
    }

    override fun showGateways(gateways: GatewaysPayloadResponse) {
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val REQUEST_PAY = 3102
    }
}
