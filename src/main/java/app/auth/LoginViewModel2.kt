/*
 * Drives the login screen's network flows and reports each outcome through LiveData that the
 * screen observes. A Truecaller or WhatsApp login first asks the server whether the user exists.
 * Depending on the answer, it asks for sign-up, logs the user in directly, or makes a second login
 * call. The org-settings, user-details and force-update fetches work the same way: a request is
 * built, run on the io scheduler, and its result is posted on the ui scheduler to the matching
 * LiveData. Saving the logged-in user's data is always handed to the injected BaseView.
 */
package app.auth

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ForceUpdateModel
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
import co.lynde.yhklp.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.truecaller.android.sdk.TrueProfile
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import helpers.PhoneUtil
import app.scheduler.SchedulerProvider
import utils.ViewUtils
import view.DataAssociatedView
import io.reactivex.disposables.CompositeDisposable
import whatsapp.WhatsAppInfo
import javax.inject.Inject

/**
 * The BaseCallbacks calls used here, such as showError, are delegated to base, so their effects
 * come from whatever base does with them.
 */
class LoginViewModel2 @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val phoneUtil: PhoneUtil,
    val base: BaseView
) : ViewModel(), BaseCallbacks by base {

    /**
     * Registers this view model with base as soon as it is built, before any request can run.
     */
    init {
        base.attachCallbacks(this)
    }

    var pendingFlag = false
    /**
     * Backs getUserLoginResult and is written only by fetchUserDetails and its two handlers.
     */
    private val userLoginLiveData = MutableLiveData<Resource<UserLoginDetails>>()
    private val orgSettingsLiveData = MutableLiveData<Resource<OrgSettingsResponse>>()
    private var forceUpdateLiveData = MutableLiveData<DataAssociatedView<ForceUpdateModel.ForceUpdate?>>()
    /**
     * loginWithTrueCaller returns it and getLoginStatus hands it to the sign-up screen; onLoginSuccess
     * and onLoginError also write to it, so one observer sees the result of both the verify call and
     * any follow-up loginUser call.
     */
    private val loginStatusLiveData = MutableLiveData<Resource<LoginResult>>()

    fun getLoginStatus(): LiveData<Resource<LoginResult>> = loginStatusLiveData

    fun loginWithTrueCaller(
        type: Int,
        orgId: Int,
        trueProfile: TrueProfile?,
        whatsAppInfo: WhatsAppInfo?
    ): LiveData<Resource<LoginResult>> {
        // Loading is posted before the request is made, so the observer sees it even if the
        // request fails at once.
        loginStatusLiveData.value = Resource.loading()
        // Holds the number produced by phoneUtil.formatNumber, not a country code. It is null when
        // trueProfile is null, and it becomes RegistrationData.phoneNumberOrEmail.
        val countryCode = trueProfile?.let {
            phoneUtil.formatNumber(it.phoneNumber, it.countryCode).value
        }
        // Built lazily, on first use inside a callback, so getOrgSettings is read after the
        // response arrives. Every later access returns the same instance, and fields set on it are
        // kept. Each missing org setting falls back to NO or INVALID.
        val registrationData = lazy {
            RegistrationData(
                phoneNumberOrEmail = countryCode,
                isEmailRequired = getOrgSettings()?.data?.isEmailRequired()
                    ?: AppConstants.YesNo.NO.value,
                isParentLoginAvailable = getOrgSettings()?.data?.isParentLoginAvailable()
                    ?: AppConstants.YesNo.NO.value,
                loginMode = type,
                isRetryViaCallEnabled = getOrgSettings()?.data?.isRetryViaCallEnabled()
                    ?: AppConstants.YesNo.NO.value,
                mobileVerificationRequired = getOrgSettings()?.data?.isMobileVerificationRequired()
                    ?: AppConstants.YesNo.NO.value,
                otpUsed = AppConstants.YesNo.NO.value,
                trueProfile = trueProfile,
                countryCode = getOrgSettings()?.data?.countryCode,
                saveUserInfoType = getOrgSettings()?.data?.saveUserInfoType
                    ?: AppConstants.YesNo.INVALID.value,
                secondaryEmailNumberVisible = getOrgSettings()?.data?.isSecondaryVisible()
                    ?: AppConstants.YesNo.INVALID.value,
                whatsAppId = whatsAppInfo?.id
            )
        }
        // setValue on LiveData must run on the main thread. That is why each callback in this
        // class is observed on schedulerProvider.ui(), while the request itself runs on io().
        compositeDisposable.add(
            dataManager.verifyUser(
                buildTrueCallerRequest(
                    profile = trueProfile,
                    whatsAppId = whatsAppInfo?.id,
                    orgId = orgId
                )
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val userModel = UserLoginDetails.parseUser(it)
                    userModel?.let { user ->
                        registrationData.value.user = user
                        // Only for WhatsApp logins: a leading "91" is stripped from the full
                        // number when present. For example, "919876543210" becomes "9876543210",
                        // and "449876" is left as it is.
                        if (whatsAppInfo?.id != null)
                            registrationData.value.enteredMobileNumberOrEmail =
                                user.fullMobileNo.removePrefix("91")
                    }
                    // The country list is copied only when the response carries one, so a null
                    // result keeps RegistrationData's own value.
                    val countryResponses = UserLoginDetails.parseCountryList(it)
                    if (countryResponses != null)
                        registrationData.value.countryResponse = countryResponses

                    // A missing user, or any exists value other than YES, sends the screen to
                    // sign-up with the registration data gathered above.
                    if (userModel == null || userModel.exists != AppConstants.YesNo.YES.value) {
                        val value = registrationData.value
                        loginStatusLiveData.value = Resource.success(LoginResult.SignUpRequired(value))
                    } else {
                        // A user who exists and is signed up is logged in straight from this
                        // response. No second request is made.
                        if (ViewUtils.isSignedUp(userModel.signedUp)) {
                            val user = UserLoginDetails.parseUserDetailsV2(it)
                            if (user == null) {
                                loginStatusLiveData.value = Resource.error(null)
                                base.showToast(ValmeraApplication.instance.getString(co.lynde.yhklp.R.string.error_logging_in))
                                return@subscribe
                            }
                            saveUserDetails(user)
                            saveLoginDetails(user)
                            completeLogin()
                            // Only tutor, student and parent types get a type-specific save. Any
                            // other type still reaches TokenSuccess with just the common saves
                            // done.
                            if (user.user.type == AppConstants.UserType2.TUTOR.value)
                                saveTutorDetails(user as TutorLoginDetails)
                            else if (user.user.type == AppConstants.UserType2.STUDENT.value)
                                saveStudentDetails(user as StudentLoginDetails)
                            else if (user.user.type == AppConstants.UserType2.PARENT.value)
                                saveParentDetails(user as ParentLoginDetails)
                            loginStatusLiveData.value = Resource.success(LoginResult.TokenSuccess(user.token))
                        } else {
                            // The user goes to sign-up when the org requires email (the setting is
                            // neither null nor zero) and the user has no email yet.
                            // Otherwise loginUser is called, and its outcome lands in
                            // loginStatusLiveData.
                            if (!ViewUtils.isNullOrZero(getOrgSettings()?.data?.isEmailRequired()) && ViewUtils.isNullOrEmpty(
                                    userModel.email
                                )
                            ) {
                                val value = registrationData.value
                                loginStatusLiveData.value = Resource.success(LoginResult.SignUpRequired(value))
                            } else {
                                // The mobile value is enteredMobileNumberOrEmail, which the block
                                // above fills only when a WhatsApp id was given. countryISO falls
                                // back to "" when org settings are missing.
                                loginUser(
                                    userModel.type,
                                    userModel.name,
                                    getOrgSettings()?.data?.countryISO ?: "",
                                    registrationData.value.enteredMobileNumberOrEmail,
                                    userModel.email,
                                    trueProfile,
                                    whatsAppId = whatsAppInfo?.id
                                )
                            }
                        }
                    }
                }, {
                    // Errors that are not RetrofitException become null here, so they take the
                    // generic branch.
                    val error = it as? RetrofitException
                    // A 404 is treated as an unknown user and routes to sign-up, the same as
                    // exists != YES. A 409 shows the server's message as a success result, not as
                    // an error.
                    if (error?.statusCode == 404) {
                        val value = registrationData.value
                        loginStatusLiveData.value = Resource.success(LoginResult.SignUpRequired(value))
                    } else if (error?.statusCode == 409) {
                        loginStatusLiveData.value =
                            Resource.success(LoginResult.ShowMessage(error.errorMessage))
                    } else {
                        loginStatusLiveData.value = Resource.error(null)
                        showError(error, null, null)
                    }
                })
        )
        // The same LiveData instance is returned on every call, so repeated calls feed one stream.
        return loginStatusLiveData
    }

    fun checkForceUpdate(orgCode: String?, mobileVerNo: String?) {
        compositeDisposable.add(
            dataManager.checkForceUpdate(orgCode, mobileVerNo)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onForceUpdateSuccess(it) }) { onForceUpdateError(orgCode, mobileVerNo, it) }
        )
    }

    /**
     * Observers get status false with no data. The org code and version name go into a Bundle
     * tagged "API_FORCE_UPDATE", so base's error handling can tell which call failed.
     */
    private fun onForceUpdateError(orgCode: String?, mobileVerNo: String?, it: Throwable?) {
        val apiError = it as? RetrofitException
        val bundle = Bundle()
        bundle.putString("PARAM_ORG_CODE", orgCode)
        bundle.putString("PARAM_VERSION_NAME", mobileVerNo)
        forceUpdateLiveData.value = DataAssociatedView(toShow = false, data = null)
        handleErrorWithBundle(apiError, bundle, "API_FORCE_UPDATE")
    }

    /**
     * Status is true even when the model is null; in that case data is null. Any exception thrown
     * while setting the value is printed, not rethrown.
     */
    private fun onForceUpdateSuccess(it: ForceUpdateModel?) {
        try {
            forceUpdateLiveData.value = DataAssociatedView(toShow = true, data = it?.forceUpdate)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runs as a standalone request and also as the second step of loginWithTrueCaller. Either way,
     * the outcome is posted to loginStatusLiveData.
     */
    fun loginUser(
        type: Int,
        name: String?,
        countryExt: String?,
        mobile: String?,
        email: String?,
        profile: TrueProfile?,
        whatsAppId: String?
    ) {
        compositeDisposable.add(
            dataManager.loginUser(
                buildLoginRequest(
                    type = type,
                    name = name,
                    countryExt = countryExt,
                    mobile = mobile,
                    email = email,
                    profile = profile,
                    whatsAppId = whatsAppId
                )
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onLoginSuccess(it)
                }) {
                    onLoginError(it)
                }
        )
    }

    /**
     * Reads the stored settings from dataManager on every call, never from a field here. This is
     * why onOrgSettingsSuccess saves before it posts.
     */
    fun getOrgSettings(): OrgSettingsResponse? = dataManager.getOrgSettings()

    fun getForceUpdate(): LiveData<DataAssociatedView<ForceUpdateModel.ForceUpdate?>> = forceUpdateLiveData

    fun getOrgSettingsResult(): LiveData<Resource<OrgSettingsResponse>> = orgSettingsLiveData

    /**
     * orgId comes from base, not from a parameter, unlike buildTrueCallerRequest. countryExt,
     * mobile and email are grouped under "contact". A null profile becomes Gson's JSON null tree.
     * guestToken is added only when dataManager has one.
     */
    fun buildLoginRequest(
        type: Int,
        name: String?,
        countryExt: String?,
        mobile: String?,
        email: String?,
        profile: TrueProfile?,
        whatsAppId: String?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("name", name)
        val contactObject = JsonObject()
        contactObject.addProperty("countryExt", countryExt)
        contactObject.addProperty("mobile", mobile)
        contactObject.addProperty("email", email)
        jsonObject.add("contact", contactObject)
        jsonObject.add("trueCallerProfile", Gson().toJsonTree(profile))
        jsonObject.addProperty("orgId", base.orgId)
        jsonObject.addProperty("whatsappId", whatsAppId)
        jsonObject.addProperty("newOtpLessURL", true)
        jsonObject.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        dataManager.getGuestToken()?.let { jsonObject.addProperty("guestToken", it) }

        return jsonObject
    }

    /**
     * The error state is posted before any message is shown. A 400 flagged as a validation error
     * gets the invalid-OTP dialog; every other failure goes to showError.
     */
    private fun onLoginError(it: Throwable?) {
        val apiError = it as? RetrofitException
        loginStatusLiveData.value = Resource.error(null)
        if (apiError?.statusCode == 400 && apiError.isValidationError) {
            base.showDialog(
                BaseView.ViewEvent.Alert.DialogMessage(
                    ValmeraApplication.instance.getString(R.string.invalid_otp_try_again)
                )
            )
        } else {
            showError(apiError, null, null)
        }
    }

    /**
     * The steps match the signed-up branch of loginWithTrueCaller. When parsing gives null, only a
     * toast is shown and loginStatusLiveData keeps its last value.
     */
    private fun onLoginSuccess(it: JsonObject?) {
        val user = UserLoginDetails.parseUserDetailsV2(it)
        if (user == null) {
            base.showToast(ValmeraApplication.instance.getString(co.lynde.yhklp.R.string.error_logging_in))
            return
        }
        saveUserDetails(user)
        saveLoginDetails(user)
        completeLogin()
        if (user.user.type == AppConstants.UserType2.TUTOR.value)
            saveTutorDetails(user as TutorLoginDetails)
        else if (user.user.type == AppConstants.UserType2.STUDENT.value)
            saveStudentDetails(user as StudentLoginDetails)
        else if (user.user.type == AppConstants.UserType2.PARENT.value)
            saveParentDetails(user as ParentLoginDetails)
        loginStatusLiveData.value = Resource.success(LoginResult.TokenSuccess(user.token))
    }

    /**
     * True only when the stored login mode equals MODE_LOGGED_IN.
     */
    override fun isLoggedIn() = dataManager.getLoginMode() == AppConstants.LoginMode.MODE_LOGGED_IN.type

    fun getUserLoginResult(): LiveData<Resource<UserLoginDetails>> = userLoginLiveData

    /**
     * Sends only the profile, WhatsApp id, the given orgId and the fingerprint id. It has no
     * contact, name or guest token, unlike buildLoginRequest.
     */
    fun buildTrueCallerRequest(profile: TrueProfile?, whatsAppId: String?, orgId: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("trueCallerProfile", Gson().toJsonTree(profile))
        jsonObject.addProperty("whatsappId", whatsAppId)
        jsonObject.addProperty("newOtpLessURL", true)
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        return jsonObject
    }

    /**
     * orgId and orgCode default to base's values, so callers usually pass only country code and
     * time zone.
     */
    fun fetchOrgSettings(countryCode: String, timeZone: String, orgId: Int = base.orgId, orgCode: String = base.orgCode) {
        orgSettingsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getOrgSettingsRemote(
                countryCode,
                timeZone,
                orgId,
                orgCode
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onOrgSettingsSuccess(it)
                }) {
                    onOrgSettingsError(it)
                }
        )
    }

    /**
     * The throwable is ignored, and observers always get the same generic error_occured message.
     */
    private fun onOrgSettingsError(it: Throwable?) {
        orgSettingsLiveData.value = Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
    }

    /**
     * The settings are saved before success is posted, so an observer that calls getOrgSettings on
     * success reads the new values.
     */
    private fun onOrgSettingsSuccess(it: OrgSettingsResponse?) {
        dataManager.saveOrgSettings(it)
        orgSettingsLiveData.value = Resource.success(it)
    }

    /**
     * The request carries only orgId. The result goes to userLoginLiveData, not to
     * loginStatusLiveData.
     */
    fun fetchUserDetails(orgId: Int) {
        userLoginLiveData.value = Resource.loading()
        val jsonObject = JsonObject()
        jsonObject.addProperty("orgId", orgId)
        compositeDisposable.add(
            dataManager.getUserDetails(jsonObject)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onUserLoginSuccess(it)
                }) {
                    onUserLoginError(it)
                }
        )
    }

    private fun onUserLoginError(it: Throwable?) {
        userLoginLiveData.value = Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
    }

    /**
     * Saves the user and login details but never calls completeLogin. Among the type-specific
     * saves, only the guest one applies here. A null parse posts the generic error.
     */
    private fun onUserLoginSuccess(jsonObject: JsonObject) {
        val userDetails = UserLoginDetails.parseUserDetailsV2(jsonObject)
        if (userDetails == null) {
            userLoginLiveData.value =
                Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
            return
        }
        saveUserDetails(userDetails)
        saveLoginDetails(userDetails)
        if (userDetails.user.type == AppConstants.UserType2.GUEST.value)
            saveGuestDetails(userDetails as GuestLoginDetails)
        userLoginLiveData.value = Resource.success(userDetails)
    }

    /**
     * Calls unsubscribeFromTopic twice with topic names built from orgCode. For example, orgCode "abc" gives
     * "unregistered_user" and then "abc_unregistered_user".
     */
    fun unsubscribeUnregisteredTopics(orgCode: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("unregistered_user")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("${orgCode}_unregistered_user")
    }

    /**
     * This method and the save helpers below only forward to base. What they persist or show is up
     * to the BaseView implementation.
     */
    fun handleErrorWithBundle(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.showErrorWithBundle(error, bundle, tag)
    }

    fun saveLoginDetails(details: UserLoginDetails?) {
        base.onLoginDetailsReceived(details)
    }

    fun saveGuestDetails(details: GuestLoginDetails?) {
        base.onGuestLogin(details)
    }

    fun saveUserDetails(details: UserLoginDetails?) {
        base.onUserDetails(details)
    }

    fun saveParentDetails(details: ParentLoginDetails?) {
        base.onParentLogin(details)
    }

    fun saveStudentDetails(details: StudentLoginDetails?) {
        base.onStudentLogin(details)
    }

    fun saveTutorDetails(details: TutorLoginDetails?) {
        base.onTutorLogin(details)
    }

    /**
     * Called after the user and login details are saved and before the type-specific save, in both
     * login paths.
     */
    fun completeLogin() {
        base.onLoginComplete()
    }

    companion object
}
