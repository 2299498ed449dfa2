/*
 * Sends a fee instalment payment through DataManager and reports the result to the attached view.
 * payInstalments shows loading, builds the request, runs it on the io scheduler and handles the
 * result on the ui scheduler. On failure, every argument is packed into a Bundle so that
 * onRetryRequested can call payInstalments again with the same values.
 */
package fees.payment

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class FeePaymentPresenterImpl<V : FeePaymentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FeePaymentPresenter<V> {
    /**
     * -1 means progress has not been set yet. setProgress stores any value without checking its
     * range.
     */
    private var mProgress = -1f

    /**
     * Puts amount, handlingFee, each instalment id and paymentTransactionId into a JsonObject under
     * those keys. When instalments is null, an empty JsonArray is still added under "instalments".
     */
    private fun buildPaymentRequest(
        amount: Long,
        handlingFee: Long,
        paymentTransactionId: String?,
        instalments: ArrayList<Int>?
    ): JsonObject {
        val paymentRequest = JsonObject()
        paymentRequest.addProperty("amount", amount)
        paymentRequest.addProperty("handlingFee", handlingFee)

        val instalmentsJson = JsonArray()
        instalments?.forEach {
            instalmentsJson.add(it)
        }
        paymentRequest.add("instalments", instalmentsJson)
        paymentRequest.addProperty("paymentTransactionId", paymentTransactionId)
        return paymentRequest
    }

    private fun onPaymentSuccess(response: BaseResponseModel) {
        // The result may arrive after the view has detached, so the view is used only while it is
        // still attached.
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showPaymentSuccess()
    }

    private fun onPaymentFailure(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentTransactionId: String?,
        instalments: ArrayList<Int>?,
        throwable: Throwable
    ) {
        if (!isViewAttached()) return
        getMvpView().showPaymentError()
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putLong("param_amount", amount)
        bundle.putLong("param_handling_fee", handlingFee)
        // Bundle stores a primitive int, so a null studentId is saved as -1.
        bundle.putInt("param_student_id", studentId ?: -1)
        bundle.putString("param_payment_id", paymentTransactionId)
        bundle.putIntegerArrayList("PARAM_INSTALLMENT_LIST", instalments)
        // Only a RetrofitException is passed to handleError with the retry tag. Any other failure
        // ends once the error has been shown.
        if (throwable is RetrofitException)
            handleError(throwable, bundle, REGISTER_PAYMENT_API)
    }

    /**
     * A null bundle does nothing. Otherwise a saved studentId of 42 is sent again as 42, and -1 is
     * sent as null.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            REGISTER_PAYMENT_API -> {
                var studentId: Int? = null
                bundle?.let {
                    studentId = bundle.getInt("param_student_id")
                }
                bundle?.let {
                    payInstalments(
                        bundle.getLong("param_amount"),
                        bundle.getLong("param_handling_fee"),
                        // -1 was stored in place of a missing student id
                        if (studentId != -1) studentId else null,
                        bundle.getString("param_payment_id"),
                        bundle.getIntegerArrayList("PARAM_INSTALLMENT_LIST")
                    )
                }
            }
        }
    }

    override fun setProgress(value: Float) {
        mProgress = value
    }

    override fun getProgress(): Float {
        return mProgress
    }

    override fun payInstalments(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentTransactionId: String?,
        instalments: ArrayList<Int>?
    ) {
        getMvpView().showLoading()
        // Loading stays visible until onPaymentSuccess or onPaymentFailure hides it.
        getCompositeDisposable().add(
            getDataManager().registerFeePayment(
                getDataManager().getAccessToken(), studentId,
                buildPaymentRequest(amount, handlingFee, paymentTransactionId, instalments)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onPaymentSuccess(it) },
                    { onPaymentFailure(amount, handlingFee, studentId, paymentTransactionId, instalments, it) })
        )
    }

    override fun getStudentId(): Int? {
        // Returns null when isStudentIdUnavailable is true. Otherwise it returns the id stored in
        // DataManager.
        return if (isStudentIdUnavailable())
            null
        else
            getDataManager().getStudentId()
    }

    override fun getPayButtonText(): String {
        return getDataManager().getPayButtonText()
    }

    override fun getTotalAmount(): String {
        return getDataManager().getTotalAmount()
    }

    companion object {
        /**
         * handleError and onRetryRequested must both use this tag, or the retry will not match.
         */
        private const val REGISTER_PAYMENT_API = "REGISTER_PAYMENT_API"
    }
}
