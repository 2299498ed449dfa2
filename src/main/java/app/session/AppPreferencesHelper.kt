/*
 * Keeps the app's settings in one SharedPreferences file: every setter writes the key that its
 * getter reads, primitives as they are and models, lists and maps as Gson JSON. Besides the
 * PreferenceStore contract it holds the few values that DataManager keeps and that contract lacks.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import d5.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton within its injection component, it keeps no values of its own: every getter reads the
 * SharedPreferences file named prefFileName at call time, and every setter opens its own editor
 * and calls apply(). apply() updates the in-memory map at once and writes to disk in the
 * background, so a getter called right after its setter already sees the new value. Unset keys
 * fall back to per-getter defaults: -1 for most ids, 0 for counts, false or true for flags, null
 * for most strings and for JSON models.
 */
@Singleton
class AppPreferencesHelper @Inject constructor(private val context: Context, prefFileName: String) : PreferenceStore {

    /**
     * Android hands out one shared SharedPreferences object per file name within a process, so any
     * other code opening prefFileName sees these writes without reloading; MODE_PRIVATE keeps the
     * file to this app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
    /**
     * One Gson instance serves both read and write; with default settings it maps fields by
     * reflection, leaves null fields out of the JSON it writes and ignores JSON names a class no
     * longer has.
     */
    private val gson = Gson()

    /**
     * Decodes the JSON string stored under key into T. The anonymous TypeToken subclass is
     * expanded at each call site because T is reified, so it keeps T's generic arguments: a
     * Map<Long, String> stored as {"42":"a"} comes back with the Long key 42L, not the String
     * "42". An absent key gives null. A value that does not parse as T makes fromJson throw, and a
     * key stored with a non-string type makes getString throw ClassCastException; neither is
     * caught here.
     */
    private inline fun <reified T> read(key: String): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, object : TypeToken<T>() {}.type) }

    /**
     * Stores value as Gson JSON under key. A null value becomes putString(key, null), which
     * SharedPreferences treats as removing the key, so the matching read returns null afterwards
     * and no JSON null is ever stored.
     */
    private fun write(key: String, value: Any?) =
        preferences.edit().putString(key, value?.let { gson.toJson(it) }).apply()

    /**
     * Used by the nullable setters so that null leaves the key absent: getSelectedBatchId and
     * getSelectedCourseId then return null, and getLoginModeType returns -1.
     */
    private fun remove(key: String) = preferences.edit().remove(key).apply()

    /**
     * Like every string setter here, a null value removes refresh_token instead of storing an
     * empty string, so getRefreshToken returns null again.
     */
    override fun setRefreshToken(value: String?) =
        preferences.edit().putString("refresh_token", value).apply()

    /**
     * getUserId reports -1 until this is written, so -1 is the never-set value; storing -1 here
     * cannot be told apart from unset.
     */
    override fun setUserId(value: Int) = preferences.edit().putInt("user_id", value).apply()

    override fun setLoggedIn(value: Boolean) = preferences.edit().putBoolean("logged_in", value).apply()

    /**
     * isFirstLaunch defaults to true, so a fresh install or a cleared file counts as a first
     * launch until this stores false.
     */
    override fun setFirstLaunch(value: Boolean) = preferences.edit().putBoolean("first_launch", value).apply()

    override fun getUserId(): Int = preferences.getInt("user_id", -1)

    override fun getRefreshToken(): String? = preferences.getString("refresh_token", null)

    override fun setOrgId(value: Int) = preferences.edit().putInt("org_id", value).apply()

    override fun getUserName(): String? = preferences.getString("user_name", null)

    override fun getUserEmail(): String? = preferences.getString("user_email", null)

    /**
     * Read back through the reified type, so the JSON object's string keys turn into Long again;
     * the map is null when setDownloadedFiles never wrote it or wrote null.
     */
    override fun getDownloadedFiles(): Map<Long, String>? = read("downloaded_files")

    override fun setUserType(value: Int) = preferences.edit().putInt("user_type", value).apply()

    override fun setNotificationsEnabled(value: Boolean) =
        preferences.edit().putBoolean("notifications_enabled", value).apply()

    /**
     * When org_id is unset, AppPreferences.getOrgId() converted with toInt() is the answer. Kotlin
     * evaluates that default argument on every call, even when org_id is stored and the default is
     * discarded.
     */
    override fun getOrgId(): Int = preferences.getInt("org_id", AppPreferences.getOrgId().toInt())

    override fun getAccessToken(): String? = preferences.getString("access_token", null)

    override fun getUserMobile(): String? = preferences.getString("user_mobile", null)

    override fun getUserType(): Int = preferences.getInt("user_type", -1)

    override fun setDarkModeEnabled(value: Boolean) =
        preferences.edit().putBoolean("dark_mode_enabled", value).apply()

    override fun setBatchCount(value: Int) = preferences.edit().putInt("batch_count", value).apply()

    override fun setCourseCount(value: Int) = preferences.edit().putInt("course_count", value).apply()

    override fun getUserImageUrl(): String? = preferences.getString("user_image_url", null)

    override fun setTestCount(value: Int) = preferences.edit().putInt("test_count", value).apply()

    /**
     * Two independent edits: the model goes in as JSON under utm_model, where null removes it, and
     * source is stored raw under utm_source. Of the two, only the model is read back in this
     * class, through getUtmModel.
     */
    override fun setUtmModel(utmModel: UtmModel?, source: String?) {
        write("utm_model", utmModel)
        preferences.edit().putString("utm_source", source).apply()
    }

    override fun getOrgCode(): String? = preferences.getString("org_code", null)

    override fun getOrgName(): String? = preferences.getString("org_name", null)

    override fun setLastSyncTimestamp(value: Long) =
        preferences.edit().putLong("last_sync_timestamp", value).apply()

    /**
     * Counts default to 0 rather than -1, so an unset count and a stored zero read the same.
     */
    override fun getBatchCount(): Int = preferences.getInt("batch_count", 0)

    override fun getCourseCount(): Int = preferences.getInt("course_count", 0)

    override fun setUserName(value: String?) = preferences.edit().putString("user_name", value).apply()

    override fun setVideoCount(value: Int) = preferences.edit().putInt("video_count", value).apply()

    override fun getTestCount(): Int = preferences.getInt("test_count", 0)

    override fun setNotificationCount(value: Int) =
        preferences.edit().putInt("notification_count", value).apply()

    override fun setUserEmail(value: String?) = preferences.edit().putString("user_email", value).apply()

    override fun getVideoCount(): Int = preferences.getInt("video_count", 0)

    /**
     * false until setLoggedIn(true) is stored; clearPreferences returns it to false.
     */
    override fun isLoggedIn(): Boolean = preferences.getBoolean("logged_in", false)

    /**
     * The key is built from type, so each type has its own counter: type 3 writes count_for_type_3
     * and type -2 writes count_for_type_-2. getCountForType builds the same string, and
     * clearPreferences drops all of them with the rest of the file.
     */
    override fun setCountForType(type: Int, count: Int) =
        preferences.edit().putInt("count_for_type_$type", count).apply()

    /**
     * saveUserDetails writes this same key, so a later call to it replaces a token set here, and a
     * null token there removes it.
     */
    override fun setAccessToken(value: String?) = preferences.edit().putString("access_token", value).apply()

    override fun getNotificationCount(): Int = preferences.getInt("notification_count", 0)

    override fun getOrgLogoUrl(): String? = preferences.getString("org_logo_url", null)

    override fun setUserMobile(value: String?) = preferences.edit().putString("user_mobile", value).apply()

    override fun setUserImageUrl(value: String?) =
        preferences.edit().putString("user_image_url", value).apply()

    override fun setOrgCode(value: String?) = preferences.edit().putString("org_code", value).apply()

    override fun setAutoPlayEnabled(value: Boolean) =
        preferences.edit().putBoolean("auto_play_enabled", value).apply()

    override fun getLastSyncTimestamp(): Long = preferences.getLong("last_sync_timestamp", 0L)

    override fun setOrgName(value: String?) = preferences.edit().putString("org_name", value).apply()

    override fun setOrgLogoUrl(value: String?) = preferences.edit().putString("org_logo_url", value).apply()

    override fun getUnreadChatCount(): Int = preferences.getInt("unread_chat_count", 0)

    /**
     * Only the utm_model JSON; the source that setUtmModel stored beside it stays under
     * utm_source.
     */
    override fun getUtmModel(): UtmModel? = read("utm_model")

    override fun setUnreadChatCount(value: Int) =
        preferences.edit().putInt("unread_chat_count", value).apply()

    override fun setSelectedTabIndex(value: Int) =
        preferences.edit().putInt("selected_tab_index", value).apply()

    override fun setLaunchCount(value: Int) = preferences.edit().putInt("launch_count", value).apply()

    override fun setOrgDomain(value: String?) = preferences.edit().putString("org_domain", value).apply()

    override fun setDeviceId(value: String?) = preferences.edit().putString("device_id", value).apply()

    override fun getSelectedTabIndex(): Int = preferences.getInt("selected_tab_index", 0)

    override fun getOrgDomain(): String? = preferences.getString("org_domain", null)

    override fun setRatingPromptCount(value: Int) =
        preferences.edit().putInt("rating_prompt_count", value).apply()

    override fun getLaunchCount(): Int = preferences.getInt("launch_count", 0)

    override fun getRatingPromptCount(): Int = preferences.getInt("rating_prompt_count", 0)

    override fun setFcmToken(value: String?) = preferences.edit().putString("fcm_token", value).apply()

    override fun setDownloadOverWifiOnly(value: Boolean) =
        preferences.edit().putBoolean("download_over_wifi_only", value).apply()

    override fun getDeviceId(): String? = preferences.getString("device_id", null)

    override fun setSessionId(value: String?) = preferences.edit().putString("session_id", value).apply()

    override fun setAppVersion(value: String?) = preferences.edit().putString("app_version", value).apply()

    override fun getFcmToken(): String? = preferences.getString("fcm_token", null)

    override fun setLanguageCode(value: String?) =
        preferences.edit().putString("language_code", value).apply()

    override fun setBatchCode(value: String?) = preferences.edit().putString("batch_code", value).apply()

    override fun getAppVersionCode(): Int = preferences.getInt("app_version_code", 0)

    override fun isFirstLaunch(): Boolean = preferences.getBoolean("first_launch", true)

    override fun setCourseFilter(value: String?) =
        preferences.edit().putString("course_filter", value).apply()

    override fun getSessionId(): String? = preferences.getString("session_id", null)

    /**
     * A string under last_sync_time, a separate key from the long last_sync_timestamp; writing one
     * leaves the other untouched.
     */
    override fun setLastSyncTime(value: String?) =
        preferences.edit().putString("last_sync_time", value).apply()

    override fun setProfileComplete(value: Boolean) =
        preferences.edit().putBoolean("profile_complete", value).apply()

    override fun getAppVersion(): String? = preferences.getString("app_version", null)

    override fun setAppVersionCode(value: Int) = preferences.edit().putInt("app_version_code", value).apply()

    override fun getLanguageCode(): String? = preferences.getString("language_code", null)

    override fun setPremiumStatus(value: Int) = preferences.edit().putInt("premium_status", value).apply()

    override fun setSelectedCategory(value: String?) =
        preferences.edit().putString("selected_category", value).apply()

    /**
     * contains() separates never-set from a stored 0L: with no key the answer is null, otherwise
     * the stored long, and the 0L default is then never used. setSelectedBatchId(null) removes the
     * key so this returns null again.
     */
    override fun getSelectedBatchId(): Long? =
        if (preferences.contains("selected_batch_id")) preferences.getLong("selected_batch_id", 0L) else null

    /**
     * The flags go in as one JSON object, e.g. {"chat":true}; getFeatureFlags reads the whole map
     * back, so changing one flag means writing the full map again.
     */
    override fun setFeatureFlags(value: Map<String, Boolean>?) = write("feature_flags", value)

    override fun setTutorId(value: Int) = preferences.edit().putInt("tutor_id", value).apply()

    override fun getPremiumStatus(): Int = preferences.getInt("premium_status", 0)

    override fun getTutorId(): Int = preferences.getInt("tutor_id", -1)

    override fun setOnboardingShown(value: Boolean) =
        preferences.edit().putBoolean("onboarding_shown", value).apply()

    /**
     * Defaults to true: notifications count as enabled until setNotificationsEnabled(false) is
     * stored.
     */
    override fun isNotificationsEnabled(): Boolean = preferences.getBoolean("notifications_enabled", true)

    override fun setReferralCode(value: String?) =
        preferences.edit().putString("referral_code", value).apply()

    override fun setShareLink(value: String?) = preferences.edit().putString("share_link", value).apply()

    override fun getStudentId(): Int = preferences.getInt("student_id", -1)

    /**
     * A JSON model decoded through read(); null when absent or after setStudentPollResults(null).
     */
    override fun getStudentPollResults(): StudentPollResultsModel? = read("student_poll_results")

    override fun getGuardianCount(): Int = preferences.getInt("guardian_count", 0)

    override fun setSupportNumber(value: String?) =
        preferences.edit().putString("support_number", value).apply()

    override fun getProfileCompletion(): Int = preferences.getInt("profile_completion", 0)

    override fun setStudentId(value: Int) = preferences.edit().putInt("student_id", value).apply()

    override fun getSmsCredits(): Int = preferences.getInt("sms_credits", 0)

    override fun getStorageLimit(): Int = preferences.getInt("storage_limit", 0)

    override fun setGuardianCount(value: Int) = preferences.edit().putInt("guardian_count", value).apply()

    override fun setSupportEmail(value: String?) =
        preferences.edit().putString("support_email", value).apply()

    override fun getBatchCode(): String? = preferences.getString("batch_code", null)

    override fun setWhatsappNumber(value: String?) =
        preferences.edit().putString("whatsapp_number", value).apply()

    override fun isDarkModeEnabled(): Boolean = preferences.getBoolean("dark_mode_enabled", false)

    override fun isAutoPlayEnabled(): Boolean = preferences.getBoolean("auto_play_enabled", false)

    override fun getCourseFilter(): String? = preferences.getString("course_filter", null)

    override fun getLastSyncTime(): String? = preferences.getString("last_sync_time", null)

    /**
     * Decoded into OrgSettingsResponse; because Gson skips JSON names the class lacks, a stored
     * value with extra fields still decodes, while a value that is not valid JSON makes this
     * throw.
     */
    override fun getOrgSettings(): OrgSettingsResponse? = read("org_settings")

    override fun getDownloadQuality(): Int = preferences.getInt("download_quality", 0)

    override fun setPrimaryColor(value: String?) =
        preferences.edit().putString("primary_color", value).apply()

    /**
     * getPlaybackSpeed returns 1f when unset; the separate playback_speed_index key is not updated
     * by this setter.
     */
    override fun setPlaybackSpeed(value: Float) = preferences.edit().putFloat("playback_speed", value).apply()

    override fun setThemeName(value: String?) = preferences.edit().putString("theme_name", value).apply()

    override fun getSelectedCategory(): String? = preferences.getString("selected_category", null)

    override fun setProfileCompletion(value: Int) =
        preferences.edit().putInt("profile_completion", value).apply()

    override fun setStoreUrl(value: String?) = preferences.edit().putString("store_url", value).apply()

    override fun setRatingDone(value: Boolean) = preferences.edit().putBoolean("rating_done", value).apply()

    override fun setWebsiteUrl(value: String?) = preferences.edit().putString("website_url", value).apply()

    /**
     * Stored as a JSON array; getDismissedCardIds reads it back as a HashSet, so duplicates cannot
     * appear and element order is not kept.
     */
    override fun setDismissedCardIds(value: HashSet<String>?) = write("dismissed_card_ids", value)

    override fun getPlaybackSpeedIndex(): Int = preferences.getInt("playback_speed_index", 0)

    /**
     * The whole response last stored by setCachedCards, decoded again on each call; null when
     * absent.
     */
    override fun getCachedCards(): FetchCardsResponseModel? = read("cached_cards")

    /**
     * Removes every key in this file at once, so each getter falls back to its default afterwards:
     * isFirstLaunch becomes true again, getOrgId uses AppPreferences.getOrgId(), getZoomJwtToken
     * the bundled resource string, and every token, id and JSON model reads as unset.
     */
    override fun clearPreferences() = preferences.edit().clear().apply()

    override fun setTermsUrl(value: String?) = preferences.edit().putString("terms_url", value).apply()

    override fun getReferralCode(): String? = preferences.getString("referral_code", null)

    override fun setPrivacyUrl(value: String?) = preferences.edit().putString("privacy_url", value).apply()

    override fun setChatToken(value: String?) = preferences.edit().putString("chat_token", value).apply()

    override fun setCallToken(value: String?) = preferences.edit().putString("call_token", value).apply()

    override fun setStreamKey(value: String?) = preferences.edit().putString("stream_key", value).apply()

    override fun setSmsCredits(value: Int) = preferences.edit().putInt("sms_credits", value).apply()

    override fun getShareLink(): String? = preferences.getString("share_link", null)

    /**
     * Six setters, each with its own editor and apply(), not one atomic write: every key changes
     * in memory as its setter runs, and a null argument removes that key rather than keeping the
     * old value.
     */
    override fun saveUserDetails(name: String?, email: String?, mobile: String?, imageUrl: String?, token: String?, userId: Int) {
        setUserName(name)
        setUserEmail(email)
        setUserMobile(mobile)
        setUserImageUrl(imageUrl)
        setAccessToken(token)
        setUserId(userId)
    }

    override fun getSupportNumber(): String? = preferences.getString("support_number", null)

    override fun setStorageLimit(value: Int) = preferences.edit().putInt("storage_limit", value).apply()

    /**
     * Same contains() rule as getSelectedBatchId: null when the key is absent, made absent again
     * by setSelectedCourseId(null).
     */
    override fun getSelectedCourseId(): Long? =
        if (preferences.contains("selected_course_id")) preferences.getLong("selected_course_id", 0L) else null

    override fun getThemeMode(): Int = preferences.getInt("theme_mode", 0)

    override fun setDownloadQuality(value: Int) = preferences.edit().putInt("download_quality", value).apply()

    override fun getLiveClassCount(): Int = preferences.getInt("live_class_count", 0)

    override fun setLiveClassId(value: String?) = preferences.edit().putString("live_class_id", value).apply()

    override fun getAttendanceCount(): Int = preferences.getInt("attendance_count", 0)

    override fun getSupportEmail(): String? = preferences.getString("support_email", null)

    override fun setLastTestId(value: String?) = preferences.edit().putString("last_test_id", value).apply()

    override fun setPlaybackSpeedIndex(value: Int) =
        preferences.edit().putInt("playback_speed_index", value).apply()

    override fun getAssignmentCount(): Int = preferences.getInt("assignment_count", 0)

    override fun getWhatsappNumber(): String? = preferences.getString("whatsapp_number", null)

    override fun setTutorialShown(value: Boolean) =
        preferences.edit().putBoolean("tutorial_shown", value).apply()

    override fun isDownloadOverWifiOnly(): Boolean = preferences.getBoolean("download_over_wifi_only", false)

    override fun getFeeReminderCount(): Int = preferences.getInt("fee_reminder_count", 0)

    override fun setThemeMode(value: Int) = preferences.edit().putInt("theme_mode", value).apply()

    override fun setLiveClassCount(value: Int) = preferences.edit().putInt("live_class_count", value).apply()

    /**
     * The stored JSON array comes back as ArrayList<DynamicStoreTabsModel> through the reified
     * TypeToken, which keeps the element type; null when nothing is stored.
     */
    override fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>? = read("dynamic_store_tabs")

    override fun getEnquiryCount(): Int = preferences.getInt("enquiry_count", 0)

    override fun getAnnouncementCount(): Int = preferences.getInt("announcement_count", 0)

    override fun setLastVideoId(value: String?) = preferences.edit().putString("last_video_id", value).apply()

    override fun setAttendanceCount(value: Int) = preferences.edit().putInt("attendance_count", value).apply()

    override fun setDownloadPath(value: String?) =
        preferences.edit().putString("download_path", value).apply()

    override fun getStudyMaterialCount(): Int = preferences.getInt("study_material_count", 0)

    override fun setRecentSearch(value: String?) =
        preferences.edit().putString("recent_search", value).apply()

    override fun getDoubtCount(): Int = preferences.getInt("doubt_count", 0)

    override fun setAppLockEnabled(value: Boolean) =
        preferences.edit().putBoolean("app_lock_enabled", value).apply()

    override fun setAssignmentCount(value: Int) = preferences.edit().putInt("assignment_count", value).apply()

    override fun setFeeReminderCount(value: Int) =
        preferences.edit().putInt("fee_reminder_count", value).apply()

    override fun setEnquiryCount(value: Int) = preferences.edit().putInt("enquiry_count", value).apply()

    override fun setTimezone(value: String?) = preferences.edit().putString("timezone", value).apply()

    override fun getQuizCount(): Int = preferences.getInt("quiz_count", 0)

    override fun getReferralCount(): Int = preferences.getInt("referral_count", 0)

    /**
     * Serialises the full response on each call, replacing the earlier cache; null removes it.
     */
    override fun setCachedCards(value: FetchCardsResponseModel?) = write("cached_cards", value)

    override fun setCurrencySymbol(value: String?) =
        preferences.edit().putString("currency_symbol", value).apply()

    override fun getTokenExpiry(): Long = preferences.getLong("token_expiry", 0L)

    override fun isProfileComplete(): Boolean = preferences.getBoolean("profile_complete", false)

    override fun getPrimaryColor(): String? = preferences.getString("primary_color", null)

    override fun setAnnouncementCount(value: Int) =
        preferences.edit().putInt("announcement_count", value).apply()

    override fun setInstallSource(value: String?) =
        preferences.edit().putString("install_source", value).apply()

    override fun setCampaignId(value: String?) = preferences.edit().putString("campaign_id", value).apply()

    override fun getThemeName(): String? = preferences.getString("theme_name", null)

    override fun getStoreUrl(): String? = preferences.getString("store_url", null)

    override fun getCouponCount(): Int = preferences.getInt("coupon_count", 0)

    override fun getCartCount(): Int = preferences.getInt("cart_count", 0)

    override fun setDeepLink(value: String?) = preferences.edit().putString("deep_link", value).apply()

    override fun setScreenshotAllowed(value: Boolean) =
        preferences.edit().putBoolean("screenshot_allowed", value).apply()

    override fun getCountryCode(): String? = preferences.getString("country_code", null)

    override fun getParentId(): Int = preferences.getInt("parent_id", -1)

    override fun getWebsiteUrl(): String? = preferences.getString("website_url", null)

    override fun setOfflineModeEnabled(value: Boolean) =
        preferences.edit().putBoolean("offline_mode_enabled", value).apply()

    override fun setChatEnabled(value: Boolean) = preferences.edit().putBoolean("chat_enabled", value).apply()

    override fun isOnboardingShown(): Boolean = preferences.getBoolean("onboarding_shown", false)

    /**
     * Reads the overview_states key that setDefaultState writes, so both methods must keep that
     * key and the GetOverviewModel.States type in step.
     */
    override fun getOverviewStates(): GetOverviewModel.States? = read("overview_states")

    override fun setTokenExpiry(value: Long) = preferences.edit().putLong("token_expiry", value).apply()

    override fun getTermsUrl(): String? = preferences.getString("terms_url", null)

    override fun setStudyMaterialCount(value: Int) =
        preferences.edit().putInt("study_material_count", value).apply()

    override fun isRatingDone(): Boolean = preferences.getBoolean("rating_done", false)

    override fun getPrivacyUrl(): String? = preferences.getString("privacy_url", null)

    override fun setSignupType(value: String?) = preferences.edit().putString("signup_type", value).apply()

    override fun getChatToken(): String? = preferences.getString("chat_token", null)

    override fun getWishlistCount(): Int = preferences.getInt("wishlist_count", 0)

    override fun getStreakCount(): Int = preferences.getInt("streak_count", 0)

    override fun getCallToken(): String? = preferences.getString("call_token", null)

    override fun setDoubtCount(value: Int) = preferences.edit().putInt("doubt_count", value).apply()

    override fun setQuizCount(value: Int) = preferences.edit().putInt("quiz_count", value).apply()

    override fun setLoginType(value: String?) = preferences.edit().putString("login_type", value).apply()

    override fun isTutorialShown(): Boolean = preferences.getBoolean("tutorial_shown", false)

    override fun getStreamKey(): String? = preferences.getString("stream_key", null)

    override fun isAppLockEnabled(): Boolean = preferences.getBoolean("app_lock_enabled", false)

    override fun getLiveClassId(): String? = preferences.getString("live_class_id", null)

    override fun setReferralCount(value: Int) = preferences.edit().putInt("referral_count", value).apply()

    override fun getPointsBalance(): Int = preferences.getInt("points_balance", 0)

    override fun setCouponCount(value: Int) = preferences.edit().putInt("coupon_count", value).apply()

    override fun setCartCount(value: Int) = preferences.edit().putInt("cart_count", value).apply()

    override fun getLastSeenVersion(): Int = preferences.getInt("last_seen_version", 0)

    override fun setWishlistCount(value: Int) = preferences.edit().putInt("wishlist_count", value).apply()

    override fun setOrgSettings(value: OrgSettingsResponse?) = write("org_settings", value)

    override fun setUserRole(value: String?) = preferences.edit().putString("user_role", value).apply()

    override fun getFeatureFlags(): Map<String, Boolean>? = read("feature_flags")

    override fun getLastTestId(): String? = preferences.getString("last_test_id", null)

    /**
     * Null removes the key instead of storing a sentinel, which is what lets getSelectedBatchId
     * return null; any non-null long, including 0, is stored as it is.
     */
    override fun setSelectedBatchId(value: Long?) =
        if (value == null) remove("selected_batch_id") else preferences.edit().putLong("selected_batch_id", value).apply()

    override fun setStreakCount(value: Int) = preferences.edit().putInt("streak_count", value).apply()

    override fun setPointsBalance(value: Int) = preferences.edit().putInt("points_balance", value).apply()

    override fun setInstallTime(value: Long) = preferences.edit().putLong("install_time", value).apply()

    override fun getOnboardingStep(): Int = preferences.getInt("onboarding_step", 0)

    /**
     * The map is written as a JSON object whose Long keys become strings, e.g. 42L to "a" is
     * stored as {"42":"a"}; null removes the key.
     */
    override fun setDownloadedFiles(value: Map<Long, String>?) = write("downloaded_files", value)

    override fun getSignupStep(): Int = preferences.getInt("signup_step", 0)

    /**
     * Null removes selected_course_id, as setSelectedBatchId does for its own key.
     */
    override fun setSelectedCourseId(value: Long?) =
        if (value == null) remove("selected_course_id") else preferences.edit().putLong("selected_course_id", value).apply()

    override fun setLastSeenVersion(value: Int) =
        preferences.edit().putInt("last_seen_version", value).apply()

    override fun getLastVideoId(): String? = preferences.getString("last_video_id", null)

    override fun getDownloadPath(): String? = preferences.getString("download_path", null)

    override fun setOnboardingStep(value: Int) = preferences.edit().putInt("onboarding_step", value).apply()

    override fun getOtpRetryCount(): Int = preferences.getInt("otp_retry_count", 0)

    override fun setGuestToken(value: String?) = preferences.edit().putString("guest_token", value).apply()

    override fun getPlaybackSpeed(): Float = preferences.getFloat("playback_speed", 1f)

    override fun setFirebaseUserId(value: String?) =
        preferences.edit().putString("firebase_user_id", value).apply()

    override fun setCountryName(value: String?) = preferences.edit().putString("country_name", value).apply()

    override fun getRecentSearch(): String? = preferences.getString("recent_search", null)

    /**
     * Writes a boolean under any caller-supplied key in the same file. Reusing one of the keys
     * above with a different type makes that key's typed getter throw ClassCastException;
     * putBoolean("user_id", true), for one, breaks getUserId.
     */
    override fun putBoolean(key: String?, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun setStateName(value: String?) = preferences.edit().putString("state_name", value).apply()

    override fun getLoginAttemptCount(): Int = preferences.getInt("login_attempt_count", 0)

    override fun setSignupStep(value: Int) = preferences.edit().putInt("signup_step", value).apply()

    override fun setOtpRetryCount(value: Int) = preferences.edit().putInt("otp_retry_count", value).apply()

    override fun setCityName(value: String?) = preferences.edit().putString("city_name", value).apply()

    override fun setLoginAttemptCount(value: Int) =
        preferences.edit().putInt("login_attempt_count", value).apply()

    override fun getSessionCount(): Int = preferences.getInt("session_count", 0)

    override fun setSessionCount(value: Int) = preferences.edit().putInt("session_count", value).apply()

    override fun isScreenshotAllowed(): Boolean = preferences.getBoolean("screenshot_allowed", false)

    override fun setPincode(value: String?) = preferences.edit().putString("pincode", value).apply()

    /**
     * The element type survives through the reified TypeToken; an empty stored list reads back as
     * an empty list, while an absent key gives null.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? = read("help_videos")

    override fun getTimezone(): String? = preferences.getString("timezone", null)

    override fun getTrialDaysLeft(): Int = preferences.getInt("trial_days_left", 0)

    override fun setTrialDaysLeft(value: Int) = preferences.edit().putInt("trial_days_left", value).apply()

    override fun getMaxDevices(): Int = preferences.getInt("max_devices", 0)

    override fun getCurrencySymbol(): String? = preferences.getString("currency_symbol", null)

    override fun setSchoolName(value: String?) = preferences.edit().putString("school_name", value).apply()

    override fun getInstallSource(): String? = preferences.getString("install_source", null)

    override fun getCategoryId(): Int = preferences.getInt("category_id", -1)

    override fun getSubCategoryId(): Int = preferences.getInt("sub_category_id", -1)

    override fun setMaxDevices(value: Int) = preferences.edit().putInt("max_devices", value).apply()

    override fun isOfflineModeEnabled(): Boolean = preferences.getBoolean("offline_mode_enabled", false)

    override fun getCampaignId(): String? = preferences.getString("campaign_id", null)

    override fun getLanguageId(): Int = preferences.getInt("language_id", -1)

    /**
     * null when nothing is stored and an empty set when an empty set was stored, so callers can
     * tell never-written from emptied.
     */
    override fun getDismissedCardIds(): HashSet<String>? = read("dismissed_card_ids")

    override fun setCategoryId(value: Int) = preferences.edit().putInt("category_id", value).apply()

    override fun setSubCategoryId(value: Int) = preferences.edit().putInt("sub_category_id", value).apply()

    override fun setStoreEnabled(value: Boolean) =
        preferences.edit().putBoolean("store_enabled", value).apply()

    override fun setLanguageId(value: Int) = preferences.edit().putInt("language_id", value).apply()

    /**
     * An empty list is stored as [] and kept; only null removes the key.
     */
    override fun setHelpVideos(value: ArrayList<HelpVideoData>?) = write("help_videos", value)

    override fun getDeepLink(): String? = preferences.getString("deep_link", null)

    override fun getStateId(): Int = preferences.getInt("state_id", -1)

    override fun setReferralShown(value: Boolean) =
        preferences.edit().putBoolean("referral_shown", value).apply()

    override fun setParentName(value: String?) = preferences.edit().putString("parent_name", value).apply()

    override fun getSignupType(): String? = preferences.getString("signup_type", null)

    override fun setStateId(value: Int) = preferences.edit().putInt("state_id", value).apply()

    override fun setCityId(value: Int) = preferences.edit().putInt("city_id", value).apply()

    override fun setGradeId(value: Int) = preferences.edit().putInt("grade_id", value).apply()

    override fun getCityId(): Int = preferences.getInt("city_id", -1)

    override fun setAppLockPin(value: String?) = preferences.edit().putString("app_lock_pin", value).apply()

    override fun getGradeId(): Int = preferences.getInt("grade_id", -1)

    override fun setBoardId(value: Int) = preferences.edit().putInt("board_id", value).apply()

    override fun setFolderId(value: Int) = preferences.edit().putInt("folder_id", value).apply()

    override fun getBoardId(): Int = preferences.getInt("board_id", -1)

    override fun setContentId(value: Int) = preferences.edit().putInt("content_id", value).apply()

    override fun setPaymentGateway(value: String?) =
        preferences.edit().putString("payment_gateway", value).apply()

    override fun setPlanId(value: Int) = preferences.edit().putInt("plan_id", value).apply()

    override fun getFolderId(): Int = preferences.getInt("folder_id", -1)

    /**
     * Same as putBoolean for strings: any key is accepted, null removes it, and a key shared with
     * an int, long or boolean getter makes that getter throw. A string written here under one of
     * the JSON keys must be valid JSON for read() to decode it.
     */
    override fun putString(key: String?, value: String?) = preferences.edit().putString(key, value).apply()

    override fun getLoginType(): String? = preferences.getString("login_type", null)

    override fun getInstallTime(): Long = preferences.getLong("install_time", 0L)

    override fun isChatEnabled(): Boolean = preferences.getBoolean("chat_enabled", false)

    override fun getUserRole(): String? = preferences.getString("user_role", null)

    override fun setDeviceLimit(value: Int) = preferences.edit().putInt("device_limit", value).apply()

    override fun getGuestToken(): String? = preferences.getString("guest_token", null)

    override fun getContentId(): Int = preferences.getInt("content_id", -1)

    override fun getFirebaseUserId(): String? = preferences.getString("firebase_user_id", null)

    override fun isStoreEnabled(): Boolean = preferences.getBoolean("store_enabled", false)

    override fun setStudentPollResults(value: StudentPollResultsModel?) = write("student_poll_results", value)

    /**
     * Stores only mode.type as an int, so the LoginMode object itself is not kept;
     * getLoginModeType reads that int back. Null removes login_mode, after which getLoginModeType
     * returns -1.
     */
    override fun setLoginMode(mode: AppConstants.LoginMode?) =
        if (mode == null) remove("login_mode") else preferences.edit().putInt("login_mode", mode.type).apply()

    override fun getCountryName(): String? = preferences.getString("country_name", null)

    /**
     * Reads the key setCountForType builds; 0 for any type never written.
     */
    override fun getCountForType(type: Int): Int = preferences.getInt("count_for_type_$type", 0)

    // Values that DataManager keeps beyond the PreferenceStore contract

    /** The type of the mode that setLoginMode stored. */
    fun getLoginModeType(): Int = preferences.getInt("login_mode", -1)

    fun isNewUser(): Boolean = preferences.getBoolean("new_user", false)

    fun setDateTimeStamp(value: String?) = preferences.edit().putString("date_time_stamp", value).apply()

    fun setTimeFormat(value: String?) = preferences.edit().putString("time_format", value).apply()

    /**
     * Filled by setOrganizationDetails, which copies latestApkVersion here; null when that value
     * was null or was never written.
     */
    fun getLatestVersion(): String? = preferences.getString("latest_version", null)

    fun getDismissedUpdateVersion(): String? = preferences.getString("dismissed_update_version", null)

    fun setDismissedUpdateVersion(value: String?) =
        preferences.edit().putString("dismissed_update_version", value).apply()

    fun getDefaultAdx(): String? = preferences.getString("default_adx", null)

    fun getDefaultLead(): String? = preferences.getString("default_lead", null)

    /**
     * Asks read() for a HashMap explicitly so the result is mutable, as the MutableMap return type
     * promises. Editing the returned map does not touch the stored JSON; the change takes effect
     * only when the map goes back through setDeniedPermissionsMap.
     */
    fun getDeniedPermissionsMap(): MutableMap<String, Boolean>? =
        read<HashMap<String, Boolean>>("denied_permissions")

    /**
     * Replaces the whole stored map in one write, so pass the complete map, such as one read from
     * getDeniedPermissionsMap and then edited.
     */
    fun setDeniedPermissionsMap(value: MutableMap<String, Boolean>?) = write("denied_permissions", value)

    fun getSettingsVersion(): Int = preferences.getInt("settings_version", 0)

    fun setSettingValue(value: Boolean) = preferences.edit().putBoolean("setting_value", value).apply()

    /** The SMS setting is stored as YES or NO, like the email and group-study settings. */
    fun isSmsEnabled(): Boolean =
        preferences.getInt("sms_setting", AppConstants.YesNo.NO.value) == AppConstants.YesNo.YES.value

    /**
     * Stores the raw int; isSmsEnabled counts only AppConstants.YesNo.YES.value as on, so any
     * other number, and an unset key defaulting to NO, reads as off.
     */
    fun setSmsSetting(value: Int) = preferences.edit().putInt("sms_setting", value).apply()

    /**
     * Unlike isSmsEnabled, this and getGroupStudySetting return the raw stored int, NO.value when
     * unset, leaving the comparison with YES to callers.
     */
    fun getEmailSetting(): Int = preferences.getInt("email_setting", AppConstants.YesNo.NO.value)

    fun setEmailSetting(value: Int) = preferences.edit().putInt("email_setting", value).apply()

    fun getGroupStudySetting(): Int = preferences.getInt("group_study_setting", AppConstants.YesNo.NO.value)

    fun setGroupStudySetting(value: Int) = preferences.edit().putInt("group_study_setting", value).apply()

    fun getZoomAccessToken(): String? = preferences.getString("zoom_access_token", null)

    fun setZoomAccessToken(value: String?) = preferences.edit().putString("zoom_access_token", value).apply()

    fun getZoomRefreshToken(): String? = preferences.getString("zoom_refresh_token", null)

    fun setZoomRefreshToken(value: String?) =
        preferences.edit().putString("zoom_refresh_token", value).apply()

    /** The organisation's meeting-SDK JWT: unset, the one the app ships in the zoom_jwt_token string. */
    fun getZoomJwtToken(): String? = preferences.getString("zoom_jwt_token", null) ?: context.getString(R.string.zoom_jwt_token)

    fun getZoomSessionId(): Int = preferences.getInt("zoom_session_id", -1)

    fun setZoomSessionId(value: Int) = preferences.edit().putInt("zoom_session_id", value).apply()

    fun setAudioMode(value: Boolean) = preferences.edit().putBoolean("audio_mode", value).apply()

    fun setDataSaverEnabled(value: Boolean) =
        preferences.edit().putBoolean("data_saver_enabled", value).apply()

    fun isHlsStatsEnabled(): Boolean = preferences.getBoolean("hls_stats_enabled", false)

    fun isShownPassportJourney(): Boolean = preferences.getBoolean("shown_passport_journey", false)

    fun setShownPassportJourney(value: Boolean) =
        preferences.edit().putBoolean("shown_passport_journey", value).apply()

    /**
     * An int under course_id, -1 when unset; a separate key from the long selected_course_id
     * behind getSelectedCourseId.
     */
    fun getCourseId(): Int = preferences.getInt("course_id", -1)

    /**
     * An int under current_batch_id, a separate key from the long selected_batch_id behind
     * getSelectedBatchId.
     */
    fun getCurrentBatchId(): Int = preferences.getInt("current_batch_id", -1)

    fun getCurrentGroupId(): String? = preferences.getString("current_group_id", null)

    /**
     * contains() tells unset from stored: null when entity_id is absent, otherwise the stored int,
     * so the -1 default never reaches callers.
     */
    fun getEntityId(): Int? =
        if (preferences.contains("entity_id")) preferences.getInt("entity_id", -1) else null

    fun getCourseSlot(): Int = preferences.getInt("course_slot", 0)

    fun getAddResourcesPermission(): Int = preferences.getInt("add_resources_permission", 0)

    fun getEditResourcesPermission(): Int = preferences.getInt("edit_resources_permission", 0)

    fun getFolderAccessFlag(): Int = preferences.getInt("folder_access_flag", 0)

    fun getResourceAccessFlag(): Int = preferences.getInt("resource_access_flag", 0)

    fun getFreeTestAccessKey(): String? = preferences.getString("free_test_access_key", null)

    fun getFreeTestAccessCode(): String? = preferences.getString("free_test_access_code", null)

    fun getCardCount(): Int = preferences.getInt("card_count", 0)

    fun setCardCount(count: Int) = preferences.edit().putInt("card_count", count).apply()

    fun getRecipientCount(): Int = preferences.getInt("recipient_count", 0)

    /**
     * Null means pending_sync was never stored; a stored 0 comes back as 0, not null.
     */
    fun getPendingSync(): Int? =
        if (preferences.contains("pending_sync")) preferences.getInt("pending_sync", 0) else null

    fun getPayButtonText(): String? = preferences.getString("pay_button_text", null)

    fun getTotalAmount(): String? = preferences.getString("total_amount", null)

    /** The state chosen as default at checkout, read back through getOverviewStates. */
    fun setDefaultState(stateKey: String?, stateName: String?) =
        write("overview_states", GetOverviewModel.States(stateKey, stateName))

    /** The org's details; their latest APK version is the latest version the update banner offers. */
    fun getOrganizationDetails(): OrganizationDetails? = read("organization_details")

    /**
     * Keeps two keys in step from one call: the details as JSON, and their latestApkVersion raw
     * under latest_version, which getLatestVersion reads.
     */
    fun setOrganizationDetails(value: OrganizationDetails?) {
        write("organization_details", value)
        // With null details the safe call yields null, so this removes latest_version just as
        // write removed organization_details.
        preferences.edit().putString("latest_version", value?.latestApkVersion).apply()
    }

    /**
     * false until setPermissionAccepted(true) is stored; clearPreferences returns it to false.
     */
    fun isPermissionAccepted(): Boolean = preferences.getBoolean("permission_accepted", false)

    fun setPermissionAccepted(value: Boolean) = preferences.edit().putBoolean("permission_accepted", value).apply()
}
