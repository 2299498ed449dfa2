/*
 * Declares purchase and order operations for a course store whose courses are addressed by list
 * position. The three order-id variants differ in their parameters: getOrderIdV2 adds a course
 * name, a gateway and a course id list, while getOrderIdV3 drops the name and gives no defaults.
 */
package app.callatra

import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import java.util.ArrayList
import app.di.MvpPresenter
import app.di.MvpView

interface CourseStorePresenter<V : MvpView> : MvpPresenter<V> {
    /**
     * couponId defaults to -1 and courseIdList defaults to null, so callers can leave both out.
     */
    fun purchaseCourse(courseName: String, mode: String, price: Long, free: Boolean, currency: String, gateway: String?, quantity: Int, type: String?, couponCode: String, couponId: Int? = -1, courseIdList: ArrayList<Int>? = null)

    fun getOrderId(courseId: Int, mode: String, price: Long?, currency: String?, quantity: Int, couponId: Int? = -1, offerId: Int? = -1)

    fun getOrderIdV2(courseName: String, courseId: Int, mode: String, price: Long?, currency: String?, quantity: Int, couponId: Int? = -1, gateway: String, offerId: Int? = -1, courseIdList: ArrayList<Int>? = null)

    fun getOrderIdV3(courseId: Int, mode: String, price: Long?, currency: String?, quantity: Int, gateway: String, couponId: Int?, offerId: Int?, courseIdList: ArrayList<Int>?)

    fun setCourseCount(position: Int, count: Int)

    fun onOrderError(id: Int?, message: String)

    fun onCourseSelected(position: Int)

    fun showResellPermissions(position: Int, arrayList: ArrayList<ResellPermissionModel>)

    fun onCourseRemoved(position: Int)

    fun setCourseLimit(position: Int, limit: Int)

    fun setBatchLimit(position: Int, limit: Int)
}
