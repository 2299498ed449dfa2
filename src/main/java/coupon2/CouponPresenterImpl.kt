/*
 * Looks up a coupon code by sending a query body through DataManager.getCoupon on the io scheduler
 * and handing the reply back to the view on the ui scheduler. buildCouponQuery pairs the fixed
 * query text with the current user id and the code as variables; handleCouponResponse then chooses
 * between a server error, the coupon and a code-specific error.
 */
package coupon2

import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import json.JsonObject
import json.addString
import app.scheduler.SchedulerProvider

class CouponPresenterImpl<V : CouponView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponPresenter<V> {

    /**
     * Query text sent under "query"; its $token and $code are filled from the "variables" object
     * built in buildCouponQuery.
     */
    private val couponQuery = "query(\$token : String! ,\$code : String!){\n" +
            "  withAuth(token:\$token){\n" +
            "    user{\n" +
            "      coupon(code:\$code)\n" +
            "      {\n" +
            "        id\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "       if(!data.withAuth.user.coupon){\n" +
            "       return {data:{coupon:[]}} }\n" +
            "      return {data: {coupon: data.withAuth.user.coupon}} -js>"

    override fun applyCoupon(code: String) {
        compositeDisposable.add(dataManager.getCoupon(buildCouponQuery(code))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                handleCouponResponse(code,it)
            },{
                handleCouponError(code,it)
            }))
    }


    /**
     * Any failed request reports the same code through showCouponError.
     */
    private fun handleCouponError(code: String, t: Throwable) {
        view.showCouponError(code)

    }

    private fun handleCouponResponse(code: String, couponBaseModel: CouponBaseModel?) {
        // A server error message takes precedence over the coupon itself
        couponBaseModel?.errors?.get(0)?.message?.let {
            view?.onError(it)
        } ?: couponBaseModel?.let {
            view.showCoupon(couponBaseModel)
        } ?: view.showCouponError(code)

    }

    /**
     * For code "SAVE10" this gives {"variables": {"token": current user id, "code": "SAVE10"},
     * "query": couponQuery}.
     */
    fun buildCouponQuery(code: String): JsonObject {
        val body = JsonObject()
        val variablesObject = JsonObject()

        variablesObject.addString("token", dataManager.getCurrentUserId())
        variablesObject.addString("code", code)
        body.add("variables", variablesObject)
        body.addString("query", couponQuery)
        return body
    }


}
