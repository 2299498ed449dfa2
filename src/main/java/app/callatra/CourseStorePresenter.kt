/*
 * Declares purchase and order operations for a course store, and the course admin actions. The
 * three order-id variants differ in their parameters: getOrderIdV2 adds a gateway and a business
 * state, while getOrderIdV3 adds the order id.
 */
package app.callatra

import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import java.util.ArrayList
import app.di.MvpPresenter
import app.di.MvpView

interface CourseStorePresenter<V : MvpView> : MvpPresenter<V> {
    /**
     * installmentId and installmentTerms default to null, so callers can leave both out.
     */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, finalAmount: Long, makeDefaultState: Boolean, selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, installmentId: Int? = null, installmentTerms: ArrayList<Int>? = null)

    fun getOrderId2(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentId: Int?)

    fun getOrderIdV2(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, businessState: String?, installmentId: Int?, installmentTerms: ArrayList<Int>?)

    fun getOrderIdV3(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentId: Int?, installmentTerms: ArrayList<Int>?)

    fun setCourseCount(position: Int, count: Int)

    fun onOrderError(orderId: Int?, gstin: String?)

    fun onCourseSelected(position: Int)

    fun showResellPermissions(position: Int, arrayList: ArrayList<ResellPermissionModel>)

    fun onCourseRemoved(position: Int)

    fun setCourseLimit(position: Int, limit: Int)

    fun setBatchLimit(position: Int, limit: Int)
}
