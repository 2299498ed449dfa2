/*
 * Presenter contract for a coupon screen: applyCoupon looks up a code.
 */
package coupon2

import app.di.MvpPresenter

interface CouponPresenter<V : CouponView> : MvpPresenter<V> {

    fun applyCoupon(code: String)

}
