/*
 * Callbacks the coupon presenter uses to send results back: field updates tagged by a type code,
 * loaded details, and activation or deletion results.
 */
package app.coupon

import models.CouponDetailsResponse
import models.CouponResponse
import app.di.MvpView

interface CouponMvpView : MvpView {
    // type: 0 minimum cart value, 1 total limit, 2 user limit
    fun onCouponFieldUpdated(updateCouponDetailsResponse: CouponResponse?,type : Int)
    fun onCouponDetailsLoaded(couponResponse: CouponDetailsResponse?)
    fun onCouponResult(couponResponse: CouponResponse?,isDeleteCoupon : Boolean?,isActiveCoupon : Boolean)
}
