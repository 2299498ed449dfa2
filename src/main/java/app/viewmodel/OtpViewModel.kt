/*
 * Proves that the signed-in user owns a mobile number or an email: sends a code to it (again on
 * request) and checks the code that the user types, with the bank details when they are what the
 * code confirms. OtpVerifyDialog observes generateOtpResult and verifyOtpResult.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import app.session.SessionStore
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Builds JSON requests, sends them through DataManager on the io scheduler and reports each stage
 * on one of two LiveData fields on the ui scheduler: loading first, then success or an API error.
 * initSession and requestOtp differ only in the DataManager call. The three verify methods share
 * sessionId and otp and add the mobile, the email, or the email with extra fields. Every
 * subscription goes into one CompositeDisposable, which is disposed when the view model is
 * cleared. setDeviceId must run before a code is requested for the device id to be sent.
 */
class OtpViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), BaseCallbacks by base {

    /**
     * On success this holds the GenerateOtp's data, not the whole response. Each request sets it
     * to loading first, so an earlier result is replaced at once.
     */
    val generateOtpResult = MutableLiveData<Resource<GenerateOtpResponse>>()
    /**
     * On success this holds the whole response of whichever verify call ran.
     */
    val verifyOtpResult = MutableLiveData<Resource<Any>>()
    /**
     * Sent with every code request; it is null until setDeviceId is called.
     */
    private var deviceId: String? = null

    /** The organisation's details, once the app has loaded them. */
    @get:JvmName("getSessionOrganizationDetails") val organizationDetails: OrganizationDetails?
        get() = SessionStore.orgDetails.value?.data

    /** The organisation's country, whose numbers the codes go to. */
    val countryDetails: OrgSettingsResponse.Data?
        get() = dataManager.getOrgSettings()?.data

    /**
     * Registers this view model with the BaseView that it also delegates BaseCallbacks to.
     */
    init {
        base.attachCallbacks(this)
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    /**
     * Sends the code the first time; requestOtp builds the same request and sends it through the
     * retry call.
     */
    fun initSession(target: String?, orgId: Int?, eventType: String, countryIso: String, isMobile: Boolean, source: String?) =
        sendOtp(dataManager.requestIdentificationOtp(buildOtpRequest(target, orgId, eventType, countryIso, isMobile, source)))

    fun requestOtp(target: String?, orgId: Int?, eventType: String, countryIso: String, isMobile: Boolean, source: String?) =
        sendOtp(dataManager.requestIdentificationOtpRetry(buildOtpRequest(target, orgId, eventType, countryIso, isMobile, source)))

    private fun buildOtpRequest(target: String?, orgId: Int?, eventType: String, countryIso: String, isMobile: Boolean, source: String?) =
        JsonObject().apply {
            // A mobile request sends the country code and the number; an email request sends only
            // the email.
            if (isMobile) {
                addProperty("countryExt", countryIso)
                addProperty("mobile", target)
            } else {
                addProperty("email", target)
            }
            // Gson's addProperty writes a null value as JSON null, so a missing orgId, source or
            // deviceId still appears in the body.
            addProperty("orgId", orgId)
            addProperty("eventType", eventType)
            addProperty("source", source)
            addProperty("deviceId", deviceId)
        }

    private fun sendOtp(request: Observable<GenerateOtp>) {
        // Set directly before subscribing, so the caller must be on the main thread, as LiveData
        // requires for setting value.
        generateOtpResult.value = Resource.loading()
        // An error that is not a RetrofitException reaches apiError as null.
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ generateOtpResult.value = Resource.success(it.data) },
                    { generateOtpResult.value = Resource.apiError(it as? RetrofitException) })
        )
    }

    /**
     * The mobile and IFSC variants go to verifyId, while email alone goes to verifyEmailUpdate.
     */
    fun verifyOtpMobile(sessionId: Long, otp: String, mobile: String?, countryIso: String) =
        verify(dataManager.verifyId(dataManager.accessToken, buildVerifyRequest(sessionId, otp).apply {
            addProperty("countryExt", countryIso)
            addProperty("mobile", mobile)
        }))

    fun verifyOtp(sessionId: Long, otp: String, email: String?) =
        verify(dataManager.verifyEmailUpdate(dataManager.accessToken, buildVerifyRequest(sessionId, otp).apply {
            addProperty("email", email)
        }))

    fun verifyOtpWithIfsc(sessionId: Long, otp: String, email: String?, extraParams: HashMap<String, String>?) =
        verify(dataManager.verifyId(dataManager.accessToken, buildVerifyRequest(sessionId, otp).apply {
            addProperty("email", email)
            // The extras are added after the other fields, so an extra keyed email, otp or
            // sessionId replaces that field in the body.
            extraParams?.forEach { (key, value) -> addProperty(key, value) }
        }))

    private fun buildVerifyRequest(sessionId: Long, otp: String) = JsonObject().apply {
        addProperty("sessionId", sessionId)
        addProperty("otp", otp)
    }

    /**
     * Follows the same flow as sendOtp, but success receives the whole response.
     */
    private fun verify(request: Observable<out Any>) {
        verifyOtpResult.value = Resource.loading()
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ verifyOtpResult.value = Resource.success(it) },
                    { verifyOtpResult.value = Resource.apiError(it as? RetrofitException) })
        )
    }

    override fun onCleared() {
        // Disposing stops pending requests from setting either LiveData after the view model is
        // gone. Any subscription added afterwards is disposed at once.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
