/*
 * Backs a settings screen: it reads stored flags through the data manager, and for the email, SMS
 * and group-study toggles it sends a one-key JSON request holding 1 or 0. The new value is saved
 * locally only after the server call succeeds. Network calls subscribe on the io scheduler,
 * deliver results on the ui scheduler, and are added to the composite disposable. Every result
 * handler first checks that the view is still attached. On failure a handler puts the requested
 * value into a Bundle under a key and passes it, with an API tag, to handleApiError;
 * retryFailedCall maps that same tag and key back to the update method, so both places must agree.
 */
package app.settings

import android.os.Bundle
import android.text.TextUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import javax.inject.Inject
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import app.json.JsonObject

class SettingsPresenter<V : SettingsView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SettingsMvpPresenter<V> {


    override fun getSettingsVersion(): Int {
        return dataManager.getSettingsVersion()
    }

    override fun setSettingValue(ON: Boolean) {
        dataManager.setSettingValue(ON)
    }

    override fun isSmsEnabled(): Boolean {
        return dataManager.isSmsEnabled()
    }

    override fun isNotificationEnabled(): Boolean {
        return dataManager.isNotificationEnabled()
    }

    override fun isEmailEnabled(): Boolean {
        // Enabled only when the stored value equals the YES constant; the NO constant or any other
        // stored value reads as disabled.
        return dataManager.getEmailSetting() == AppConstants.YesNo.YES.value
    }

    override fun removeDevice() {
        mvpView.showLoading()
        val deviceId = dataManager.deviceToken
        // The request is sent only when a device token is stored. Its outcome reaches
        // handleRemoveDeviceResponse or handleRemoveDeviceError on the ui scheduler.
        if (!TextUtils.isEmpty(deviceId)) {
            compositeDisposable.add(dataManager.removeDeviceSession(dataManager.accessToken, buildDeviceRequest(deviceId, false))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ handleRemoveDeviceResponse(it) }, { handleRemoveDeviceError(it) }))
        } else {
            mvpView.hideLoading()
        }
    }

    override fun setNotificationEnabled(ON: Boolean) {
        dataManager.setNotificationEnabled(ON)
    }

    override fun updateEmailSetting(ON: Boolean) {
        mvpView.showLoading()
        // The stored email flag is not touched here. saveEmailSetting runs only in the success
        // handler, so a failed call leaves the local value unchanged.
        compositeDisposable.add(dataManager.updateSettings(dataManager.accessToken, buildEmailRequest(ON))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleEmailSettingResponse(ON, it) },
                        { handleEmailSettingError(ON, it) }))
    }

    override fun updateSmsSetting(ON: Boolean) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.updateSettings(dataManager.accessToken, buildSmsRequest(ON))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleSmsSettingResponse(ON, it) },
                        { handleSmsSettingError(ON, it) }))
    }

    private fun handleRemoveDeviceResponse(response: BaseResponseModel) {
        // Nothing is stored locally for device removal; the view only gets hideLoading followed by
        // onSettingUpdated.
        if (isViewAttached) {
            mvpView.hideLoading()
            mvpView.onSettingUpdated()
        }
    }

    private fun handleRemoveDeviceError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        // Only RetrofitException errors reach handleApiError; other errors just hide the loading
        // indicator. The bundle is null because retrying calls removeDevice again with no
        // arguments.
        if (throwable is RetrofitException) {
            handleError(throwable, null, "API_REMOVE_DEVICE")
        }
    }

    private fun handleEmailSettingResponse(ON: Boolean, baseResponseBundle: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        saveEmailSetting(ON)
        mvpView.showMessage(R.string.email_settings_updated)
    }

    private fun handleEmailSettingError(ON: Boolean, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        mvpView.showEmailError()
        // Keeps the requested value so that retryFailedCall can rerun updateEmailSetting with it.
        // For example, a failed request to turn email on retries with true.
        val bundle = Bundle()
        bundle.putBoolean("PARAM_EMAIL_ON", ON)
        if (throwable is RetrofitException) {
            handleError(throwable, bundle, "API_EMAIL_SETTING")
        }
    }

    private fun handleSmsSettingResponse(ON: Boolean, baseResponseBundle: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        saveSmsSetting(ON)
        mvpView.showMessage(R.string.sms_settings_updated)
    }

    private fun handleSmsSettingError(ON: Boolean, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        mvpView.showSmsError()
        val bundle = Bundle()
        bundle.putBoolean("PARAM_SMS_ON", ON)
        if (throwable is RetrofitException) {
            handleError(throwable, bundle, "API_SMS_SETTING")
        }
    }

    /**
     * Stores the YES or NO constant rather than the Boolean, which is the form isEmailEnabled
     * compares against.
     */
    fun saveEmailSetting(ON: Boolean) {
        if (ON) {
            dataManager.setEmailSetting(AppConstants.YesNo.YES.value)
        } else {
            dataManager.setEmailSetting(AppConstants.YesNo.NO.value)
        }
    }

    fun saveSmsSetting(ON: Boolean) {
        if (ON) {
            dataManager.setSmsSetting(AppConstants.YesNo.YES.value)
        } else {
            dataManager.setSmsSetting(AppConstants.YesNo.NO.value)
        }
    }

    fun buildEmailRequest(ON: Boolean): JsonObject {
        val jsonObject = JsonObject()
        // With ON = true the body is {"email": 1}; with false it is {"email": 0}.
        jsonObject.addProperty("email", if (ON) 1 else 0)
        return jsonObject
    }

    fun buildSmsRequest(ON: Boolean): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("sms", if (ON) 1 else 0)
        return jsonObject
    }

    // Repeats the failed call named by apiTag with the arguments saved in the bundle.
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        // A null tag leaves nothing to retry. Tags that match none of the branches below also do
        // nothing.
        if (apiTag == null) {
            return
        }
        when (apiTag) {
            "API_REMOVE_DEVICE" -> removeDevice()
            "API_EMAIL_SETTING" -> updateEmailSetting(bundle!!.getBoolean("PARAM_EMAIL_ON"))
            "API_SMS_SETTING" -> updateSmsSetting(bundle!!.getBoolean("PARAM_SMS_ON"))
            "API_GROUP_STUDY_SETTING" -> updateGroupStudySetting(bundle!!.getBoolean("PARAM_GROUP_STUDY"))
        }
    }

    override fun updateGroupStudySetting(ON: Boolean) {
        mvpView.showLoading()
        compositeDisposable.add(dataManager.updateSettings(dataManager.accessToken, buildGroupStudyRequest(ON))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleGroupStudyResponse(ON, it) },
                        { handleGroupStudyError(ON, it) }))
    }

    /**
     * Unlike the email and SMS handlers, this one takes a nullable response, and the response is
     * not read.
     */
    private fun handleGroupStudyResponse(ON: Boolean, baseResponseBundle: BaseResponseModel?) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        saveGroupStudySetting(ON)
        mvpView.showMessage(R.string.settings_updated)
    }

    private fun handleGroupStudyError(ON: Boolean, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        mvpView.showGroupStudyError()
        val bundle = Bundle()
        bundle.putBoolean("PARAM_GROUP_STUDY", ON)
        if (throwable is RetrofitException) {
            handleError(throwable, bundle, "API_GROUP_STUDY_SETTING")
        }
    }

    fun saveGroupStudySetting(ON: Boolean) {
        if (ON) {
            dataManager.setGroupStudySetting(AppConstants.YesNo.YES.value)
        } else {
            dataManager.setGroupStudySetting(AppConstants.YesNo.NO.value)
        }
    }

    override fun isGroupStudyEnabled(): Boolean {
        // Uses the same YES comparison as isEmailEnabled; any other stored value means disabled.
        return (dataManager.groupStudySetting == AppConstants.YesNo.YES.value)
    }

    fun buildGroupStudyRequest(ON: Boolean): JsonObject {
        val jsonObject = JsonObject()
        // With ON = false the body is {"isGroupStudyEnabled": 0}.
        jsonObject.addProperty("isGroupStudyEnabled", if (ON) 1 else 0)
        return jsonObject
    }
}
