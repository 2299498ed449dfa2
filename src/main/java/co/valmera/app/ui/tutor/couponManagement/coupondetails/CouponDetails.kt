/*
 * A tutor's coupon: the screen for CouponMvpView (ActivityComponent names it), driven by
 * app.coupon.CouponPresenter. It loads the coupon by its code (extra PARAM_COUPON_CODE), switches
 * it on or off, sets its minimum cart value, total uses and uses per user, and deletes it.
 */
package co.valmera.app.ui.tutor.couponManagement.coupondetails

import android.os.Bundle
import app.coupon.CouponMvpPresenter
import app.coupon.CouponMvpView
import co.lynde.yhklp.databinding.ActivityCouponDetailsBinding
import co.valmera.app.ui.base.BaseActivity
import models.CouponDetailsResponse
import models.CouponResponse
import javax.inject.Inject

class CouponDetails : BaseActivity(), CouponMvpView {

    @Inject
    lateinit var presenter: CouponMvpPresenter<CouponMvpView>

    lateinit var binding: ActivityCouponDetailsBinding
    /**
     * Null when the intent has no PARAM_COUPON_CODE; it is passed unchanged to every presenter
     * call.
     */
    private var couponCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCouponDetails(this)
        binding = ActivityCouponDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        couponCode = intent.getStringExtra(PARAM_COUPON_CODE)
        presenter.attachView(this)
        // A click listener, not a checked-change one, so the code setting isChecked in
        // onCouponDetailsLoaded or onCouponResult sends no update.
        binding.cbActive.setOnClickListener { presenter.updateActive(couponCode, binding.cbActive.isChecked) }
        binding.btnDelete.setOnClickListener { presenter.deleteCoupon(couponCode) }
        // Sends three separate updates. A field that does not parse goes as null: "12.5" gives
        // 12.5 as the minimum cart value, but in the limit fields it gives null.
        binding.btnSaveLimits.setOnClickListener {
            presenter.updateMinimumCartValue(couponCode, binding.etMinimumCart.text.toString().toFloatOrNull())
            presenter.updateTotalLimit(couponCode, binding.etTotalLimit.text.toString().toIntOrNull())
            presenter.updateUserLimit(couponCode, binding.etUserLimit.text.toString().toIntOrNull())
        }
        presenter.fetchCouponDetails(couponCode)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Any missing level leaves the texts empty and the checkbox unticked.
     */
    override fun onCouponDetailsLoaded(couponResponse: CouponDetailsResponse?) {
        val coupon = couponResponse?.data?.coupon
        binding.tvCouponName.text = coupon?.name
        binding.tvCouponAmount.text = coupon?.amount?.toString()
        binding.cbActive.isChecked = coupon?.isActive == true
        binding.etMinimumCart.setText(coupon?.minimumCartValueAllowed?.toString())
        binding.etTotalLimit.setText(coupon?.totalLimit?.toString())
        binding.etUserLimit.setText(coupon?.userLimit?.toString())
    }

    /**
     * Any update, whatever its type, reloads the coupon, so the fields show the stored values
     * again.
     */
    override fun onCouponFieldUpdated(updateCouponDetailsResponse: CouponResponse?, type: Int) =
        presenter.fetchCouponDetails(couponCode)

    /**
     * A delete closes the screen; any other result sets the checkbox to the active state reported
     * back.
     */
    override fun onCouponResult(couponResponse: CouponResponse?, isDeleteCoupon: Boolean?, isActiveCoupon: Boolean) {
        if (isDeleteCoupon == true) finish() else binding.cbActive.isChecked = isActiveCoupon
    }

    companion object {
        const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
    }
}
