/*
 * Presenter contract for the students screen: paged loading with reset, search and params,
 * refresh, loading and select-all state, and error and coupon display.
 */
package app.students

import co.valmera.app.data.model.coupon.CouponCreateModel

import app.di.MvpPresenter

import java.util.HashMap

import com.google.gson.JsonArray

interface StudentsView<V : StudentsMvpView> : MvpPresenter<V> {

    fun showError(resId: JsonArray, reload: String)
    fun loadStudents(reset: Boolean, search: String, params:HashMap<String,String>)
    fun refreshList()
    fun isLoading(): Boolean
    fun showCoupon(coupon: CouponCreateModel, isCreate: Boolean)
    fun isAllSelected(): Boolean
}
