/*
 * Coupon screen callbacks for showing a fetched coupon and the result of amount validation.
 */
package coupon

import app.di.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView : MvpView {

    fun showCoupon(coupon : CouponBaseModel?)

    fun showCouponValidity(isValid: Boolean?)

}
