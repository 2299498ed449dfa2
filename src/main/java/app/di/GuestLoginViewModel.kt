/*
 * Signs a visitor in as a guest, and lets a guest prove a contact with an OTP to turn into a user:
 * the server is sent the guest's token, so the account keeps what the guest did. Each outcome is
 * posted as a LoginResult, as the OTP login posts it. ViewModelFactory2 builds it.
 */
package app.di

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.LoginResult
import app.data.DataManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import utils.ViewUtils

/**
 * The BaseCallbacks members come from base by delegation, except onRetry, which is overridden here
 * so that the BaseView's retry reaches this view model.
 */
class GuestLoginViewModel(
    private val base: BaseView,
    application: Application,
    private val dataManager: DataManager
) : AndroidViewModel(application), BaseCallbacks by base {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Both guestLogin and verifyOtp post to this same LiveData and return it, so an observer of
     * either call also sees the other call's outcomes.
     */
    private val loginResult = MutableLiveData<Resource<LoginResult>>()

    init {
        // Registers this view model with the BaseView while it is being constructed, so retries
        // for API_GUEST_LOGIN come back to onRetry.
        base.attachCallbacks(this)
    }

    fun guestLogin(): LiveData<Resource<LoginResult>> {
        // Uses setValue, which LiveData allows only on the main thread, so callers must start
        // logins from there.
        loginResult.value = Resource.loading()
        val body = JsonObject()
        body.addProperty("orgId", base.orgId)
        body.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        // The subscription is kept so onCleared can dispose it. The request runs on io and the
        // result is observed on the main thread, which is where the handlers set loginResult.
        compositeDisposable.add(
            dataManager.guestLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoggedIn(it) }, { onLoginError(it, API_GUEST_LOGIN) })
        )
        return loginResult
    }

    fun verifyOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        viaType: Int,
        sessionId: Long,
        orgId: Int,
        viaLiveTrialLink: Boolean,
        orgSettings: () -> OrgSettingsResponse?
    ): LiveData<Resource<LoginResult>> {
        loginResult.value = Resource.loading()
        // The org settings are read once, before the request; if they are null, the defaults below
        // apply.
        val settings = orgSettings()?.data
        val body = JsonObject()
        body.addProperty("otp", otp)
        body.addProperty("sessionId", sessionId)
        body.addProperty("orgId", orgId)
        body.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        // The flag is sent as 1 or 0, not as a boolean.
        body.addProperty("viaLiveTrialLink", if (viaLiveTrialLink) 1 else 0)
        body.addProperty("guestToken", dataManager.getGuestToken())
        // A viaType of 0 sends a mobile number with the country ISO, or an empty string without
        // settings. Any other value sends an email.
        if (viaType == 0) {
            body.addProperty("countryExt", settings?.countryISO ?: "")
            body.addProperty("mobile", enteredMobileNumberOrEmail)
        } else {
            body.addProperty("email", enteredMobileNumberOrEmail)
        }
        // Built ahead of the request but used only when the user still has to sign up. Each
        // missing setting becomes NO, or INVALID for the last two.
        val registrationData = RegistrationData(
            enteredMobileNumberOrEmail, otp, sessionId,
            settings?.isEmailRequired ?: AppConstants.YesNo.NO.value,
            settings?.isParentLoginAvailable ?: AppConstants.YesNo.NO.value,
            viaType,
            settings?.isRetryViaCallEnabled ?: AppConstants.YesNo.NO.value,
            settings?.isMobileVerificationRequired ?: AppConstants.YesNo.NO.value,
            AppConstants.YesNo.YES.value, null, settings?.countryCode,
            settings?.saveUserInfoType ?: AppConstants.YesNo.INVALID.value,
            settings?.isSecondaryVisible ?: AppConstants.YesNo.INVALID.value,
        ).apply { isStartedByGuest = true }
        compositeDisposable.add(
            dataManager.verifyOtp(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onVerified(it, registrationData) }, { onLoginError(it, null) })
        )
        return loginResult
    }

    /**
     * A signed-up user is signed in; anyone else is asked to sign up with what the server knows.
     */
    private fun onVerified(response: JsonObject, registrationData: RegistrationData) {
        val user = UserLoginDetails.parseUser(response)
        // A null user, or one whose signedUp is not true, goes to sign-up rather than login.
        if (user != null && ViewUtils.isTrue(user.signedUp)) {
            onLoggedIn(response)
        } else {
            registrationData.user = user
            // The country list is attached only when the response has one.
            UserLoginDetails.parseCountryList(response)?.let { registrationData.countryResponse = it }
            loginResult.value = Resource.success(LoginResult.SignUpRequired(registrationData))
        }
    }

    private fun onLoggedIn(response: JsonObject) {
        val details = UserLoginDetails.parseUserDetailsV2(response)
        if (details == null) {
            // A response without login details posts a plain Error and skips base.handleError.
            loginResult.value = Resource.error(Error(getApplication<Application>().getString(co.lynde.yhklp.R.string.error_logging_in)))
            return
        }
        // The steps run in order: store the notification count, save and handle the details, run
        // the per-role handler, complete the login, and only then post the token. Details of any
        // other type skip the per-role handler.
        dataManager.setNotificationCount(UserLoginDetails.parseNotificationCount(details))
        base.saveLoginDetails(details)
        base.handleUserDetails(details)
        when (details) {
            is TutorLoginDetails -> base.handleTutorLogin(details)
            is StudentLoginDetails -> base.handleStudentLogin(details)
            is ParentLoginDetails -> base.handleParentLogin(details)
            is GuestLoginDetails -> base.onGuestLogin(details)
        }
        base.onLoginComplete()
        loginResult.value = Resource.success(LoginResult.TokenSuccess(details.token))
    }

    private fun onLoginError(throwable: Throwable, tag: String?) {
        // A throwable that is not a RetrofitException is posted as an ExceptionError, and the
        // BaseView is not told.
        val error = throwable as? RetrofitException
        if (error == null) {
            loginResult.value = Resource.error(ExceptionError(throwable))
            return
        }
        // The error is posted before the BaseView handles it.
        loginResult.value = Resource.apiError(error)
        base.handleError(error, null, tag)
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == API_GUEST_LOGIN) guestLogin()
    }

    override fun onCleared() {
        // Disposing the subscriptions stops any request still in flight, so no result is posted
        // after the view model is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }

    companion object {
        const val API_GUEST_LOGIN = "API_GUEST_LOGIN"
    }
}
