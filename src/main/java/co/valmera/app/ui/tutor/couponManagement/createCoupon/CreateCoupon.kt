/*
 * The coupon form: the screen for coupon.CouponView (ActivityComponent names it), driven by
 * coupon.CouponPresenter. It looks a coupon up by its code and checks a percentage discount with
 * the server.
 */
package co.valmera.app.ui.tutor.couponManagement.createCoupon

import android.os.Bundle
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityCreateCouponBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import coupon.CouponContract
import coupon.CouponView
import javax.inject.Inject

class CreateCoupon : BaseActivity(), CouponView {

    @Inject
    lateinit var presenter: CouponContract<CouponView>

    lateinit var binding: ActivityCreateCouponBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreateCoupon(this)
        binding = ActivityCreateCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        // The code is sent exactly as typed, including when it is empty.
        binding.btnApply.setOnClickListener { presenter.fetchCouponByCode(binding.etCouponCode.text.toString()) }
        binding.btnValidate.setOnClickListener {
            // Only whole numbers go to validation: "15" sends 15, while "15.5" or an empty field
            // sends nothing and shows nothing.
            binding.etAmount.text.toString().toIntOrNull()?.let { presenter.validateCouponAmount(it) }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCoupon(coupon: CouponBaseModel?) {
        // A null coupon, or one without data or a coupon, clears the label.
        binding.tvCoupon.text = coupon?.data?.coupon?.name
    }

    /**
     * A null answer is shown as invalid.
     */
    override fun showCouponValidity(isValid: Boolean?) =
        binding.tvValidity.setText(if (isValid == true) R.string.coupon_valid else R.string.coupon_invalid)

    /**
     * Errors share the coupon label and replace the coupon name; a null message clears it.
     */
    override fun showError(message: String?) {
        binding.tvCoupon.text = message
    }
}
