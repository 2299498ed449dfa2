/*
 * Declares the contract for the app's persistent settings store: most stored items are reached
 * through a setter and a matching getter or is-query, covering tokens, user and org identity,
 * counters, UI preferences, cached server models and location or catalog ids. Callers depend only
 * on these signatures, so the implementation chooses storage and defaults. Nullable return types
 * mark items that may be absent, while Int, Long, Float and Boolean returns must yield some value
 * even when nothing was stored. Generic putBoolean and putString writes sit beside the typed
 * accessors, and clearPreferences is the only bulk operation.
 */
package app.session

import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.utils.AppConstants
import java.util.ArrayList
import java.util.HashSet

interface PreferenceStore {

    /**
     * Takes a nullable token, so null is a legal argument; getRefreshToken likewise returns
     * String?, and callers must handle an absent value.
     */
    fun setRefreshToken(value: String?)

    fun setUserId(value: Int)

    fun setLoggedIn(value: Boolean)

    fun setFirstLaunch(value: Boolean)

    /**
     * Primitive Int return, so an unset user id cannot be reported as null; the same holds for
     * every Int, Long, Float and Boolean getter here.
     */
    fun getUserId(): Int

    fun getRefreshToken(): String?

    fun setOrgId(value: Int)

    fun getUserName(): String?

    fun getUserEmail(): String?

    fun getDownloadedFiles(): Map<Long, String>?

    fun setUserType(value: Int)

    fun setNotificationsEnabled(value: Boolean)

    fun getOrgId(): Int

    fun getAccessToken(): String?

    fun getUserMobile(): String?

    fun getUserType(): Int

    fun setDarkModeEnabled(value: Boolean)

    fun setBatchCount(value: Int)

    fun setCourseCount(value: Int)

    fun getUserImageUrl(): String?

    fun setTestCount(value: Int)

    /**
     * Stores a UtmModel together with a source string, yet getUtmModel hands back only the model,
     * so the source cannot be read through this interface.
     */
    fun setUtmModel(utmModel: UtmModel?, source: String?)

    fun getOrgCode(): String?

    fun getOrgName(): String?

    fun setLastSyncTimestamp(value: Long)

    fun getBatchCount(): Int

    fun getCourseCount(): Int

    fun setUserName(value: String?)

    fun setVideoCount(value: Int)

    fun getTestCount(): Int

    fun setNotificationCount(value: Int)

    fun setUserEmail(value: String?)

    fun getVideoCount(): Int

    /**
     * Persistent login flag paired with setLoggedIn; SessionStore keeps its own in-memory
     * isLoggedIn holder, which SessionStore.clear resets without calling this store.
     */
    fun isLoggedIn(): Boolean

    /**
     * Counts are keyed by an Int type code instead of a named method; getCountForType must be
     * given the same code to read the value back, so writer and reader must share the codes.
     */
    fun setCountForType(type: Int, count: Int)

    fun setAccessToken(value: String?)

    fun getNotificationCount(): Int

    fun getOrgLogoUrl(): String?

    fun setUserMobile(value: String?)

    fun setUserImageUrl(value: String?)

    fun setOrgCode(value: String?)

    fun setAutoPlayEnabled(value: Boolean)

    /**
     * Long timestamp kept separate from the String value of setLastSyncTime and getLastSyncTime;
     * each pair has its own accessors, so callers must read the form they wrote.
     */
    fun getLastSyncTimestamp(): Long

    fun setOrgName(value: String?)

    fun setOrgLogoUrl(value: String?)

    fun getUnreadChatCount(): Int

    fun getUtmModel(): UtmModel?

    fun setUnreadChatCount(value: Int)

    fun setSelectedTabIndex(value: Int)

    fun setLaunchCount(value: Int)

    fun setOrgDomain(value: String?)

    fun setDeviceId(value: String?)

    fun getSelectedTabIndex(): Int

    fun getOrgDomain(): String?

    fun setRatingPromptCount(value: Int)

    fun getLaunchCount(): Int

    fun getRatingPromptCount(): Int

    fun setFcmToken(value: String?)

    fun setDownloadOverWifiOnly(value: Boolean)

    fun getDeviceId(): String?

    fun setSessionId(value: String?)

    fun setAppVersion(value: String?)

    fun getFcmToken(): String?

    fun setLanguageCode(value: String?)

    fun setBatchCode(value: String?)

    /**
     * Int version code, distinct from the String returned by getAppVersion; the two are written
     * through separate methods, setAppVersionCode and setAppVersion.
     */
    fun getAppVersionCode(): Int

    /**
     * Boolean read paired with setFirstLaunch; being primitive, it must return true or false even
     * before anything was stored.
     */
    fun isFirstLaunch(): Boolean

    fun setCourseFilter(value: String?)

    fun getSessionId(): String?

    fun setLastSyncTime(value: String?)

    fun setProfileComplete(value: Boolean)

    fun getAppVersion(): String?

    fun setAppVersionCode(value: Int)

    fun getLanguageCode(): String?

    fun setPremiumStatus(value: Int)

    fun setSelectedCategory(value: String?)

    /**
     * Returns Long? rather than the Int used for most ids, so "no selection" can be expressed as
     * null; setSelectedBatchId accepts null as well.
     */
    fun getSelectedBatchId(): Long?

    fun setFeatureFlags(value: Map<String, Boolean>?)

    fun setTutorId(value: Int)

    fun getPremiumStatus(): Int

    fun getTutorId(): Int

    fun setOnboardingShown(value: Boolean)

    fun isNotificationsEnabled(): Boolean

    fun setReferralCode(value: String?)

    fun setShareLink(value: String?)

    fun getStudentId(): Int

    fun getStudentPollResults(): StudentPollResultsModel?

    fun getGuardianCount(): Int

    fun setSupportNumber(value: String?)

    fun getProfileCompletion(): Int

    fun setStudentId(value: Int)

    fun getSmsCredits(): Int

    fun getStorageLimit(): Int

    fun setGuardianCount(value: Int)

    fun setSupportEmail(value: String?)

    fun getBatchCode(): String?

    fun setWhatsappNumber(value: String?)

    fun isDarkModeEnabled(): Boolean

    fun isAutoPlayEnabled(): Boolean

    fun getCourseFilter(): String?

    fun getLastSyncTime(): String?

    fun getOrgSettings(): OrgSettingsResponse?

    fun getDownloadQuality(): Int

    fun setPrimaryColor(value: String?)

    /**
     * Float speed stored apart from the Int index of setPlaybackSpeedIndex and
     * getPlaybackSpeedIndex; nothing in these signatures ties one to the other.
     */
    fun setPlaybackSpeed(value: Float)

    fun setThemeName(value: String?)

    fun getSelectedCategory(): String?

    fun setProfileCompletion(value: Int)

    fun setStoreUrl(value: String?)

    fun setRatingDone(value: Boolean)

    fun setWebsiteUrl(value: String?)

    /**
     * Requires a concrete HashSet, so each dismissed card id appears at most once;
     * getDismissedCardIds returns the same type or null.
     */
    fun setDismissedCardIds(value: HashSet<String>?)

    fun getPlaybackSpeedIndex(): Int

    /**
     * Returns a whole server response model rather than a primitive, so the store must hold
     * structured data; the nullable type leaves room for nothing being cached.
     */
    fun getCachedCards(): FetchCardsResponseModel?

    fun clearPreferences()

    fun setTermsUrl(value: String?)

    fun getReferralCode(): String?

    fun setPrivacyUrl(value: String?)

    fun setChatToken(value: String?)

    fun setCallToken(value: String?)

    fun setStreamKey(value: String?)

    fun setSmsCredits(value: Int)

    fun getShareLink(): String?

    fun saveUserDetails(name: String?, email: String?, mobile: String?, imageUrl: String?, token: String?, userId: Int)

    fun getSupportNumber(): String?

    fun setStorageLimit(value: Int)

    fun getSelectedCourseId(): Long?

    fun getThemeMode(): Int

    fun setDownloadQuality(value: Int)

    fun getLiveClassCount(): Int

    fun setLiveClassId(value: String?)

    fun getAttendanceCount(): Int

    fun getSupportEmail(): String?

    fun setLastTestId(value: String?)

    fun setPlaybackSpeedIndex(value: Int)

    fun getAssignmentCount(): Int

    fun getWhatsappNumber(): String?

    fun setTutorialShown(value: Boolean)

    fun isDownloadOverWifiOnly(): Boolean

    fun getFeeReminderCount(): Int

    fun setThemeMode(value: Int)

    fun setLiveClassCount(value: Int)

    fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>?

    fun getEnquiryCount(): Int

    fun getAnnouncementCount(): Int

    fun setLastVideoId(value: String?)

    fun setAttendanceCount(value: Int)

    fun setDownloadPath(value: String?)

    fun getStudyMaterialCount(): Int

    fun setRecentSearch(value: String?)

    fun getDoubtCount(): Int

    fun setAppLockEnabled(value: Boolean)

    fun setAssignmentCount(value: Int)

    fun setFeeReminderCount(value: Int)

    fun setEnquiryCount(value: Int)

    fun setTimezone(value: String?)

    fun getQuizCount(): Int

    fun getReferralCount(): Int

    fun setCachedCards(value: FetchCardsResponseModel?)

    fun setCurrencySymbol(value: String?)

    /**
     * Long expiry kept alongside the tokens; the signature fixes no unit, so setTokenExpiry
     * writers and readers must use the same one.
     */
    fun getTokenExpiry(): Long

    fun isProfileComplete(): Boolean

    fun getPrimaryColor(): String?

    fun setAnnouncementCount(value: Int)

    fun setInstallSource(value: String?)

    fun setCampaignId(value: String?)

    fun getThemeName(): String?

    fun getStoreUrl(): String?

    fun getCouponCount(): Int

    fun getCartCount(): Int

    fun setDeepLink(value: String?)

    fun setScreenshotAllowed(value: Boolean)

    fun getCountryCode(): String?

    fun getParentId(): Int

    fun getWebsiteUrl(): String?

    fun setOfflineModeEnabled(value: Boolean)

    fun setChatEnabled(value: Boolean)

    fun isOnboardingShown(): Boolean

    fun getOverviewStates(): GetOverviewModel.States?

    fun setTokenExpiry(value: Long)

    fun getTermsUrl(): String?

    fun setStudyMaterialCount(value: Int)

    fun isRatingDone(): Boolean

    fun getPrivacyUrl(): String?

    fun setSignupType(value: String?)

    fun getChatToken(): String?

    fun getWishlistCount(): Int

    fun getStreakCount(): Int

    fun getCallToken(): String?

    fun setDoubtCount(value: Int)

    fun setQuizCount(value: Int)

    fun setLoginType(value: String?)

    fun isTutorialShown(): Boolean

    fun getStreamKey(): String?

    fun isAppLockEnabled(): Boolean

    fun getLiveClassId(): String?

    fun setReferralCount(value: Int)

    fun getPointsBalance(): Int

    fun setCouponCount(value: Int)

    fun setCartCount(value: Int)

    fun getLastSeenVersion(): Int

    fun setWishlistCount(value: Int)

    /**
     * Stores the org settings response as one object; getOrgSettings returns it nullable, so
     * callers must handle an absent value.
     */
    fun setOrgSettings(value: OrgSettingsResponse?)

    fun setUserRole(value: String?)

    fun getFeatureFlags(): Map<String, Boolean>?

    fun getLastTestId(): String?

    fun setSelectedBatchId(value: Long?)

    fun setStreakCount(value: Int)

    fun setPointsBalance(value: Int)

    /**
     * Long install time, read back through getInstallTime; like the other Long values it cannot be
     * null, so an unset value needs an agreed default.
     */
    fun setInstallTime(value: Long)

    fun getOnboardingStep(): Int

    /**
     * Map from Long keys to String values, nullable as a whole; getDownloadedFiles returns the
     * same shape, so callers read and write the entire map rather than single entries.
     */
    fun setDownloadedFiles(value: Map<Long, String>?)

    fun getSignupStep(): Int

    fun setSelectedCourseId(value: Long?)

    fun setLastSeenVersion(value: Int)

    fun getLastVideoId(): String?

    fun getDownloadPath(): String?

    fun setOnboardingStep(value: Int)

    fun getOtpRetryCount(): Int

    fun setGuestToken(value: String?)

    fun getPlaybackSpeed(): Float

    fun setFirebaseUserId(value: String?)

    fun setCountryName(value: String?)

    fun getRecentSearch(): String?

    fun putBoolean(key: String?, value: Boolean)

    /**
     * Stores the state as a name string, while setStateId and getStateId keep a separate Int id;
     * the city is split the same way.
     */
    fun setStateName(value: String?)

    fun getLoginAttemptCount(): Int

    fun setSignupStep(value: Int)

    fun setOtpRetryCount(value: Int)

    fun setCityName(value: String?)

    fun setLoginAttemptCount(value: Int)

    /**
     * Session count as an Int, separate from the String session id of setSessionId and
     * getSessionId.
     */
    fun getSessionCount(): Int

    fun setSessionCount(value: Int)

    fun isScreenshotAllowed(): Boolean

    fun setPincode(value: String?)

    fun getHelpVideos(): ArrayList<HelpVideoData>?

    fun getTimezone(): String?

    fun getTrialDaysLeft(): Int

    fun setTrialDaysLeft(value: Int)

    fun getMaxDevices(): Int

    fun getCurrencySymbol(): String?

    fun setSchoolName(value: String?)

    fun getInstallSource(): String?

    fun getCategoryId(): Int

    fun getSubCategoryId(): Int

    fun setMaxDevices(value: Int)

    fun isOfflineModeEnabled(): Boolean

    fun getCampaignId(): String?

    fun getLanguageId(): Int

    fun getDismissedCardIds(): HashSet<String>?

    fun setCategoryId(value: Int)

    fun setSubCategoryId(value: Int)

    fun setStoreEnabled(value: Boolean)

    fun setLanguageId(value: Int)

    /**
     * Concrete ArrayList of help videos, nullable; getHelpVideos returns the same type, so the
     * whole list is written and read in one call.
     */
    fun setHelpVideos(value: ArrayList<HelpVideoData>?)

    fun getDeepLink(): String?

    fun getStateId(): Int

    fun setReferralShown(value: Boolean)

    fun setParentName(value: String?)

    fun getSignupType(): String?

    fun setStateId(value: Int)

    fun setCityId(value: Int)

    fun setGradeId(value: Int)

    fun getCityId(): Int

    /**
     * Takes the lock pin as a nullable String, separate from the Boolean switch of
     * setAppLockEnabled and isAppLockEnabled.
     */
    fun setAppLockPin(value: String?)

    fun getGradeId(): Int

    fun setBoardId(value: Int)

    fun setFolderId(value: Int)

    fun getBoardId(): Int

    fun setContentId(value: Int)

    fun setPaymentGateway(value: String?)

    fun setPlanId(value: Int)

    fun getFolderId(): Int

    /**
     * Writes under a caller-supplied key, unlike the fixed-item setters; the key is nullable in
     * the signature, so implementations must decide how a null key is treated, and putBoolean has
     * the same shape.
     */
    fun putString(key: String?, value: String?)

    fun getLoginType(): String?

    fun getInstallTime(): Long

    fun isChatEnabled(): Boolean

    fun getUserRole(): String?

    fun setDeviceLimit(value: Int)

    fun getGuestToken(): String?

    fun getContentId(): Int

    fun getFirebaseUserId(): String?

    fun isStoreEnabled(): Boolean

    fun setStudentPollResults(value: StudentPollResultsModel?)

    /**
     * Takes an AppConstants.LoginMode enum value, while setLoginType and getLoginType keep a
     * String; the two are separate items.
     */
    fun setLoginMode(mode: AppConstants.LoginMode?)

    fun getCountryName(): String?

    fun getCountForType(type: Int): Int

}
