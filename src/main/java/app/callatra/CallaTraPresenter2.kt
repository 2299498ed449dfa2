/*
 * Drives the course overview and checkout screen: each public method builds a request body, runs
 * one DataManager call on the io scheduler, observes on the ui scheduler and hands the result or
 * the error to the attached CallaTraView. The payload builders assemble JsonObject bodies from the
 * caller's course, coupon, address and installment arguments, and they share buildCourseList for
 * the one-course list. Every subscription is passed to the composite disposable's b. Every
 * callback re-checks isViewAttached, because the response can arrive after the view has detached.
 * When a purchase fails, its arguments are packed into a Bundle under a tag so that retryApiCall
 * can replay it with the same values.
 */
package app.callatra

import android.os.Bundle
import utils.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import co.lynde.yhklp.R
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The three dependencies go unchanged to BasePresenter. The class also implements
 * CourseOrderPresenter, and the methods marked override come from that contract.
 */
class CallaTraPresenter2<V : CallaTraView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseOrderPresenter<V> {

    /**
     * GraphQL text that buildOverviewQuery sends under the query key. Its variables must match
     * buildQueryVariables: token, courseId and primaryCourseId as strings, and isBundlingCourse as
     * a boolean. It fetches region, language, coursePrice, at most one student coupon and the
     * claimed redeems for the course. The mapper block at the end turns this into a courseOverview
     * result. In it, hashCoupon is true when the one-coupon probe returned anything, only the
     * first redeem's coupon and id are used, and a redeem id, when present, is copied onto
     * data.label and onto the first coupon. The field is declared var, so changing it alters the
     * next query.
     */
    var couponQuery = "query (\$token: String!, \$courseId:String!, " +
            "\$primaryCourseId: String, " +
            "\$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\n" +
            "user {\n" +
            "  region\n" +
            "  language\n" +
            "  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
            "   id\n" +
            "   handlingFactor\n" +
            "   ifFeeHandledByTutor\n" +
            "   redeemableAmount\n" +
            "   discount\n" +
            "   price\n" +
            "   name\n" +
            "  }\n" +
            "  student{\n" +
            "     hashCoupons : coupons(limit:1,offset: 0){\n" +
            "       id\n" +
            "      }\n" +
            "   }\n" +
            "  redeems(courseIds: [\$courseId], state: CLAIMED){ \n" +
            "    id\n" +
            "   coupon{\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     couponType\n" +
            "     maxAmount\n" +
            "     totalLimit\n" +
            "     userLimit\n" +
            "     startDateTime\n" +
            "     endDateTime\n" +
            "     courseIds\n" +
            "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "     isApplicableToAllCourses\n" +
            "    }\n" +
            "   }\n" +
            " }}}\n" +
            "mapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
            "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
            "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
            "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\n" +
            "if (redeemId) {\n" +
            "data.label.redeemId = redeemId ;\n" +
            "data.coupons[0].coupon.redeemId = redeemId }\n" +
            "-js>\n"

    /**
     * Creates a cart through addNewCartCourse with a non-order payload: isOrderPayload is false,
     * and there is no orderId and no installment numbers. It reports orderId, gatewayOrderId and
     * gatewayTimeout from the response to onCartOrderCreated.
     */
    override fun getOrderId3(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?
    ) {
        // Without an attached view there is nowhere to show progress or results, so no request is
        // sent.
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().addNewCartCourse(
                getDataManager().getAccessToken(),
                buildCartPayload(
                    false, courseId, redemptionId, currentAmount, couponCode,
                    isCouponApplied, null, deliveryAddressId, installmentId,
                    null
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    // The view may detach while the request runs, so this check stops any call on
                    // a missing view.
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()

                    getView().onCartOrderCreated(
                        it.data.orderId,
                        it.data.gatewayOrderId,
                        it.data.gatewayTimeout
                    )
                }, {
                    // Only a RetrofitException with a non-null message reaches the user; any other
                    // throwable just hides loading.
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    (it as? RetrofitException)?.let { error ->
                        error.getErrorMessage()?.let { errorMsg ->
                            getView().showMessage(errorMsg)
                        }
                    }
                })
        )
    }

    /**
     * Replays a failed call from the Bundle that onPurchaseError or setCourseFlag built. Only the
     * API_PURCHASE_COURSE and API_GET_OVERVIEW tags are acted on; a null bundle, or any other tag,
     * does nothing here.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_GET_OVERVIEW" -> bundle?.let { setCourseFlag(it.getInt("PARAM_COURSE_ID"), it.getBoolean("PARAM_FLAG")) }
            "API_PURCHASE_COURSE" -> {
                bundle?.let {
                    // These keys must match the ones written in onPurchaseError. A missing order
                    // id, transaction id or state name falls back to an empty string. The state
                    // key, redemption id and coupon code can come back null. Missing numbers and
                    // booleans read as 0 or false.
                    purchaseCourse(
                        it.getString("PARAM_ORDER_ID", ""),
                        it.getString("PARAM_TRANSACTION_ID", ""),
                        it.getLong("PARAM_AMOUNT"),
                        it.getBoolean("PARAM_SET_DEF"),
                        it.getString("PARAM_SELECTED_STATE_NAME", ""),
                        it.getString("PARAM_SELECTED_STATE_KEY"),
                        it.getInt("PARAM_IS_COUPON_APPLIED"),
                        it.getString("PARAM_REDEMPTION_ID"),
                        it.getString("PARAM_COUPON_CODE")
                    )
                }

            }

        }
    }

    /**
     * Loads the course overview for the given course and flag, then shows it together with the
     * states cached in DataManager.
     */
    override fun setCourseFlag(courseId: Int, flag: Boolean) {
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getCourseOverview(
                getDataManager().getAccessToken(),
                getDataManager().getOrgId(),
                getDataManager().getUserId(),
                courseId,
                flag
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // The states are read from DataManager when the callback runs, not taken from
                    // the response.
                    val states = getDataManager().getStates()
                    getView().showOverview(it.overviewModel, states)
                }, {
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // A 406 status is dropped silently after loading is hidden. Any other failure
                    // goes to handleError with the course id and flag bundled under API_GET_OVERVIEW. A
                    // non-Retrofit error gives a null status, and null is not 406, so it is also
                    // handled there, passed as null.
                    if ((it as? RetrofitException)?.getStatusCode() != 406) {
                        val bundle = Bundle().apply {
                            putInt("PARAM_COURSE_ID", courseId)
                            putBoolean("PARAM_FLAG", flag)
                        }
                        handleError(it as? RetrofitException, bundle, "API_GET_OVERVIEW")
                    }
                })
        )

    }

    /**
     * Shared by getOrderId3 (isOrderPayload false) and getOrderIdV3 (isOrderPayload true). The
     * course list, redemption id, amount, coupon code and coupon flag are passed every time, nulls
     * included. The address id and installment id are passed only when ViewUtils.isValidId accepts
     * them. The installment numbers are passed only when the list is non-null. orderId, together
     * with paymentType "orderId", is passed only for order payloads.
     */
    fun buildCartPayload(
        isOrderPayload: Boolean,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) = JsonObject().apply {
        add("courseList", buildCourseList(courseId))
        addProperty("redemptionId", redemptionId)
        addProperty("currentAmount", currentAmount)
        addProperty("couponCode", couponCode)
        addProperty("isCouponApplied", isCouponApplied)
        if (ViewUtils.isValidId(deliveryAddressId))
            addProperty("deliveryAddressId", deliveryAddressId)
        if (ViewUtils.isValidId(installmentId))
            addProperty("installmentId", installmentId)
        if (installmentNumbers != null) {
            // The numbers go into a new JsonArray in list order. An empty but non-null list still
            // reaches add under installmentNumbers.
            add("installmentNumbers", JsonArray().apply {
                installmentNumbers.forEach {
                    add(it)
                }
            })
        }
        if (isOrderPayload) {
            addProperty("orderId", orderId)
            addProperty("paymentType", "orderId")
        }
    }

    /**
     * Body for the createOrderCart call in getOrderIdV2. It has the same core fields as
     * buildCartPayload but never an orderId. It adds gatewayCode only when ViewUtils.isValidString
     * accepts it, a fixed checkoutPayload of 1, and the state, which is passed even when null.
     */
    fun buildCheckoutPayload(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gatewayCode: String?,
        state: String?
    ) = JsonObject().apply {
        add("courseList", buildCourseList(courseId))
        addProperty("redemptionId", redemptionId)
        addProperty("currentAmount", currentAmount)
        addProperty("couponCode", couponCode)
        addProperty("isCouponApplied", isCouponApplied)
        if (ViewUtils.isValidString(gatewayCode))
            addProperty("gatewayCode", gatewayCode)
        if (ViewUtils.isValidId(deliveryAddressId))
            addProperty("deliveryAddressId", deliveryAddressId)
        if (ViewUtils.isValidId(installmentId))
            addProperty("installmentId", installmentId)
        if (installmentNumbers != null) {
            add("installmentNumbers", JsonArray().apply {
                installmentNumbers.forEach {
                    add(it)
                }
            })
        }
        addProperty("checkoutPayload", 1)
        addProperty("state", state)
    }

    /**
     * Both cart builders use this list, so exactly one course id is ever given to add. For example,
     * course 42 yields a JsonArray built from 42 alone.
     */
    fun buildCourseList(courseId: Int): JsonArray {
        return JsonArray().apply {
            add(courseId)
        }
    }

    /**
     * Request body for queryGraphCourseCoupons: the couponQuery text under query and the
     * per-course values under variables.
     */
    fun buildOverviewQuery(courseId: Int) = JsonObject().apply {
        addProperty("query", couponQuery)
        add("variables", buildQueryVariables(courseId))
    }

    /**
     * Creates a checkout cart through createOrderCart and passes the response's data to
     * showCartData. Failures are handled as in getOrderId3.
     */
    override fun getOrderIdV2(
        gatewayCode: String?,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        state: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().createOrderCart(
                getDataManager().getAccessToken(),
                buildCheckoutPayload(
                    courseId,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers,
                    gatewayCode,
                    state
                )
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    getView().showCartData(it.data)
                }, {
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    (it as? RetrofitException)?.let { error ->
                        error.getErrorMessage()?.let { errorMsg ->
                            getView().showMessage(errorMsg)
                        }
                    }
                })
        )

    }

    /**
     * Both course variables get the same id as text, because couponQuery declares them as String.
     * For example, courseId 42 sends "42" twice. The access token is read on each call, and
     * isBundlingCourse is always false.
     */
    fun buildQueryVariables(courseId: Int) = JsonObject().apply {
        addProperty("token", getDataManager().getAccessToken())
        addProperty("courseId", courseId.toString())
        addProperty("primaryCourseId", courseId.toString())
        addProperty("isBundlingCourse", false)
    }

    /**
     * Requests a signed payload for an existing order. It uses buildCartPayload with
     * isOrderPayload true, so orderId and paymentType are included.
     */
    override fun getOrderIdV3(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().createSignedPayload(
                getDataManager().getAccessToken(),
                buildCartPayload(
                    true,
                    courseId,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    orderId,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers
                )
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // A success whose data is null is still shown as an error, using the
                    // some_error string. getContext may return null, so the message passed can be
                    // null as well.
                    if (it.data != null) {
                        getView().showSignedPayload(it.data!!)
                    } else
                        getView().showError(getView().getContext()?.getString(R.string.some_error))

                }, {
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // Unlike the other handlers, this one always calls showError. The message is
                    // null for a non-Retrofit error or for one without a message.
                    getView().showError((it as? RetrofitException)?.getErrorMessage())

                })
        )
    }

    /**
     * After an order failure, loads the payment gateways for the course and state and passes the
     * whole response to showGateways. courseId and state may be null and are forwarded unchanged.
     */
    override fun onOrderError(courseId: Int?, state: String?) {
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getPaymentGateways(getDataManager().getAccessToken(), courseId, state)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    getView().showGateways(it)
                }, {
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    (it as? RetrofitException)?.let { error ->
                        error.getErrorMessage()?.let { errorMsg ->
                            getView().showMessage(errorMsg)
                        }
                    }
                })
        )

    }

    /**
     * Body for subscribeCart after payment. The order, transaction, amount, state and coupon
     * fields are always passed. Installment data is added only when both installmentId and
     * installmentNumbers are non-null, so a list without an id, or an id without a list, sends
     * neither.
     */
    fun buildSubscribeCartPayload(
        orderId: String?,
        pgTransactionId: String?,
        amount: Long,
        state: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumbers: ArrayList<Int>?,
        installmentId: Int?
    ) =
        JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", pgTransactionId)
            addProperty("totalAmount", amount)
            addProperty("state", state)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
            if (installmentId != null && installmentNumbers != null) {
                addProperty("installmentId", installmentId)
                val array = JsonArray()
                installmentNumbers.forEach {
                    array.add(it)
                }
                add("installmentNumbers", array)
            }
        }

    /**
     * Confirms a paid order through subscribeCart. The transaction id is sent as
     * paymentTransactionId and selectedState as state. stateKey is used only to store the default
     * state on success.
     */
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        totalAmount: Long,
        setDefault: Boolean,
        selectedState: String,
        stateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumbers: ArrayList<Int>?,
        installmentId: Int?
    ) {

        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().subscribeCart(
                getDataManager().getAccessToken(),
                buildSubscribeCartPayload(
                    orderId,
                    razorpayTransactionId,
                    totalAmount,
                    selectedState,
                    isCouponApplied,
                    redemptionId,
                    couponCode,
                    installmentNumbers,
                    installmentId
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // The default state is saved only after a successful response, and only when
                    // setDefault is true.
                    if (setDefault) getDataManager().setDefaultState(stateKey, selectedState)
                    val dataModel = it.subscribeCartDataModel
                    // When the response asks for a message, any text is shown and navigation to
                    // the cart is skipped. Otherwise, including when the data model is null, the
                    // view goes to the cart.
                    if (ViewUtils.isTrue(dataModel?.showMessage)) {
                        dataModel?.messageText?.let { text -> getView().showMessage(text) }
                        return@subscribe
                    }
                    getView().navigateToCart()
                }, {
                    // Purchase failures are bundled for a later retry instead of being shown here.
                    onPurchaseError(
                        orderId, razorpayTransactionId, totalAmount,
                        setDefault, selectedState, stateKey, isCouponApplied, redemptionId, couponCode, it
                    )
                })
        )
    }

    /**
     * Stores every purchase argument in a Bundle under the keys that retryApiCall reads. It then
     * hands the error to handleError under the API_PURCHASE_COURSE tag; a non-Retrofit error
     * arrives there as null.
     */
    private fun onPurchaseError(
        orderId: String,
        razorpayTransactionId: String,
        totalAmount: Long,
        setDefault: Boolean,
        selectedState: String,
        stateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        error: Throwable
    ) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val bundle = Bundle().apply {
            putString("PARAM_ORDER_ID", orderId)
            putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
            putLong("PARAM_AMOUNT", totalAmount)
            putBoolean("PARAM_SET_DEF", setDefault)
            putString("PARAM_SELECTED_STATE_NAME", selectedState)
            putString("PARAM_SELECTED_STATE_KEY", stateKey)
            putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
            putString("PARAM_REDEMPTION_ID", redemptionId)
            putString("PARAM_COUPON_CODE", couponCode)
        }
        handleError(error as? RetrofitException, bundle, "API_PURCHASE_COURSE")
    }

    /**
     * Reloads coupon and price data for a newly selected course by posting buildOverviewQuery to
     * queryGraphCourseCoupons.
     */
    override fun onCourseChanged(courseId: Int) {
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().queryGraphCourseCoupons(buildOverviewQuery(courseId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    getView().let { view ->
                        // Any error list suppresses the coupon result; only a real message is shown
                        it?.errors?.let { errors ->
                            val errorMsg = errors[0].getMessage() ?: "null"
                            // The comparison ignores case, so "NULL" or "Null" from the server is
                            // dropped just like a missing message.
                            if (!errorMsg.equals("null", ignoreCase = true))
                                view.showMessage(errorMsg)
                        } ?: view.showCourseCoupons(it)
                    }
                }, {
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // Transport failures show a fixed toast from the application context, not the
                    // server's message.
                    getView().showToast(ValmeraApplication.context.getString(R.string.something_went_wrong))
                })
        )
    }

}
