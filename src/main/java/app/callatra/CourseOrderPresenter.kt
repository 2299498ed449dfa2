/*
 * Order operations that overlap CourseStorePresenter, but with a position-based course change and
 * a typed flag setter in place of per-position counts and limits. Here purchaseCourse takes a
 * nullable currency and coupon code and lists courseIdList before couponId, so positional calls
 * written for one interface do not carry over to the other.
 */
package app.callatra

import java.util.ArrayList
import app.di.MvpPresenter
import app.di.MvpView

interface CourseOrderPresenter<V : MvpView> : MvpPresenter<V>{
    fun getOrderId(courseId: Int, mode: String, price: Long?, currency: String?, quantity: Int, couponId: Int?=-1 ,offerId: Int?=-1)
    fun onCourseChanged(position: Int)
    fun setCourseFlag(type: Int, value: Boolean)
    fun onOrderError(id: Int?, message: String)
    fun getOrderIdV2(courseName: String, courseId: Int, mode: String, price: Long?, currency: String?, quantity: Int, couponId: Int?=-1 ,gateway: String, offerId: Int?=-1 , courseIdList: ArrayList<Int>?=null)
    fun getOrderIdV3(courseId: Int, mode: String, price: Long?, currency: String?, quantity: Int, gateway: String, couponId: Int?, offerId: Int?, courseIdList: ArrayList<Int>?)
    fun purchaseCourse(courseName: String, mode: String, price: Long, free: Boolean, currency: String?, gateway: String?, quantity: Int, type: String?, couponCode: String?, courseIdList: ArrayList<Int>? = null, couponId: Int? = -1)
}
