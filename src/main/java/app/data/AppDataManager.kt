/*
 * DataManager over the server API and the stored preferences. Each API member hands the call to the
 * ApiService endpoint with that path and shape; where the callers' name differs from the
 * endpoint's, the member is the callers' name for that endpoint; an argument that the endpoint has no
 * place for (a dashboard's course, a timetable's time zone, an overview's org, user and group) is
 * not sent, and the two calls that have no endpoint at all fail as a RetrofitException. The other
 * members read and write AppPreferencesHelper, and the token getters, under every name the callers
 * use, read the access token.
 */
package app.data

import app.session.AppPreferencesHelper
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import javax.inject.Inject
import network.api.ApiService
import okhttp3.RequestBody
import xa.EndSessionRequest
import xa.JoinSessionRequest
import xa.StartSessionRequest

/**
 * Keeps no state beyond one Gson instance. Each member is an expression body, so its return type
 * comes from the ApiService or AppPreferencesHelper method it calls. A change to that method's
 * type changes the override's type, which must still match DataManager.
 */
class AppDataManager @Inject constructor(
    private val api: ApiService,
    private val prefs: AppPreferencesHelper
) : DataManager {

    /**
     * Only getUserDetails uses this, to turn the typed user-details response into a JsonObject
     * tree.
     */
    private val gson = Gson()

    /** A call the callers make for which the server API has no endpoint. */
    private fun <T> noEndpoint(name: String): Observable<T> =
        Observable.error(RetrofitException.unexpectedError(UnsupportedOperationException("No endpoint for $name")))

    // tokens and identity (preferences)
    override fun getAccessToken() = prefs.getAccessToken()
    override fun getAuthToken() = prefs.getAccessToken()
    override fun getApiToken() = prefs.getAccessToken()
    override fun getToken() = prefs.getAccessToken()
    override fun getCurrentAccessToken() = prefs.getAccessToken()
    override fun getLoggedInUser() = prefs.getAccessToken()
    override fun getCurrentUserId() = prefs.getAccessToken()
    override fun setCurrentUserId(token: String?) = prefs.setAccessToken(token)
    override fun getCurrentOrgId() = prefs.getAccessToken()
    override fun getOrganizationCode() = prefs.getAccessToken()
    /**
     * The refresh token is stored apart from the access token that the getters above return;
     * setRefreshToken, near the end of the class, writes it.
     */
    override fun getRefreshToken() = prefs.getRefreshToken()
    override fun getGuestToken() = prefs.getGuestToken()
    /**
     * The value goes to prefs.setTokenExpiry as given, with no unit conversion here.
     */
    override fun setJwtExpiryTime(expiryTime: Long) = prefs.setTokenExpiry(expiryTime)
    override fun getUserId() = prefs.getUserId()
    /**
     * Both names read prefs.getUserId, so a value written by setUserId shows under either.
     */
    override fun getLoggedInUserId() = prefs.getUserId()
    override fun getOrgId() = prefs.getOrgId()
    override fun getOrganizationId() = prefs.getOrgId()
    override fun getUserType() = prefs.getUserType()
    override fun getStudentId() = prefs.getStudentId()
    /**
     * getStudentId, getCurrentStudentId and getSelectedChildId all read the same stored student
     * id; setStudentId writes it.
     */
    override fun getCurrentStudentId() = prefs.getStudentId()
    override fun getTutorId() = prefs.getTutorId()
    override fun getSelectedChildId() = prefs.getStudentId()
    override fun getUserName() = prefs.getUserName()
    override fun getUserEmail() = prefs.getUserEmail()
    override fun getUserMobile() = prefs.getUserMobile()
    /**
     * The email and the mobile are each read under more than one name (getUserEmail and
     * getSavedEmail; getUserMobile, getSavedMobile and getPhoneNumber); setUserEmail and
     * setUserMobile write them.
     */
    override fun getSavedEmail() = prefs.getUserEmail()
    override fun getSavedMobile() = prefs.getUserMobile()
    override fun getPhoneNumber() = prefs.getUserMobile()
    /**
     * Returns the value that setFcmToken stores, so the device token and the FCM token are one
     * pref.
     */
    override fun getDeviceToken() = prefs.getFcmToken()
    override fun setFcmToken(token: String?) = prefs.setFcmToken(token)
    override fun getAppVersionCode() = prefs.getAppVersionCode()
    override fun getLoginMode() = prefs.getLoginModeType()
    /**
     * Both login-mode getters read getLoginModeType; setLoginMode, near the end of the class,
     * writes that value.
     */
    override fun getCurrentUserLoggedInMode() = prefs.getLoginModeType()
    override fun isNewUser() = prefs.isNewUser()

    // org settings and app state (preferences)
    override fun getOrgSettings() = prefs.getOrgSettings()
    /**
     * What is saved here is what getOrgSettings returns and what getLiveProvider reads its
     * provider from.
     */
    override fun saveOrgSettings(orgSettings: OrgSettingsResponse?) = prefs.setOrgSettings(orgSettings)
    override fun setDateTimeStamp(dateTimeStamp: String?) = prefs.setDateTimeStamp(dateTimeStamp)
    override fun setTimeFormat(timeFormat: String?) = prefs.setTimeFormat(timeFormat)
    override fun setNotificationCount(count: Int) = prefs.setNotificationCount(count)
    override fun getLatestVersion() = prefs.getLatestVersion()
    override fun getDismissedUpdateVersion() = prefs.getDismissedUpdateVersion()
    /**
     * The dismissed update version is stored as the text given, and getDismissedUpdateVersion
     * reads it back; the comparison with getLatestVersion happens elsewhere.
     */
    override fun setDismissedUpdateVersion(version: String?) = prefs.setDismissedUpdateVersion(version)
    override fun getDefaultAdx() = prefs.getDefaultAdx()
    override fun getDefaultLead() = prefs.getDefaultLead()
    override fun getDeniedPermissionsMap() = prefs.getDeniedPermissionsMap()
    /**
     * The whole map is stored in one call; a null argument goes to prefs as null.
     */
    override fun setDeniedPermissionsMap(permissions: MutableMap<String, Boolean>?) =
        prefs.setDeniedPermissionsMap(permissions)

    // settings screen (preferences)
    override fun getSettingsVersion() = prefs.getSettingsVersion()
    override fun setSettingValue(on: Boolean) = prefs.setSettingValue(on)
    override fun isSmsEnabled() = prefs.isSmsEnabled()
    /**
     * The SMS setting is written as an Int but read through isSmsEnabled; how the number maps to
     * that answer is up to AppPreferencesHelper.
     */
    override fun setSmsSetting(value: Int) = prefs.setSmsSetting(value)
    override fun isNotificationEnabled() = prefs.isNotificationsEnabled()
    /**
     * Reads and writes the pref's plural form (isNotificationsEnabled and setNotificationsEnabled)
     * under a singular name.
     */
    override fun setNotificationEnabled(enabled: Boolean) = prefs.setNotificationsEnabled(enabled)
    override fun getEmailSetting() = prefs.getEmailSetting()
    override fun setEmailSetting(value: Int) = prefs.setEmailSetting(value)
    override fun getGroupStudySetting() = prefs.getGroupStudySetting()
    override fun setGroupStudySetting(value: Int) = prefs.setGroupStudySetting(value)

    // zoom (preferences)
    override fun getZoomAccessToken() = prefs.getZoomAccessToken()
    override fun setZoomAccessToken(token: String?) = prefs.setZoomAccessToken(token)
    override fun getZoomRefreshToken() = prefs.getZoomRefreshToken()
    /**
     * The two stored Zoom tokens are also read by getCourseOverview and getOverview, so changing
     * them changes what those calls send.
     */
    override fun setZoomRefreshToken(token: String?) = prefs.setZoomRefreshToken(token)
    /**
     * No setter for the Zoom JWT token is part of this class; it is only read here.
     */
    override fun getZoomJwtToken() = prefs.getZoomJwtToken()
    override fun getZoomSessionId() = prefs.getZoomSessionId()
    /**
     * The session id is stored as an Int, while the Zoom tokens are stored as text.
     */
    override fun setZoomSessionId(sessionId: Int) = prefs.setZoomSessionId(sessionId)

    // live session (preferences)
    override fun getStudentPollResults() = prefs.getStudentPollResults()
    /**
     * The whole poll-results model is stored, and getStudentPollResults returns it until it is
     * written again.
     */
    override fun setStudentPollResults(results: StudentPollResultsModel?) =
        prefs.setStudentPollResults(results)
    override fun setAudioMode(audioOnly: Boolean) = prefs.setAudioMode(audioOnly)
    override fun setDataSaverEnabled(enabled: Boolean) = prefs.setDataSaverEnabled(enabled)
    override fun isHlsStatsEnabled() = prefs.isHlsStatsEnabled()
    override fun isShownPassportJourney() = prefs.isShownPassportJourney()
    /**
     * A pair that reads and writes one flag for the passport journey.
     */
    override fun setShownPassportJourney(shown: Boolean) = prefs.setShownPassportJourney(shown)

    // other screens (preferences)
    override fun getCourseId() = prefs.getCourseId()
    override fun getCurrentBatchId() = prefs.getCurrentBatchId()
    override fun getCurrentGroupId() = prefs.getCurrentGroupId()
    override fun getEntityId() = prefs.getEntityId()
    /**
     * Reads the stored assignment count under the homework name.
     */
    override fun getHomeworkCount() = prefs.getAssignmentCount()
    override fun getCourseSlot() = prefs.getCourseSlot()
    override fun getAddResourcesPermission() = prefs.getAddResourcesPermission()
    override fun getEditResourcesPermission() = prefs.getEditResourcesPermission()
    override fun getFolderAccessFlag() = prefs.getFolderAccessFlag()
    override fun getResourceAccessFlag() = prefs.getResourceAccessFlag()
    override fun getFreeTestAccessKey() = prefs.getFreeTestAccessKey()
    override fun getFreeTestAccessCode() = prefs.getFreeTestAccessCode()
    override fun getHelpVideos() = prefs.getHelpVideos()
    override fun getCardCount() = prefs.getCardCount()
    /**
     * setCardCount and getCardCount write and read the same count.
     */
    override fun setCardCount(count: Int) = prefs.setCardCount(count)
    override fun getRecipientCount() = prefs.getRecipientCount()
    override fun getPendingSync() = prefs.getPendingSync()
    override fun getPayButtonText() = prefs.getPayButtonText()
    override fun getTotalAmount() = prefs.getTotalAmount()
    /**
     * Reads prefs.getOverviewStates under the shorter name.
     */
    override fun getStates() = prefs.getOverviewStates()
    /**
     * setDefaultState and saveDefaultState both pass the same key and name to
     * prefs.setDefaultState, so either can be called.
     */
    override fun setDefaultState(stateKey: String?, stateName: String?) =
        prefs.setDefaultState(stateKey, stateName)
    override fun saveDefaultState(stateKey: String?, stateName: String?) =
        prefs.setDefaultState(stateKey, stateName)

    // login and start
    override fun fetchOrgSettings(appCountryCode: String, appTimeZone: String, orgId: Int, orgCode: String?) =
        api.getOrgSettingsLiveData(appCountryCode, appTimeZone, orgId, orgCode)
    /**
     * Takes the same four arguments, in the same order, as fetchOrgSettings above but sends them
     * to getOrgLoginSettings, while fetchOrgSettings uses getOrgSettingsLiveData.
     */
    override fun getOrgSettingsRemote(
        appCountryCode: String,
        appTimeZone: String,
        orgId: Int,
        orgCode: String?
    ) =
        api.getOrgLoginSettings(appCountryCode, appTimeZone, orgId, orgCode)
    /**
     * Both values go to getForceUpdate unchanged; deciding whether to force an update is left to
     * the caller.
     */
    override fun checkForceUpdate(orgCode: String?, versionName: String?) =
        api.getForceUpdate(orgCode, versionName)
    override fun generateOtp(body: JsonObject) = api.generateOtp(body)
    /**
     * The retry goes to its own endpoint, requestOtpRetry, and the body passes through unchanged.
     */
    override fun resendOtp(body: JsonObject) = api.requestOtpRetry(body)
    /**
     * verifyOtp and verifyUser reach the same endpoint, verifyUserLogin, so only the body sets the
     * two apart.
     */
    override fun verifyOtp(body: JsonObject) = api.verifyUserLogin(body)
    /**
     * signUpUser and loginUser both call registerUser with the body as given.
     */
    override fun signUpUser(body: JsonObject) = api.registerUser(body)
    override fun verifyUser(body: JsonObject) = api.verifyUserLogin(body)
    override fun loginUser(body: JsonObject) = api.registerUser(body)
    /**
     * The response is passed on as it is; the new tokens are stored only when callers use
     * setRefreshToken and the other setters.
     */
    override fun refreshToken(body: JsonObject) = api.refreshTokenCall(body)
    /**
     * The body is not used. The access token is read from prefs when the call is made, and each
     * response is mapped to a JSON tree. If that tree is not a JSON object, asJsonObject throws
     * and the stream ends in an error.
     */
    override fun getUserDetails(body: JsonObject?) =
        api.getUserDetails(prefs.getAccessToken()).map { gson.toJsonTree(it).asJsonObject }
    /**
     * The access token is the caller's, passed through unchanged like those of the API members
     * that follow.
     */
    override fun getTestLink(accessToken: String?, batchTestId: Int) =
        api.getTestLink(accessToken, batchTestId)

    // homework
    override fun getHomeworkDetail(accessToken: String?, homeworkId: Int, studentId: Int?) =
        api.getStudentHomework(accessToken, homeworkId, studentId)
    /**
     * The caller's updateHomework reaches editHomework with the homework id in place.
     */
    override fun updateHomework(accessToken: String?, homeworkId: Int, body: JsonObject) =
        api.editHomework(accessToken, homeworkId, body)
    /**
     * This overload has a homework id and calls addHomeworkAttachment. The two-argument
     * addAttachments further down calls addAttachment.
     */
    override fun addAttachments(accessToken: String?, homeworkId: Int, body: JsonObject) =
        api.addHomeworkAttachment(accessToken, homeworkId, body)
    override fun createHomework(accessToken: String?, batchId: Int, body: JsonObject) =
        api.createHomework(accessToken, batchId, body)
    /**
     * The tutor's list; getHomeworksForUser below adds a student id between search and sortBy and
     * goes to getStudentHomeworks.
     */
    override fun getHomeworks(
        accessToken: String?,
        batchId: Int,
        limit: Int,
        offset: Int,
        search: String?,
        sortBy: String?
    ) =
        api.getHomeworks(accessToken, batchId, limit, offset, search, sortBy)
    /**
     * A null studentId is passed on as null; any default for it comes from ApiService.
     */
    override fun getHomeworksForUser(
        accessToken: String?,
        batchId: Int,
        limit: Int,
        offset: Int,
        search: String?,
        studentId: Int?,
        sortBy: String?
    ) =
        api.getStudentHomeworks(accessToken, batchId, limit, offset, search, studentId, sortBy)
    /**
     * The status filter is passed as the last argument to getHomeworkStudents.
     */
    override fun getAssignmentStudents(
        accessToken: String?,
        homeworkId: Int,
        limit: Int,
        offset: Int,
        search: String?,
        status: String?
    ) =
        api.getHomeworkStudents(accessToken, homeworkId, limit, offset, search, status)
    /**
     * All filters are nullable here and are passed in the order received.
     */
    override fun getBatchStudents(
        accessToken: String?,
        batchCode: String?,
        isActive: Int?,
        type: String?,
        limit: Int?,
        offset: Int?,
        search: String?
    ) =
        api.getBatchStudents(accessToken, batchCode, isActive, type, limit, offset, search)
    /**
     * The body may be null and is handed to bulkApproveHomework unchanged.
     */
    override fun approveAssignmentStudents(accessToken: String?, homeworkId: Int, body: JsonObject?) =
        api.bulkApproveHomework(accessToken, homeworkId, body)

    // study material and free resources
    override fun getTags(accessToken: String?, isDefault: Int?, batchCode: String?, batchFreeResource: Int?) =
        api.getTags(accessToken, isDefault, batchCode, batchFreeResource)
    /**
     * getTags, getTagsList and fetchResourceTags all make the same getTags call.
     */
    override fun getTagsList(
        accessToken: String?,
        isDefault: Int?,
        batchCode: String?,
        batchFreeResource: Int?
    ) =
        api.getTags(accessToken, isDefault, batchCode, batchFreeResource)
    /**
     * Kotlin picks between the two getResourceStatus overloads by their arguments: this one, with
     * batchId and orgId, calls getVideoStatus.
     */
    override fun getResourceStatus(accessToken: String?, youtubeKey: String?, batchId: String?, orgId: Int) =
        api.getVideoStatus(accessToken, youtubeKey, batchId, orgId)
    /**
     * The three-argument overload, with a batch code, calls getBatchVideoStatus.
     */
    override fun getResourceStatus(accessToken: String?, youtubeKey: String?, batchCode: String?) =
        api.getBatchVideoStatus(accessToken, youtubeKey, batchCode)
    /**
     * Fetches multilevel folders through createMultilevelFolder, with the folder id and body
     * passed on.
     */
    override fun getMultilevelFolders(accessToken: String?, folderId: Int, body: JsonObject?) =
        api.createMultilevelFolder(accessToken, folderId, body)
    /**
     * The batch code and body go to createStudyMaterial.
     */
    override fun updateBatchStudyMaterialUrl(accessToken: String?, batchCode: String?, body: JsonObject?) =
        api.createStudyMaterial(accessToken, batchCode, body)
    /**
     * Document deletions go to deleteDocuments, while attachment deletions (this one and
     * deleteAttachments) go to deleteAttachments.
     */
    override fun deleteFreeResourceDocuments(accessToken: String?, body: JsonObject) =
        api.deleteDocuments(accessToken, body)
    override fun deleteFolderAttachments(accessToken: String?, body: JsonObject) =
        api.deleteAttachments(accessToken, body)
    /**
     * deleteFolders and deleteResourceFolders make the same call.
     */
    override fun deleteFolders(accessToken: String?, body: JsonObject) = api.deleteFolders(accessToken, body)
    /**
     * Free-resource documents are added through createDocument.
     */
    override fun addFreeResourceDocuments(accessToken: String?, body: JsonObject) =
        api.createDocument(accessToken, body)
    /**
     * addFolderAttachments and the two-argument addAttachments both call addAttachment.
     */
    override fun addFolderAttachments(accessToken: String?, body: JsonObject) =
        api.addAttachment(accessToken, body)
    /**
     * A rename is sent through addFolderFile with the attachment id; the new name must be in the
     * body.
     */
    override fun renameStudyMaterialAttachment(accessToken: String?, attachmentId: Int, body: JsonObject?) =
        api.addFolderFile(accessToken, attachmentId, body)
    /**
     * The folder's contents come from getMultilevelFolderDetailList.
     */
    override fun getFolderDetail(accessToken: String?, folderId: Int) =
        api.getMultilevelFolderDetailList(accessToken, folderId)
    override fun addAttachments(accessToken: String?, body: JsonObject) = api.addAttachment(accessToken, body)
    /**
     * The same endpoint as deleteFolderAttachments.
     */
    override fun deleteAttachments(accessToken: String?, body: JsonObject) =
        api.deleteAttachments(accessToken, body)

    // free tests
    override fun createFreeTest(accessToken: String?, body: JsonObject?) =
        api.moveDiySharedTests(accessToken, body)
    /**
     * updateFreeTest and removeFreeTest both call updateDiySharedTest with the same arguments, so
     * the body decides what the server does.
     */
    override fun updateFreeTest(accessToken: String?, testId: String?, body: JsonObject?) =
        api.updateDiySharedTest(accessToken, testId, body)
    /**
     * The arguments reach getDiyBatchTestMapping in this order: folderId, limit, offset, search,
     * isDiyBatch, batchId.
     */
    override fun getFreeTestFolders(
        accessToken: String?,
        folderId: String?,
        limit: Int,
        offset: Int,
        search: String?,
        isDiyBatch: Int,
        batchId: Int?
    ) =
        api.getDiyBatchTestMapping(accessToken, folderId, limit, offset, search, isDiyBatch, batchId)
    /**
     * The listing uses the parent folder id; getDiyShareableTests gets the paging values as given.
     */
    override fun getFreeTests(
        accessToken: String?,
        parentFolderId: String?,
        limit: Int,
        offset: Int,
        search: String?
    ) =
        api.getDiyShareableTests(accessToken, parentFolderId, limit, offset, search)
    /**
     * Folder deletion has its own endpoint, deleteDiyFolder, apart from the test calls.
     */
    override fun deleteFreeTestFolders(accessToken: String?, body: JsonObject) =
        api.deleteDiyFolder(accessToken, body)
    override fun removeFreeTest(accessToken: String?, testId: String?, body: JsonObject?) =
        api.updateDiySharedTest(accessToken, testId, body)
    /**
     * A null studentId is sent as null.
     */
    override fun getSharedTestLink(accessToken: String?, sharedTestId: String?, studentId: Int?) =
        api.getSharedTestLink(accessToken, sharedTestId, studentId)
    /**
     * Unlike getTutorFreeTests below, this list carries a studentId between folderId and limit.
     */
    override fun getStudentFreeTests(
        accessToken: String?,
        folderId: String?,
        studentId: Int?,
        limit: Int,
        offset: Int,
        search: String?,
        sortBy: String?
    ) =
        api.getStudentDiySharedTests(accessToken, folderId, studentId, limit, offset, search, sortBy)
    /**
     * The tutor's list has no student id and calls getDiySharedTests.
     */
    override fun getTutorFreeTests(
        accessToken: String?,
        folderId: String?,
        limit: Int,
        offset: Int,
        search: String?,
        sortBy: String?
    ) =
        api.getDiySharedTests(accessToken, folderId, limit, offset, search, sortBy)

    // folders
    override fun createFreeStudyFolder(accessToken: String?, batchId: String, body: JsonObject) =
        api.addFolder(accessToken, batchId, body)
    /**
     * Batch video folders are created under the batch code through addBatchResources.
     */
    override fun createBatchVideosFolder(accessToken: String?, batchCode: String, body: JsonObject?) =
        api.addBatchResources(accessToken, batchCode, body)
    /**
     * Free video folders have no batch and are created through createVideoFolderV2.
     */
    override fun createFreeVideosFolder(accessToken: String?, body: JsonObject?) =
        api.createVideoFolderV2(accessToken, body)
    /**
     * A batch folder edit needs both the batch code and the folder id.
     */
    override fun editBatchVideosFolder(
        accessToken: String?,
        batchCode: String?,
        folderId: Int,
        body: JsonObject?
    ) =
        api.updateResourceFolder(accessToken, batchCode, folderId, body)
    /**
     * editFolder and editFreeVideosFolder take the same arguments but call different endpoints
     * (updateFolder and updateVideoFolder).
     */
    override fun editFolder(accessToken: String?, folderId: Int, body: JsonObject?) =
        api.updateFolder(accessToken, folderId, body)
    override fun editFreeVideosFolder(accessToken: String?, folderId: Int, body: JsonObject?) =
        api.updateVideoFolder(accessToken, folderId, body)
    /**
     * The free-test folder edit has no folder id in the call, so the body must identify the
     * folder.
     */
    override fun editFreeTestFolder(accessToken: String?, body: JsonObject?) =
        api.updateDiyFolder(accessToken, body)

    // youtube resources
    override fun fetchYoutubeDetails(accessToken: String?, body: JsonObject?) =
        api.checkYoutube(accessToken, body)
    /**
     * A batch video resource is created through createVideo with no batch code; addResourceToBatch
     * below sends the batch code.
     */
    override fun addBatchVideoResource(accessToken: String?, body: JsonObject?) =
        api.createVideo(accessToken, body)
    /**
     * The batch code and body go to addBatchVideo.
     */
    override fun addResourceToBatch(accessToken: String?, batchCode: String?, body: JsonObject?) =
        api.addBatchVideo(accessToken, batchCode, body)

    // batch resources
    override fun deleteVideoResourceFolders(accessToken: String?, body: JsonObject) =
        api.deleteVideoFolders(accessToken, body)
    /**
     * The same endpoint as deleteFolders; deleteVideoResourceFolders above calls
     * deleteVideoFolders.
     */
    override fun deleteResourceFolders(accessToken: String?, body: JsonObject) =
        api.deleteFolders(accessToken, body)

    // batches
    override fun getBatches(
        accessToken: String?,
        limit: Int,
        offset: Int,
        search: String,
        sortBy: String?,
        studentId: Int?,
        isArchive: Int?
    ) =
        api.getBatchesDetails(accessToken, limit, offset, search, sortBy, studentId, isArchive)
    /**
     * The join request goes to requestBatchJoin, and a null studentId is passed on.
     */
    override fun sendBatchRequest(accessToken: String?, batchCode: String?, studentId: Int?) =
        api.requestBatchJoin(accessToken, batchCode, studentId)
    /**
     * The batch's details come from getBatchOverview.
     */
    override fun getBatchDetails(accessToken: String?, batchCode: String?, studentId: Int?) =
        api.getBatchOverview(accessToken, batchCode, studentId)
    /**
     * getBatchTabsOrderSettings and getBatchTabsOrder both call getBatchTabs.
     */
    override fun getBatchTabsOrderSettings(accessToken: String?, batchCode: String?) =
        api.getBatchTabs(accessToken, batchCode)
    /**
     * Class events come from getAttendanceTab, with every filter passed in the order received.
     */
    override fun getClassEvents(
        accessToken: String?,
        batchId: Int,
        date: String?,
        myClasses: String?,
        limit: Int,
        offset: Int,
        search: String?
    ) =
        api.getAttendanceTab(accessToken, batchId, date, myClasses, limit, offset, search)

    // class schedule
    override fun getBatchStudentFaculty(accessToken: String?, batchCode: String, batchType: Int?) =
        api.getBatchCoowner(accessToken, batchCode, batchType)
    /**
     * The subjects come from getBatchSubject; the course id may be null, the batch id may not.
     */
    override fun getSubjects(accessToken: String?, courseId: Int?, batchId: Int) =
        api.getBatchSubject(accessToken, courseId, batchId)
    override fun addClass(accessToken: String?, body: JsonObject?) = api.createBatchClass(accessToken, body)
    /**
     * Adding and updating a class send only a body; the class must be identified inside it.
     */
    override fun updateClass(accessToken: String?, body: JsonObject?) =
        api.updateBatchClass(accessToken, body)

    // enquiries
    override fun getBatchList(accessToken: String?, filter: String?, batchType: Int?, tutorId: Int?) =
        api.getTutorBatches(accessToken, filter, batchType, tutorId)
    /**
     * Each enquiry call passes tutorId as its last argument, and null passes through.
     */
    override fun getEnquiryActivities(accessToken: String?, enquiryId: Int, tutorId: Int?) =
        api.getEnquiryActivities(accessToken, enquiryId, tutorId)
    override fun addEnquiryActivity(accessToken: String?, enquiryId: Int, body: JsonObject?, tutorId: Int?) =
        api.createEnquiryActivity(accessToken, enquiryId, body, tutorId)
    /**
     * Both the enquiry id and the activity id go to updateEnquiryActivity.
     */
    override fun updateEnquiryActivity(
        accessToken: String?,
        enquiryId: Int,
        activityId: Int,
        body: JsonObject?,
        tutorId: Int?
    ) =
        api.updateEnquiryActivity(accessToken, enquiryId, activityId, body, tutorId)
    /**
     * The status change is a patchEnquiry call; the new status must be in the body.
     */
    override fun updateEnquiryStatus(accessToken: String?, enquiryId: Int, body: JsonObject?, tutorId: Int?) =
        api.patchEnquiry(accessToken, enquiryId, body, tutorId)
    override fun deleteEnquiry(accessToken: String?, enquiryId: Int, tutorId: Int?) =
        api.deleteEnquiry(accessToken, enquiryId, tutorId)
    /**
     * Enquiry students are added through addStudentsMultiple.
     */
    override fun addEnquiryStudent(accessToken: String?, body: JsonObject?) =
        api.addStudentsMultiple(accessToken, body)

    // notifications and settings
    override fun createNotification(accessToken: String?, body: JsonObject) =
        api.createNotification(accessToken, body)
    /**
     * The notification id is text here, not an Int.
     */
    override fun editNotification(accessToken: String?, notificationId: String?, body: JsonObject?) =
        api.updateNotification(accessToken, notificationId, body)
    /**
     * The body goes to updateUserSettings; the local settings above are not written by this call.
     */
    override fun updateSettings(accessToken: String?, body: JsonObject?) =
        api.updateUserSettings(accessToken, body)
    /**
     * Removes device sessions by the body through deleteUserDevices.
     */
    override fun removeDeviceSession(accessToken: String?, body: JsonObject) =
        api.deleteUserDevices(accessToken, body)

    // attendance and timetable
    override fun getTutorStudentAttendance(
        accessToken: String?,
        batchId: Int,
        studentId: Int,
        month: Int?,
        year: Int?,
        limit: Int,
        offset: Int
    ) =
        api.getStudentAttendance(accessToken, batchId, studentId, month, year, limit, offset)
    /**
     * The names cross: this member calls getStudentAttendanceTab, while getTutorStudentAttendance
     * above is the one that calls api.getStudentAttendance.
     */
    override fun getStudentAttendance(
        accessToken: String?,
        batchId: Int,
        studentId: Int,
        month: Int?,
        year: Int?,
        limit: Int,
        offset: Int
    ) =
        api.getStudentAttendanceTab(accessToken, batchId, studentId, month, year, limit, offset)
    /**
     * The feedback body goes to submitAttendanceFeedback.
     */
    override fun submitStudentFeedback(accessToken: String?, body: JsonObject) =
        api.submitAttendanceFeedback(accessToken, body)
    /**
     * A null date is sent as an empty string, and the sixth argument to getTimetableEvents is
     * always null. For example, (token, zone, 4, 10, 0, null, "all", 1) calls
     * getTimetableEvents(token, "", 4, 10, 0, null, "all", 1).
     */
    override fun fetchTimetableEvents(
        accessToken: String?,
        timeZoneId: String?,
        employeeId: Int?,
        limit: Int,
        offset: Int,
        date: String?,
        filter: String?,
        myClasses: Int
    ) =
        api.getTimetableEvents(accessToken, date ?: "", employeeId, limit, offset, null, filter, myClasses)
    /**
     * Deletes one event by its id through deleteTutorEvent.
     */
    override fun deleteTimetableEvent(accessToken: String?, eventId: Int) =
        api.deleteTutorEvent(accessToken, eventId)

    // student dashboard
    override fun getDashboardDetails(accessToken: String?, courseId: Int?) =
        api.getStudentDashboard(accessToken, prefs.getStudentId())
    /**
     * Like getDashboardDetails above, this sends the stored student id, read when the call is
     * made, and a null batchCode becomes an empty string: getBatchTests(token, null, 5) calls
     * getStudentBatchDashboard(token, "", storedStudentId).
     */
    override fun getBatchTests(accessToken: String?, batchCode: String?, courseId: Int?) =
        api.getStudentBatchDashboard(accessToken, batchCode ?: "", prefs.getStudentId())

    // chat
    override fun createChatGroup(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?) =
        api.updateParticipants(accessToken, body, tutorId, userId)
    /**
     * All twelve arguments reach getChatUsers in the order received.
     */
    override fun fetchChatUsers(
        accessToken: String?,
        conversationId: String?,
        search: String?,
        batchId: String?,
        courseId: String?,
        appDownloads: String?,
        userType: String?,
        limit: Int,
        offset: Int,
        filterNonAddedUser: Int,
        tutorId: Int?,
        userId: Int?
    ) =
        api.getChatUsers(accessToken, conversationId, search, batchId, courseId, appDownloads, userType, limit, offset, filterNonAddedUser, tutorId, userId)
    /**
     * Here limit and offset may be null, unlike in fetchChatUsers.
     */
    override fun fetchChatUsersByFilter(
        accessToken: String?,
        type: String?,
        search: String?,
        limit: Int?,
        offset: Int?,
        tutorId: Int?,
        userId: Int?
    ) =
        api.getChatFilters(accessToken, type, search, limit, offset, tutorId, userId)
    /**
     * createGroupConversation and createChatConversation make the same call.
     */
    override fun createGroupConversation(
        accessToken: String?,
        body: JsonObject?,
        tutorId: Int?,
        userId: Int?
    ) =
        api.createChatConversation(accessToken, body, tutorId, userId)
    override fun createChatConversation(
        accessToken: String?,
        body: JsonObject?,
        tutorId: Int?,
        userId: Int?
    ) =
        api.createChatConversation(accessToken, body, tutorId, userId)
    /**
     * Participants are paged by limit and offset and filtered by search.
     */
    override fun getParticipants(
        accessToken: String?,
        conversationId: String?,
        search: String?,
        limit: Int,
        offset: Int,
        tutorId: Int?,
        userId: Int?
    ) =
        api.getParticipants(accessToken, conversationId, search, limit, offset, tutorId, userId)
    /**
     * Removing a participant calls updateParticipants, as createChatGroup does, so the body sets
     * the two apart.
     */
    override fun removeParticipant(accessToken: String?, body: JsonObject, tutorId: Int?, userId: Int?) =
        api.updateParticipants(accessToken, body, tutorId, userId)
    /**
     * Renaming a group is an updateConversation call with the new name in the body.
     */
    override fun updateGroupName(accessToken: String?, body: JsonObject?, tutorId: Int?, userId: Int?) =
        api.updateConversation(accessToken, body, tutorId, userId)
    /**
     * The reply status change is sent through updateChatPermissions.
     */
    override fun updateReplyStatus(accessToken: String?, body: JsonObject?, tutorId: Int?, userId: Int?) =
        api.updateChatPermissions(accessToken, body, tutorId, userId)

    // course updates (melrinor)
    override fun getMelriNor(accessToken: String?, instituteId: Int) =
        api.getMelriNor(accessToken, instituteId)
    /**
     * Course content updates are paged by limit and offset for one course id.
     */
    override fun getCourseUpdates(accessToken: String?, courseId: Int, limit: Int, offset: Int) =
        api.getCourseContentUpdates(accessToken, courseId, limit, offset)

    // posters
    override fun getPosterCategories(accessToken: String?) = api.getPosterCategories(accessToken)
    /**
     * Posters are fetched per category id and paged.
     */
    override fun getPosters(accessToken: String?, categoryId: Int, limit: Int, offset: Int) =
        api.getPosters(accessToken, categoryId, limit, offset)

    // live classes
    override fun getExistingSession(accessToken: String?, body: JsonObject?) =
        api.createLiveStudent(accessToken, body)
    /**
     * getExistingSession above posts to createLiveStudent; this lookup by id calls
     * getExistingLiveSession, and a null isAgora passes through.
     */
    override fun getExistingSessionById(accessToken: String?, sessionId: Int, isAgora: Int?) =
        api.getExistingLiveSession(accessToken, sessionId, isAgora)
    /**
     * The V3 lookup can name a session id or an entity type and id, each nullable.
     */
    override fun getExistingSessionV3(
        accessToken: String?,
        sessionId: Int?,
        entityType: String?,
        entityId: Int?
    ) =
        api.getExistingSessionV3(accessToken, sessionId, entityType, entityId)
    /**
     * The older join takes a JsonObject; joinHmsSessionV3 below takes a typed JoinSessionRequest.
     */
    override fun joinHmsSession(accessToken: String?, body: JsonObject?) =
        api.joinHmsSession(accessToken, body)
    override fun joinHmsSessionV3(accessToken: String?, request: JoinSessionRequest?) =
        api.joinSessionV3(accessToken, request)
    /**
     * The course details for a live session are looked up by the session id.
     */
    override fun getLiveSessionCourseDetails(accessToken: String?, sessionId: Int) =
        api.getLiveSessionCourseDetails(accessToken, sessionId)
    /**
     * Unlike the members around them, getHmsStreamUrl, both updateSessionMetaData members and
     * getHybridSessionStudentCount are suspend functions and must be called from a coroutine.
     */
    override suspend fun getHmsStreamUrl(accessToken: String?, body: JsonObject?) =
        api.getHmsStreamUrl(accessToken, body)
    override suspend fun updateSessionMetaData(accessToken: String?, body: JsonObject?) =
        api.updateHmsMetadata(accessToken, body)
    override suspend fun updateSessionMetaDataV3(accessToken: String?, body: JsonObject) =
        api.updateSessionMetadata(accessToken, body)
    /**
     * The student count comes from getLiveAttendance for the session's id as text.
     */
    override suspend fun getHybridSessionStudentCount(accessToken: String?, liveSessionId: String?) =
        api.getLiveAttendance(accessToken, liveSessionId)
    /**
     * Starting a session calls startLiveSessionOV with the session id and body.
     */
    override fun createLiveSession(accessToken: String?, sessionId: Int, body: JsonObject) =
        api.startLiveSessionOV(accessToken, sessionId, body)
    /**
     * The V3 start, like the V3 join and end, takes a typed request instead of a JsonObject.
     */
    override fun startLiveSessionV3(accessToken: String?, request: StartSessionRequest?) =
        api.startSessionV3(accessToken, request)
    /**
     * A null tutorOffline is passed on as null.
     */
    override fun endLiveSession(accessToken: String?, sessionId: Int, tutorOffline: Int?, body: JsonObject?) =
        api.endLiveClass(accessToken, sessionId, tutorOffline, body)
    /**
     * The V3 end calls endSessionV3 with the typed request.
     */
    override fun endLiveSessionV3(accessToken: String?, request: EndSessionRequest?) =
        api.endSessionV3(accessToken, request)
    /**
     * Remaining time is sent through updateLiveDemoSync.
     */
    override fun updateRemainingTime(accessToken: String?, body: JsonObject?) =
        api.updateLiveDemoSync(accessToken, body)
    /**
     * The course ids go as a single string, as the caller formats them.
     */
    override fun getGlobalFolderList(
        accessToken: String?,
        courseIds: String?,
        parentFolderId: Int?,
        search: String?,
        limit: Int,
        offset: Int
    ) =
        api.getGlobalLiveFolders(accessToken, courseIds, parentFolderId, search, limit, offset)
    /**
     * The batches are listed by getLiveSessionBatches, sorted by sortOrder and filtered by
     * batchName.
     */
    override fun getLiveBatches(
        accessToken: String?,
        sortOrder: Int,
        limit: Int,
        offset: Int,
        batchName: String?
    ) =
        api.getLiveSessionBatches(accessToken, sortOrder, limit, offset, batchName)
    /**
     * selectedCourses is passed to getCoursesList as one string.
     */
    override fun getLiveCourses(
        accessToken: String?,
        selectedCourses: String?,
        sortOrder: Int,
        limit: Int,
        offset: Int,
        search: String?
    ) =
        api.getCoursesList(accessToken, selectedCourses, sortOrder, limit, offset, search)

    // course store and checkout
    override fun markCourseFeatured(accessToken: String?, body: JsonObject?) =
        api.updateCourseFeatureStatus(accessToken, body)
    /**
     * createOrder and addNewCartCourse both call addNewCartCourse.
     */
    override fun createOrder(accessToken: String?, body: JsonObject?) =
        api.addNewCartCourse(accessToken, body)
    /**
     * updateActiveInstallment and createInstallment both call createInstallmentAlert.
     */
    override fun updateActiveInstallment(accessToken: String?, body: JsonObject) =
        api.createInstallmentAlert(accessToken, body)
    /**
     * The course's tabs come from getCourseTabs.
     */
    override fun getCourseTabsSettings(accessToken: String?, courseId: Int) =
        api.getCourseTabs(accessToken, courseId)
    /**
     * Deleting a course needs only its id.
     */
    override fun deleteCourse(accessToken: String?, courseId: Int) = api.deleteCourse(accessToken, courseId)
    /**
     * completeCoursePurchase and subscribeCart make the same call.
     */
    override fun completeCoursePurchase(accessToken: String?, body: JsonObject?) =
        api.subscribeCart(accessToken, body)
    /**
     * The course id and permissions body go to updateCourseSharedPermissions.
     */
    override fun updateSharedPermissions(accessToken: String?, courseId: Int, body: JsonObject) =
        api.updateCourseSharedPermissions(accessToken, courseId, body)
    /**
     * createCheckoutCart and createOrderCart make the same call, as do getSignedPayload and
     * createSignedPayload.
     */
    override fun createCheckoutCart(accessToken: String?, body: JsonObject?) =
        api.createOrderCart(accessToken, body)
    override fun getSignedPayload(accessToken: String?, body: JsonObject?) =
        api.createSignedPayload(accessToken, body)
    /**
     * Null orgId and source pass through to getOrgGatewaysLinks.
     */
    override fun getPaymentGateways(accessToken: String?, orgId: Int?, source: String?) =
        api.getOrgGatewaysLinks(accessToken, orgId, source)
    /**
     * The course status change is an updateCourseStatus call.
     */
    override fun updateCourseStatus(accessToken: String?, body: JsonObject) =
        api.updateCourseStatus(accessToken, body)
    /**
     * The same call as getBatchTabsOrderSettings.
     */
    override fun getBatchTabsOrder(accessToken: String?, batchCode: String?) =
        api.getBatchTabs(accessToken, batchCode)
    override fun addNewCartCourse(accessToken: String?, body: JsonObject?) =
        api.addNewCartCourse(accessToken, body)
    /**
     * The stored Zoom access and refresh tokens are read when the call is made and sent with the
     * course id; getOverview below makes the same call.
     */
    override fun getCourseOverview(
        accessToken: String?,
        orgId: Int,
        userId: Int,
        courseId: Int,
        storeEvent: Boolean
    ) =
        api.getOnlineBatchOverview(accessToken, prefs.getZoomAccessToken(), prefs.getZoomRefreshToken(), courseId, storeEvent)
    /**
     * The same endpoint as createCheckoutCart.
     */
    override fun createOrderCart(accessToken: String?, body: JsonObject?) =
        api.createOrderCart(accessToken, body)
    /**
     * The same endpoint as getSignedPayload.
     */
    override fun createSignedPayload(accessToken: String?, body: JsonObject?) =
        api.createSignedPayload(accessToken, body)
    override fun subscribeCart(accessToken: String?, body: JsonObject?) = api.subscribeCart(accessToken, body)
    /**
     * The coupon query takes no access token; only the body is sent.
     */
    override fun queryGraphCourseCoupons(body: JsonObject?) = api.queryGraphCourseCoupons(body)

    // course plan
    override fun getCategories(accessToken: String?, level: Int, categoryId: String?) =
        api.getCategoryList(accessToken, level, categoryId)
    /**
     * The course update is sent through editCourse.
     */
    override fun updateCourse(accessToken: String?, body: JsonObject) = api.editCourse(accessToken, body)
    /**
     * Fetches the tax and GST config with the access token alone.
     */
    override fun getTaxGstConfig(accessToken: String?) = api.getTaxGstConfig(accessToken)
    /**
     * groupId and batchId are not sent; the stored Zoom tokens and the course id are, as in
     * getCourseOverview.
     */
    override fun getOverview(
        accessToken: String?,
        groupId: String?,
        batchId: Int,
        courseId: Int,
        storeEvent: Boolean
    ) =
        api.getOnlineBatchOverview(accessToken, prefs.getZoomAccessToken(), prefs.getZoomRefreshToken(), courseId, storeEvent)
    /**
     * The same endpoint as updateActiveInstallment.
     */
    override fun createInstallment(accessToken: String?, body: JsonObject) =
        api.createInstallmentAlert(accessToken, body)

    // fees, recommendations, credits, uploads
    override fun registerFeePayment(accessToken: String?, studentId: Int?, body: JsonObject?) =
        api.payStudentFees(accessToken, studentId, body)
    /**
     * A course recommendation is sent through recommendNotify.
     */
    override fun recommendCourse(accessToken: String?, body: JsonObject?) =
        api.recommendNotify(accessToken, body)
    /**
     * The credits history is paged by limit and offset.
     */
    override fun fetchCreditsHistory(accessToken: String?, limit: Int, offset: Int) =
        api.getCredits(accessToken, limit, offset)
    /**
     * SMS coin redemption goes to redeemCoinsSmsRecharge.
     */
    override fun redeemSmsCoins(accessToken: String?, body: JsonObject?) =
        api.redeemCoinsSmsRecharge(accessToken, body)
    /**
     * No access token is sent, since the file goes to the given url with its content type. The !!
     * requires ApiService to return a non-null value; a null throws a NullPointerException when
     * this member is called.
     */
    override fun uploadFile(url: String?, file: RequestBody?, contentType: String?) =
        api.uploadToUrl(url, file, contentType)!!

    // coupons (graph api)
    override fun updateActive(body: JsonObject?) = api.queryGraphInfoCard(body)!!
    /**
     * This and the other coupon updates, the delete and the amount check all call
     * queryGraphInfoCard, so the body alone decides the operation; each !! throws at once if the
     * service returns null.
     */
    override fun updateCouponMinimumCartValue(body: JsonObject?) = api.queryGraphInfoCard(body)!!
    override fun updateCouponTotalLimit(body: JsonObject?) = api.queryGraphInfoCard(body)!!
    override fun updateCouponUserLimit(body: JsonObject?) = api.queryGraphInfoCard(body)!!
    override fun deleteCoupon(body: JsonObject?) = api.queryGraphInfoCard(body)!!
    override fun validateCouponAmount(body: JsonObject?) = api.queryGraphInfoCard(body)!!
    /**
     * getCouponDetails and getCoupon both call fetchGraphCouponBase; getCouponByCode uses
     * queryGraphCouponBase.
     */
    override fun getCouponDetails(body: JsonObject?) = api.fetchGraphCouponBase(body)!!
    /**
     * The lookup by code is a query, not a fetch, of the coupon base.
     */
    override fun getCouponByCode(body: JsonObject?) = api.queryGraphCouponBase(body)!!
    override fun getCoupon(body: JsonObject?) = api.fetchGraphCouponBase(body)!!

    // home cards (graph api)
    override fun getHomeCards(body: JsonObject?) = api.queryGraphFetchCards(body)!!
    /**
     * The card members below each send the body and the cacheKey unchanged to their own graph
     * query, with !! on its result.
     */
    override fun getItemYourScheduleCard(body: JsonObject?) = api.queryGraphScheduleCard(body)!!
    /**
     * The cacheKey is passed as given; what it keys is up to ApiService.
     */
    override fun getSafetyNetCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphSafetyNet(body, cacheKey)!!
    override fun getDynamicCardCommon(body: JsonObject?, cacheKey: String?) =
        api.queryGraphWelleNia(body, cacheKey)!!
    override fun getKycVideoCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphKycVideos(body, cacheKey)!!
    override fun getCarouselFeaturedCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphFeaturedCard(body, cacheKey)!!
    override fun getCarouselCardNew(body: JsonObject?, cacheKey: String?) =
        api.queryGraphCarouselNew(body, cacheKey)!!
    override fun getMyScheduleCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphDynamicSchedule(body, cacheKey)!!
    override fun getLiveClassesCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphLiveClassesMain(body, cacheKey)!!
    override fun getCarouselEventsCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphEventsCard(body, cacheKey)!!
    override fun getEzCreditCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphEzCred(body, cacheKey)!!
    override fun getContentCarouselCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphContentCarousel(body, cacheKey)!!
    override fun getShareCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphShareCard(body, cacheKey)!!
    /**
     * The second share card calls queryGraphShareCardAlt.
     */
    override fun getShareAppNewCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphShareCardAlt(body, cacheKey)!!
    /**
     * The simple heading card calls queryGraphShareCardThird.
     */
    override fun getSimpleCtaHeadingCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphShareCardThird(body, cacheKey)!!
    override fun getTextListCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphTextList(body, cacheKey)!!
    override fun getWebViewCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphWebView(body, cacheKey)!!
    override fun getFixedCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphFixedCard(body, cacheKey)!!
    override fun getListingWithoutFilterCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphListingWithoutFilter(body, cacheKey)!!
    override fun getPurchaseCourseCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphPurchaseCourse(body, cacheKey)!!
    override fun getCarouselCardsWithText(body: JsonObject?, cacheKey: String?) =
        api.queryGraphCarouselCardsWithText(body, cacheKey)!!
    override fun getStatsCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphStatsCard(body, cacheKey)!!
    override fun getCourseFeedbackCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphCourseFeedback(body, cacheKey)!!
    override fun getPaymentCarouselCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphPaymentCarousel(body, cacheKey)!!
    /**
     * The home info card uses queryGraphInfo, which differs from queryGraphInfoCard, which the
     * coupon members use.
     */
    override fun getInfoCard(body: JsonObject?, cacheKey: String?) = api.queryGraphInfo(body, cacheKey)!!
    override fun getEmptyResourceCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphEmptyResource(body, cacheKey)!!
    /**
     * The continue card calls queryGraphContinue.
     */
    override fun getContinueCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphContinue(body, cacheKey)!!
    override fun getStaggeredTextCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphStaggeredText(body, cacheKey)!!
    override fun getLiveClassesNewCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphLiveClassesNew(body, cacheKey)!!
    override fun getGamesCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphGamesCard(body, cacheKey)!!
    /**
     * The stats tiles have their own query, apart from getStatsCard's.
     */
    override fun getStatsTilesCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphStatsTiles(body, cacheKey)!!
    override fun getOnboardingProcessCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphOnboardingProcess(body, cacheKey)!!
    override fun getInlineVideoCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphInlineVideo(body, cacheKey)!!
    override fun getActionCarouselCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphActionCarousel(body, cacheKey)!!
    override fun getCourseListingCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphCourseListing(body, cacheKey)!!
    override fun getFeedbackCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphFeedback(body, cacheKey)!!
    /**
     * The focus content card calls queryGraphFocusContent.
     */
    override fun getFocusContentCard(body: JsonObject?, cacheKey: String?) =
        api.queryGraphFocusContent(body, cacheKey)!!
    /**
     * url is a full address for putByUrl. CategoryViewModel passes its deeplink's paramOne here.
     */
    override fun updateCourseCategories(accessToken: String?, url: String?, body: JsonObject?) =
        api.putByUrl(accessToken, url, body)

    // sms
    override fun getSmsCount(accessToken: String?, body: JsonObject?) = api.getSmsCount(accessToken, body)

    // the signed-in user (preferences) and the calls of the login and the OTP check
    override fun setRefreshToken(refreshToken: String?) = prefs.setRefreshToken(refreshToken)
    /**
     * The setters below write the user fields that the getters near the top of the class read.
     */
    override fun setUserId(userId: Int) = prefs.setUserId(userId)
    override fun setUserType(userType: Int) = prefs.setUserType(userType)
    override fun setUserName(name: String?) = prefs.setUserName(name)
    override fun setUserEmail(email: String?) = prefs.setUserEmail(email)
    override fun setUserMobile(mobile: String?) = prefs.setUserMobile(mobile)
    /**
     * setTutorId writes the id that getTutorId reads.
     */
    override fun setTutorId(tutorId: Int) = prefs.setTutorId(tutorId)
    /**
     * setStudentId writes the id that getStudentId, getCurrentStudentId and getSelectedChildId
     * read.
     */
    override fun setStudentId(studentId: Int) = prefs.setStudentId(studentId)
    override fun setParentName(name: String?) = prefs.setParentName(name)
    override fun setGuestToken(guestToken: String?) = prefs.setGuestToken(guestToken)
    /**
     * A null mode is passed to prefs as null.
     */
    override fun setLoginMode(mode: AppConstants.LoginMode?) = prefs.setLoginMode(mode)
    /**
     * A guest login needs no access token; the body goes to guestLogin as given.
     */
    override fun guestLogin(body: JsonObject?) = api.guestLogin(body)
    override fun requestIdentificationOtp(body: JsonObject) = api.requestIdentificationOtp(body)
    /**
     * The identification OTP retry has its own endpoint, as the login OTP's does.
     */
    override fun requestIdentificationOtpRetry(body: JsonObject) = api.requestIdentificationOtpRetry(body)
    /**
     * Verifying an id does need the access token, unlike the identification OTP requests.
     */
    override fun verifyId(accessToken: String?, body: JsonObject?) = api.verifyId(accessToken, body)
    /**
     * The email change is verified with the access token and the body.
     */
    override fun verifyEmailUpdate(accessToken: String?, body: JsonObject) = api.verifyEmailUpdate(accessToken, body)
    // home screens
    override fun getUserImageUrl() = prefs.getUserImageUrl()
    override fun getParentId() = prefs.getParentId()
    override fun getNotificationCount() = prefs.getNotificationCount()
    override fun getDownloadedFiles() = prefs.getDownloadedFiles()
    override fun getOrganizationDetails() = prefs.getOrganizationDetails()
    /**
     * saveOrganizationDetails writes what getOrganizationDetails reads back.
     */
    override fun saveOrganizationDetails(organizationDetails: OrganizationDetails?) =
        prefs.setOrganizationDetails(organizationDetails)
    override fun isPermissionAccepted() = prefs.isPermissionAccepted()
    /**
     * setPermissionAccepted writes the flag that isPermissionAccepted reads.
     */
    override fun setPermissionAccepted(accepted: Boolean) = prefs.setPermissionAccepted(accepted)
    override fun getUtmModel() = prefs.getUtmModel()
    /**
     * The UTM model and the referrer are stored in one call.
     */
    override fun setUtmModel(utmModel: UtmModel?, referrer: String?) = prefs.setUtmModel(utmModel, referrer)
    /**
     * The clearing is done by AppPreferencesHelper.
     */
    override fun clearPreferences() = prefs.clearPreferences()
    override fun getOrgDetail(accessToken: String?) = api.getOrgDetail(accessToken)
    override fun markNotificationsRead(accessToken: String?) = api.markNotificationsRead(accessToken)
    /**
     * The Zoom tokens come back in the response; this call does not store them through
     * setZoomAccessToken or setZoomRefreshToken.
     */
    override fun getZoomTokens(accessToken: String?, authCode: String?) = api.getZoomTokens(accessToken, authCode)
    override fun getLiveStudentExisting(accessToken: String?, sessionId: Int) =
        api.getLiveStudentExisting(accessToken, sessionId)
    override fun trackUser(accessToken: String?, body: JsonObject?) = api.trackUser(accessToken, body)
    /**
     * Returns 0 when the org settings, their data or the live provider value is null.
     */
    override fun getLiveProvider() = orgSettings?.data?.liveProvider ?: 0
    override fun deleteLiveSessionCreate(accessToken: String?, sessionId: Int?) =
        api.deleteLiveSessionCreate(accessToken, sessionId)
    /**
     * The session id may be null, but the body may not.
     */
    override fun deleteLiveSessionVideo(accessToken: String?, sessionId: Int?, body: JsonObject) =
        api.deleteLiveSessionVideo(accessToken, sessionId, body)
    /**
     * Batches are archived by the body through archiveBatches.
     */
    override fun archiveBatches(accessToken: String?, body: JsonObject?) = api.archiveBatches(accessToken, body)
    override fun getDrasaVex(accessToken: String?, batchCode: String?) = api.getDrasaVex(accessToken, batchCode)
    override fun updateBatchPermissions(accessToken: String?, batchCode: String, body: JsonObject) =
        api.updateBatchPermissions(accessToken, batchCode, body)
    /**
     * Here the Zoom tokens come from the caller, while getCourseOverview reads them from prefs.
     */
    override fun createZoomSession(accessToken: String?, zAccessToken: String?, zRefreshToken: String?, body: JsonObject?) =
        api.createZoomSession(accessToken, zAccessToken, zRefreshToken, body)
    /**
     * Ending a Zoom session takes both Zoom tokens from the caller, as creating one does.
     */
    override fun endZoomSession(accessToken: String?, zAccessToken: String?, zRefreshToken: String?, body: JsonObject) =
        api.endZoomSession(accessToken, zAccessToken, zRefreshToken, body)
    /**
     * Each filter may be null and passes through in order.
     */
    override fun getNoticeHistory(accessToken: String?, entityId: Int?, limit: Int?, offset: Int?, search: String?, type: Int?) =
        api.getNoticeHistory(accessToken, entityId, limit, offset, search, type)
    /**
     * A null body throws a NullPointerException here, before any request is made;
     * updateAnnouncement has the same rule.
     */
    override fun createAnnouncement(accessToken: String?, body: JsonObject?) = api.createAnnouncement(accessToken, body!!)
    override fun updateAnnouncement(accessToken: String?, body: JsonObject?) = api.updateAnnouncement(accessToken, body!!)
    /**
     * The course id is sent as text.
     */
    override fun getRecommendedCourses(accessToken: String?, courseId: String?) = api.getRecommendedCourses(accessToken, courseId)
    /**
     * The user id goes to updateUserDetails with the body; CategoryViewModel passes the stored
     * user id.
     */
    override fun updateUserDetails(accessToken: String?, userId: Int, body: JsonObject) =
        api.updateUserDetails(accessToken, userId, body)
    /**
     * Batch tests are paged by limit and offset and filtered by search.
     */
    override fun getBatchTestList(accessToken: String?, batchCode: String?, limit: Int, offset: Int, search: String?) =
        api.getBatchTestList(accessToken, batchCode, limit, offset, search)

    // study material uploads
    override fun getS3SignedUrl(accessToken: String?, body: JsonObject) = api.getS3SignedUrl(accessToken, body)
    // batch resources
    override fun fetchResourceTags(accessToken: String?, isDefault: Int?, batchCode: String?, batchFreeResource: Int?) =
        api.getTags(accessToken, isDefault, batchCode, batchFreeResource)
    /**
     * Free resources are fetched through createVideoFolder under the parent folder id.
     */
    override fun fetchFreeResources(accessToken: String?, parentFolderId: Int, body: JsonObject?) =
        api.createVideoFolder(accessToken, parentFolderId, body)
    /**
     * Batch resources go to createFreeResource and a student's batch resources to
     * createStudentResource, each with the batch code and the parent folder id.
     */
    override fun fetchBatchResources(accessToken: String?, batchCode: String?, parentFolderId: Int, body: JsonObject?) =
        api.createFreeResource(accessToken, batchCode, parentFolderId, body)
    override fun fetchStudentBatchResources(accessToken: String?, batchCode: String?, parentFolderId: Int, body: JsonObject?) =
        api.createStudentResource(accessToken, batchCode, parentFolderId, body)
    override fun deleteFreeResourceVideos(accessToken: String?, body: JsonObject) = api.deleteVideos(accessToken, body)
    /**
     * Deleting one batch video calls deleteBundle with the batch code and the video id.
     */
    override fun deleteBatchResourceVideo(accessToken: String?, batchCode: String?, videoId: Int) =
        api.deleteBundle(accessToken, batchCode, videoId)
    /**
     * A free resource's title goes through updateResource, while a batch resource's name goes
     * through postResource.
     */
    override fun updateFreeResourceTitle(accessToken: String?, videoId: Int, body: JsonObject) =
        api.updateResource(accessToken, videoId, body)
    override fun updateBatchResourceName(accessToken: String?, videoId: Int, body: JsonObject?) =
        api.postResource(accessToken, videoId, body)
    /**
     * Batch resource folders are deleted through deleteResources with the batch code.
     */
    override fun deleteBatchResourceFolders(accessToken: String?, batchCode: String, body: JsonObject) =
        api.deleteResources(accessToken, batchCode, body)
    /**
     * A visibility change carries the batch code, the video id and the body.
     */
    override fun updateBatchResourceVisibility(accessToken: String?, batchCode: String, videoId: Int, body: JsonObject) =
        api.updateBatchResource(accessToken, batchCode, videoId, body)

    // a user's profile tabs
    override fun getProfileTabs(accessToken: String?, userId: Int) = api.getProfileTabs(accessToken, userId)
    /**
     * The profile tab members send the user id and the tab category id unchanged.
     */
    override fun getCoursesTab(accessToken: String?, userId: Int, tabCategoryId: Int) = api.getCoursesTab(accessToken, userId, tabCategoryId)
    override fun getBatchProgressTab(accessToken: String?, userId: Int, tabCategoryId: Int) =
        api.getBatchProgressTab(accessToken, userId, tabCategoryId)
    override fun getAssignmentsTab(accessToken: String?, userId: Int, tabCategoryId: Int) =
        api.getAssignmentsTab(accessToken, userId, tabCategoryId)
    /**
     * The filter values go through unchanged as strings, in the order listed.
     */
    override fun getAssignmentsTabFiltered(accessToken: String?, userId: Int, tabCategoryId: Int, batchIds: String?, courseIds: String?,
        startDate: String?, endDate: String?, testTypes: String?) =
        api.getAssignmentsTabFiltered(accessToken, userId, tabCategoryId, batchIds, courseIds, startDate, endDate, testTypes)
    override fun getPerformanceData(accessToken: String?, userId: Int, tabCategoryId: Int, subTabId: Int) =
        api.getPerformanceData(accessToken, userId, tabCategoryId, subTabId)
    /**
     * Like the filtered assignments call, with a subTabId after the tab category id.
     */
    override fun getPerformanceFiltered(accessToken: String?, userId: Int, tabCategoryId: Int, subTabId: Int, batchIds: String?,
        courseIds: String?, startDate: String?, endDate: String?, testTypes: String?) =
        api.getPerformanceFiltered(accessToken, userId, tabCategoryId, subTabId, batchIds, courseIds, startDate, endDate, testTypes)
}
