/*
 * A course's checkout: the screen for CheckoutView (ActivityComponent names it), driven by
 * CallaTraPresenter; the course's name and price are loaded as its overview (CallaTraPresenter2). Buying loads the payment methods; the method picked creates the checkout cart,
 * the cart is paid on the online payment screen, and a paid order is confirmed as a purchase.
 * A coupon code is checked with coupon2's presenter; the course's recommended bundle opens in
 * RecommendBundleCourseActivity. A tutor also marks the course featured, publishes it or deletes it,
 * sets its active instalment, sees its tabs and switches its resell permissions.
 * Extras: PARAM_COURSE_ID (or a COURSE_DETAILS deeplink's paramOne), PARAM_COURSE_NAME, PARAM_PRICE.
 */
package co.valmera.app.ui.common.videostore.coursedetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import app.callatra.CallaTraView
import app.callatra.CheckoutView
import app.callatra.CourseOrderPresenter
import app.callatra.CourseStorePresenter
import app.helpers.PayIntentFactory
import app.ui.sheets.PaymentMethodBottomSheet
import app.wellenia.presenter.PaymentMethodCallback
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCourseDetailBinding
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.utils.AppConstants
import coupon2.CouponPresenter
import coupon2.CouponView
import com.google.gson.Gson
import javax.inject.Inject

/**
 * One screen implements four interfaces. Callbacks it has no use for are left as empty bodies.
 */
class CourseDetailActivity : BaseActivity(), CheckoutView, PaymentMethodCallback, CouponView, CallaTraView {

    @Inject
    lateinit var presenter: CourseStorePresenter<CheckoutView>

    @Inject
    lateinit var couponPresenter: CouponPresenter<CouponView>

    @Inject
    lateinit var overviewPresenter: CourseOrderPresenter<CallaTraView>

    lateinit var binding: ActivityCourseDetailBinding
    private var courseId = -1
    private var price = 0L
    /**
     * Set in onCartLoaded just before payment starts and read in onActivityResult for the order
     * id.
     */
    private var cart: DataCart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCourseDetailActivity(this)
        binding = ActivityCourseDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // PARAM_COURSE_ID wins. Without it a numeric paramOne string is used, so "42" gives 42,
        // while a missing or non-numeric one gives -1.
        courseId = intent.getIntExtra(PARAM_COURSE_ID, intent.getStringExtra("paramOne")?.toIntOrNull() ?: -1)
        // This is the starting price, 0 if the extra is absent. showOverview replaces it whenever
        // the overview carries a price.
        price = intent.getLongExtra(PARAM_PRICE, 0)
        binding.tvCourseName.text = intent.getStringExtra(PARAM_COURSE_NAME)
        binding.tvPrice.text = price.toString()
        presenter.attachView(this)
        couponPresenter.attachView(this)
        overviewPresenter.attachView(this)
        // Runs after all three presenters are attached, so the first overview request has its view
        // in place.
        refreshCourseDetails()
        // The buy tap sends only the course id. The method, coupon and price are sent later, in
        // onPaymentMethodSelected.
        binding.btnBuy.setOnClickListener { presenter.onOrderError(courseId, null) }
        // Nothing is sent while the coupon field is blank.
        binding.btnApplyCoupon.setOnClickListener { couponCode()?.let { couponPresenter.applyCoupon(it) } }
        binding.btnBundle.setOnClickListener {
            startActivity(Intent(this, RecommendBundleCourseActivity::class.java).putExtra(PARAM_COURSE_ID, courseId))
        }
        // Only the tutor user type sees these controls, although their listeners below are set for
        // every user.
        binding.llAdmin.visibility = if (userType == AppConstants.UserType.TUTOR.value) View.VISIBLE else View.GONE
        // The checkbox state after the click maps to 1 when checked and 0 when not. The published
        // box below uses the same mapping.
        binding.cbFeatured.setOnClickListener { presenter.setBatchLimit(courseId, if (binding.cbFeatured.isChecked) 1 else 0) }
        binding.cbPublished.setOnClickListener { presenter.setCourseCount(courseId, if (binding.cbPublished.isChecked) 1 else 0) }
        binding.btnDeleteCourse.setOnClickListener { presenter.onCourseRemoved(courseId) }
        binding.btnSetInstallment.setOnClickListener {
            // Empty or non-numeric input is ignored, and no message is shown.
            binding.etInstallmentId.text.toString().toIntOrNull()?.let { presenter.setCourseLimit(courseId, it) }
        }
        binding.btnTabs.setOnClickListener { presenter.onCourseSelected(courseId) }
    }

    override fun onDestroy() {
        // The presenters are detached in the reverse of their attach order.
        overviewPresenter.detachView()
        couponPresenter.detachView()
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Returns the field text unchanged, surrounding spaces included, when it has any non-space
     * character, and null otherwise.
     */
    private fun couponCode() = binding.etCouponCode.text.toString().ifBlank { null }

    /**
     * Derived from the field text alone, not from whether applyCoupon accepted the code: a field
     * holding only spaces gives 0, while "ABC" gives 1.
     */
    private fun isCouponApplied() = if (couponCode() == null) 0 else 1

    override fun onGatewaysLoaded(data: GatewaysPayloadResponse) {
        // This screen is passed as the sheet's callback, so a pick comes back through
        // onPaymentMethodSelected.
        PaymentMethodBottomSheet(this, data.methods).show(supportFragmentManager, PaymentMethodBottomSheet::class.java.simpleName)
    }

    override fun onPaymentMethodSheetClosed() {
    }

    override fun onPaymentMethodSelected(method: GatewayMethodModel) {
        // Starts the checkout cart with the chosen method's code, the current price and the coupon
        // text and flag. The resulting cart arrives in onCartLoaded.
        presenter.getOrderIdV2(method.code, courseId, null, price, couponCode(), isCouponApplied(), null, null, null, null)
    }

    override fun onCartLoaded(data: DataCart) {
        // Stored before payment is launched, because the payment result brings back only the
        // transaction id.
        cart = data
        startActivityForResult(PayIntentFactory.createPayIntent(this, price, data), REQUEST_PAY)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PAY) return
        val transactionId = data?.getStringExtra(CommonOnlinePayActivity.PARAM_TRANSACTION_ID)
        val orderId = cart?.orderId
        // The purchase is confirmed only with an OK result, a transaction id and a stored order
        // id. A cancelled payment or a missing cart shows the failure text instead.
        if (resultCode == RESULT_OK && transactionId != null && orderId != null) {
            // The coupon code and flag are read again here from the field. If the field is edited
            // while the payment screen is open, the new text is what gets sent.
            presenter.purchaseCourse(orderId, transactionId, price, false, "", null, isCouponApplied(), null, couponCode())
        } else {
            binding.tvStatus.setText(R.string.payment_failed)
        }
    }

    override fun showCoupon(couponBaseModel: CouponBaseModel) {
        // The message quotes the field's current text, not a code taken from the returned model.
        binding.tvStatus.text = getString(R.string.coupon_applied, couponCode())
    }

    override fun showCouponError(code: String) {
        binding.tvStatus.text = getString(R.string.coupon_not_valid, code)
    }

    override fun onPurchaseCompleted() = binding.tvStatus.setText(R.string.course_purchased)

    override fun showError(message: String?) = onError(message)

    override fun showMessage(message: String) = showToastMessage(message)

    override fun onOrderCreated(orderId: String, gatewayOrderId: String?, gatewayTimeout: Int?) {
    }

    override fun onSignedPayloadReceived(data: SignedPayloadData) {
    }

    override fun onPaymentStarted(gateway: String, gatewaikey: String, finalAmount: Int?) {
    }

    override fun onTabsOrderSaved(data: BatchTabsOrderSettings?) {
    }

    override fun onTabsOrderLoaded(data: BatchTabsOrderSettings?) {
        // Tab names are joined with commas. A null settings object or tab list leaves the text
        // empty.
        binding.tvStatus.text = data?.tabs?.joinToString()
    }

    override fun hideEmptyState() {
    }

    override fun showEmptyState() {
    }

    override fun onCartEmpty() {
    }

    override fun showCount(count: Int?) {
    }

    override fun showDrasaVex() {
    }

    override fun setSwitchState(on: Boolean) {
    }

    override fun hideProgress() = hideLoading()

    override fun showProgressDialog() = showLoading()

    override fun hideProgressDialog() = hideLoading()

    /**
     * The flag is not checked, so the same text shows for true and for false.
     */
    override fun onInstallmentUpdated(updated: Boolean) = binding.tvStatus.setText(R.string.installment_updated)

    override fun onMarkedFeatured(message: String?) = showToastMessage(message)

    override fun onCourseDeleted() = finish()

    /**
     * As a CheckoutView callback, this reloads the overview through the other presenter. It is
     * also the first load, from onCreate.
     */
    override fun refreshCourseDetails() = overviewPresenter.setCourseFlag(courseId, true)

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        // A missing price or name keeps the values taken from the launch extras.
        price = overViewModel?.price ?: price
        binding.tvCourseName.text = overViewModel?.name ?: binding.tvCourseName.text
        binding.tvPrice.text = price.toString()
        // Without permissions, the existing checkbox list is left as it was.
        val permissions = overViewModel?.sharedPermissions ?: return
        // The list is cleared first, so a repeated overview does not add a second set of boxes.
        binding.llPermissions.removeAllViews()
        permissions.forEach { permission ->
            binding.llPermissions.addView(CheckBox(this).apply {
                text = permission.key
                // Status 1 shows as checked, and any other value as unchecked.
                isChecked = permission.status == 1
                setOnClickListener {
                    // The loaded list is copied through JSON, and only entries whose key matches
                    // get the box's new state. The loaded models stay untouched, and each tap
                    // sends the whole list: with a:1 and b:0 loaded, ticking b sends a:1 and b:1.
                    val changed = Gson().toJsonTree(permissions).asJsonArray
                        .onEach { if (it.asJsonObject.get("key").asString == permission.key) it.asJsonObject.addProperty("status", if (isChecked) 1 else 0) }
                    // The edited JSON is turned back into fresh ResellPermissionModel objects for
                    // the presenter.
                    presenter.showResellPermissions(courseId, Gson().fromJson(changed, Array<ResellPermissionModel>::class.java).toCollection(ArrayList()))
                }
            })
        }
    }

    override fun onCartOrderCreated(orderId: String, gatewayOrderId: String?, gatewayTimeout: Int?) {
    }

    override fun showSignedPayload(data: SignedPayloadData) {
    }

    override fun showGateways(gateways: GatewaysPayloadResponse) {
    }

    override fun showCourseCoupons(model: CourseCouponsModel?) {
    }

    override fun showCartData(data: DataCart) {
    }

    override fun navigateToCart() {
    }

    override fun onStatusUpdated(isOpenModal: String?) {
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        const val PARAM_PRICE = "PARAM_PRICE"
        /**
         * onActivityResult matches this request code and returns early for any other.
         */
        private const val REQUEST_PAY = 3101
    }
}
