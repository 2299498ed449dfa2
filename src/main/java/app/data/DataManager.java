/*
 * Declares every data operation the app's screens reach through one Java type: getters and setters
 * over stored preferences, plus server calls that hand back RxJava Observables, Retrofit Calls or,
 * for fetchOrgSettings, LiveData. It extends CoroutineDataManager, so an implementing class must
 * also supply those suspend calls; from Java each one appears with a trailing Continuation
 * parameter and an Object result, as in getHybridSessionStudentCount(String, String,
 * Continuation). Most server calls take the access token first, while the coupon and home-card
 * graph calls take only a JsonObject body, and for cards a cache key. No state or call order lives
 * here; a setter and its getter are tied together only inside the implementing class.
 */
package app.data;

import androidx.lifecycle.LiveData;
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel;
import co.valmera.app.data.model.studentprofile.TabsResponseModel;
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse;
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel;
import co.valmera.app.data.model.antmedia.StudentPollResultsModel;
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel;
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel;
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel;
import co.valmera.app.data.model.attendance.StudentAttendanceModel;
import co.valmera.app.data.model.base.AuthTokenModel;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel;
import co.valmera.app.data.model.base.ForceUpdateModel;
import co.valmera.app.data.model.base.NameIdModel;
import co.valmera.app.data.model.base.TaxGstResponseModel;
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel;
import co.valmera.app.data.model.batch.list.BatchBaseListModel;
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.batchV2.BatchesListingModel;
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel;
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel;
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse;
import co.valmera.app.data.model.chat.CreateConversationResponse;
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.chatV2.filters.FiltersData;
import co.valmera.app.data.model.credit.CreditsModel;
import co.valmera.app.data.model.credit.SmsRechargeResponseModel;
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel;
import co.valmera.app.data.model.freeresources.FolderDetailModel;
import co.valmera.app.data.model.freeresources.FreeTestResponseModel;
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.freeresources.TagsListModel;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel;
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3;
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel;
import co.valmera.app.data.model.homework.AssignmentStudentModel;
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel;
import co.valmera.app.data.model.homework.HomeworkListModel;
import co.valmera.app.data.model.jwplayer.HelpVideoData;
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.valmera.app.data.model.liveClasses.GetLiveSessionDetailsResponse;
import co.valmera.app.data.model.liveClasses.GlobalFolderListResponseModel;
import co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails;
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel;
import co.valmera.app.data.model.login_signup_otp.GenerateOtp;
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.notices.history.NoticeHistoryModel;
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel;
import co.valmera.app.data.model.resources.YoutubeItemModel;
import co.valmera.app.data.model.sms.SmsCountModel;
import co.valmera.app.data.model.splash.OrgSettingsResponse;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel;
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel;
import co.valmera.app.data.model.studentlist.StudentListModel;
import co.valmera.app.data.model.tests.BatchTestModel;
import co.valmera.app.data.model.timetable.TimetableEventModel;
import co.valmera.app.data.model.utm.UtmModel;
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel;
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel;
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel;
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel;
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel;
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel;
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel;
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel;
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel;
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel;
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel;
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel;
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel;
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel;
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel;
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel;
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel;
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel;
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel;
import co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse;
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel;
import co.valmera.app.data.model.zoomAuth.ZoomResponse;
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse;
import co.valmera.app.data.model.batch.settings.DrasaVexModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import com.google.gson.JsonObject;
import co.valmera.app.utils.AppConstants;
import e5.ApiResult;
import fd.CouponResponse;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Map;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import xa.EndSessionRequest;
import xa.JoinSessionRequest;
import xa.StartSessionRequest;
import co.valmera.app.data.model.s3Upload.UploadResponseModel;
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.valmera.app.data.model.grow.posters.PostersModel;

/**
 * The app's one door to its data: the server's API calls and the stored preferences. Callers use
 * both the getter and the property form of each member, so it is a Java interface; the members
 * that suspend are declared in {@link CoroutineDataManager}.
 */
public interface DataManager extends CoroutineDataManager {

    // tokens and identity (preferences)
    String getAccessToken();
    /**
     * Five token getters, counting getAccessToken above, take no arguments and return String, and
     * the signatures give no way to tell them apart. Each server call below sends whichever one
     * the caller passes as accessToken, so read the implementation before swapping one getter for
     * another.
     */
    String getAuthToken();
    String getApiToken();
    String getToken();
    String getCurrentAccessToken();
    String getLoggedInUser();
    /**
     * User ids come in two forms: this getter and setCurrentUserId use String, while getUserId,
     * getLoggedInUserId and setUserId use int. Crossing between them needs an explicit conversion.
     * Integer.parseInt("42") gives 42, but an empty or non-numeric string throws
     * NumberFormatException.
     */
    String getCurrentUserId();
    void setCurrentUserId(String token);
    String getCurrentOrgId();
    String getOrganizationCode();
    String getRefreshToken();
    String getGuestToken();
    /**
     * The expiry is a long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
     * No matching getter is declared in this interface.
     */
    void setJwtExpiryTime(long expiryTime);
    /**
     * These id getters return primitive int, so none of them can report "absent" with null; an
     * unset value has to come back as some int. getEntityId and getPendingSync return Integer and
     * can be null.
     */
    int getUserId();
    int getLoggedInUserId();
    int getOrgId();
    int getOrganizationId();
    int getUserType();
    int getStudentId();
    int getCurrentStudentId();
    int getTutorId();
    int getSelectedChildId();
    String getUserName();
    String getUserEmail();
    String getUserMobile();
    String getSavedEmail();
    String getSavedMobile();
    String getPhoneNumber();
    String getDeviceToken();
    void setFcmToken(String token);
    int getAppVersionCode();
    int getLoginMode();
    int getCurrentUserLoggedInMode();
    boolean isNewUser();

    // org settings and app state (preferences)
    OrgSettingsResponse getOrgSettings();
    /**
     * Stores the OrgSettingsResponse that getOrgSettings reads back. fetchOrgSettings and
     * getOrgSettingsRemote deliver the same type, so a fetched result can be passed straight in.
     */
    void saveOrgSettings(OrgSettingsResponse orgSettings);
    void setDateTimeStamp(String dateTimeStamp);
    void setTimeFormat(String timeFormat);
    void setNotificationCount(int count);
    String getLatestVersion();
    /**
     * The dismissed version and getLatestVersion are plain Strings, so comparing them with
     * compareTo is lexical: "1.10" sorts before "1.9". Parse the parts before ordering versions.
     */
    String getDismissedUpdateVersion();
    void setDismissedUpdateVersion(String version);
    String getDefaultAdx();
    String getDefaultLead();
    /**
     * The map's values are boxed Boolean. get returns null both for a missing key and for a stored
     * null, and unboxing either into a boolean throws NullPointerException, so test with
     * Boolean.TRUE.equals(map.get(key)).
     */
    Map<String, Boolean> getDeniedPermissionsMap();
    void setDeniedPermissionsMap(Map<String, Boolean> permissions);

    // settings screen (preferences)
    int getSettingsVersion();
    void setSettingValue(boolean on);
    /**
     * isSmsEnabled reads a boolean, but setSmsSetting below writes an int. The implementation
     * decides how an int turns into on or off. The email and group-study settings, in contrast,
     * are int in both directions.
     */
    boolean isSmsEnabled();
    void setSmsSetting(int value);
    boolean isNotificationEnabled();
    void setNotificationEnabled(boolean enabled);
    int getEmailSetting();
    void setEmailSetting(int value);
    int getGroupStudySetting();
    void setGroupStudySetting(int value);

    // zoom (preferences)
    String getZoomAccessToken();
    /**
     * The Zoom tokens stored here are separate from the app's own tokens. createZoomSession and
     * endZoomSession take them as explicit zAccessToken and zRefreshToken arguments and do not
     * read them from here.
     */
    void setZoomAccessToken(String token);
    String getZoomRefreshToken();
    void setZoomRefreshToken(String token);
    String getZoomJwtToken();
    int getZoomSessionId();
    void setZoomSessionId(int sessionId);

    // live session (preferences)
    StudentPollResultsModel getStudentPollResults();
    /**
     * Pairs with getStudentPollResults above; both use the same StudentPollResultsModel type.
     */
    void setStudentPollResults(StudentPollResultsModel results);
    void setAudioMode(boolean audioOnly);
    void setDataSaverEnabled(boolean enabled);
    boolean isHlsStatsEnabled();
    boolean isShownPassportJourney();
    void setShownPassportJourney(boolean shown);

    // other screens (preferences)
    int getCourseId();
    int getCurrentBatchId();
    /**
     * The current group id is a String, while getCurrentBatchId is an int. Keep the two types
     * straight when passing them to calls that want a batch id or a group id.
     */
    String getCurrentGroupId();
    /**
     * Returns Integer, so the result can be null. getNoticeHistory takes an Integer entityId, so
     * the value can be passed on with no unboxing and no null check.
     */
    Integer getEntityId();
    int getHomeworkCount();
    int getCourseSlot();
    int getAddResourcesPermission();
    int getEditResourcesPermission();
    int getFolderAccessFlag();
    int getResourceAccessFlag();
    String getFreeTestAccessKey();
    String getFreeTestAccessCode();
    /**
     * Returns the concrete ArrayList type rather than List, so callers may depend on ArrayList
     * methods.
     */
    ArrayList<HelpVideoData> getHelpVideos();
    int getCardCount();
    void setCardCount(int count);
    int getRecipientCount();
    /**
     * Integer, not int: a null result must be handled before the value is used in arithmetic or a
     * comparison with ==.
     */
    Integer getPendingSync();
    String getPayButtonText();
    String getTotalAmount();
    GetOverviewModel.States getStates();
    /**
     * setDefaultState and saveDefaultState have identical parameters (stateKey, stateName). The
     * compiler cannot tell them apart, so any difference between the two lives only in the
     * implementation.
     */
    void setDefaultState(String stateKey, String stateName);
    void saveDefaultState(String stateKey, String stateName);

    // login and start
    LiveData<ApiResult<OrgSettingsResponse>> fetchOrgSettings(
            String appCountryCode,
            String appTimeZone,
            int orgId,
            String orgCode);
    /**
     * Takes the same four arguments as fetchOrgSettings above but returns an RxJava Observable
     * instead of LiveData<ApiResult>. The LiveData form is observed with a lifecycle owner; this
     * form needs a subscriber whose Disposable the caller must dispose.
     */
    Observable<OrgSettingsResponse> getOrgSettingsRemote(
            String appCountryCode,
            String appTimeZone,
            int orgId,
            String orgCode);
    /**
     * Takes no access token, only the org code and the version name.
     */
    Observable<ForceUpdateModel> checkForceUpdate(String orgCode, String versionName);
    /**
     * generateOtp and resendOtp share a body type and the GenerateOtp result. verifyOtp,
     * signUpUser, verifyUser, loginUser and getUserDetails return raw Gson JsonObjects, so callers
     * read fields by key, and JsonObject.get returns null for a key that is absent.
     */
    Observable<GenerateOtp> generateOtp(JsonObject body);
    Observable<GenerateOtp> resendOtp(JsonObject body);
    Observable<JsonObject> verifyOtp(JsonObject body);
    Observable<JsonObject> signUpUser(JsonObject body);
    Observable<JsonObject> verifyUser(JsonObject body);
    Observable<JsonObject> loginUser(JsonObject body);
    /**
     * Returns a typed AuthTokenModel, not a JsonObject. The refresh token it needs is stored with
     * setRefreshToken and read with getRefreshToken.
     */
    Observable<AuthTokenModel> refreshToken(JsonObject body);
    Observable<JsonObject> getUserDetails(JsonObject body);
    Observable<TestLinkModel> getTestLink(String accessToken, int batchTestId);

    // homework
    Observable<AssignmentStudentDetailModel> getHomeworkDetail(
            String accessToken,
            int homeworkId,
            Integer studentId);
    Observable<BaseResponseModel> updateHomework(String accessToken, int homeworkId, JsonObject body);
    /**
     * One of two addAttachments overloads: this one takes a homework id and the other takes only a
     * token and a body. Java picks the overload by argument count, so leaving out the id reaches
     * the other method without any compile error.
     */
    Observable<BaseResponseModel> addAttachments(String accessToken, int homeworkId, JsonObject body);
    Observable<CreateHomeworkResponseModel> createHomework(String accessToken, int batchId, JsonObject body);
    /**
     * Uses limit/offset paging with primitive ints. Under the usual meaning, the third page of 20
     * items is limit 20 and offset 40. getHomeworksForUser adds a nullable Integer studentId to
     * the same parameters.
     */
    Observable<HomeworkListModel> getHomeworks(
            String accessToken,
            int batchId,
            int limit,
            int offset,
            String search,
            String sortBy);
    Observable<HomeworkListModel> getHomeworksForUser(
            String accessToken,
            int batchId,
            int limit,
            int offset,
            String search,
            Integer studentId,
            String sortBy);
    Observable<AssignmentStudentModel> getAssignmentStudents(
            String accessToken,
            int homeworkId,
            int limit,
            int offset,
            String search,
            String status);
    /**
     * Unlike getHomeworks, every filter and paging value here is a boxed Integer or a String, so
     * callers may pass null for limit and offset.
     */
    Observable<StudentListModel> getBatchStudents(
            String accessToken,
            String batchCode,
            Integer isActive,
            String type,
            Integer limit,
            Integer offset,
            String search);
    Observable<BaseResponseModel> approveAssignmentStudents(
            String accessToken,
            int homeworkId,
            JsonObject body);

    // study material and free resources
    Observable<TagsListModel> getTags(
            String accessToken,
            Integer isDefault,
            String batchCode,
            Integer batchFreeResource);
    /**
     * Same parameters and result type as getTags above and fetchResourceTags further down. Nothing
     * in the signatures separates the three, so the method name is the only choice a caller makes.
     */
    Observable<TagsListModel> getTagsList(
            String accessToken,
            Integer isDefault,
            String batchCode,
            Integer batchFreeResource);
    /**
     * Two getResourceStatus overloads exist. This one takes (youtubeKey, batchId, orgId); the next
     * takes (youtubeKey, batchCode). Both batchId and batchCode are Strings, so a batch id passed
     * to the three-argument form compiles and is sent where a code is expected.
     */
    Observable<ResourceStatusResponseModel> getResourceStatus(
            String accessToken,
            String youtubeKey,
            String batchId,
            int orgId);
    Observable<ResourceStatusResponseModel> getResourceStatus(
            String accessToken,
            String youtubeKey,
            String batchCode);
    /**
     * The folder id is an int here and in getFolderDetail. The free-test calls take their folder
     * ids as Strings instead.
     */
    Observable<MultilevelFolderResponse> getMultilevelFolders(
            String accessToken,
            int folderId,
            JsonObject body);
    Observable<BaseResponseModel> updateBatchStudyMaterialUrl(
            String accessToken,
            String batchCode,
            JsonObject body);
    Observable<BaseResponseModel> deleteFreeResourceDocuments(String accessToken, JsonObject body);
    Observable<BaseResponseModel> deleteFolderAttachments(String accessToken, JsonObject body);
    Observable<BaseResponseModel> deleteFolders(String accessToken, JsonObject body);
    Observable<BaseResponseModel> addFreeResourceDocuments(String accessToken, JsonObject body);
    Observable<BaseResponseModel> addFolderAttachments(String accessToken, JsonObject body);
    Observable<BaseResponseModel> renameStudyMaterialAttachment(
            String accessToken,
            int attachmentId,
            JsonObject body);
    Observable<FolderDetailModel> getFolderDetail(String accessToken, int folderId);
    /**
     * The second addAttachments overload, with no homework id. See the one above for how Java
     * picks between them.
     */
    Observable<BaseResponseModel> addAttachments(String accessToken, JsonObject body);
    Observable<BaseResponseModel> deleteAttachments(String accessToken, JsonObject body);

    // free tests
    Observable<BaseResponseModel> createFreeTest(String accessToken, JsonObject body);
    Observable<BaseResponseModel> updateFreeTest(String accessToken, String testId, JsonObject body);
    /**
     * isDiyBatch is a primitive int and must always be given, while batchId is a boxed Integer
     * that may be null.
     */
    Observable<FreeTestResponseModel> getFreeTestFolders(
            String accessToken,
            String folderId,
            int limit,
            int offset,
            String search,
            int isDiyBatch,
            Integer batchId);
    Observable<FreeTestResponseModel> getFreeTests(
            String accessToken,
            String parentFolderId,
            int limit,
            int offset,
            String search);
    Observable<BaseResponseModel> deleteFreeTestFolders(String accessToken, JsonObject body);
    Observable<BaseResponseModel> removeFreeTest(String accessToken, String testId, JsonObject body);
    Observable<TestLinkModel> getSharedTestLink(String accessToken, String sharedTestId, Integer studentId);
    /**
     * Same parameters as getTutorFreeTests below plus a nullable Integer studentId. Both take
     * folderId as a String and page with int limit and offset.
     */
    Observable<FreeTestResponseModel> getStudentFreeTests(
            String accessToken,
            String folderId,
            Integer studentId,
            int limit,
            int offset,
            String search,
            String sortBy);
    Observable<FreeTestResponseModel> getTutorFreeTests(
            String accessToken,
            String folderId,
            int limit,
            int offset,
            String search,
            String sortBy);

    // folders
    Observable<BaseResponseModel> createFreeStudyFolder(String accessToken, String batchId, JsonObject body);
    Observable<BaseResponseModel> createBatchVideosFolder(
            String accessToken,
            String batchCode,
            JsonObject body);
    Observable<BaseResponseModel> createFreeVideosFolder(String accessToken, JsonObject body);
    /**
     * Addresses the folder by batch code and an int folderId together. editFolder and
     * editFreeVideosFolder need only the folderId.
     */
    Observable<BaseResponseModel> editBatchVideosFolder(
            String accessToken,
            String batchCode,
            int folderId,
            JsonObject body);
    Observable<BaseResponseModel> editFolder(String accessToken, int folderId, JsonObject body);
    Observable<BaseResponseModel> editFreeVideosFolder(String accessToken, int folderId, JsonObject body);
    Observable<BaseResponseModel> editFreeTestFolder(String accessToken, JsonObject body);

    // youtube resources
    Observable<YoutubeItemModel> fetchYoutubeDetails(String accessToken, JsonObject body);
    /**
     * addBatchVideoResource takes only a body, while addResourceToBatch below also takes a batch
     * code. Both return AddBatchVideoResponseModel.
     */
    Observable<AddBatchVideoResponseModel> addBatchVideoResource(String accessToken, JsonObject body);
    Observable<AddBatchVideoResponseModel> addResourceToBatch(
            String accessToken,
            String batchCode,
            JsonObject body);

    // batch resources
    Observable<BaseResponseModel> deleteVideoResourceFolders(String accessToken, JsonObject body);
    Observable<BaseResponseModel> deleteResourceFolders(String accessToken, JsonObject body);

    // batches
    Observable<BatchesListingModel> getBatches(
            String accessToken,
            int limit,
            int offset,
            String search,
            String sortBy,
            Integer studentId,
            Integer isArchive);
    Observable<BaseResponseModel> sendBatchRequest(String accessToken, String batchCode, Integer studentId);
    /**
     * The result is the generic BatchDetailResponseModel parameterised with BatchList, so the
     * batch data comes out already typed as BatchList.
     */
    Observable<BatchDetailResponseModel<BatchList>> getBatchDetails(
            String accessToken,
            String batchCode,
            Integer studentId);
    /**
     * Same parameters and result type as getBatchTabsOrder in the course-store group.
     */
    Observable<BatchTabsOrderSettings> getBatchTabsOrderSettings(String accessToken, String batchCode);
    /**
     * Here date and myClasses are Strings, but fetchTimetableEvents takes myClasses as an int.
     * Values cannot be passed between the two calls without converting.
     */
    Observable<BatchTimingModel> getClassEvents(
            String accessToken,
            int batchId,
            String date,
            String myClasses,
            int limit,
            int offset,
            String search);

    // class schedule
    Observable<NameIdModel> getBatchStudentFaculty(String accessToken, String batchCode, Integer batchType);
    /**
     * courseId is a nullable Integer while batchId is a primitive int that must always be given.
     */
    Observable<NameIdModel> getSubjects(String accessToken, Integer courseId, int batchId);
    Observable<BaseResponseModel> addClass(String accessToken, JsonObject body);
    Observable<BaseResponseModel> updateClass(String accessToken, JsonObject body);

    // enquiries
    Observable<BatchBaseListModel> getBatchList(
            String accessToken,
            String filter,
            Integer batchType,
            Integer tutorId);
    /**
     * The enquiry calls take tutorId as a nullable Integer in the last position, after the body
     * where there is one.
     */
    Observable<EnquiryListActivityModel> getEnquiryActivities(
            String accessToken,
            int enquiryId,
            Integer tutorId);
    Observable<BaseResponseModel> addEnquiryActivity(
            String accessToken,
            int enquiryId,
            JsonObject body,
            Integer tutorId);
    Observable<BaseResponseModel> updateEnquiryActivity(
            String accessToken,
            int enquiryId,
            int activityId,
            JsonObject body,
            Integer tutorId);
    Observable<BaseResponseModel> updateEnquiryStatus(
            String accessToken,
            int enquiryId,
            JsonObject body,
            Integer tutorId);
    Observable<BaseResponseModel> deleteEnquiry(String accessToken, int enquiryId, Integer tutorId);
    Observable<BaseResponseModel> addEnquiryStudent(String accessToken, JsonObject body);

    // notifications and settings
    Observable<BaseResponseModel> createNotification(String accessToken, JsonObject body);
    Observable<BaseResponseModel> editNotification(
            String accessToken,
            String notificationId,
            JsonObject body);
    Observable<BaseResponseModel> updateSettings(String accessToken, JsonObject body);
    Observable<BaseResponseModel> removeDeviceSession(String accessToken, JsonObject body);

    // attendance and timetable
    Observable<StudentAttendanceModel> getTutorStudentAttendance(
            String accessToken,
            int batchId,
            int studentId,
            Integer month,
            Integer year,
            int limit,
            int offset);
    /**
     * Same parameters as getTutorStudentAttendance above. month and year are nullable Integers,
     * while limit and offset are primitive ints.
     */
    Observable<StudentAttendanceModel> getStudentAttendance(
            String accessToken,
            int batchId,
            int studentId,
            Integer month,
            Integer year,
            int limit,
            int offset);
    Observable<BaseResponseModel> submitStudentFeedback(String accessToken, JsonObject body);
    /**
     * myClasses is an int here, unlike the String myClasses of getClassEvents. employeeId is a
     * nullable Integer.
     */
    Observable<TimetableEventModel> fetchTimetableEvents(
            String accessToken,
            String timeZoneId,
            Integer employeeId,
            int limit,
            int offset,
            String date,
            String filter,
            int myClasses);
    Observable<BaseResponseModel> deleteTimetableEvent(String accessToken, int eventId);

    // student dashboard
    Observable<StudentDashboardModel> getDashboardDetails(String accessToken, Integer courseId);
    Observable<StudentBatchTestModel> getBatchTests(String accessToken, String batchCode, Integer courseId);

    // chat
    Observable<BaseResponseModel> createChatGroup(
            String accessToken,
            JsonObject body,
            Integer tutorId,
            Integer userId);
    /**
     * Twelve parameters, many of them adjacent Strings (search, batchId, courseId, appDownloads,
     * userType). Swapping two of them still compiles, so check the argument order against this
     * declaration.
     */
    Observable<ChatUsersResponseModel> fetchChatUsers(
            String accessToken,
            String conversationId,
            String search,
            String batchId,
            String courseId,
            String appDownloads,
            String userType,
            int limit,
            int offset,
            int filterNonAddedUser,
            Integer tutorId,
            Integer userId);
    /**
     * Unlike fetchChatUsers, limit and offset are boxed Integers here and may be null.
     */
    Observable<FiltersData> fetchChatUsersByFilter(
            String accessToken,
            String type,
            String search,
            Integer limit,
            Integer offset,
            Integer tutorId,
            Integer userId);
    Observable<CreateConversationResponse> createGroupConversation(
            String accessToken,
            JsonObject body,
            Integer tutorId,
            Integer userId);
    /**
     * Same parameters and CreateConversationResponse result as createGroupConversation above; only
     * the method name chooses between them.
     */
    Observable<CreateConversationResponse> createChatConversation(
            String accessToken,
            JsonObject body,
            Integer tutorId,
            Integer userId);
    Observable<ParticipantsResponseModel> getParticipants(
            String accessToken,
            String conversationId,
            String search,
            int limit,
            int offset,
            Integer tutorId,
            Integer userId);
    Observable<BaseResponseModel> removeParticipant(
            String accessToken,
            JsonObject body,
            Integer tutorId,
            Integer userId);
    Observable<BaseResponseModel> updateGroupName(
            String accessToken,
            JsonObject body,
            Integer tutorId,
            Integer userId);
    Observable<BaseResponseModel> updateReplyStatus(
            String accessToken,
            JsonObject body,
            Integer tutorId,
            Integer userId);

    // course updates (melrinor)
    Observable<BaseResponseModel> getMelriNor(String accessToken, int instituteId);
    /**
     * courseId, limit and offset are all primitive ints, so every page request must give them.
     */
    Observable<GetCourseUpdatesModel> getCourseUpdates(
            String accessToken,
            int courseId,
            int limit,
            int offset);

    // posters
    Observable<PosterFilterTagsResponseModel> getPosterCategories(String accessToken);
    Observable<PostersModel> getPosters(String accessToken, int categoryId, int limit, int offset);

    // live classes
    Observable<GetExistingSessionResponseModel> getExistingSession(String accessToken, JsonObject body);
    Observable<GetExistingSessionResponseModel> getExistingSessionById(
            String accessToken,
            int sessionId,
            Integer isAgora);
    /**
     * Every id is boxed here, including sessionId, while getExistingSessionById takes sessionId as
     * a primitive int.
     */
    Observable<GetExistingSessionV3ResponseModel> getExistingSessionV3(
            String accessToken,
            Integer sessionId,
            String entityType,
            Integer entityId);
    Observable<JoinHMSSessionResponseModel> joinHmsSession(String accessToken, JsonObject body);
    /**
     * The V3 join takes a typed JoinSessionRequest, while joinHmsSession above takes a free-form
     * JsonObject; startLiveSessionV3 and endLiveSessionV3 follow the same typed pattern.
     */
    Observable<JoinHmsSessionResponseV3> joinHmsSessionV3(String accessToken, JoinSessionRequest request);
    Observable<LiveSessionCourseDetails> getLiveSessionCourseDetails(String accessToken, int sessionId);
    Observable<CreateOVLiveSessionResponseModel> createLiveSession(
            String accessToken,
            int sessionId,
            JsonObject body);
    Observable<GetLiveSessionDetailsResponse> startLiveSessionV3(
            String accessToken,
            StartSessionRequest request);
    /**
     * tutorOffline is a nullable Integer placed between the int session id and the body.
     */
    Observable<EndLiveClassResponseModel> endLiveSession(
            String accessToken,
            int sessionId,
            Integer tutorOffline,
            JsonObject body);
    Observable<EndLiveClassResponseModel> endLiveSessionV3(String accessToken, EndSessionRequest request);
    Observable<BaseResponseModel> updateRemainingTime(String accessToken, JsonObject body);
    Observable<GlobalFolderListResponseModel> getGlobalFolderList(
            String accessToken,
            String courseIds,
            Integer parentFolderId,
            String search,
            int limit,
            int offset);
    Observable<ZoomLiveBatchesModel> getLiveBatches(
            String accessToken,
            int sortOrder,
            int limit,
            int offset,
            String batchName);
    Observable<CourseListResponseModel> getLiveCourses(
            String accessToken,
            String selectedCourses,
            int sortOrder,
            int limit,
            int offset,
            String search);

    // course store and checkout
    Observable<BaseResponseModel> markCourseFeatured(String accessToken, JsonObject body);
    /**
     * createOrder, createCheckoutCart, addNewCartCourse and createOrderCart all take (accessToken,
     * body) and return CartResponseModel. getSignedPayload and createSignedPayload match each
     * other in the same way, as do completeCoursePurchase and subscribeCart.
     */
    Observable<CartResponseModel> createOrder(String accessToken, JsonObject body);
    Observable<BaseResponseModel> updateActiveInstallment(String accessToken, JsonObject body);
    Observable<BatchTabsOrderSettings> getCourseTabsSettings(String accessToken, int courseId);
    Observable<BaseResponseModel> deleteCourse(String accessToken, int courseId);
    Observable<SubscribeCartResponseModel> completeCoursePurchase(String accessToken, JsonObject body);
    Observable<BaseResponseModel> updateSharedPermissions(String accessToken, int courseId, JsonObject body);
    Observable<CartResponseModel> createCheckoutCart(String accessToken, JsonObject body);
    Observable<SignedPayloadResponse> getSignedPayload(String accessToken, JsonObject body);
    Observable<GatewaysPayloadResponse> getPaymentGateways(String accessToken, Integer orgId, String source);
    Observable<PublishUnpublishResponseModel> updateCourseStatus(String accessToken, JsonObject body);
    Observable<BatchTabsOrderSettings> getBatchTabsOrder(String accessToken, String batchCode);
    Observable<CartResponseModel> addNewCartCourse(String accessToken, JsonObject body);
    /**
     * Takes org and user ids along with the course id and a storeEvent flag. getOverview in the
     * course-plan group takes a String groupId and an int batchId in their place.
     */
    Observable<GetOverviewModel> getCourseOverview(
            String accessToken,
            int orgId,
            int userId,
            int courseId,
            boolean storeEvent);
    Observable<CartResponseModel> createOrderCart(String accessToken, JsonObject body);
    Observable<SignedPayloadResponse> createSignedPayload(String accessToken, JsonObject body);
    Observable<SubscribeCartResponseModel> subscribeCart(String accessToken, JsonObject body);
    /**
     * A graph call that takes no access token, like the coupon and home-card calls below.
     */
    Observable<CourseCouponsModel> queryGraphCourseCoupons(JsonObject body);

    // course plan
    Observable<GetCategoriesModel> getCategories(String accessToken, int level, String categoryId);
    Observable<BaseResponseModel> updateCourse(String accessToken, JsonObject body);
    Observable<TaxGstResponseModel> getTaxGstConfig(String accessToken);
    Observable<GetOverviewModel> getOverview(
            String accessToken,
            String groupId,
            int batchId,
            int courseId,
            boolean storeEvent);
    Observable<BaseResponseModel> createInstallment(String accessToken, JsonObject body);

    // fees, recommendations, credits, uploads
    Observable<BaseResponseModel> registerFeePayment(String accessToken, Integer studentId, JsonObject body);
    Observable<BaseResponseModel> recommendCourse(String accessToken, JsonObject body);
    Observable<CreditsModel> fetchCreditsHistory(String accessToken, int limit, int offset);
    Observable<SmsRechargeResponseModel> redeemSmsCoins(String accessToken, JsonObject body);
    /**
     * Returns a Retrofit Call, not an Observable: nothing is sent until execute or enqueue runs,
     * and each Call runs once, so clone it to retry. The successful ResponseBody must be closed.
     * The target is passed as a full url.
     */
    Call<ResponseBody> uploadFile(String url, RequestBody file, String contentType);

    // coupons (graph api)
    Observable<CouponResponse> updateActive(JsonObject body);
    /**
     * The coupon calls take only a JsonObject body and no access token. The six update, delete and
     * validate calls return CouponResponse; the three lookups return CouponBaseModel.
     */
    Observable<CouponResponse> updateCouponMinimumCartValue(JsonObject body);
    Observable<CouponResponse> updateCouponTotalLimit(JsonObject body);
    Observable<CouponResponse> updateCouponUserLimit(JsonObject body);
    Observable<CouponResponse> deleteCoupon(JsonObject body);
    Observable<CouponResponse> validateCouponAmount(JsonObject body);
    Observable<CouponBaseModel> getCouponDetails(JsonObject body);
    Observable<CouponBaseModel> getCouponByCode(JsonObject body);
    Observable<CouponBaseModel> getCoupon(JsonObject body);

    // home cards (graph api)
    Observable<FetchCardsResponseModel> getHomeCards(JsonObject body);
    /**
     * Unlike the card calls that follow, this one takes no cache key.
     */
    Observable<ItemYourScheduleCardResponseModel> getItemYourScheduleCard(JsonObject body);
    /**
     * Every card call from here on takes a body and a String cacheKey and no access token. Each
     * returns its own response model, except the three share calls, which all return
     * ShareCardBaseResponseModel.
     */
    Observable<SafetyNetBaseResponseModel> getSafetyNetCard(JsonObject body, String cacheKey);
    Observable<DynamicCardCommonResponseModel> getDynamicCardCommon(JsonObject body, String cacheKey);
    Observable<KycVideoCardResposeModel> getKycVideoCard(JsonObject body, String cacheKey);
    Observable<CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(
            JsonObject body,
            String cacheKey);
    Observable<CarouselCardNewResponse> getCarouselCardNew(JsonObject body, String cacheKey);
    Observable<DynamicScheduleCardResponseModel> getMyScheduleCard(JsonObject body, String cacheKey);
    Observable<LiveClassesMainResponseModel> getLiveClassesCard(JsonObject body, String cacheKey);
    Observable<CarouselEventsBaseResponseModel> getCarouselEventsCard(JsonObject body, String cacheKey);
    Observable<EzCredCardResposeModel> getEzCreditCard(JsonObject body, String cacheKey);
    Observable<ContentCarouselBaseResponseModel> getContentCarouselCard(JsonObject body, String cacheKey);
    Observable<ShareCardBaseResponseModel> getShareCard(JsonObject body, String cacheKey);
    Observable<ShareCardBaseResponseModel> getShareAppNewCard(JsonObject body, String cacheKey);
    Observable<ShareCardBaseResponseModel> getSimpleCtaHeadingCard(JsonObject body, String cacheKey);
    Observable<TextListBaseResponseModel> getTextListCard(JsonObject body, String cacheKey);
    Observable<WebViewBaseResponseModel> getWebViewCard(JsonObject body, String cacheKey);
    Observable<FixedBaseResponseModel> getFixedCard(JsonObject body, String cacheKey);
    Observable<ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(
            JsonObject body,
            String cacheKey);
    Observable<PurchaseCourseResponseModel> getPurchaseCourseCard(JsonObject body, String cacheKey);
    Observable<CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithText(
            JsonObject body,
            String cacheKey);
    Observable<StatsCardBaseResponseModel> getStatsCard(JsonObject body, String cacheKey);
    Observable<CourseFeedbackBaseResponseModel> getCourseFeedbackCard(JsonObject body, String cacheKey);
    Observable<PaymentCarouselBaseResponseModel> getPaymentCarouselCard(JsonObject body, String cacheKey);
    Observable<InfoBaseResponseModel> getInfoCard(JsonObject body, String cacheKey);
    Observable<EmptyResourceBaseResponseModel> getEmptyResourceCard(JsonObject body, String cacheKey);
    Observable<ContinueBaseResponseModel> getContinueCard(JsonObject body, String cacheKey);
    Observable<StaggeredTextBaseResponseModel> getStaggeredTextCard(JsonObject body, String cacheKey);
    Observable<LiveClassesNewResponseModel> getLiveClassesNewCard(JsonObject body, String cacheKey);
    Observable<GamesCardResposeModel> getGamesCard(JsonObject body, String cacheKey);
    Observable<StatsTilesResponseModel> getStatsTilesCard(JsonObject body, String cacheKey);
    Observable<OnboardingProcessModel> getOnboardingProcessCard(JsonObject body, String cacheKey);
    Observable<InlineVideoResponseModel> getInlineVideoCard(JsonObject body, String cacheKey);
    Observable<ActionCarouselBaseResponseModel> getActionCarouselCard(JsonObject body, String cacheKey);
    Observable<CourseListingCardBaseResponseModel> getCourseListingCard(JsonObject body, String cacheKey);
    Observable<FeedbackBaseResponseModel> getFeedbackCard(JsonObject body, String cacheKey);
    Observable<FocusContentBaseResponseModel> getFocusContentCard(JsonObject body, String cacheKey);
    /**
     * Takes an explicit url String along with the token and body.
     */
    Observable<BaseResponseModel> updateCourseCategories(String accessToken, String url, JsonObject body);

    // sms
    Observable<SmsCountModel> getSmsCount(String accessToken, JsonObject body);

    // the signed-in user (preferences) and the calls of the login and the OTP check
    void setRefreshToken(String refreshToken);
    void setUserId(int userId);
    void setUserType(int userType);
    void setUserName(String name);
    void setUserEmail(String email);
    void setUserMobile(String mobile);
    void setTutorId(int tutorId);
    void setStudentId(int studentId);
    void setParentName(String name);
    void setGuestToken(String guestToken);
    /**
     * Takes AppConstants.LoginMode, while getLoginMode returns an int. Converting between the two
     * happens inside the implementation.
     */
    void setLoginMode(AppConstants.LoginMode mode);
    Observable<JsonObject> guestLogin(JsonObject body);
    /**
     * Both OTP requests share the body and GenerateOtp result of generateOtp and resendOtp, and
     * none of them takes an access token.
     */
    Observable<GenerateOtp> requestIdentificationOtp(JsonObject body);
    Observable<GenerateOtp> requestIdentificationOtpRetry(JsonObject body);
    Observable<BaseResponseModel> verifyId(String accessToken, JsonObject body);
    Observable<VerifyOtpEmailResponseModel> verifyEmailUpdate(String accessToken, JsonObject body);
    // home screens
    String getUserImageUrl();
    int getParentId();
    int getNotificationCount();
    /**
     * The keys are boxed Long. map.get(5) boxes the int to Integer, which never equals a Long key
     * and returns null; use map.get(5L).
     */
    Map<Long, String> getDownloadedFiles();
    OrganizationDetails getOrganizationDetails();
    void saveOrganizationDetails(OrganizationDetails organizationDetails);
    boolean isPermissionAccepted();
    void setPermissionAccepted(boolean accepted);
    UtmModel getUtmModel();
    void setUtmModel(UtmModel utmModel, String referrer);
    void clearPreferences();
    /**
     * Returns OrgDetailsResponse, a different type from the OrganizationDetails that
     * saveOrganizationDetails stores, so the two are not directly interchangeable.
     */
    Observable<OrgDetailsResponse> getOrgDetail(String accessToken);
    Observable<BaseResponseModel> markNotificationsRead(String accessToken);
    Observable<ZoomAuthAccessResponse> getZoomTokens(String accessToken, String authCode);
    Observable<TrialClassDeeplinkResponseModel> getLiveStudentExisting(String accessToken, int sessionId);
    /**
     * Returns a Retrofit Call, so the caller chooses synchronous execute or asynchronous enqueue.
     * createAnnouncement, updateAnnouncement and getS3SignedUrl work the same way.
     */
    Call<BaseResponseModel> trackUser(String accessToken, JsonObject body);
    // batch overview
    int getLiveProvider();
    /**
     * The session id is a boxed Integer in both delete calls here, unlike the primitive int of
     * getExistingSessionById.
     */
    Observable<BaseResponseModel> deleteLiveSessionCreate(String accessToken, Integer sessionId);
    Observable<BaseResponseModel> deleteLiveSessionVideo(String accessToken, Integer sessionId, JsonObject body);
    Observable<ArchiveBatchesResponse> archiveBatches(String accessToken, JsonObject body);
    Observable<DrasaVexModel> getDrasaVex(String accessToken, String batchCode);
    Observable<BaseResponseModel> updateBatchPermissions(String accessToken, String batchCode, JsonObject body);
    /**
     * Takes the app token and both Zoom tokens as separate String arguments in a fixed order.
     * Putting zAccessToken and zRefreshToken the wrong way round still compiles.
     */
    Observable<ZoomResponse> createZoomSession(String accessToken, String zAccessToken, String zRefreshToken, JsonObject body);
    Observable<ZoomResponse> endZoomSession(String accessToken, String zAccessToken, String zRefreshToken, JsonObject body);
    // announcements
    Observable<NoticeHistoryModel> getNoticeHistory(String accessToken, Integer entityId, Integer limit, Integer offset, String search, Integer type);
    Call<BaseResponseModel> createAnnouncement(String accessToken, JsonObject body);
    Call<BaseResponseModel> updateAnnouncement(String accessToken, JsonObject body);
    // course bundles
    Observable<BaseBundleModel> getRecommendedCourses(String accessToken, String courseId);
    Observable<BaseResponseModel> updateUserDetails(String accessToken, int userId, JsonObject body);
    // batch tests
    Observable<BatchTestModel> getBatchTestList(String accessToken, String batchCode, int limit, int offset, String search);

    // study material uploads
    Call<UploadResponseModel> getS3SignedUrl(String accessToken, JsonObject body);
    // batch resources
    Observable<TagsListModel> fetchResourceTags(String accessToken, Integer isDefault, String batchCode, Integer batchFreeResource);
    /**
     * Both the free and the batch resource fetches take an int parentFolderId and a JsonObject
     * body. fetchBatchResources and fetchStudentBatchResources below have identical signatures.
     */
    Observable<FreeResourceV2ApiModel> fetchFreeResources(String accessToken, int parentFolderId, JsonObject body);
    Observable<FreeResourceV2ApiModel> fetchBatchResources(String accessToken, String batchCode, int parentFolderId, JsonObject body);
    Observable<FreeResourceV2ApiModel> fetchStudentBatchResources(String accessToken, String batchCode, int parentFolderId, JsonObject body);
    Observable<BaseResponseModel> deleteFreeResourceVideos(String accessToken, JsonObject body);
    /**
     * Addresses the video by batch code plus an int videoId, while deleteFreeResourceVideos passes
     * its targets in a body.
     */
    Observable<BaseResponseModel> deleteBatchResourceVideo(String accessToken, String batchCode, int videoId);
    Observable<BaseResponseModel> updateFreeResourceTitle(String accessToken, int videoId, JsonObject body);
    Observable<BaseResponseModel> updateBatchResourceName(String accessToken, int videoId, JsonObject body);
    Observable<BaseResponseModel> deleteBatchResourceFolders(String accessToken, String batchCode, JsonObject body);
    /**
     * batchCode, videoId and body must all be given. Visibility details go in the body.
     */
    Observable<BaseResponseModel> updateBatchResourceVisibility(String accessToken, String batchCode, int videoId, JsonObject body);
    // a user's profile tabs
    Observable<TabsResponseModel> getProfileTabs(String accessToken, int userId);
    Observable<CoursesTabResponse> getCoursesTab(String accessToken, int userId, int tabCategoryId);
    Observable<TabListResponseDataModel<BatchProgressModel>> getBatchProgressTab(String accessToken, int userId, int tabCategoryId);
    Observable<TabListResponseDataModel<AssignmentModel>> getAssignmentsTab(String accessToken, int userId, int tabCategoryId);
    /**
     * The filtered form takes five Strings in a row (batchIds, courseIds, startDate, endDate,
     * testTypes). Swapping startDate and endDate compiles silently, and the same order applies to
     * getPerformanceFiltered.
     */
    Observable<TabListResponseDataModel<AssignmentModel>> getAssignmentsTabFiltered(String accessToken, int userId, int tabCategoryId,
            String batchIds, String courseIds, String startDate, String endDate, String testTypes);
    /**
     * subTabId is a primitive int that must always be given along with userId and tabCategoryId.
     */
    Observable<PerformanceResponseModel> getPerformanceData(String accessToken, int userId, int tabCategoryId, int subTabId);
    Observable<PerformanceResponseModel> getPerformanceFiltered(String accessToken, int userId, int tabCategoryId, int subTabId,
            String batchIds, String courseIds, String startDate, String endDate, String testTypes);
}
