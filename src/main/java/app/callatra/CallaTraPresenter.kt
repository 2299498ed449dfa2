/*
 * Presenter for a course overview and checkout screen that sends each user action to one
 * DataManager endpoint with the stored token, running the request on the io scheduler and its
 * result on the ui scheduler. Each request ends in a private success and error pair that hides the
 * indicator the request showed: showProgressDialog for the checkout steps and showLoading for the
 * rest. Most error handlers pack the request's arguments into a Bundle under an "API_..." tag for
 * handleError, and onRetry reads the same keys back to repeat the call. Checkout first creates an
 * order (getOrderId2), a checkout cart (getOrderIdV2) or a signed payload (getOrderIdV3), can load
 * payment gateways (onOrderError), and ends with purchaseCourse. Request bodies come from the
 * builder methods near the end.
 */
package app.callatra

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import co.lynde.yhklp.R
import app.data.DataManager
import app.scheduler.SchedulerProvider
import utils.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The three dependencies go unchanged to BasePresenter, which supplies getDataManager,
 * getSchedulerProvider, getCompositeDisposable, getView and handleError.
 */
class CallaTraPresenter <V : CheckoutView> @Inject
constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), CourseStorePresenter<V> {

    // Sends markCourseFeatured with courseId = batchId and status = applyToAll. The request goes
    // out even when no view is attached and no loading is shown first, but both callbacks check
    // attachment before touching the view.
    override fun setBatchLimit(batchId: Int, applyToAll: Int) {
        getCompositeDisposable().add(
            getDataManager().markCourseFeatured(
                getDataManager().getToken(),
                buildMarkFeaturedParams(batchId, applyToAll)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onMarkFeaturedSuccess(it) },
                    { onMarkFeaturedError(batchId, applyToAll, it) }
                )
        )
    }

    // Creates an order through createOrder. includeOrderId is false and installmentNumbers is
    // null, so this path never sends orderId, paymentType or an installment list. On success,
    // onCartCreated passes orderId, gatewayOrderId and gatewayTimeout to the view.
    override fun getOrderId2(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?
    ) {
        // With no view attached, nothing is requested and no dialog appears. The dialog shown next
        // is closed only by onCartCreated or onCartError.
        if (!isViewAttached()) return
        getView().showProgressDialog()
        getCompositeDisposable().add(
            getDataManager().createOrder(
                getDataManager().getToken(),
                buildPurchasePayload(
                    includeOrderId = false,
                    courseId = courseId,
                    redemptionId = redemptionId,
                    currentAmount = currentAmount,
                    couponCode = couponCode,
                    isCouponApplied = isCouponApplied,
                    orderId = null,
                    deliveryAddressId = deliveryAddressId,
                    installmentId = installmentId,
                    installmentNumbers = null
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onCartCreated(it) },
                    { onCartError(it) }
                )
        )
    }

    // Sends updateActiveInstallment with courseId = batchId and activeInstallmentId = applyToAll.
    // The view is told the outcome through onInstallmentUpdated(true).
    override fun setCourseLimit(batchId: Int, applyToAll: Int) {
        if (!isViewAttached()) return

        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateActiveInstallment(
                getDataManager().getToken(),
                buildActiveInstallmentParams(batchId, applyToAll)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onActiveInstallmentUpdated(it) },
                    { onActiveInstallmentError(batchId, applyToAll, it) }
                )
        )

    }

    // Loads the course tab settings for batchId. No loading indicator is shown here, although both
    // callbacks call hideLoading.
    override fun onCourseSelected(batchId: Int) {
        if (!isViewAttached()) return
        getCompositeDisposable().add(
            getDataManager().getCourseTabsSettings(
                getDataManager().getToken(),
                batchId
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onBatchTabsLoaded(it) },
                    { onBatchTabsError(batchId, it) }
                )
        )
    }

    // Repeats a failed request from the tag and Bundle that an error handler gave handleError, so
    // each key read here must match the key written there. For example, a failed setBatchLimit(12,
    // 1) stores PARAM_COURSE_ID = 12 and PARAM_STATUS = 1 under API_MARK_FEATURED, and a retry
    // calls setBatchLimit(12, 1) again. A missing int key reads as 0 through Bundle.getInt. An
    // unknown tag matches no branch and does nothing.
    override fun onRetry(data: Bundle?, apiTag: String?) {
        // A null tag or a null Bundle ends the retry silently.
        apiTag ?: return
        data ?: return
        when (apiTag) {
            "API_MARK_FEATURED" -> setBatchLimit(
                data.getInt("PARAM_COURSE_ID"),
                data.getInt("PARAM_STATUS")
            )

            "API_GET_BATCH_TAB" -> onCourseSelected(data.getInt("PARAM_COURSE_ID"))

            "API_ACTIVE_INSTALLMENT" -> setCourseLimit(data.getInt("PARAM_COURSE_ID"), data.getInt("PARAM_STATUS"))

            "API_DEL_COURSE" -> onCourseRemoved(data.getInt("PARAM_COURSE_ID"))

            "API_UPDATE_COURSE_STATUS" -> setCourseCount(
                data.getInt("PARAM_COURSE_ID"),
                data.getInt("PARAM_STATUS")
            )

            "API_UPDATE_SHARED_PERM" -> showResellPermissions(
                data.getInt("PARAM_COURSE_ID"),
                data.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as ArrayList<ResellPermissionModel>
            )

            "API_GET_BATCH_TAB_ORDER" -> fetchBatchTabsOrder(
                data.getString("PARAM_BATCH_CODE", "")
            )

            "API_PURCHASE_COURSE" -> purchaseCourse(
                data.getString("PARAM_ORDER_ID", ""),
                data.getString("PARAM_TRANSACTION_ID", ""),
                data.getLong("PARAM_AMOUNT"),
                data.getBoolean("PARAM_SET_DEF"),
                data.getString("PARAM_SELECTED_STATE_NAME", ""),
                data.getString("PARAM_SELECTED_STATE_KEY"),
                data.getInt("PARAM_IS_COUPON_APPLIED"),
                data.getString("PARAM_REDEMPTION_ID"),
                data.getString("PARAM_COUPON_CODE")
            )
        }
    }

    // Deletes the course. On success, the server message is shown as a toast before
    // onCourseDeleted is called.
    override fun onCourseRemoved(batchId: Int) {
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().deleteCourse(
                getDataManager().getToken(),
                batchId
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onDeleteCourseSuccess(it) },
                    { onDeleteCourseError(batchId, it) }
                )
        )

    }


    // Final checkout step after payment: completeCoursePurchase receives the order payload, with
    // razorpayTransactionId sent as paymentTransactionId. makeDefaultState and selectedStateKey
    // are not sent; they are kept so the success handler can save the chosen state. The error
    // handler stores every argument except installmentId and installmentTerms for a retry.
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        finalAmount: Long,
        makeDefaultState: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentTerms: ArrayList<Int>?
    ) {
        // No view-attachment check is made before the view is used here.
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().completeCoursePurchase(
                getDataManager().getToken(),
                buildOrderPayload(
                    orderId = orderId,
                    paymentTransactionId = razorpayTransactionId,
                    totalAmount = finalAmount,
                    state = selectedState,
                    isCouponApplied = isCouponApplied,
                    redemptionId = redemptionId,
                    couponCode = couponCode,
                    installmentId = installmentId,
                    installmentNumbers = installmentTerms
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onSubscribeCartSuccess(makeDefaultState, selectedStateKey, selectedState, it) },
                    { error ->
                        onPurchaseCourseError(
                            orderId,
                            razorpayTransactionId,
                            finalAmount,
                            makeDefaultState,
                            selectedState,
                            selectedStateKey,
                            isCouponApplied,
                            redemptionId,
                            couponCode,
                            error
                        )
                    }
                )
        )

    }

    // Sends the permission list as key/status pairs for batchId. The list itself goes into the
    // retry Bundle on failure.
    override fun showResellPermissions(
        batchId: Int,
        sharedPermissions: ArrayList<ResellPermissionModel>
    ) {
        if (!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateSharedPermissions(
                getDataManager().getToken(),
                batchId,
                buildSharedPermissionsPayload(sharedPermissions)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onSharedPermissionsUpdated(it) },
                    { onSharedPermissionsError(batchId, sharedPermissions, it) }
                )
        )
    }

    // Creates a checkout cart. Unlike getOrderId2, the payload also carries gatewayCode when it is
    // valid, checkoutPayload = 1 and the business state. On success, the response's data object
    // goes to onCheckoutCartCreated.
    override fun getOrderIdV2(
        gatewayCode: String?,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        businessState: String?,
        installmentId: Int?,
        installmentTerms: ArrayList<Int>?

    ) {
        if (!isViewAttached()) return
        getView().showProgressDialog()
        getCompositeDisposable().add(
            getDataManager().createCheckoutCart(
                getDataManager().getToken(),
                buildCartUpdatePayload(
                    courseId, redemptionId, currentAmount, couponCode, isCouponApplied,
                    deliveryAddressId, installmentId, installmentTerms, gatewayCode, businessState
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onCartUpdated(it) },
                    { onCartUpdateError(it) }
                )
        )
    }

    // Requests a signed payload. includeOrderId is true, so orderId and paymentType "orderId" are
    // added, and installmentTerms is sent when it is not null.
    override fun getOrderIdV3(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentTerms: ArrayList<Int>?

    ) {
        if (!isViewAttached()) return
        getView().showProgressDialog()
        getCompositeDisposable().add(
            getDataManager().getSignedPayload(
                getDataManager().getToken(),
                buildPurchasePayload(
                    includeOrderId = true,
                    courseId = courseId,
                    redemptionId = redemptionId,
                    currentAmount = currentAmount,
                    couponCode = couponCode,
                    isCouponApplied = isCouponApplied,
                    orderId = orderId,
                    deliveryAddressId = deliveryAddressId,
                    installmentId = installmentId,
                    installmentNumbers = installmentTerms
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onSignedPayloadSuccess(it) },
                    { onSignedPayloadError(it) }
                )
        )
    }

    // Loads the payment gateways for an order. orderId and gstin are passed exactly as given,
    // including when they are null.
    override fun onOrderError(orderId: Int?, gstin: String?) {
        if (!isViewAttached()) return
        getView().showProgressDialog()
        getCompositeDisposable().add(
            getDataManager().getPaymentGateways(
                getDataManager().getToken(),
                orderId,
                gstin
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onGatewaysLoaded(it) },
                    { onGatewaysError(it) }
                )
        )
    }

    // The response content is not read; any success reports true to the view.
    private fun onActiveInstallmentUpdated(model: BaseResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        getView().onInstallmentUpdated(true)
    }

    // On failure, PARAM_COURSE_ID and PARAM_STATUS are stored under the tag API_ACTIVE_INSTALLMENT.
    private fun onActiveInstallmentError(batchId: Int, applyToAll: Int, error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideLoading()
        // An error that is not a RetrofitException becomes null here. Because null?.getCode() is
        // null, which is not 406, the error still reaches handleError with a null exception. Every
        // handler below that uses this 406 check behaves the same way.
        val retrofitError = error as? RetrofitException
        // A 406 response is not passed on to the shared error handling
        if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putInt("PARAM_COURSE_ID", batchId)
            data.putInt("PARAM_STATUS", applyToAll)
            handleError(retrofitError, data, "API_ACTIVE_INSTALLMENT")
        }
    }

    // Passes the server message to onMarkedFeatured.
    private fun onMarkFeaturedSuccess(model: BaseResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        getView().onMarkedFeatured(model.message)
    }

    // Stores both the course id and the status, so onRetry can rebuild the exact setBatchLimit
    // call.
    private fun onMarkFeaturedError(batchId: Int, applyToAll: Int, error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val retrofitError = error as? RetrofitException
        if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putInt("PARAM_COURSE_ID", batchId)
            data.putInt("PARAM_STATUS", applyToAll)
            handleError(retrofitError, data, "API_MARK_FEATURED")
        }
    }

    // Passes the loaded settings to onTabsOrderLoaded.
    private fun onBatchTabsLoaded(result: BatchTabsOrderSettings) {
        if (!isViewAttached()) return
        getView().hideLoading()
        getView().onTabsOrderLoaded(result)
    }

    // PARAM_COURSE_ID alone is enough for onRetry to call onCourseSelected again.
    private fun onBatchTabsError(batchId: Int, error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val retrofitError = error as? RetrofitException
        if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putInt("PARAM_COURSE_ID", batchId)
            handleError(retrofitError, data, "API_GET_BATCH_TAB")
        }
    }

    // Shows the server message as a toast before telling the view the course is gone.
    private fun onDeleteCourseSuccess(model: BaseResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        getView().showToast(model.message)
        getView().onCourseDeleted()
    }

    // On failure, stores the course id under API_DEL_COURSE so a retry calls onCourseRemoved.
    private fun onDeleteCourseError(batchId: Int, error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val retrofitError = error as? RetrofitException
        if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putInt("PARAM_COURSE_ID", batchId)
            handleError(retrofitError, data, "API_DEL_COURSE")
        }
    }

    // The default state is saved before the message check, so it is saved whichever branch runs.
    // For example, if showMessage is true and messageText is present, only a toast appears and
    // onPurchaseCompleted is not called. If showMessage is true but messageText is null, the view
    // gets only hideLoading.
    private fun onSubscribeCartSuccess(
        makeDefaultState: Boolean,
        selectedStateKey: String?,
        selectedStateName: String,
        response: SubscribeCartResponseModel
    ) {
        if (!isViewAttached()) return
        getView().hideLoading()
        if (makeDefaultState)
            getDataManager().saveDefaultState(selectedStateKey, selectedStateName)
        when (ViewUtils.isTrue(response.subscribeCartDataModel?.showMessage)) {
            true -> response.subscribeCartDataModel?.messageText?.let { getView().showToast(it) }
            false -> getView().onPurchaseCompleted()
        }
    }

    // Unlike the other error handlers, this one has no 406 check, so every failure goes to
    // handleError under API_PURCHASE_COURSE. The nine keys written here are the ones the
    // API_PURCHASE_COURSE branch of onRetry reads.
    private fun onPurchaseCourseError(
        orderId: String,
        transactionId: String,
        finalAmount: Long,
        makeDefaultState: Boolean,
        selectedStateName: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val data = Bundle()
        data.putString("PARAM_ORDER_ID", orderId)
        data.putString("PARAM_TRANSACTION_ID", transactionId)
        data.putLong("PARAM_AMOUNT", finalAmount)
        data.putBoolean("PARAM_SET_DEF", makeDefaultState)
        data.putString("PARAM_SELECTED_STATE_NAME", selectedStateName)
        data.putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
        data.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
        data.putString("PARAM_REDEMPTION_ID", redemptionId)
        data.putString("PARAM_COUPON_CODE", couponCode)
        handleError(error as? RetrofitException, data, "API_PURCHASE_COURSE")
    }

    // After showing the server message, the view is asked to reload the course details so the new
    // permissions appear.
    private fun onSharedPermissionsUpdated(response: BaseResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        getView().showToast(response.message)
        getView().refreshCourseDetails()
    }

    // The whole permission list is stored as a parcelable list, so a retry sends the same values
    // again.
    private fun onSharedPermissionsError(
        batchId: Int,
        sharedPermissions: ArrayList<ResellPermissionModel>,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val retrofitError = error as? RetrofitException
        if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putInt("PARAM_COURSE_ID", batchId)
            data.putParcelableArrayList("PARAM_SHARED_PERM", sharedPermissions)
            handleError(retrofitError, data, "API_UPDATE_SHARED_PERM")
        }
    }

    // Sends updateCourseStatus using buildMarkFeaturedParams, so count is sent under "status". For
    // example, setCourseCount(7, 0) sends courseId 7 and status 0.
    override fun setCourseCount(batchId: Int, count: Int) {
        if (!isViewAttached()) return

        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateCourseStatus(
                getDataManager().getToken(),
                buildMarkFeaturedParams(batchId, count)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onPublishUnpublishSuccess(it) },
                    { onUpdateCourseStatusError(batchId, count, it) }
                )
        )
    }

    // Stores both values under API_UPDATE_COURSE_STATUS so a retry calls setCourseCount with the
    // same arguments.
    private fun onUpdateCourseStatusError(
        batchId: Int,
        count: Int,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getView().hideLoading()
        val retrofitError = error as? RetrofitException
        if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putInt("PARAM_COURSE_ID", batchId)
            data.putInt("PARAM_STATUS", count)
            handleError(retrofitError, data, "API_UPDATE_COURSE_STATUS")
        }
    }

    // Request body shared by getOrderId2 (includeOrderId false) and getOrderIdV3 (true).
    // courseList, redemptionId, currentAmount, couponCode and isCouponApplied are always passed,
    // even when null. deliveryAddressId and installmentId are included only when
    // ViewUtils.isValidNumber accepts them.
    fun buildPurchasePayload(
        includeOrderId: Boolean,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        return JsonObject().apply {
            add("courseList", buildCourseList(courseId))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            if (ViewUtils.isValidId(deliveryAddressId))
                addProperty("deliveryAddressId", deliveryAddressId)
            if (ViewUtils.isValidId(installmentId))
                addProperty("installmentId", installmentId)
            // Any non-null list, even an empty one, produces an installmentNumbers entry. A null
            // list leaves the key out.
            if (installmentNumbers != null) {
                val array = JsonArray().apply {
                    installmentNumbers.forEach { add(it) }
                }
                add("installmentNumbers", array)
            }
            // With includeOrderId false, neither orderId nor paymentType is written, whatever
            // orderId holds.
            if (includeOrderId) {
                addProperty("orderId", orderId)
                addProperty("paymentType", "orderId")
            }
        }
    }

    // Builds the same base fields as buildPurchasePayload, plus gatewayCode when
    // ViewUtils.isValidString accepts it. checkoutPayload is always 1 and state is always passed.
    // No orderId is ever written.
    fun buildCartUpdatePayload(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gatewayCode: String?,
        businessState: String?
    ): JsonObject {
        return JsonObject().apply {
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
                val array = JsonArray().apply {
                    installmentNumbers.forEach { add(it) }
                }
                add("installmentNumbers", array)
            }
            addProperty("checkoutPayload", 1)
            addProperty("state", businessState)
        }
    }

    // The JsonArray receives only courseId, so every purchase and cart payload names exactly one course.
    // For example, courseId 5 gives a courseList holding just 5.
    fun buildCourseList(courseId: Int): JsonArray {
        return JsonArray().apply { add(courseId) }
    }


    // response.data is read without a null check before its three fields go to the view.
    private fun onCartCreated(response: CartResponseModel) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        getView().onOrderCreated(response.data.orderId, response.data.gatewayOrderId, response.data.gatewayTimeout)
    }

    // If the error is not a RetrofitException or carries no message, the dialog closes without a
    // toast. Nothing goes to handleError, so a failed order creation cannot be repeated through
    // onRetry.
    private fun onCartError(error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        (error as? RetrofitException)?.getErrorMessage()?.let {
            getView().showToast(it)
        }
    }

    // Passes the whole data object of the cart response to the view.
    private fun onCartUpdated(response: CartResponseModel) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        getView().onCartLoaded(response.data)
    }

    // Same handling as onCartError: close the dialog, and show a toast only when a message exists.
    private fun onCartUpdateError(error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        (error as? RetrofitException)?.getErrorMessage()?.let {
            getView().showToast(it)
        }
    }

    // A response with no data is shown as a payment error using the some_error string. If
    // getViewContext returns null, that message is null.
    private fun onSignedPayloadSuccess(response: SignedPayloadResponse) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        response.data?.let {
            getView().onSignedPayloadReceived(it)
        } ?: run {
            getView().showError(getView().getViewContext()?.getString(R.string.some_error))
        }
    }

    // Unlike the cart handlers, showError is always called, and its message is null when
    // the error is not a RetrofitException.
    private fun onSignedPayloadError(error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        getView().showError((error as? RetrofitException)?.getErrorMessage())
    }

    // Passes the whole gateway response to the view.
    private fun onGatewaysLoaded(response: GatewaysPayloadResponse) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        getView().onGatewaysLoaded(response)
    }

    // The dialog always closes. A toast appears only when the error is a RetrofitException that
    // has a message.
    private fun onGatewaysError(error: Throwable?) {
        if (!isViewAttached()) return
        getView().hideProgressDialog()
        (error as? RetrofitException)?.getErrorMessage()?.let {
            getView().showToast(it)
        }
    }

    // Body for completeCoursePurchase. Installment data is written only when both installmentId
    // and installmentNumbers are non-null. For example, id 3 with terms [1, 2] sends both, while
    // id 3 with null terms sends neither. There is no isValidNumber check here, so any non-null id
    // is sent.
    fun buildOrderPayload(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        state: String,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", paymentTransactionId)
            addProperty("totalAmount", totalAmount)
            addProperty("state", state)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
            if (installmentId != null && installmentNumbers != null) {
                addProperty("installmentId", installmentId)
                val array = JsonArray().apply {
                    installmentNumbers.forEach { add(it) }
                }
                add("installmentNumbers", array)
            }
        }
    }

    // Each permission becomes one entry with its key as the name and its status as the value,
    // written in list order. An empty list gives a JsonObject with no entries.
    fun buildSharedPermissionsPayload(sharedPermissions: ArrayList<ResellPermissionModel>): JsonObject {
        return JsonObject().apply {
            sharedPermissions.forEach { permission ->
                addProperty(permission.key, permission.status)
            }
        }
    }

    // These builders use no presenter state, so they can be called without an instance.
    companion object {
        /**
         * applyToAll is sent as activeInstallmentId, next to courseId.
         */
        fun buildActiveInstallmentParams(batchId: Int, applyToAll: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", batchId)
                addProperty("activeInstallmentId", applyToAll)
            }
        }

        /**
         * Shared by setBatchLimit and setCourseCount. The second argument always goes under
         * "status".
         */
        fun buildMarkFeaturedParams(batchId: Int, applyToAll: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", batchId)
                addProperty("status", applyToAll)
            }
        }
    }

    // The toast always appears. If publishUnpublishModel is present, its isOpenModal flag goes to
    // onStatusUpdated; otherwise the course details are reloaded.
    private fun onPublishUnpublishSuccess(response: PublishUnpublishResponseModel) {
        if (!isViewAttached()) return
        getView().hideLoading()
        getView().showToast(response.message)
        response.publishUnpublishModel?.let {
            getView().onStatusUpdated(it.isOpenModal)
        } ?: getView().refreshCourseDetails()
    }

    // Loads the tab order for a batch code. It is not checked for view attachment before
    // showLoading. It is also reached from onRetry, where a missing PARAM_BATCH_CODE falls back to
    // an empty string.
    fun fetchBatchTabsOrder(batchCode: String) {
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getBatchTabsOrder(
                getDataManager().getToken(),
                batchCode
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onBatchTabsOrderLoaded(it) },
                    { onBatchTabsOrderError(batchCode, it) }
                )
        )
    }

    // Passes the tab order to onTabsOrderLoaded.
    private fun onBatchTabsOrderLoaded(result: BatchTabsOrderSettings) {
        if (!isViewAttached()) return

        getView().hideLoading()
        getView().onTabsOrderLoaded(result)
    }

    // On a failure other than 406, the batch code is stored under API_GET_BATCH_TAB_ORDER so
    // onRetry can call fetchBatchTabsOrder again.
    private fun onBatchTabsOrderError(batchCode: String, error: Throwable?){
        if (!isViewAttached()) return

        getView().hideLoading()
        val retrofitError = error as? RetrofitException
		if (retrofitError?.getCode() != 406) {
            val data = Bundle()
            data.putString("PARAM_BATCH_CODE", batchCode)
            handleError(retrofitError, data, "API_GET_BATCH_TAB_ORDER")
        }
    }

}
