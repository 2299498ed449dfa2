/*
 * View callbacks for a coupon lookup: show coupon or report failing code.
 */
package coupon2

import app.di.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView : MvpView {
    fun showCoupon(couponBaseModel: CouponBaseModel)

    fun showCouponError(code: String)
}
