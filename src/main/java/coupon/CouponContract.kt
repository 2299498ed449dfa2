/*
 * Operations a coupon screen calls on its presenter: fetching a coupon by code, validating a
 * discount amount, and comparing picked date-times with now or with a start.
 */
package coupon

import app.di.MvpPresenter
import java.util.Calendar

interface CouponContract <V : CouponView> : MvpPresenter<V> {

    fun fetchCouponByCode(code : String)

    fun validateCouponAmount(amount: Int)

    fun isTimeInPast(dateCalendar : Calendar, hour : Int, minute :Int): Boolean

    fun isAtOrBeforeStart(dateCalendar : Calendar, startCalendar: Calendar, hour : Int, minute :Int) : Boolean

}
