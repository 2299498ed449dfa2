/*
 * Lets a coupon screen read and edit one coupon, picked by its code, over a GraphQL-style
 * endpoint. Each public action builds a JsonObject that holds the query text plus a variables
 * object. That object carries the logged-in user's token, the code and at most one changed field.
 * The action hands it to the matching DataManager call, runs it on the io scheduler and observes
 * on the ui scheduler. Every subscription goes into the shared disposable container. Each response
 * handler shows the first server error if there is one, otherwise it forwards the response to the
 * view through one of three callbacks that record which action it came from.
 */
package app.coupon

import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable as DisposableContainer
import javax.inject.Inject
import models.CouponDetailsResponse
import models.CouponResponse
import app.scheduler.SchedulerProvider

/**
 * Generic over the view type, so any CouponMvpView can use it. The three dependencies go straight
 * to BasePresenter, which supplies dataManager, schedulerProvider, getCompositeDisposable and
 * getMvpView to the methods below.
 */
class CouponPresenter<V : CouponMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: DisposableContainer
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponMvpPresenter<V> {


    override fun updateMinimumCartValue(couponCode: String?, minimumCartValue: Float?) {
        // The request runs on the io scheduler and results arrive on the ui scheduler, so the
        // handlers may touch the view. Keeping the Disposable in the container lets it be cleared
        // along with the presenter's other requests.
        getCompositeDisposable().add(dataManager.updateCouponMinimumCartValue(buildMinimumCartValueQuery(couponCode, minimumCartValue))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onMinimumCartValueResponse(it) },
                ::onMinimumCartValueError))
    }

    /**
     * Details query sent by fetchCouponDetails. The text between mapper<safejs- and -js> is a
     * script that reshapes the result. When a coupon comes back, it replaces data with
     * couponUsed(coupon, language, region). It then sets createdBy to "Created by " plus the
     * creator's name, adding " (Self)" when the creator id equals the user id, and copies amount
     * and discountType into amount and type. When no coupon comes back, data becomes null.
     */
    var couponDetailsQuery = "query (\$token: String!,\$code : String) {\n" +
            "  withAuth(token: \$token) {\n" +
            "    user{\n" +
            "      id\n" +
            "      language\n" +
            "      region\n" +
            "      coupon(code:\$code){\n" +
            "          code\n" +
            "          amount\n" +
            "          discountType\n" +
            "          maxAmount\n" +
            "          couponType\n" +
            "          name\n" +
            "        totalLimit\n" +
            "        isActive\n" +
            "        userCount\n" +
            "        userLimit\n" +
            "        courseCount\n" +
            "        minimumCartValueAllowed\n" +
            "        startDateTime\n" +
            "        endDateTime\n" +
            "        isExhausted\n" +
            "        isApplicableToAllCourses\n" +
            "        redeemCount(state: SETTLED)\n" +
            "        createdBy {\n" +
            "           id\n" +
            "           name\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "\n" +
            "mapper<safejs-\n" +
            "if (data.withAuth.user.coupon) {\n" +
            "const temp = data.withAuth.user.coupon;\n" +
            "  const postText = temp.createdBy.id === data.withAuth.user.id ? ' (Self)': '';\n" +
            "  data = couponUsed(data.withAuth.user.coupon, data.withAuth.user.language, data.withAuth.user.region);\n" +
            "  data.createdBy = \"Created by \" + temp.createdBy.name + postText ;\n" +
            "  data.amount = temp.amount;\n" +
            "  data.type = temp.discountType\n" +
            "; } else {\n" +
            "    data = null;\n" +
            "  }\n" +
            "-js>"

    /**
     * Total-limit mutation; its script narrows the result to coupon.update, which holds only the
     * id, or to null when the coupon is missing. The user-limit, minimum-cart-value and active
     * mutations below have the same shape, each with a different single field.
     */
    var updateTotalLimitQuery = "mutation (\$token: String!,\$code: String!,\$totalLimit:Int,){\n" +
            "  mutationWithAuth(token: \$token) {\n" +
            "    update{\n" +
            "      coupon(code:\$code) {\n" +
            "        update(totalLimit:\$totalLimit){\n" +
            "          id\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "

    /**
     * Same as the total-limit mutation, but the one field is userLimit, declared as Int.
     */
    var updateUserLimitQuery = "mutation (\$token: String!,\$code: String!,\$userLimit:Int,){\n" +
            "  mutationWithAuth(token: \$token) {\n" +
            "    update{\n" +
            "      coupon(code:\$code) {\n" +
            "        update(userLimit:\$userLimit){\n" +
            "          id\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "

    /**
     * minimumCartValueAllowed is declared Float here, matching the Float that
     * buildMinimumCartValueRequest puts under the same key.
     */
    var updateMinimumCartValueQuery = "mutation (\$token: String!,\$code: String!,\$minimumCartValueAllowed:Float,){\n" +
            "  mutationWithAuth(token: \$token) {\n" +
            "    update{\n" +
            "      coupon(code:\$code) {\n" +
            "        update(minimumCartValueAllowed:\$minimumCartValueAllowed){\n" +
            "          id\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "

    /**
     * Takes isActive as a Boolean and, like the other updates, returns only the coupon id, so the
     * requested state has to be kept by the caller (see updateActive).
     */
    var updateActiveQuery = "mutation(\$token: String!,\$code: String!,\$isActive : Boolean){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n" +
            "      coupon(code:\$code){\n" +
            "       update(isActive:\$isActive){\n" +
            "        id\n" +
            "      }\n" +
            "        \n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n" +
            "-js> "
    /**
     * Delete mutation with no field variable, so it shares buildTokenCodeRequest with the details
     * query; its script keeps the whole coupon object rather than an update child.
     */
    var deleteCouponQuery = "mutation(\$token: String!,\$code: String! ){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n" +
            "      coupon(code:\$code){\n" +
            "        deleteCoupon\n" +
            "        \n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon : null ;\n" +
            "-js> "

    /**
     * Variables for updateActiveQuery. The keys must match the $token, $code and $isActive names
     * declared in that text. A null isActive is stored as a JSON null member.
     */
    fun buildActiveRequest(couponCode: String?, isActive: Boolean?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("token", dataManager.getLoggedInUser())
        jsonObject.addProperty("code", couponCode)
        jsonObject.addProperty("isActive", isActive)
        return jsonObject
    }

    /**
     * The key is minimumCartValueAllowed, not minimumCartValue, because it must match the
     * mutation's variable name.
     */
    fun buildMinimumCartValueRequest(couponCode: String?, minimumCartValue: Float?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("token", dataManager.getLoggedInUser())
        jsonObject.addProperty("code", couponCode)
        jsonObject.addProperty("minimumCartValueAllowed", minimumCartValue)
        return jsonObject
    }

    /**
     * Variables for updateTotalLimitQuery; a null totalLimit becomes a JSON null member.
     */
    fun buildTotalLimitRequest(couponCode: String?, totalLimit: Int?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("token", dataManager.getLoggedInUser())
        jsonObject.addProperty("code", couponCode)
        jsonObject.addProperty("totalLimit", totalLimit)
        return jsonObject
    }

    /**
     * Variables for updateUserLimitQuery, keyed userLimit to match that mutation.
     */
    fun buildUserLimitRequest(couponCode: String?, userLimit: Int?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("token", dataManager.getLoggedInUser())
        jsonObject.addProperty("code", couponCode)
        jsonObject.addProperty("userLimit", userLimit)
        return jsonObject
    }

    /**
     * Token and code only; used by both the details query and the delete mutation.
     */
    fun buildTokenCodeRequest(couponCode: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("token", dataManager.getLoggedInUser())
        jsonObject.addProperty("code", couponCode)
        return jsonObject
    }

    /**
     * Unlike the other updates, isActive is a non-null Boolean. It is captured in the success
     * lambda so the view learns which state was requested. For example, updateActive("X", false)
     * ends in onCouponResult(response, false, false).
     */
    override fun updateActive(couponCode: String?, isActive: Boolean) {
        getCompositeDisposable().add(dataManager.updateActive(buildUpdateActiveQuery(couponCode, isActive))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onActiveResponse(isActive, it) },
                ::onActiveError))
    }

    /**
     * Produces {"query": text, "variables": {...}}, the body shape that every builder below also
     * returns.
     */
    fun buildUpdateActiveQuery(couponCode: String?, isActive: Boolean?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", updateActiveQuery)
        jsonObject.add("variables", buildActiveRequest(couponCode, isActive))
        return jsonObject
    }

    override fun updateUserLimit(couponCode: String?, userLimit: Int?) {
        getCompositeDisposable().add(dataManager.updateCouponUserLimit(buildUserLimitQuery(couponCode, userLimit))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onUserLimitResponse(it) },
                ::onUserLimitError))
    }

    fun buildCouponDetailsQuery(couponCode: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", couponDetailsQuery)
        jsonObject.add("variables", buildTokenCodeRequest(couponCode))
        return jsonObject
    }

    override fun deleteCoupon(couponCode: String?) {
        getCompositeDisposable().add(dataManager.deleteCoupon(buildDeleteCouponQuery(couponCode))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onDeleteCouponResponse(it) },
                ::onDeleteCouponError))
    }

    /**
     * Results go to onCouponDetailsResponse, which passes a CouponDetailsResponse rather than a
     * CouponResponse to the view.
     */
    override fun fetchCouponDetails(couponCode: String?) {
        getCompositeDisposable().add(dataManager.getCouponDetails(buildCouponDetailsQuery(couponCode))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onCouponDetailsResponse(it) },
                ::onCouponDetailsError))
    }

    fun buildDeleteCouponQuery(couponCode: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", deleteCouponQuery)
        jsonObject.add("variables", buildTokenCodeRequest(couponCode))
        return jsonObject
    }

    fun buildMinimumCartValueQuery(couponCode: String?, minimumCartValue: Float?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", updateMinimumCartValueQuery)
        jsonObject.add("variables", buildMinimumCartValueRequest(couponCode, minimumCartValue))
        return jsonObject
    }

    fun buildTotalLimitQuery(couponCode: String?, totalLimit: Int?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", updateTotalLimitQuery)
        jsonObject.add("variables", buildTotalLimitRequest(couponCode, totalLimit))
        return jsonObject
    }

    fun buildUserLimitQuery(couponCode: String?, userLimit: Int?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", updateUserLimitQuery)
        jsonObject.add("variables", buildUserLimitRequest(couponCode, userLimit))
        return jsonObject
    }

    override fun updateTotalLimit(couponCode: String?, totalLimit: Int?) {
        getCompositeDisposable().add(dataManager.updateCouponTotalLimit(buildTotalLimitQuery(couponCode, totalLimit))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onTotalLimitResponse(it) },
                ::onTotalLimitError))
    }

    private fun onActiveError(throwable : Throwable) {
        getMvpView()?.showError(throwable.message ?: throwable.toString())
    }

    // Shows the first returned error if there is one, otherwise hands the response to the view.
    private fun onActiveResponse(isActive: Boolean, responseObject: CouponResponse?)
    {
        // The let branch runs only when the response, its errors list, the first entry and its
        // message are all non-null. If any of them is null, the elvis falls through to
        // onCouponResult with isDeleteCoupon false. Example: errors = [{message: "Invalid"}] shows
        // "Invalid" and skips onCouponResult.
        responseObject?.errors?.get(0)?.message?.let { getMvpView()?.showError(it) }
            ?: getMvpView().onCouponResult(responseObject,false,isActive)
    }

    private fun onCouponDetailsError(throwable : Throwable) {
        getMvpView()?.showError(throwable.message ?: throwable.toString())
    }

    private fun onCouponDetailsResponse(response: CouponDetailsResponse?) {
        // Same error-or-result split; a null response or null errors list goes straight to
        // onCouponDetailsLoaded.
        response?.errors?.get(0)?.message?.let { getMvpView()?.showError(it) }
            ?: getMvpView().onCouponDetailsLoaded(response)
    }

    private fun onDeleteCouponError(throwable: Throwable) {
        getMvpView()?.showError(throwable.message ?: throwable.toString())
    }
    private fun onDeleteCouponResponse(response: CouponResponse?) {
        // A successful delete is reported with isDeleteCoupon true and isActiveCoupon false, so
        // the view can tell it apart from an activation result.
        response?.errors?.get(0)?.message?.let { getMvpView()?.showError(it) }
            ?: getMvpView().onCouponResult(response,true,false)
    }
    private fun onMinimumCartValueError(throwable: Throwable) {
        getMvpView()?.showError(throwable.message ?: throwable.toString())
    }

    private fun onMinimumCartValueResponse(response: CouponResponse?) {
        // Reports with type 0, the minimum-cart-value code.
        response?.errors?.get(0)?.message?.let { getMvpView()?.showError(it) }
            ?: getMvpView().onCouponFieldUpdated(response,0)
    }
    private fun onUserLimitError(throwable: Throwable) {
        getMvpView()?.showError(throwable.message ?: throwable.toString())
    }

    private fun onUserLimitResponse(response: CouponResponse?) {
        // Reports with type 2, the user-limit code; the numbers follow the view's scheme, not the
        // order of the mutations in this class.
        response?.errors?.get(0)?.message?.let { getMvpView()?.showError(it) }
            ?: getMvpView().onCouponFieldUpdated(response,2)
    }

    private fun onTotalLimitError(throwable: Throwable) {
        getMvpView()?.showError(throwable.message ?: throwable.toString())
    }

    private fun onTotalLimitResponse(response: CouponResponse?) {
        // Type 1 marks the total limit. The view reads type to know which field was saved, so
        // these numbers must stay in step with CouponMvpView.
        response?.errors?.get(0)?.message?.let { getMvpView()?.showError(it) }
            ?: getMvpView().onCouponFieldUpdated(response,1)
    }

}
