/*
 * Order operations that overlap CourseStorePresenter, with a course change and a flag setter for
 * the overview in place of the course admin actions. Here purchaseCourse lists the installment
 * numbers before the installment id, so positional calls written for one interface do not carry
 * over to the other.
 */
package app.callatra

import java.util.ArrayList
import app.di.MvpPresenter
import app.di.MvpView

interface CourseOrderPresenter<V : MvpView> : MvpPresenter<V>{
    fun getOrderId3(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentId: Int?)
    fun onCourseChanged(courseId: Int)
    fun setCourseFlag(courseId: Int, flag: Boolean)
    fun onOrderError(courseId: Int?, state: String?)
    fun getOrderIdV2(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)
    fun getOrderIdV3(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, totalAmount: Long, setDefault: Boolean, selectedState: String, stateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, installmentNumbers: ArrayList<Int>? = null, installmentId: Int? = null)
}
