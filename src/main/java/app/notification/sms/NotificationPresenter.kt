/*
 * Drives a notification compose screen. It sends create and edit requests, fetches an SMS count
 * for a draft message, and reports each result back to the attached view. Every request calls the
 * data manager on the io scheduler, is observed on the ui scheduler, and is registered with the
 * composite disposable held by the base presenter. On failure, the original arguments are packed
 * into a Bundle under a tag and passed to handleError. onRetry later reads the same keys
 * back to reissue the call, so the tag strings and bundle keys on both sides must stay identical.
 */
package app.notification.sms

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.lynde.yhklp.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class NotificationPresenter<V : NotificationView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    NotificationPresenterContract<V> {

    /**
     * Reissues a failed request from the Bundle built by the matching error handler. Any tag other
     * than the three below falls through and does nothing.
     */
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_CREATE_NOTIFICATION" -> {
                createNotification(bundle?.getString("PARAM_NOTIFICATION_DATA"))
            }
            "API_EDIT_NOTIFICATION" -> {
                val body = bundle?.getString("PARAM_NOTIFICATION_DATA")
                val notificationId = bundle!!.getString("PARAM_NOTIFICATION_ID")
                editNotification(body, notificationId)
            }
            "API_SMS_COUNT" -> {
                fetchSmsCount(bundle?.getString("param_message"), bundle?.getString("param_message_type") ?: "")
            }
        }
    }

    /**
     * Create and edit success are handled the same way: loading is hidden, the sent message is
     * shown, and then onSuccess is called on the view.
     */
    private fun onCreateNotificationSuccess(baseResponseModel: BaseResponseModel) {
        getMvpView().hideLoading()
        getMvpView().showMessage(ValmeraApplication.context.getString(R.string.sent_successfully))
        getMvpView().onSuccess()
    }

    /**
     * Only a RetrofitException is passed on with its details, and any other Throwable reaches
     * handleError as null. The bundle is attached in both cases, so the retry path still gets
     * the body.
     */
    private fun onCreateNotificationError(jsonBody: String?, error: Throwable) {
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putString("PARAM_NOTIFICATION_DATA", jsonBody)
        handleError(
            if (error is RetrofitException) error else null,
            bundle,
            "API_CREATE_NOTIFICATION"
        )
    }

    /**
     * The error lambda captures the raw jsonBody string rather than the parsed value, so a retry
     * parses the same text again through toJsonObject.
     */
    override fun createNotification(jsonBody: String?) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().createNotification(
                getDataManager().getApiToken(),
                toJsonObject(jsonBody)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onCreateNotificationSuccess(it) },
                    { onCreateNotificationError(jsonBody, it) })
        )
    }

    /**
     * Compares against the device clock at the moment of the call. Because before is strict, a
     * time equal to now down to the millisecond counts as not past.
     */
    override fun isDateInPast(dateTimeCalendar: Calendar): Boolean {
        return dateTimeCalendar.time.before(Calendar.getInstance().time)
    }

    private fun onEditNotificationSuccess(baseResponseModel: BaseResponseModel) {
        getMvpView().hideLoading()
        getMvpView().showMessage(ValmeraApplication.context.getString(R.string.sent_successfully))
        getMvpView().onSuccess()
    }

    private fun onEditNotificationError(
        jsonBody: String?,
        notificationId: String?,
        error: Throwable
    ) {
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putString("PARAM_NOTIFICATION_DATA", jsonBody)
        bundle.putString("PARAM_NOTIFICATION_ID", notificationId)
        handleError(
            if (error is RetrofitException) error else null,
            bundle,
            "API_EDIT_NOTIFICATION"
        )
    }

    /**
     * Follows the same steps as createNotification, but also carries notificationId into the
     * request and into the retry bundle.
     */
    override fun editNotification(jsonBody: String?, notificationId: String?) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().editNotification(
                getDataManager().getApiToken(),
                notificationId,
                toJsonObject(jsonBody)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onEditNotificationSuccess(it) },
                    { onEditNotificationError(jsonBody, notificationId, it) })
        )
    }

    // Parses the request body, falling back to an empty object when there is none
    fun toJsonObject(jsonBody: String?): JsonObject {
        if (jsonBody != null) {
            return Gson().fromJson(jsonBody, JsonObject::class.java)
        }
        return JsonObject()
    }

    //SMS COUNT
    override fun fetchSmsCount(message: String?, smsType: String) {
        // Shows no loading indicator before the request. Both callbacks check that the view is
        // still attached, because the count can arrive after the screen has detached.
        getCompositeDisposable().add(
            getDataManager().getSmsCount(
                getDataManager().getApiToken(),
                buildSmsCountBody(message, smsType)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onSmsCountSuccess(it) },
                    { onSmsCountError(message, smsType, it) })
        )
    }

    /**
     * A null or blank message is left out of the body instead of being sent empty. The type is
     * upper-cased with the root locale, so "promotional" is sent as "PROMOTIONAL".
     */
    fun buildSmsCountBody(message: String?, smsType: String): JsonObject {
        return JsonObject().apply {
            if (!message.isNullOrBlank()) {
                addProperty("message", message)
            }
            addProperty("type", smsType.uppercase(Locale.ROOT))
        }
    }

    private fun onSmsCountError(message: String?, smsType: String, error: Throwable) {
        if (isViewAttached().not()) return
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putString("param_message", message)
        bundle.putString("param_message_type", smsType)
        handleError(
            if (error is RetrofitException) error else null,
            bundle,
            "API_SMS_COUNT"
        )
    }

    private fun onSmsCountSuccess(smsCountModel: SmsCountModel) {
        if (isViewAttached().not()) return
        getMvpView().hideLoading()
        // A response without a detail model still hides loading, but showSmsCount is not called,
        // so the displayed count is left as it was.
        smsCountModel.smsCountDetailModel?.let { getMvpView().showSmsCount(it) }
    }

}
