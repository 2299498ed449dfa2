/*
 * Runs an OTP-based login: it requests an OTP by SMS or email, verifies it, and then either
 * finishes login or reports that sign-up is needed. Each public call builds a Gson JsonObject and
 * passes it to DataManager. The returned Rx stream runs on the io scheduler and is observed on the
 * ui scheduler, and its outcome is posted as a Resource to LiveData. Send and resend share
 * otpResponse, while verify and the follow-up sign-up call share loginResult. The expected order
 * is sendOtp or resendOtp, then verifyOtp, which may go on to call performLogin. Framework
 * callbacks are forwarded to the injected BaseView.
 */
package app.auth

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import utils.ViewUtils

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R

import api.ApiResult
import api.ApiResults

import app.di.BaseCallbacks
import app.di.ErrorResource
import app.di.GuestLoginViewModel
import app.di.Resource

import app.scheduler.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import app.data.DataManager

import com.google.gson.JsonObject

import javax.inject.Inject

/**
 * All collaborators are injected. The application parameter is not stored. BaseCallbacks is
 * delegated to base, and several of its members are also overridden below to forward explicitly.
 */
class LoginViewModel @Inject constructor(
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application,
    private val dataManager: DataManager,
    private val guestLoginViewModel: GuestLoginViewModel
) : ViewModel(), BaseCallbacks by base {
    /**
     * Shared by sendOtp and resendOtp. Each call posts loading and then either success with the
     * response data or an error, so an observer sees the latest request of either kind.
     */
    private val otpResponse: MutableLiveData<Resource<GenerateOtpResponse>> = MutableLiveData()
    /**
     * Shared by verifyOtp and performLogin for non-guest users. Because it is one stream, an
     * observer of an earlier verifyOtp call also receives later results.
     */
    private val loginResult: MutableLiveData<Resource<LoginResult>> = MutableLiveData()
    /**
     * Sent as "otpHash" with every send and resend request when non-null. Nothing in this class
     * assigns it, so callers must set it before sending.
     */
    var otpHash: String? = null

    init {
        // Hands this instance to base at construction, once per view model, so base can call back
        // into it.
        base.attachCallbacks(this)
    }

    fun getOtpResponse(): LiveData<Resource<GenerateOtpResponse>> {
        return otpResponse
    }

    /** The result of a verify or of a sign-up (performLogin), as the sign-up screen observes it. */
    fun getLoginResult(): LiveData<Resource<LoginResult>> = loginResult

    /**
     * Each call creates its own LiveData rather than reusing a field, so results of separate calls
     * never mix. The default orgId and orgCode are read from base when the call is made.
     */
    fun fetchOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = base.getOrgId(),
        orgCode: String = base.getOrgCode()
    ): LiveData<Resource<OrgSettingsResponse>> {
        val settingsResponse: MutableLiveData<Resource<OrgSettingsResponse>> = MutableLiveData()
        // Pending is set synchronously before the request, so an observer attached to the returned
        // LiveData immediately has a state.
        settingsResponse.setValue(Resource.loading(null))
        var liveData =
            dataManager.fetchOrgSettings(countryCode, timeZone, orgId, orgCode)
        // observeForever is used because a ViewModel has no LifecycleOwner. The observer removes
        // itself on the first emission, so later emissions from the same source are ignored.
        liveData.observeForever(object : Observer<ApiResult<OrgSettingsResponse>> {
            override fun onChanged(settings: ApiResult<OrgSettingsResponse>) {
                // only the first result is needed
                liveData.removeObserver(this)

                // On success, the date-time stamp and time format are persisted only when the
                // response carries them. This happens before success is posted, so observers that
                // read DataManager on success see the new values.
                if (ApiResults.isSuccess(settings)) {
                    settings.data()!!.data?.dateTimeStamp?.let {
                        dataManager.setDateTimeStamp(it)
                    }
                    settings.data()!!.data?.timeFormat?.let {
                        dataManager.setTimeFormat(it)
                    }

                    settingsResponse.setValue(Resource.success(settings.data()!!))
                } else {
                    // A failed ApiResult is posted with its own error object and nothing is
                    // persisted.
                    settingsResponse.setValue(Resource.apiError(settings.error()!!))
                }
            }
        })
        return settingsResponse
    }

    fun buildOtpRequest(
        enteredMobileNumberOrEmail: String,
        countryExt: String,
        orgId: Int,
        viaType: Int,
        isRetry: Boolean,
        retryVoice: Boolean,
        otpHash: String?,
        eventType: String?,
        otpCount: Int?
    ): JsonObject {
        val jsonObject = JsonObject()
        when (viaType) {
            0 -> {
                jsonObject.addProperty("countryExt", countryExt)
                jsonObject.addProperty("mobile", enteredMobileNumberOrEmail)
                jsonObject.addProperty("viaSms", 1)
            }
            1 -> {
                jsonObject.addProperty("email", enteredMobileNumberOrEmail)
                jsonObject.addProperty("viaEmail", 1)
            }
        }
        // sendOtp passes isRetry false, so retryVoice reaches a request only through resendOtp.
        if (isRetry) {
            jsonObject.addProperty("retryVoice", retryVoice)
        }
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("eventType", eventType)
        jsonObject.addProperty("otpCount", otpCount)
        // Unlike eventType and otpCount, a null hash is omitted entirely rather than sent as null.
        if (otpHash != null) {
            jsonObject.addProperty("otpHash", otpHash)
        }
        return jsonObject
    }

    /**
     * Posts loading and builds a first-attempt request (isRetry false, otpCount null) using the
     * current otpHash. The subscription is added to compositeDisposable so it can be disposed
     * together with the others.
     */
    fun sendOtp(
        enteredMobileNumberOrEmail: String,
        orgId: Int,
        viaType: Int,
        retryVoice: Boolean,
        eventType: String,
        countryExtension: String,
    ) {
        otpResponse.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.generateOtp(
                buildOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryExtension,
                    orgId,
                    viaType, false, retryVoice,
                    otpHash,
                    eventType,
                    null
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ this@LoginViewModel.handleOtpResponse(it) }
                ) { t -> this@LoginViewModel.handleOtpError(t) }
        )
    }

    /**
     * A throwable that is not a RetrofitException becomes an ErrorResource wrapping null. Unlike a
     * resend error, it is not passed to base.handleError, so only observers of otpResponse learn
     * of it.
     */
    private fun handleOtpError(throwable: Throwable) {
        val retrofitException: RetrofitException? = (throwable as? RetrofitException)
        otpResponse.setValue(
            Resource.error(
                ErrorResource(retrofitException)
            )
        )
    }

    /**
     * Only the data part of GenerateOtp is forwarded to observers.
     */
    private fun handleOtpResponse(generateOtp: GenerateOtp) {
        otpResponse.setValue(Resource.success(generateOtp.data))
    }

    /**
     * Same flow as sendOtp, but the request is marked as a retry, carries retryVoice and the
     * caller's otpCount, and goes through dataManager.resendOtp.
     */
    fun resendOtp(
        enteredMobileNumberOrEmail: String,
        orgId: Int,
        viaType: Int,
        retryVoice: Boolean,
        eventType: String?,
        otpCount: Int?,
        countryExtension: String,
    ) {
        otpResponse.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.resendOtp(
                buildOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryExtension,
                    orgId,
                    viaType, true,
                    retryVoice,
                    otpHash,
                    eventType,
                    otpCount
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { this@LoginViewModel.handleResendOtpResponse(it) },
                    { t ->
                        run {
                            this@LoginViewModel.handleResendOtpError(t)
                        }
                    }
                )
        )
    }

    /**
     * Posts the error to otpResponse and also hands it to base.handleError, so the base's general
     * error handling runs as well.
     */
    private fun handleResendOtpError(throwable: Throwable) {
        val retrofitException = (throwable as? RetrofitException)
        otpResponse.setValue(
            Resource.error(
                ErrorResource(retrofitException)
            )
        )
        handleError(retrofitException, null, null)
    }

    private fun handleResendOtpResponse(generateOtp: GenerateOtp) {
        otpResponse.setValue(Resource.success(generateOtp.data))
    }

    /**
     * Returns the LiveData that will carry the outcome of verification. For a guest user the whole
     * call is handed to guestLoginViewModel, and its LiveData is returned; loginResult is left
     * untouched. That path receives getCachedOrgSettings as a function so it can read settings
     * itself.
     */
    fun verifyOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        viaType: Int,
        sessionId: Long,
        orgId: Int,
        viaLiveTrialLink: Boolean,
    ): LiveData<Resource<LoginResult>> {
        if(isGuestUser()){
          return  guestLoginViewModel.verifyOtp(enteredMobileNumberOrEmail, otp, viaType, sessionId,orgId, viaLiveTrialLink, this::getCachedOrgSettings)
        }
        // Loading is posted only on the non-guest path.
        loginResult.setValue(Resource.loading())

        // RegistrationData is created only on first access: when the parser finds a user or
        // country list, or when a sign-up result is posted. Cached org settings are therefore read
        // at that moment, not at call time. Missing settings fall back to NO, or INVALID for
        // saveUserInfoType and isSecondaryVisible, and countryCode may be null.
        val registrationData = lazy {
            RegistrationData(
                enteredMobileNumberOrEmail = enteredMobileNumberOrEmail,
                otp = otp,
                sessionId = sessionId,
                isEmailNeeded = getCachedOrgSettings()?.data?.isEmailRequired
                    ?: AppConstants.YesNo.NO.value,
                showSearchWithPublicBtn = getCachedOrgSettings()?.data?.isParentLoginAvailable
                    ?: AppConstants.YesNo.NO.value,
                viaType = viaType,
                isRetryViaCallEnabled = getCachedOrgSettings()?.data?.isRetryViaCallEnabled
                    ?: AppConstants.YesNo.NO.value,
                isMobileVerificationRequired = getCachedOrgSettings()?.data?.isMobileVerificationRequired
                    ?: AppConstants.YesNo.NO.value,
                AppConstants.YesNo.NO.value,
                null,
                countryCode = getCachedOrgSettings()?.data?.countryCode,
                saveUserInfoType = getCachedOrgSettings()?.data?.saveUserInfoType
                    ?: AppConstants.YesNo.INVALID.value,
                isSecondaryVisible = getCachedOrgSettings()?.data?.isSecondaryVisible
                    ?: AppConstants.YesNo.INVALID.value,
            )
        }
        // The same otp, sessionId and lazy registration data are passed on, so a later
        // performLogin or sign-up result reuses what the user entered.
        compositeDisposable.add(
            dataManager.verifyOtp(
                buildVerifyRequest(
                    enteredMobileNumberOrEmail,
                    otp,
                    viaType,
                    sessionId,
                    orgId,
                    viaLiveTrialLink,
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { this@LoginViewModel.handleVerifyResponse(otp, sessionId, registrationData, it) },
                    { t -> run {
                        this@LoginViewModel.handleVerifyError(registrationData, t)
                    }
                    }
                )
        )
        // The shared field is returned, not a per-call LiveData.
        return this.loginResult;
    }

    /**
     * Parses the verify response into user and country list and copies each found value into the
     * lazy RegistrationData, which creates it. There are three outcomes. An existing signed-up
     * user is logged in immediately. An existing user who is not signed up is either signed up
     * directly with known details or asked to register. Anyone else is asked to register.
     */
    private fun handleVerifyResponse(
        otp: String,
        sessionId: Long,
        registrationData: Lazy<RegistrationData>,
        verifyOtpResponse: JsonObject
    ) {
        val userBaseModel = UserLoginDetails.parseUser(verifyOtpResponse)?.also {
            registrationData.value.user = it
        }
        val countryList: java.util.ArrayList<CountryResponse>? =
            UserLoginDetails.parseCountryList(verifyOtpResponse)
                ?.also { registrationData.value.countryResponse = it }

        // A null user counts the same as a user whose exists flag is not YES, and both fall to the
        // final else.
        if (userBaseModel != null && userBaseModel.exists == AppConstants.YesNo.YES.value) {
            // user already exists
            if (ViewUtils.isTrue(userBaseModel.signedUp)) {
                // The notification count is stored only when the user details parse.
                val userDetails =
                    UserLoginDetails.parseUserDetailsV2(verifyOtpResponse)?.also {
                        dataManager.setNotificationCount(
                            UserLoginDetails.parseNotificationCount(it)
                        )
                    }

                if (userDetails == null) {
                    base.showErrorMessage(ValmeraApplication.context.getString(R.string.error_logging_in))
                    loginResult.setValue(Resource.error(null))
                    return
                }
                // Details are saved and handled, login is completed and the role-specific handler
                // runs, all before TokenSuccess is posted. So observers react after base has
                // processed the login.
                saveLoginDetails(userDetails)
                handleUserDetails(userDetails)
                onLoginComplete()
                // The cast relies on the parsed details being the subclass matching user.type. A
                // type that is none of tutor, student or parent skips the role handler but still
                // gets TokenSuccess.
                if (userDetails!!.user.type == AppConstants.UserType2.TUTOR.value)
                    handleTutorLogin(userDetails as TutorLoginDetails)
                else if (userDetails.user.type == AppConstants.UserType2.STUDENT.value)
                    handleStudentLogin(userDetails as StudentLoginDetails)
                else if (userDetails.user.type == AppConstants.UserType2.PARENT.value)
                    handleParentLogin(userDetails as ParentLoginDetails)
                loginResult.setValue(Resource.success(LoginResult.TokenSuccess(userDetails.token)))
            } else {
                // When cached settings say email is not required, or the user already has an
                // email, sign-up goes straight to performLogin. countryExt comes from the cached
                // countryISO, or is empty without settings. The result then arrives on loginResult
                // through handleLoginResponse or handleLoginError.
                if (ViewUtils.isFalse(
                        getCachedOrgSettings()?.data?.isEmailRequired
                    )
                    || ViewUtils.isNotNullOrEmpty(userBaseModel.email)
                ) {
                    // sign up directly with the details already known for the user
                    performLogin(
                        type = userBaseModel.type,
                        name = userBaseModel.name,
                        countryExt = getCachedOrgSettings()?.data?.countryISO ?: "",
                        mobile = userBaseModel.mobile,
                        email = userBaseModel.email,
                        otp = otp,
                        sessionId = sessionId,
                    )
                } else {
                    // Email is required but unknown, so the UI is asked to collect the remaining
                    // details.
                    loginResult.setValue(
                        Resource.success(
                            LoginResult.SignUpRequired(
                                this@LoginViewModel.getRegistrationData(
                                    registrationData
                                )
                            )
                        )
                    )
                }
            }
        } else {
            // New or unparsed users are sent to registration as a success, not an error.
            loginResult.setValue(
                Resource.success(
                    LoginResult.SignUpRequired(
                        this@LoginViewModel.getRegistrationData(
                            registrationData
                        )
                    )
                )
            )
        }
    }

    /**
     * Maps verify failures by HTTP status. 404 means no account, so it is posted as
     * SignUpRequired. 409 posts the server's message as ShowMessage. Anything else, including
     * non-Retrofit throwables whose status is null, posts error(null) and goes to
     * base.handleError.
     */
    private fun handleVerifyError(registrationData: Lazy<RegistrationData>, throwable: Throwable) {
        val retrofitException = (throwable as? RetrofitException)
        if (retrofitException?.statusCode() == 404) {
            loginResult.setValue(
                Resource.success(
                    LoginResult.SignUpRequired(
                        this@LoginViewModel.getRegistrationData(
                            registrationData
                        )
                    )
                )
            )
        } else if (retrofitException?.statusCode() == 409) {
            loginResult.setValue(Resource.success(LoginResult.ShowMessage(retrofitException.errorMessage())))
        } else {
            loginResult.setValue(Resource.error(null))
            handleError(retrofitException, null, null)
        }
    }

    /**
     * error(null) is posted first in every case. Only an HTTP 400 shows the invalid-OTP string
     * through a UI event; everything else goes to base.handleError.
     */
    private fun handleLoginError(throwable: Throwable) {
        val retrofitException = (throwable as? RetrofitException)
        loginResult.setValue(Resource.error(null))
        if (retrofitException?.statusCode() == 400
            && retrofitException.isHttpError()
        ) {
            base.postUiEvent(
                BaseView.UiEvent.Message.ShowError(
                    ValmeraApplication.context.getString(
                        R.string.invalid_otp_try_again
                    )
                )
            )
        } else {
            handleError(retrofitException, null, null)
        }
    }

    /**
     * This and the wrappers below forward to base unchanged. The order they run in is set by
     * handleVerifyResponse and handleLoginResponse.
     */
    private fun handleUserDetails(userDetails: UserLoginDetails?) {
        base.handleUserDetails(userDetails)
    }

    private fun saveLoginDetails(userDetails: UserLoginDetails?) {
        base.saveLoginDetails(userDetails)
    }

    private fun handleParentLogin(parentLoginDetails: ParentLoginDetails) {
        base.handleParentLogin(parentLoginDetails)
    }

    private fun handleStudentLogin(studentLoginDetails: StudentLoginDetails) {
        base.handleStudentLogin(studentLoginDetails)
    }

    private fun handleTutorLogin(tutorLoginDetails: TutorLoginDetails) {
        base.handleTutorLogin(tutorLoginDetails)
    }

    private fun onLoginComplete() {
        base.onLoginComplete()
    }

    /**
     * Exposes the injected collaborators, for example to guestLoginViewModel or the UI.
     */
    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getBase(): BaseView {
        return base
    }

    /**
     * Returns whatever DataManager currently holds, which may be null. Every caller here falls
     * back to a default in that case.
     */
    fun getCachedOrgSettings(): OrgSettingsResponse? {
        return getDataManager().getOrgSettings()
    }

    /**
     * viaLiveTrialLink is sent as 1 or 0. Unlike buildOtpRequest, any viaType other than 0 is
     * treated as email. Example: viaType 0, "9876543210" with no cached settings gives countryExt
     * "" and mobile "9876543210".
     */
    private fun buildVerifyRequest(
        enteredMobileNumberOrEmail: String,
        otp: String,
        viaType: Int,
        sessionId: Long,
        orgId: Int,
        viaLiveTrialLink: Boolean,
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("otp", otp)
        jsonObject.addProperty("sessionId", sessionId)
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        jsonObject.addProperty("viaLiveTrialLink", if (viaLiveTrialLink) 1 else 0)
        if (viaType == 0) {
            val countryCode = getCachedOrgSettings()?.data?.countryISO ?: ""
            jsonObject.addProperty(
                "countryExt",
                countryCode
            )
            jsonObject.addProperty("mobile", enteredMobileNumberOrEmail)
        } else {
            jsonObject.addProperty("email", enteredMobileNumberOrEmail)
        }
        return jsonObject
    }

    /**
     * Contact fields are nested under "contact", and null name, mobile or email become JSON null.
     * orgId is read from base rather than taken as a parameter. guestToken is added only when
     * DataManager holds one.
     */
    private fun buildLoginRequest(
        type: Int,
        name: String?,
        countryExt: String,
        mobile: String?,
        email: String?,
        otp: String,
        sessionId: Long
    ): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("type", type)
        jsonObject.addProperty("name", name)

        var contactJsonObject = JsonObject()
        contactJsonObject.addProperty("countryExt", countryExt)
        contactJsonObject.addProperty("mobile", mobile)
        contactJsonObject.addProperty("email", email)

        jsonObject.add("contact", contactJsonObject)

        jsonObject.addProperty("otp", otp)
        jsonObject.addProperty("sessionId", sessionId)
        jsonObject.addProperty("orgId", base.getOrgId())
        jsonObject.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        dataManager.getGuestToken()?.let {
            jsonObject.addProperty("guestToken", it)
        }

        return jsonObject
    }

    /**
     * Unlike sendOtp and verifyOtp, no loading state is posted here. When called from
     * handleVerifyResponse, loginResult is still loading from verifyOtp.
     */
    fun performLogin(
        type: Int,
        name: String?,
        countryExt: String,
        mobile: String?,
        email: String?,
        otp: String,
        sessionId: Long
    ) {

        val call = dataManager.signUpUser(
            buildLoginRequest(
                type = type,
                name = name,
                countryExt = countryExt,
                mobile = mobile,
                email = email,
                otp = otp,
                sessionId = sessionId
            )
        )

        // The disposable is added to compositeDisposable so this request is disposed with the
        // others.
        call.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { this@LoginViewModel.handleLoginResponse(it) },
                { t -> run { this@LoginViewModel.handleLoginError(t) } }
            )
            .let(compositeDisposable::add)

    }

    /**
     * If the response does not parse, only base shows the error_logging_in message, and nothing is
     * posted to loginResult on that path.
     */
    private fun handleLoginResponse(jsonObject: JsonObject) {
        val userDetails = UserLoginDetails.parseUserDetailsV2(jsonObject)

        if (userDetails == null) {
            base.showErrorMessage(ValmeraApplication.context.getString(R.string.error_logging_in))
        } else {
            // Otherwise it follows the same sequence as an existing signed-up user in
            // handleVerifyResponse, storing the notification count first.
            dataManager.setNotificationCount(UserLoginDetails.parseNotificationCount(userDetails))

            saveLoginDetails(userDetails)
            handleUserDetails(userDetails)
            onLoginComplete()
            if (userDetails.user.type == AppConstants.UserType2.TUTOR.value)
                handleTutorLogin(userDetails as TutorLoginDetails)
            else if (userDetails.user.type == AppConstants.UserType2.STUDENT.value)
                handleStudentLogin(userDetails as StudentLoginDetails)
            else if (userDetails.user.type == AppConstants.UserType2.PARENT.value)
                handleParentLogin(userDetails as ParentLoginDetails)

            loginResult.setValue(
                Resource.success(
                    LoginResult.TokenSuccess(userDetails.token)
                )
            )
        }

    }

    /**
     * Compares the stored login mode with MODE_LOGGED_IN; no network call is made.
     */
    override fun isLoggedIn(): Boolean {
        return dataManager.getLoginMode() == AppConstants.LoginMode.MODE_LOGGED_IN.type
    }

    /**
     * These overrides forward to base exactly as delegation would.
     */
    override fun onRetry(bundle: Bundle?, source: String?) = base.onRetry(bundle, source)
    override fun setLoading(b: Boolean) = base.setLoading(b)
    override fun isLastPage(): Boolean = base.isLastPage()
    override fun isLoading(): Boolean = base.isLoading()

    /**
     * Reading value creates the RegistrationData if needed, so cached org settings are read at
     * this moment.
     */
    fun getRegistrationData(registrationData: Lazy<RegistrationData>): RegistrationData {
        return registrationData.value
    }

    override fun handleError(throwable: RetrofitException?, bundle: Bundle?, url: String?) {
        base.handleError(throwable, bundle, url)
    }

    override fun logEvent(id: Int?, name: String?, type: String?, source: String?, value: String?) {
        base.logEvent(id, name, type, source, value)
    }

    /**
     * Decides whether verifyOtp uses the guest path.
     */
    override fun isGuestUser(): Boolean = base.isGuestUser()

    override fun setLastPage(b: Boolean) = base.setLastPage(b)

}
