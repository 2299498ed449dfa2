/*
 * The home screens' view model (HomeActivity2 and the three role homes built on it). It refreshes
 * what the home shell shows from the server through DataManager: the force-update check, the org's
 * details (saved, with the latest APK version that the update banner offers), the user's details
 * (notification count, the declaration to accept), the org settings, and it marks notifications
 * read, opens a trial class, trades a meeting sign-in code for tokens and logs the user out. Failed
 * calls go to BaseView.handleError with their tag, and onRetry replays the call that a tag names.
 */
package home

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import app.zoom.ZoomViewModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.Gson
import prefs.AppPreferences
import result.Outcome
import updates.AppUpdateHelper
import utils.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The view model delegates BaseCallbacks to the injected BaseView, so the handleError calls below
 * go through that view. The init block passes this model to the view's attachCallbacks.
 */
class HomeScreensViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(), BaseCallbacks by base {

    /**
     * Force update and user data are posted as Outcome values, deeplink and trial class as
     * Resource values, and the banner as a Boolean. Each is exposed read-only through a getter
     * below.
     */
    private val forceUpdateLiveData = MutableLiveData<Outcome<*>>()
    private val userDataLiveData = MutableLiveData<Outcome<*>>()
    private val deeplinkLiveData = MutableLiveData<Resource<*>>()
    private val trialClassLiveData = MutableLiveData<Resource<*>>()
    private val updateBannerLiveData = MutableLiveData<Boolean?>()
    /**
     * The Zoom model is built here with this model's DataManager, CompositeDisposable and
     * scheduler provider.
     */
    private val zoomViewModel = ZoomViewModel(dataManager, compositeDisposable, schedulerProvider)
    /**
     * This stays null until fetchUserDetails succeeds. isRestrictedUser and
     * isNotificationIconAllowed read it, so their answers depend on that fetch.
     */
    private var userData: AllUserData? = null
    /**
     * This flag lives only in this ViewModel and is not written to preferences.
     */
    private var trialClassHandled = false
    private var updateApkSheet: AppUpdateHelper.UpdateSheet? = null

    init {
        base.attachCallbacks(this)
    }

    fun getDataManager(): DataManager = dataManager

    fun getForceUpdateLiveData(): LiveData<Outcome<*>> = forceUpdateLiveData

    fun getUserDataLiveData(): LiveData<Outcome<*>> = userDataLiveData

    fun getDeeplinkLiveData(): LiveData<Resource<*>> = deeplinkLiveData

    fun getTrialClassLiveData(): LiveData<Resource<*>> = trialClassLiveData

    fun getUpdateBannerLiveData(): LiveData<Boolean?> = updateBannerLiveData

    fun getZoomViewModel(): ZoomViewModel = zoomViewModel

    /**
     * Each call builds a fresh snapshot from the values stored in DataManager.
     */
    fun getCurrentUser() = UserBaseModel(
        dataManager.userId, dataManager.userType, dataManager.userName,
        dataManager.userEmail, dataManager.userMobile, dataManager.userImageUrl
    )

    fun getTutorDetails() = TutorLoginDetails(dataManager.tutorId)

    fun getStudentDetails() = StudentLoginDetails(dataManager.studentId)

    fun getParentDetails() = ParentLoginDetails(dataManager.parentId)

    fun getGuestDetails() = GuestLoginDetails(dataManager.userId)

    fun getPushToken(): String? = dataManager.deviceToken

    /**
     * This override and getSavedOrganizationDetails return the same stored value.
     */
    override fun getOrganizationDetails(): OrganizationDetails? = dataManager.organizationDetails

    fun getSavedOrganizationDetails(): OrganizationDetails? = dataManager.organizationDetails

    fun isUtmTrackingEnabled() = ViewUtils.isOne(getSavedOrganizationDetails()?.isUtmTrackingEnabled)

    /**
     * Tracking counts as done once any UTM model has been saved.
     */
    fun isUtmTrackingDone() = dataManager.utmModel != null

    fun saveUtmDetails(utmModel: UtmModel, referrer: String) = dataManager.setUtmModel(utmModel, referrer)

    fun isPermissionAccepted() = dataManager.isPermissionAccepted

    fun setPermissionAccepted(accepted: Boolean) = dataManager.setPermissionAccepted(accepted)

    fun isRestrictedUser() = ViewUtils.isOne(userData?.restrictedUser)

    fun isNotificationIconAllowed() = ViewUtils.isOne(userData?.notificationIconAllowed)

    fun getUnreadNotificationCount() = dataManager.notificationCount

    /**
     * This is true only when the list of downloaded files is neither null nor empty.
     */
    fun hasOfflineDownloads() = !dataManager.getDownloadedFiles().isNullOrEmpty()

    fun isTrialClassHandled() = trialClassHandled

    fun setTrialClassHandled(handled: Boolean) {
        trialClassHandled = handled
    }

    fun getUpdateApkSheet() = updateApkSheet

    fun setUpdateApkSheet(sheet: AppUpdateHelper.UpdateSheet?) {
        updateApkSheet = sheet
    }

    /** What the home needs before its pages: the org's details. */
    fun loadHomeData() {
        fetchOrganizationDetails(AppPreferences.getOrgCode())
    }

    fun fetchForceUpdate(orgCode: String?, versionName: String?) {
        // A failure posts Outcome.failure but does not call onError. onRetry has no tag for this
        // call, so it is never replayed.
        compositeDisposable.add(dataManager.checkForceUpdate(orgCode, versionName)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ forceUpdateLiveData.value = Outcome.success(it.forceUpdate) }) {
                forceUpdateLiveData.value = Outcome.failure<Any>()
            })
    }

    /**
     * Saves the org's details; the banner is offered when their latest APK version is newer than
     * this build's.
     */
    fun fetchOrganizationDetails(orgCode: String?) {
        // The request is sent with the access token. The details are saved before the banner value
        // is posted, so a banner observer already sees the new details.
        compositeDisposable.add(dataManager.getOrgDetail(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                dataManager.saveOrganizationDetails(response.data)
                updateBannerLiveData.value = ViewUtils.isOne(
                    AppUpdateHelper.compareVersions(response.data?.latestApkVersion, AppPreferences.getVersionName())
                )
            }) { onError(it, API_ORG_DETAILS) })
    }

    fun fetchUserDetails() {
        // The answer is a JSON object, and only its "data" member is parsed. If that member is
        // missing, Gson gives null: userData becomes null, the notification count is left
        // unchanged, and success(null) is posted.
        compositeDisposable.add(dataManager.getUserDetails(null)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                val data = Gson().fromJson(response.get("data"), AllUserData::class.java)
                userData = data
                data?.notificationCount?.let { dataManager.setNotificationCount(it) }
                userDataLiveData.value = Outcome.success(data)
            }) {
                // The failure is posted before onError, so observers see the failure before the
                // retry offer.
                userDataLiveData.value = Outcome.failure<Any>()
                onError(it, API_USER_DETAILS)
            })
    }

    fun fetchAppSettings() {
        // Settings are requested for the device's country code and time zone id (for example "IN"
        // and "Asia/Kolkata"), together with the stored org id and org code.
        compositeDisposable.add(dataManager.getOrgSettingsRemote(
            Locale.getDefault().country, TimeZone.getDefault().id, dataManager.orgId, AppPreferences.getOrgCode()
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ dataManager.saveOrgSettings(it) }) { onError(it, API_APP_SETTINGS) })
    }

    fun markNotificationsRead() {
        // On success, the stored notification count is set to 0 without another fetch.
        compositeDisposable.add(dataManager.markNotificationsRead(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ dataManager.setNotificationCount(0) }) { onError(it, API_NOTIFICATIONS_READ) })
    }

    fun openTrialClass(trialLiveClassData: TrialLiveClassData) {
        // Loading is posted before the request starts. A failure posts apiError, with null when
        // the error is not a RetrofitException, and is not routed to onError or replayed.
        trialClassLiveData.value = Resource.loading<Any>()
        compositeDisposable.add(dataManager.getLiveStudentExisting(
            dataManager.accessToken, trialLiveClassData.sessionId.toInt()
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ trialClassLiveData.value = Resource.success(it.data) }) {
                trialClassLiveData.value = Resource.apiError<Any>(it as? RetrofitException)
            })
    }

    fun fetchZoomAccessToken(code: String) = zoomViewModel.fetchZoomAccessToken(code)

    /**
     * Ends the session on this device, keeping the saved email and mobile number for the landing's
     * "Continue with"; the home then starts over at the launcher.
     */
    fun logoutUser(clearSession: Boolean) {
        // The stream ends with Resource.error carrying a "Logged out" Error, not with a success
        // value. When clearSession is false, only the two posts happen.
        deeplinkLiveData.value = Resource.loading<Any>()
        if (clearSession) {
            // The email and mobile are read before clearPreferences, because clearing would lose
            // them; they are written back afterward.
            val email = dataManager.savedEmail
            val mobile = dataManager.savedMobile
            dataManager.clearPreferences()
            dataManager.setUserEmail(email)
            dataManager.setUserMobile(mobile)
        }
        deeplinkLiveData.value = Resource.error<Any>(Error("Logged out"))
    }

    private fun onError(throwable: Throwable, tag: String) {
        // The bundle is always null here, because every replayed call rebuilds its input from
        // stored values.
        handleError(throwable as? RetrofitException, null, tag)
    }

    /**
     * Only these four tags are replayed; any other tag, or null, is ignored. Org details re-read
     * the org code from AppPreferences at retry time.
     */
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            API_ORG_DETAILS -> fetchOrganizationDetails(AppPreferences.getOrgCode())
            API_USER_DETAILS -> fetchUserDetails()
            API_APP_SETTINGS -> fetchAppSettings()
            API_NOTIFICATIONS_READ -> markNotificationsRead()
        }
    }

    override fun onCleared() {
        // Clearing disposes every pending subscription, so no LiveData is posted after the model
        // is cleared.
        compositeDisposable.clear()
    }

    /**
     * These tags are public, so code outside this class can match the tag a failure was reported
     * with.
     */
    companion object {
        const val API_ORG_DETAILS = "API_ORG_DETAILS"
        const val API_USER_DETAILS = "API_USER_DETAILS"
        const val API_APP_SETTINGS = "API_APP_SETTINGS"
        const val API_NOTIFICATIONS_READ = "API_NOTIFICATIONS_READ"
    }
}
