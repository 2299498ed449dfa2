/*
 * Actions a coupon screen can request, each keyed by coupon code; the presenter reports every
 * outcome back through CouponMvpView rather than returning it.
 */
package app.coupon

import app.di.MvpPresenter

interface CouponMvpPresenter<V : CouponMvpView> : MvpPresenter<V> {
    fun updateMinimumCartValue(couponCode: String?, minimumCartValue: Float?)
    fun updateActive(couponCode: String?, isActive: Boolean)
    fun updateUserLimit(couponCode: String?, userLimit: Int?)
    fun deleteCoupon(couponCode: String?)
    fun fetchCouponDetails(couponCode: String?)
    fun updateTotalLimit(couponCode: String?, totalLimit: Int?)
}
