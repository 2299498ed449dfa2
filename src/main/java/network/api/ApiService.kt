/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface: each method's
 * annotations fix the verb, path, headers, query string and body, and Retrofit generates the
 * implementation at runtime. Most calls carry the caller's token in an x-access-token header; a
 * few use x-wl-access-token, x-cms-access-token or x-session-token instead, and the login, OTP,
 * refresh, org-lookup and graph-api calls send none. Replies come back as Observable streams,
 * Retrofit Call objects run with execute or enqueue, suspend functions returning Response or a
 * bare model, and one LiveData of ApiResult, so the Retrofit instance needs a call adapter for
 * every shape except Call and suspend. Paths that start with a slash resolve from the host root
 * and drop any path in the base URL, while the others are appended to that path.
 */
package network.api

import androidx.lifecycle.LiveData

import ca.FiltersResponse

import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.base.TaxGstResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.DrasaVexModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ConversationResponse
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.chatV2.TutorListResponseModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.credit.SmsRechargeResponseModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.valmera.app.data.model.enquiry.EnquiryHistoryList
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.gradingSetting.GradeResponse
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.homework.AssignmentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel
import co.valmera.app.data.model.kycSurvey.SurveyResponseModel
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.model.liveClasses.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.liveClasses.GetLiveSessionV3Response
import co.valmera.app.data.model.liveClasses.GlobalFolderListResponseModel
import co.valmera.app.data.model.liveClasses.LiveAssigneeResponseModel
import co.valmera.app.data.model.liveClasses.LiveClassInfoResponseModel
import co.valmera.app.data.model.liveClasses.LiveClassListingResponseModel
import co.valmera.app.data.model.liveClasses.LiveClassSurveyResponseModel
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsDataModel
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.TutorBankDetailsModel
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.ezcredit.EzCreditSchemesResponse
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.reviewer.ReviewerResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.MaskedUserResponseModel
import co.valmera.app.data.model.signups.SignUpsModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentlist.StudentsArrayModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel
import co.valmera.app.data.model.user.DeleteUserApiModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel
import co.valmera.app.data.model.wallet.WalletOrderStatusModel
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel
import co.valmera.app.data.model.zoomAuth.ZoomResponse
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel
import co.valmera.app.utils.AppConstants

import d5.AppPreferences

import e5.ApiResult

import fd.CouponResponse
import fd.GraphAltResponse
import fd.GraphResponse

import com.google.gson.JsonObject

import app.students.StudentResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import q9.StudentAddressListResponse
import q9.StudentAddressResponse

import re.FeeRecordResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import io.reactivex.Observable

import wp.FeeStructureRequest

import xa.EndSessionRequest
import xa.JoinSessionRequest
import xa.SessionCreateRequest
import xa.StartSessionRequest

interface ApiService {

    /**
     * Same request as getOrgLoginSettings, but typed as LiveData of ApiResult. Retrofit has no
     * built-in adapter for that type, so this method only works when the Retrofit instance
     * registers one. A null orgCode drops that query parameter; the other three are non-null and
     * always sent. Example: ("IN", "UTC", 12, null) requests
     * v2/org/settings/login?appCountryCode=IN&appTimeZone=UTC&orgId=12.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLiveData(
        @Query("appCountryCode") appCountryCode: String,
        @Query("appTimeZone") appTimeZone: String,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String?
    ): LiveData<ApiResult<OrgSettingsResponse>>

    /**
     * Observable form of the login-settings lookup. It sends no access token, so it can run before
     * any user is signed in. On this bodyless GET, Retrofit adds the static Content-Type as a
     * plain request header.
     */
    @Headers("Content-Type: application/json")
    @GET("v2/org/settings/login")
    fun getOrgLoginSettings(
        @Query("appCountryCode") appCountryCode: String,
        @Query("appTimeZone") appTimeZone: String,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String?
    ): Observable<OrgSettingsResponse>

    /**
     * Starts OTP sign-in with a JsonObject body built by the caller and no token header. It
     * returns GenerateOtp, the same model as the identification and retry calls below, so one
     * handler can parse all four.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * Identification variant of generateOtp. It declares no Content-Type header, so the body's
     * media type is whatever the JsonObject converter sets.
     */
    @POST("v2/otp/generate/identification")
    fun requestIdentificationOtp(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * Retry counterpart of requestIdentificationOtp, in the same way that requestOtpRetry follows
     * generateOtp. It also returns GenerateOtp.
     */
    @POST("v2/otp/retry/identification")
    fun requestIdentificationOtpRetry(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * Retry for the plain OTP flow. The Kotlin name jsonObject is only a label; like the others,
     * the body is the JsonObject serialized by the converter.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun requestOtpRetry(@Body jsonObject: JsonObject): Observable<GenerateOtp>

    /**
     * Returns the raw JsonObject rather than a typed model, so the caller reads fields out of the
     * tree by name. verifyUser posts to the same path but returns a Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserLogin(@Body body: JsonObject): Observable<JsonObject>

    /**
     * The leading slash resolves this path from the host root, while the neighbouring
     * v2/users/verify is appended to the base URL's path. The two share a prefix only when the
     * base URL has no path of its own.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body body: JsonObject): Observable<JsonObject>

    /**
     * Call form of verifyUserLogin. A Call can be executed only once, so a retry needs clone();
     * execute() blocks, so it must not run on the main thread.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUser(@Body body: JsonObject): Call<JsonObject>

    /**
     * The token is a non-null String here, so the x-access-token header is always present. Compare
     * the String? methods below, where a null token removes the header.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun registerDevice(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * No token header is sent, so everything the server needs for a refresh travels in the JSON
     * body. The reply is parsed as AuthTokenModel, the same model refreshAccessToken returns.
     */
    @POST("users/refreshAccessToken")
    fun refreshTokenCall(@Body body: JsonObject): Observable<AuthTokenModel?>

    /**
     * Call twin of refreshTokenCall on the same path. It can be executed synchronously where a
     * stream cannot be subscribed to, but execute() blocks the calling thread.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body body: JsonObject): Call<AuthTokenModel>

    /**
     * Paged batch listing. limit, offset and search are non-null and always sent; sortBy,
     * studentId and isArchive are dropped when null. Query parameters follow declaration order,
     * e.g. (token, 20, 40, "math", null, 7, 1) gives
     * v2/batches/details?limit=20&offset=40&search=math&studentId=7&isArchive=1.
     */
    @GET("v2/batches/details")
    fun getBatchesDetails(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("sortBy") sortBy: String?,
        @Query("studentId") studentId: Int?,
        @Query("isArchive") isArchive: Int?
    ): Observable<BatchesListingModel>

    /**
     * Uses the same path as getBatchesDetails and getTotalBatches but parses the reply into
     * TotalBatchesModel. The method called picks the model, not the URL. Here tutorId is a String,
     * while most tutor filters in this interface are Int.
     */
    @GET("v2/batches/details")
    fun getBatchesDetailsByType(
        @Header("x-access-token") accessToken: String?,
        @Query("tutorId") tutorId: String?,
        @Query("batchType") batchType: Int?
    ): Observable<TotalBatchesModel>

    /**
     * Creates a live session from a body built by the caller. It shares
     * CreateOVLiveSessionResponseModel with updateLiveSchedule and startLiveSessionOV, so one
     * parser handles all three replies.
     */
    @POST("v2/live/create/new")
    fun createLiveNew(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel?>

    /**
     * PUT with the full schedule in the body and no id in the path, so whatever identifies the
     * session must be inside the JSON.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel?>

    /**
     * sessionId is a non-null Int in the path, so the URL always names the session. The PUT body
     * carries any further start options.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startLiveSessionOV(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int,
        @Body jsonObject: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel?>

    /**
     * PATCH on profiles with no user id, so only the token identifies whose profile changes.
     * updateProfileWithUserId sends the same request with a userId query added.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Although notificationId is String?, Retrofit rejects a null path value while building the
     * request, so callers must supply an id.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(
        @Header("x-access-token") accessToken: String?,
        @Path("notificationId") notificationId: String?
    ): Observable<BaseResponseModel?>

    /**
     * type is a non-null String and always sent; studentId is left out when null. Example: (token,
     * 10, 0, "all", null) requests v2/notifications?limit=10&offset=0&type=all.
     */
    @GET("v2/notifications")
    fun getNotifications(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: String,
        @Query("studentId") studentId: Int?
    ): Observable<NotificationResponseModel>

    /**
     * The Kotlin parameter isDataRequired fills the query key type. It is non-null, so the key is
     * always present.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(
        @Header("x-access-token") accessToken: String?,
        @Query("type") isDataRequired: String
    ): Observable<NotificationRecipientsModel>

    /**
     * Same POST as postNotificationCall. This one returns an Observable; that one returns a Call
     * for execute or enqueue.
     */
    @POST("v2/notifications")
    fun createNotification(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Announcements use the v1 path and return Call objects, unlike the v2 notification calls. The
     * caller decides whether the request blocks (execute) or runs in the background (enqueue).
     */
    @POST("v1/announcement/add")
    fun createAnnouncement(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Call<BaseResponseModel?>

    /**
     * Edits an announcement. No id appears in the path, so the body must say which announcement to
     * change.
     */
    @POST("v1/announcement/update")
    fun updateAnnouncement(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Call<BaseResponseModel?>

    /**
     * The Kotlin parameter batchIds is a single Int that fills the entityId query. Every filter is
     * nullable and dropped when null, so a call with only a token requests v1/announcement/get
     * with no query string.
     */
    @GET("v1/announcement/get")
    fun getNoticeHistory(
        @Header("x-access-token") accessToken: String?,
        @Query("entityId") batchIds: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("type") type: Int?
    ): Observable<NoticeHistoryModel>

    /**
     * courseId is a non-null Int in the path, and the PUT body carries the new permission
     * settings.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateCourseSharedPermissions(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same PATCH as updateNotification, returned as a Call rather than an Observable.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationCall(
        @Header("x-access-token") accessToken: String?,
        @Path("notificationId") notificationId: String?,
        @Body body: JsonObject
    ): Call<BaseResponseModel?>

    /**
     * Call form of createNotification on the same path and body.
     */
    @POST("v2/notifications")
    fun postNotificationCall(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Call<BaseResponseModel?>

    @PUT("v2/notifications")
    fun markNotificationsRead(@Header("x-access-token") accessToken: String?): Observable<BaseResponseModel?>

    /**
     * Single-item form of markNotificationsRead. The id goes into the path, and the body is again
     * empty.
     */
    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(
        @Header("x-access-token") accessToken: String?,
        @Path("notificationId") notificationId: String?
    ): Observable<BaseResponseModel?>

    /**
     * The body is typed JsonObject?, but Retrofit throws if it is null, so callers must build one.
     * updateNotificationCall is the Call form of this request.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(
        @Header("x-access-token") accessToken: String?,
        @Path("notificationId") notificationId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Token-only GET. The dashboard model is the whole reply and there are no paging parameters.
     */
    @GET("tutors/dashboard")
    fun getTutorDashboard(@Header("x-access-token") accessToken: String?): Observable<TutorDashboardModel>

    /**
     * Same path as getOnlineBatchOverview, which adds Zoom token headers and two queries and
     * parses into GetOverviewModel instead of GetCourseDetailModel.
     */
    @GET("v2/course/{courseId}")
    fun getCourseDetail(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int
    ): Observable<GetCourseDetailModel>

    /**
     * After the fixed offset, limit and search, Retrofit appends queryMap and then extraQueryMap.
     * A null map makes Retrofit throw, and so does a null key or value inside a map, so every
     * entry must be non-null. An empty map adds nothing to the URL.
     */
    @GET("v2/courses")
    fun getCourseList(
        @Header("x-access-token") accessToken: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String,
        @QueryMap queryMap: HashMap<String?, String?>?,
        @QueryMap extraQueryMap: HashMap<String?, String?>?
    ): Observable<CourseListModel>

    /**
     * Token-only GET for the store's course tabs.
     */
    @GET("v2/course/coursesTabList")
    fun getCoursesTabList(@Header("x-access-token") accessToken: String?): Observable<TabsListModel>

    @GET
    fun getCategoryData(
        @Header("x-access-token") accessToken: String?,
        @Url url: String?
    ): Observable<CategoryDataModel?>

    /**
     * The root-relative /v2/videos path ignores any path in the base URL. resourceID is nullable
     * in Kotlin but is required in the path.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun updateResource(
        @Header("x-access-token") accessToken: String?,
        @Path("resourceID") resourceID: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same request as updateFeeSettings: the same verb, path, body and tutorId query, which is
     * dropped when null.
     */
    @PATCH("/fees/settings")
    fun patchFeeSettings(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * courseId is a non-null Int, so the path is always complete.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int
    ): Observable<BaseResponseModel?>

    /**
     * batchCode is a String path segment. Retrofit percent-encodes it, so a slash inside the code
     * becomes %2F instead of starting a new segment.
     */
    @PATCH("batches/{batchCode}/permissions")
    @Headers("Content-Type: application/json")
    fun updateBatchPermissions(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The only call authenticated with x-cms-access-token. A token meant for x-access-token goes
     * under a different header name here. testId is a String segment.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(
        @Header("x-cms-access-token") accessToken: String?,
        @Path("testId") testId: String
    ): Observable<TestInstructionsResponse?>

    /**
     * Root-relative path; the reply may be null, as the nullable model type allows.
     */
    @GET("/v2/org/home/tabs")
    fun getBottomTabList(@Header("x-access-token") accessToken: String?): Observable<BottomTabsResponse?>

    /**
     * The v3 update of test stats takes everything from the body. updateTestStatsAlt and
     * assignTestMarks send their own bodies to other paths.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateTestStats(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * PATCH whose remarks all travel in the JSON body, with no batch or student id in the URL.
     */
    @PATCH("v2/batches/attendance/remarks")
    @Headers("Content-Type: application/json")
    fun updateAttendanceRemarks(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The batchCode segment comes before videoId in the URL because of the path template, not the
     * argument order. deleteBundle sends a DELETE to this same path.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateBatchResource(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String,
        @Path("videoId") videoId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Read half of the grade stats pair. updateGradeStats writes to a separate update path.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getGradeStats(@Header("x-access-token") accessToken: String?): Observable<GradeResponse?>

    /**
     * Root-relative PATCH that pairs with getGradeStats.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradeStats(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * v3 stats listing that sorts through sortBy; the wl/v1 getBatchTestStats sends sortByName
     * instead. The Boolean sortType appears as true or false, e.g. (token, 9, 10, 0, "marks",
     * true) gives v3/batch/tests/stats/9?limit=10&offset=0&sortBy=marks&sortType=true. batchTestId
     * must be non-null at call time.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStatsV3(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel?>

    /**
     * A suspend function returning Response does not throw on HTTP error statuses. The caller
     * checks isSuccessful, and body() is null on failure. Network and conversion failures still
     * throw from the suspend call.
     */
    @GET("wl/v1/premiumTutors")
    suspend fun getPremiumTutors(@Header("x-access-token") accessToken: String?): Response<PremiumTutorsList?>?

    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    fun assignTestMarks(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same stats listing as getBatchTestStatsV3 under wl/v1, with the sort key sent as sortByName.
     * Null limit, offset, sortByName or sortType drop out of the URL.
     */
    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    fun getBatchTestStats(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortByName") sortByName: String?,
        @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel?>

    /**
     * The Kotlin parameter batchId fills the type query, and orgId is a non-null Int that is
     * always sent. getBatchVideoStatus uses the same path with a batchCode query instead.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatus(
        @Header("x-access-token") accessToken: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("type") batchId: String?,
        @Query("orgId") orgId: Int
    ): Observable<ResourceStatusResponseModel?>

    /**
     * The email is sent as one encoded path segment, so any slash it contains becomes %2F.
     */
    @GET("v3/users/verify/{emailID}")
    fun verifyEmail(
        @Header("x-access-token") accessToken: String?,
        @Path("emailID") emailID: String?
    ): Observable<VerifyEmailResponseModel?>

    /**
     * Uses a different reply model from verifyEmail, so the lookup and the update parse
     * separately.
     */
    @POST("v3/users/verifyemail/update")
    fun verifyEmailUpdate(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<VerifyOtpEmailResponseModel?>

    /**
     * Token-only GET for the bank terms text.
     */
    @GET("v3/users/bank/tnc")
    fun getBankTerms(@Header("x-access-token") accessToken: String?): Observable<TermsAndConditionResponseModel>

    /**
     * Identical to patchFeeSettings: the same verb, path, body and tutorId query. Either method
     * produces the same HTTP request.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Read counterpart of the two /fees/settings PATCH methods. A null tutorId is omitted, leaving
     * the bare path.
     */
    @GET("/fees/settings")
    fun getFeeSettings(
        @Header("x-access-token") accessToken: String?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeSettingsModel?>

    /**
     * Same request as getTutorBatches without tutorId. Passing null tutorId to getTutorBatches
     * builds the identical URL.
     */
    @GET("tutors/batches")
    fun getTutorBatchesByFilter(
        @Header("x-access-token") accessToken: String?,
        @Query("filter") filter: String?,
        @Query("batchType") batchType: Int?
    ): Observable<BatchBaseListModel?>

    /**
     * filter, batchType and tutorId are each dropped when null, so (token, null, null, null)
     * requests tutors/batches with no query string.
     */
    @GET("tutors/batches")
    fun getTutorBatches(
        @Header("x-access-token") accessToken: String?,
        @Query("filter") filter: String?,
        @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BatchBaseListModel?>

    /**
     * testId is in the path, while batchTestId and batchIdArray are String queries. batchIdArray
     * is one string, so a list of ids must be joined before the call.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getLeaderboard(
        @Header("x-access-token") accessToken: String?,
        @Path("testId") testId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("batchTestId") batchTestId: String?,
        @Query("batchIdArray") batchIdArray: String?
    ): Observable<LeaderboardResponse?>

    /**
     * The Kotlin parameter query fills the batchCode segment. batchTestId is nullable but is
     * needed for the second segment.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") query: String,
        @Path("batchTestId") batchTestId: Int?
    ): Observable<StudentsArrayModel?>

    /**
     * batchCode sits in the path while batchTestId and hideTestDetail are queries, each dropped
     * when null.
     */
    @GET("wl/v1/{batchCode}/batchTest/students")
    fun getBatchTestStudentList(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") query: String,
        @Query("batchTestId") batchTestId: Int?,
        @Query("hideTestDetail") hideTestDetail: Int?
    ): Observable<StudentListModel?>

    /**
     * PUT on the collection with the tests in the body. updateBatchTest instead PATCHes a single
     * test named in the path.
     */
    @PUT("wl/v1/batches/tests")
    fun updateBatchTests(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * PATCH for one batch test; the id is a non-null Int in the path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun updateBatchTest(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    @HTTP(method = "DELETE", hasBody = true, path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteTests(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same body-carrying DELETE pattern under wl/v1. batchTestId is nullable in Kotlin but is
     * needed in the path.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "wl/v1/batches/tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Relative tests/stats/update path, separate from the v3 updateTestStats. Both take their data
     * from the body only.
     */
    @PATCH("tests/stats/update")
    @Headers("Content-Type: application/json")
    fun updateTestStatsAlt(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Creates stats on the plain tests/stats path. createBatchTestStats posts to
     * v2/batches/tests/stats instead.
     */
    @POST("tests/stats")
    @Headers("Content-Type: application/json")
    fun createTestStats(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Returns TestLinkModel, the same model as getSharedTestLink, for a test addressed by its
     * batch test id.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun getTestLink(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int
    ): Observable<TestLinkModel?>

    /**
     * Most chat endpoints append tutorId and userId; both are nullable and leave the URL when
     * null.
     */
    @GET("v2/chats/report/meta/get")
    fun getConversationReportMeta(
        @Header("x-access-token") accessToken: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ReportConversationModel?>

    /**
     * The body is a typed ReportAbusiveChat that the converter serializes, not a JsonObject built
     * by hand. tutorId and userId ride in the query.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportConversation(
        @Header("x-access-token") accessToken: String?,
        @Body reportAbusiveChat: ReportAbusiveChat?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative chat path. The nullable body must still be non-null at call time.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Returns CreateConversationResponse, the same model as checkConversation, so a lookup and a
     * create parse alike.
     */
    @POST("/v2/chats/conversations/add")
    fun createChatConversation(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<CreateConversationResponse?>

    /**
     * Updates a conversation named only inside the body; the path carries no id.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Message edits identify the message inside the body, as the path has no message id.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * This body is non-null in Kotlin, unlike the other chat update bodies.
     */
    @POST("/v2/chats/participants/update")
    fun updateParticipants(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * POST to mark attendance. updateAttendance sends a PATCH to the same path for later changes.
     * The Kotlin parameter query fills batchId.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun markAttendance(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") query: Int,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same path as getStudentAttendance, which sends month and year instead. Here the Kotlin date
     * fills attDate, and limit and offset are non-null and always sent.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceTab(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") query: Int,
        @Query("attDate") date: String?,
        @Query("myClasses") myClasses: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<BatchTimingModel?>

    /**
     * Org lookup by code with no token header. A suspend Response does not throw on HTTP errors,
     * and a null orgCode makes Retrofit throw for the missing path value.
     */
    @GET("orgs/{orgCode}")
    suspend fun getReviewerOrg(@Path("orgCode") id: String?): Response<ReviewerResponseModel?>?

    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") query: Int,
        @Query("attDate") date: String?,
        @Query("classId") classId: Int?,
        @Query("isOneTimeClass") isOneTimeClass: Int?
    ): Observable<GetAttendanceModel?>

    /**
     * Kotlin names differ from the query keys: conversationId fills _idleConversationId and
     * searchKeyword fills search. limit, offset and filterNonAddedUser are non-null Ints and
     * always sent; the other filters drop out when null.
     */
    @GET("/v2/chats/users/get")
    fun getChatUsers(
        @Header("x-access-token") accessToken: String?,
        @Query("_idleConversationId") conversationId: String?,
        @Query("search") searchKeyword: String?,
        @Query("batchId") batchId: String?,
        @Query("courseId") courseId: String?,
        @Query("appDownloads") appDownloads: String?,
        @Query("userType") userType: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterNonAddedUser") filterNonAddedUser: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ChatUsersResponseModel?>

    /**
     * Same path as searchConversationList, which adds search, and getConversationById, which sends
     * _conversationId instead. Each of the three parses the reply as ConversationModelV2.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationList(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2?>

    /**
     * level and categoryId are both optional here. getCategories fixes level=1 in its path and
     * adds categoryId after it.
     */
    @GET("v2/course/categoryList/get")
    fun getCategoryList(
        @Header("x-access-token") accessToken: String?,
        @Query("level") level: Int?,
        @Query("categoryId") categoryId: String?
    ): Observable<GetCategoriesModel?>

    /**
     * Token-only GET; the reply is the non-null BatchListModel.
     */
    @GET("tutors/batches/details")
    fun getBatchesDetailsTutor(@Header("x-access-token") accessToken: String?): Observable<BatchListModel>

    /**
     * The Kotlin parameter query fills the batchCode segment; studentId is an optional query.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentBatchDashboard(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") query: String,
        @Query("studentId") studentId: Int?
    ): Observable<StudentBatchTestModel?>

    /**
     * The URL places studentId before batchCode because of the template. A null batchCode makes
     * Retrofit throw.
     */
    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getStudentBatchDetails(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") studentId: Int,
        @Path("batchCode") batchCode: String?
    ): Observable<StudentDetailsModel?>

    /**
     * Deletes one event whose non-null Int id is in the path.
     */
    @DELETE("tutors/events/{id}")
    fun deleteTutorEvent(
        @Header("x-access-token") accessToken: String?,
        @Path("id") id: Int
    ): Observable<BaseResponseModel?>

    /**
     * POST on tutors/events. updateTutorEvents PATCHes the same collection path with the changes
     * in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createTutorEvent(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * PATCH on the collection with no id in the URL, so the body must identify the events.
     */
    @PATCH("tutors/events")
    fun updateTutorEvents(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Adds co-owners under batches/{batchCode}/coowners and returns AddCoownerResponseV2.
     * addBatchFaculty posts to v2/batches/coowners/{batchCode} and returns
     * AddFacultyContactsModel.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoowner(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String,
        @Body jsonObject: JsonObject
    ): Observable<AddCoownerResponseV2?>

    @HTTP(method = "DELETE", hasBody = true, path = "v2/batches/coowner/{batchId}")
    @Headers("Content-Type: application/json")
    fun removeBatchCoowner(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Sends the faculty list in the body to the v2 coowners path keyed by batchCode.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchFaculty(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String,
        @Body jsonObject: JsonObject
    ): Observable<AddFacultyContactsModel?>

    /**
     * Root-relative /v2/fees/caretakers. createFeeCaretaker posts to the relative
     * v2/fees/caretakers and returns BaseResponseModel instead of AddFacultyContactsModel.
     */
    @POST("/v2/fees/caretakers")
    fun addFeeCaretakers(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<AddFacultyContactsModel?>

    /**
     * Token-only GET, parsed into the same GetCaretakersModel as getCaretakerFees.
     */
    @GET("/v2/enquiry/caretakers")
    fun getCaretakers(@Header("x-access-token") accessToken: String?): Observable<GetCaretakersModel?>

    /**
     * Posts several caretakers at once, all listed in the body.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun createEnquiryCaretakers(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Fee side of the caretaker tutor list. getEnquiryCaretakerTutors is the enquiry side, and
     * both return GetTutorsModel.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getTutorsForCaretaker(@Header("x-access-token") accessToken: String?): Observable<GetTutorsModel?>

    /**
     * Enquiry counterpart of getTutorsForCaretaker, with the same reply model.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getEnquiryCaretakerTutors(@Header("x-access-token") accessToken: String?): Observable<GetTutorsModel?>

    /**
     * Posts a message on the collection path. postEnquiryMessage puts the enquiry id in the path
     * instead.
     */
    @POST("v2/enquiries/message")
    fun sendEnquiryMessage(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * tutorId is declared before the body but still goes into the query; Retrofit places values by
     * annotation, not by position.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun postEnquiryMessage(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same POST path as addCaretakerContacts, which parses the reply as AddFacultyContactsModel
     * instead of BaseResponseModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun createCaretakerEnquiry(
        @Header("x-access-token") token: String?,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative enquiry caretaker delete, keyed by caretakerTutorId.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun deleteCaretakerEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel?>

    /**
     * Relative path for the fee-side caretaker delete. getCaretakerFees reads the same collection.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteCaretakerFee(
        @Header("x-access-token") accessToken: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin parameter named batchId fills the studentId segment. The template puts batchCode
     * first, so (token, 31, "AB12") gives students/batches/AB12/31.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    fun deleteStudentFromBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") batchId: Int,
        @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel?>

    /**
     * DELETE with no body. The static Content-Type is still sent, as a plain header.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel?>

    /**
     * The parameter names are swapped against the keys: the first Int, named batchId, is sent as
     * subjectId and the second, named subjectID, as batchId. Both are non-null and always sent.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getTestChapters(
        @Header("x-access-token") accessToken: String?,
        @Query("subjectId") batchId: Int,
        @Query("batchId") subjectID: Int
    ): Observable<NameIdModel?>

    /**
     * wl/v1 creation that returns CreateTestOkModel, the same model as the v2 createTests. The v3
     * createPracticeTest returns CreatedPracticeTestResponse instead.
     */
    @POST("wl/v1/batches/tests")
    fun createPracticeTests(
        @Header("x-access-token") accessToken: String?,
        @Body testBatch: JsonObject?
    ): Observable<CreateTestOkModel?>

    /**
     * Root-relative v3 path that returns the generic NameIdModel list.
     */
    @GET("/v3/batches/categories")
    fun getBatchCategories(@Header("x-access-token") accessToken: String?): Observable<NameIdModel?>

    /**
     * categoryId is a non-null Int, so the course list is always filtered.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(
        @Header("x-access-token") accessToken: String?,
        @Query("categoryId") categoryId: Int
    ): Observable<NameIdModel?>

    /**
     * The body is declared before batchCode, but the code still fills the path. A null batchCode
     * makes Retrofit throw.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject,
        @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel?>

    /**
     * PATCH keyed by a non-null batchCode, with the edits in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Returns NameIdModel, presumably the created subject's name and id pair as other NameIdModel
     * calls do; the nullable body must be non-null at call time.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun createSubject(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject?
    ): Observable<NameIdModel?>

    /**
     * The Kotlin parameter batchType fills the ownerType query and is dropped when null.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoowner(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String,
        @Query("ownerType") batchType: Int?
    ): Observable<NameIdModel?>

    /**
     * Root-relative credits summary. getCredits pages the relative credits path.
     */
    @GET("/credits/info")
    fun getCreditInfo(@Header("x-access-token") accessToken: String?): Observable<CreditInfoModel?>

    /**
     * limit and offset are non-null, so each page request carries both, e.g. (token, 20, 0) gives
     * credits?limit=20&offset=0.
     */
    @GET("credits")
    fun getCredits(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CreditsModel?>

    /**
     * Tutor-side homework list under v3/{batchId}. getStudentHomeworks pages a student path with
     * an extra studentId.
     */
    @GET("v3/{batchId}/homeworks")
    fun getHomeworks(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<HomeworkListModel?>

    /**
     * The batch id goes in the path and the assignment fields in the body. The reply is
     * CreateHomeworkResponseModel, not the base model.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Body params: JsonObject
    ): Observable<CreateHomeworkResponseModel?>

    /**
     * Fetches one homework by id as AssignmentDetailModel.
     */
    @GET("v3/homework/{homeworkId}")
    fun getAssignment(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") homeworkId: Int
    ): Observable<AssignmentDetailModel?>

    /**
     * v3 edit with the id in the path. editHomeworkCall is a v2 PATCH with no id, returned as a
     * Call.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") homeworkId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * v2 edit returned as a Call. With no id in the path, the body must name the homework.
     */
    @PATCH("v2/homeworks/edit")
    fun editHomeworkCall(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<BaseResponseModel?>

    /**
     * v3 delete keyed by a non-null homework id.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") homeworkId: Int
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin parameter query fills homeworkId, and the body carries the completion data.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") query: Int,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Two path ids, homework then student, with the new status in the body.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") query: Int,
        @Path("studentId") studentId: Int,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative v3 student path. The assignment id is in the URL and the attachment data in
     * the body.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(
        @Header("x-access-token") accessToken: String?,
        @Path("assignmentId") assignmentId: Int,
        @Body params: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin parameter query fills homeworkId. search and status drop out when null, and limit
     * and offset are always sent.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun getHomeworkStudents(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") query: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("status") status: String?
    ): Observable<AssignmentStudentModel?>

    /**
     * The Kotlin parameter isDefault fills the query key default. All three filters are optional.
     */
    @GET("v2/tags")
    fun getTags(
        @Header("x-access-token") accessToken: String?,
        @Query("default") isDefault: Int?,
        @Query("batchCode") batchCode: String?,
        @Query("batchFreeResource") batchFreeResource: Int?
    ): Observable<TagsListModel?>

    /**
     * Returns NewAddedTagModel so the caller gets the created tag back.
     */
    @POST("v2/tags")
    fun createTag(
        @Header("x-access-token") accessToken: String?,
        @Body json: JsonObject
    ): Observable<NewAddedTagModel?>

    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun submitHomeworkNotify(
        @Header("x-access-token") accessToken: String?,
        @Field("assignmentId") assignmentId: Int,
        @Field("selectedStudent") studentId: Int
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin parameter quizId fills the homeworkId segment, and studentIds fills the singular
     * studentId query.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") quizId: Int,
        @Query("studentId") studentIds: Int?
    ): Observable<AssignmentStudentDetailModel?>

    /**
     * limit and offset are always sent, while search, studentId and sortBy are dropped when null.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun getStudentHomeworks(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("studentId") studentId: Int?,
        @Query("sortBy") sortBy: String?
    ): Observable<HomeworkListModel?>

    /**
     * Returns FeeRecordResponse, the same model as createFeeRecord, so create and update replies
     * parse alike.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse?>

    /**
     * Root-relative payment POST. tutorId is an optional query and the body is required at call
     * time.
     */
    @POST("/fees/record/payment")
    fun recordPayment(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin batchId fills the batchIds query as one string, so several ids must be joined
     * beforehand. limit and offset are non-null.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchId: String?
    ): Observable<FeeTransactionModel?>

    /**
     * The Kotlin parameter filter fills the type query for one student's transactions.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getFeeTransactionsByStudent(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") studentId: Int,
        @Query("type") filter: String?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeTransactionModel?>

    /**
     * The fixed type=upcoming in the path stays first, and Retrofit appends the dynamic queries
     * after it, e.g. (token, null, null, null, 5) gives
     * students/fees/summary?type=upcoming&studentId=5.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getUpcomingStudentSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<UpcomingSummaryModel?>

    /**
     * Student-side paid summary with the same query pattern as the upcoming and unpaid methods.
     * Only the fixed type and the reply model differ.
     */
    @GET("students/fees/summary?type=paid")
    fun getStudentPaidSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<PaidSummaryModel?>

    /**
     * Student-side unpaid summary. Null filters leave only the fixed type=unpaid.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getUnpaidSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<UnpaidSummaryModel?>

    /**
     * Tutor-side, root-relative summary that swaps studentId for tutorId plus a batchIds string
     * filled from the Kotlin batchId.
     */
    @GET("/fees/summary?type=paid")
    fun getPaidSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchId: String?
    ): Observable<PaidSummaryModel?>

    /**
     * Tutor unpaid summary; it shares UnpaidSummaryModel with the student method.
     */
    @GET("/fees/summary?type=unpaid")
    fun getUnpaidTutorSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchId: String?
    ): Observable<UnpaidSummaryModel?>

    /**
     * Tutor upcoming summary; it shares UpcomingSummaryModel with the student method.
     */
    @GET("/fees/summary?type=upcoming")
    fun getUpcomingTutorSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchId: String?
    ): Observable<UpcomingSummaryModel?>

    /**
     * The body is a typed FeeStructureRequest serialized by the converter. patchFeeStructure sends
     * the same type for edits.
     */
    @POST("/fees/structure")
    fun createFeeStructure(
        @Header("x-access-token") accessToken: String?,
        @Body body: FeeStructureRequest?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeStructurePostModel?>

    /**
     * Creates a fee record. It returns FeeRecordResponse, like updateFeeRecord.
     */
    @POST("/fees/record")
    fun createFeeRecord(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse?>

    /**
     * Relative twin of addFeeCaretakers' root-relative path, returning only the base model.
     */
    @POST("v2/fees/caretakers")
    fun createFeeCaretaker(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * The student id is in the path, with an optional tutorId query.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeeSummary(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") studentId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<StudentSummaryModel?>

    /**
     * Reads one record by id. getFeeRecord and deleteFeeRecord share this path.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(
        @Header("x-access-token") accessToken:
        String?, @Path("recordId") recordId: Int, @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordModel?>

    /**
     * DELETE on the same record path as getFeeRecord, with no body.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(
        @Header("x-access-token") accessToken: String?,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * A GET that returns SendReminderModel for one instalment. Record and instalment ids both come
     * from the path template.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(
        @Header("x-access-token") accessToken:
        String?, @Path("recordId") recordId: Int, @Path("instalmentId") instalmentId: Int, @Query(
            "tutorId"
        ) tutorId: Int?
    ): Observable<SendReminderModel?>

    /**
     * PATCH on the collection, with the structure to change identified inside the
     * FeeStructureRequest body.
     */
    @PATCH("/fees/structure")
    fun patchFeeStructure(
        @Header("x-access-token") accessToken: String?,
        @Body body: FeeStructureRequest?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Deletes one structure by its non-null id.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(
        @Header("x-access-token") accessToken:
        String?, @Path("structureId") structureId: Int, @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Token-only GET for the account details model.
     */
    @GET("payments/accounts")
    fun getTutorBankDetails(@Header("x-access-token") accessToken: String?): Observable<TutorBankDetailsModel?>

    /**
     * limit and offset are non-null and always present.
     */
    @GET("v2/changemakers")
    fun getChangemakers(
        @Header("x-access-token") accessToken:
        String?, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<CounsellingModel?>

    /**
     * The fixed type=1 comes first. The Kotlin signUpDate fills signedUp, and newStudents, limit,
     * offset and search are each dropped when null.
     */
    @GET("v2/users?type=1")
    fun getSignUps(
        @Header("x-access-token") accessToken:
        String?, @Query("newStudents") newStudents: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query(
            "search"
        ) search: String?, @Query("signedUp") signUpDate: Int?
    ): Observable<SignUpsModel?>

    /**
     * Same fixed type=1 path as getSignUps, parsed as AllStudentsResponse. The Kotlin batchIds
     * fills batchIdColl as one joined string.
     */
    @GET("v2/users?type=1")
    fun getAllStudents(
        @Header("x-access-token") accessToken:
        String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("batchIdColl") batchIds: String?
    ): Observable<AllStudentsResponse?>

    /**
     * The same v2/users path with type supplied by the caller instead of fixed in the path.
     */
    @GET("v2/users")
    fun getUsers(
        @Header("x-access-token") accessToken:
        String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query(
            "type"
        ) type: String?, @Query("search") search: String?, @Query("signedUp") signUpDate: Int?
    ): Observable<DeleteUserApiModel?>

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(
        @Header("x-access-token") accessToken:
        String?, @Query("userIds") userIds: String?
    ): Observable<BaseResponseModel?>

    /**
     * Token-only GET on conversationContacts.
     */
    @GET("conversationContacts")
    fun getContacts(@Header("x-access-token") accessToken: String?): Observable<ChatContactApiModel?>

    /**
     * Creates documents described in the body. deleteDocuments targets the same collection.
     */
    @POST("v2/documents")
    fun createDocument(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Body-carrying DELETE on the same path, with the ids in the JSON.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/documents")
    fun deleteDocuments(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Stores a deeplink payload. The reply is only the base model.
     */
    @POST("v2/storeDeeplink")
    fun storeDeeplink(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Takes org.json's JSONObject rather than the JsonObject used elsewhere, so the registered
     * converter must handle that type. sendYoutubeSubscriberActivity posts to the same path as a
     * suspend call.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeSubscriberActivity(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JSONObject?
    ): Call<BaseResponseModel?>?

    @POST("v2/course/content/updateSubscriberActivity")
    fun syncSubscriberActivity(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject?
    ): Observable<SubscriberUpdateResponse?>

    /**
     * Call form of syncSubscriberActivity, on the same path and reply model.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject?
    ): Call<SubscriberUpdateResponse?>?

    @HTTP(method = "DELETE", hasBody = true, path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteUserDevices(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Call form of deleteUserDevices, sending its body with the DELETE through hasBody.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteUserDevicesCall(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject?
    ): Call<BaseResponseModel?>?

    @POST("v3/zoom/createSession")
    fun createZoomSession(
        @Header("x-access-token") accessToken:
        String?, @Header("zAccessToken") zAccessToken: String?, @Header("zRefreshToken") zRefreshToken: String?, @Body
        jsonObject: JsonObject?
    ): Observable<ZoomResponse?>

    /**
     * The Kotlin batchName fills the search query, and every filter is optional.
     */
    @GET("v3/batches/getLiveSessionBatches")
    fun getLiveSessionBatches(
        @Header("x-access-token") accessToken:
        String?, @Query("sortOrder") sortOrder: Int?, @Query("limit") limit: Int?, @Query(
            "offset"
        ) offset: Int?, @Query("search") batchName: String?
    ): Observable<ZoomLiveBatchesModel?>

    @POST("v3/zoom/logoutZoomOauth")
    fun logoutZoom(
        @Header("x-access-token") accessToken:
        String?, @Header("zAccessToken") zAccessToken: String?, @Header("zRefreshToken") zRefreshToken: String?
    ): Observable<BaseResponseModel?>

    /**
     * Uses x-wl-access-token instead of x-access-token and sends the folder ids in the DELETE
     * body.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "tutor/api/v2/diy/folder")
    fun deleteDiyFolder(
        @Header("x-wl-access-token") accessToken:
        String?, @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Reads the sticky card. deleteBuyNowSticky removes it through a separate remove path.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getBuyNowStickyCard(@Header("x-access-token") accessToken: String?): Observable<DynamicCardCommonResponseModel?>

    /**
     * DELETE with no body or id; only the token decides what is removed.
     */
    @DELETE("v2/course/buynowsticky/remove")
    fun deleteBuyNowSticky(@Header("x-access-token") accessToken: String?): Observable<BaseResponseModel?>

    /**
     * Root-relative POST whose body is required at call time despite the nullable type.
     */
    @POST("/v2/course/recommend/notify")
    fun recommendNotify(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * PUT with no course id in the path, so the body must identify the course.
     */
    @PUT("/v2/course/edit")
    fun editCourse(
        @Header("x-access-token") accessToken: String?,
        @Body params: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The body is a typed AddShipmentAddressModel. updateStudentAddress sends the same type with
     * an id in the path.
     */
    @POST("v2/course/student/address")
    fun createStudentAddress(
        @Header("x-access-token") accessToken: String?,
        @Body params: AddShipmentAddressModel?
    ): Observable<StudentAddressResponse?>

    /**
     * Lists the addresses as StudentAddressListResponse.
     */
    @GET("v2/course/student/address")
    fun getStudentAddress(@Header("x-access-token") accessToken: String?): Observable<StudentAddressListResponse?>

    /**
     * id is nullable in Kotlin but is needed in the path.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(
        @Header("x-access-token") accessToken: String?,
        @Path("id") id: Int?,
        @Body params: AddShipmentAddressModel?
    ): Observable<StudentAddressResponse?>

    /**
     * Same path as updateStudentAddress, sent as a DELETE with no body.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteCourseAddress(
        @Header("x-access-token") accessToken: String?,
        @Path("id") id: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative course subcategory path that returns NameIdModel, like the other creation
     * calls in the batch module.
     */
    @POST("/v2/course/subcategory")
    fun createBatchSubcategory(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<NameIdModel?>

    /**
     * The Kotlin courseId is optional and dropped when null, while batchId is always sent.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubject(
        @Header("x-access-token") accessToken: String?,
        @Query("courseId") courseId: Int?,
        @Query("batchId") batchId: Int
    ): Observable<NameIdModel?>

    /**
     * The path "." resolves to the base URL's own directory, so the request is just that base plus
     * ?format=value. No token header is sent.
     */
    @GET(".")
    fun getFormat(@Query("format") format: String?): Observable<JsonObject?>

    /**
     * Returns CartResponseModel, the same model the course cart calls use.
     */
    @POST("wallet/v1/recharge/create/order")
    fun createWalletRechargeOrder(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<CartResponseModel?>

    /**
     * Token-only wallet balance read.
     */
    @GET("wallet/v1/credits")
    fun getWalletCredits(@Header("x-access-token") accessToken: String?): Observable<WalletBalanceResponseModel?>

    /**
     * All five filters are optional and omitted when null.
     */
    @GET("wallet/v1/transactions")
    fun getWalletTransactions(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?
    ): Observable<WalletTransactionsResponseModel?>

    /**
     * Suspend Response: HTTP errors do not throw and body() is null on failure. orderId is dropped
     * from the URL when null.
     */
    @GET("wallet/v1/status/order")
    suspend fun getWalletOrderStatus(
        @Header("x-access-token") accessToken: String?,
        @Query("orderId") orderId: String?
    ): Response<WalletOrderStatusModel?>

    /**
     * The fixed type=chats selects the chat flavour of the caretaker tutor list.
     */
    @GET("v3/careTaker/tutors?type=chats")
    fun getCareTakerTutors(@Header("x-access-token") accessToken: String?): Observable<TutorListResponseModel?>

    /**
     * Root-relative list of enquiry sources, parsed as GetTutorResponse.
     */
    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") accessToken: String?): Observable<GetTutorResponse?>

    /**
     * Root-relative list of enquiry subjects, also parsed as GetTutorResponse.
     */
    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") accessToken: String?): Observable<GetTutorResponse?>

    /**
     * Thirteen optional filters, each dropped when null. The Kotlin activityStatus maps to the
     * lowercase key activitystatus, and the others keep their own names.
     */
    @GET("v2/enquiries")
    fun getEnquiries(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sort") sort: String?,
        @Query("search") search: String?,
        @Query("followUpType") followUpType: String?,
        @Query("status") status: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("source") source: String?,
        @Query("activitystatus") activityStatus: String?,
        @Query("assignedLead") assignedLead: String?,
        @Query("subject") subject: String?
    ): Observable<EnquiryListModel?>

    /**
     * Identical to updateEnquiry: the same PATCH path, body and tutorId query.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun patchEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Same HTTP request as patchEnquiry.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative DELETE by enquiry id, with an optional tutorId query.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Adds an activity to one enquiry. updateEnquiryActivity PATCHes a single activity under the
     * same prefix.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun createEnquiryActivity(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative creation; the body is required at call time.
     */
    @POST("/enquiries")
    fun createEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Two ids in the path, enquiry then activity. The template fixes their order.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Path("activityId") activityId: Int,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Pages an enquiry's history with optional limit, offset and tutorId.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryHistoryList?>

    /**
     * Relative v2 path, unlike the root-relative /enquiries methods, with a fixed status=created
     * ahead of the optional tutorId.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryListActivityModel?>

    /**
     * The body is a typed SafetynetData. As a suspend Response, HTTP errors come back as a
     * Response rather than an exception.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDevice(
        @Header("x-access-token") accessToken:
        String?, @Body postData: SafetynetData?
    ): Response<DeviceAttestationResponse?>?

    @GET("v2/course/coowner/{courseId}")
    fun getCourseCoowners(
        @Header("x-access-token") accessToken:
        String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query(
            "offset"
        ) offset: Int, @Query("search") search: String?
    ): Observable<AllFacultiesResponseModel?>

    /**
     * POST that adds a co-owner to the course in the path and returns FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(
        @Header("x-access-token") accessToken:
        String?, @Path("courseId") courseId: Int, @Body body: JsonObject?
    ): Observable<FacultyAddedResponseModel?>

    /**
     * PUT on the same path as addCourseCoowner, returning only the base model.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(
        @Header("x-access-token") accessToken:
        String?, @Path("courseId") courseId: Int, @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Kotlin names map to keys tabCategoryId, search, sortId, filterId and categoryId, each
     * dropped when null. limit and offset are always sent.
     */
    @GET("v2/courses")
    fun getCoursesFiltered(
        @Header("x-access-token") accessToken:
        String?, @Query("tabCategoryId") tabCategoryId: String?, @Query("search") search: String?, @Query(
            "sortId"
        ) sortID: Int?, @Query("filterId") filterId: String?, @Query(
            "categoryId"
        ) categoryID: String?, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<CourseListModel?>

    /**
     * Root-relative like toggle, returning LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun likeCourse(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<LikeResponseModel?>

    /**
     * Creates a cart order and returns CartResponseModel, shared with addNewCartCourse.
     */
    @POST("v2/course/order/create")
    fun createOrderCart(
        @Header("x-access-token") accessToken: String?,
        @Body params: JsonObject?
    ): Observable<CartResponseModel?>

    /**
     * Adds a course to the cart. The reply model matches createOrderCart.
     */
    @POST("v2/course/cart/addNew")
    fun addNewCartCourse(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CartResponseModel?>

    /**
     * Subscribe step, with its own SubscribeCartResponseModel reply.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(
        @Header("x-access-token") accessToken:
        String?, @Body postData: JsonObject?
    ): Observable<SubscribeCartResponseModel?>

    /**
     * Posts a redemption id and gets CourseCouponApplyModel back, the same model as
     * queryGraphCourseCoupon.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun createCourseCouponApply(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CourseCouponApplyModel?>

    /**
     * Signed-URL request sent with the token header and returned as a Call. getS3SignedProfileUrl
     * is the token-free profile variant.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrl(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Call<UploadResponseModel?>

    /**
     * Sends no token header, so it can run before a session exists.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3SignedProfileUrl(@Body body: JsonObject): Call<UploadResponseModelProfile?>?

    @POST("v3/customerFeedback/answer")
    fun submitCustomerFeedback(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    @PUT
    fun uploadToUrl(
        @Url url: String?, @Body file: RequestBody?,
        @Header(
            "Content-Type"
        ) contentType: String?
    ): Call<ResponseBody?>?

    @PUT
    fun putUrl(@Url url: String?): Observable<BaseResponseModel?>?

    @POST
    fun postToUrl(@Url url: String?): Observable<BaseResponseModel?>?

    @GET
    fun getByUrl(@Url url: String?): Observable<BaseResponseModel?>

    /**
     * DELETE to any URL, with the token header.
     */
    @DELETE
    fun deleteByUrl(
        @Header("x-access-token") accessToken: String?,
        @Url url: String?
    ): Observable<BaseResponseModel?>

    /**
     * Same as deleteByUrl but without any token header.
     */
    @DELETE
    fun deleteByUrlNoHeader(@Url url: String?): Observable<BaseResponseModel?>

    /**
     * date and myClasses are non-null and always sent. The Kotlin userId fills studentId, and
     * search and filter drop out when null.
     */
    @GET("v2/events")
    fun getTimetableEvents(
        @Header("x-access-token") accessToken:
        String?, @Query("date") date: String, @Query("studentId") userId: Int?, @Query(
            "limit"
        ) limit: Int, @Query("offset") offset: Int, @Query("search") search: String?, @Query(
            "filter"
        ) filter: String?, @Query("myClasses") myClasses: Int
    ): Observable<TimetableEventModel?>

    /**
     * Token-free check keyed by the org code in the path and the app's versionName query.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(
        @Path(
            "orgCode"
        ) orgCode: String?, @Query("versionName") versionName: String?
    ): Observable<ForceUpdateModel?>

    /**
     * Tab order for a batch. getCourseTabs returns the same BatchTabsOrderSettings model for a
     * course.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabs(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?
    ): Observable<BatchTabsOrderSettings?>

    /**
     * Course counterpart of getBatchTabs; the id must be non-null at call time.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabs(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") id: Int?
    ): Observable<BatchTabsOrderSettings?>

    /**
     * The body is declared before the path parameter but still fills the body; batchCode must be
     * non-null.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject?,
        @Path("batchCode") batchCode: String?
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin batchId is a String that fills batchCode. deleteResources sends a body-carrying
     * DELETE to the same path.
     */
    @POST("v2/resources/{batchCode}")
    fun addBatchResources(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchId: String,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Same path as addBatchResources, with the ids to remove in the DELETE body.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteResources(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchId: String,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative path keyed by attachmentId, which must be non-null.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun addFolderFile(
        @Header("x-access-token") accessToken: String?,
        @Path("attachmentId") attachmentId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Body-carrying DELETE for folders listed in the JSON.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/folders")
    fun deleteFolders(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Body-carrying DELETE keyed by a session id in the path.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/live/delete/{sessionId}")
    fun deleteLiveSessionVideo(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Plain DELETE on the createSession path. createLiveClassSession POSTs to it and
     * updateLiveClassSession PATCHes it, both without an id.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteLiveSessionCreate(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Body-carrying DELETE for attachments listed in the JSON.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/attachments")
    fun deleteAttachments(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Body-carrying DELETE with a static JSON Content-Type, which Retrofit applies to the
     * serialized body.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/videos")
    @Headers("Content-Type: application/json")
    fun deleteVideos(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same pattern as deleteVideos, on the folders sub-path.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The id is in the path and further data is in the DELETE body.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "v2/live/video/delete/{id}")
    fun deleteLiveVideo(
        @Header("x-access-token") accessToken: String?,
        @Path("id") id: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Same path as getAttendanceTab but filtered by studentId, month and year, with limit and
     * offset always sent.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendance(
        @Header("x-access-token") accessToken:
        String?, @Path("batchId") batchId: Int?, @Query("studentId") studentId: Int?, @Query(
            "month"
        ) month: Int?, @Query("year") year: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel?>

    /**
     * Student sub-path variant of getStudentAttendance with identical parameters and model.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendanceTab(
        @Header("x-access-token") accessToken:
        String?, @Path("batchId") batchId: Int?, @Query("studentId") studentId: Int?, @Query(
            "month"
        ) month: Int?, @Query("year") year: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel?>

    /**
     * Suspend Response that sends fcmId as a query when non-null. HTTP errors do not throw.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceStatus(@Header("x-access-token") accessToken: String?, @Query("fcmId") fcmId: String?): Response<DeviceAttestationResponse?>?

    @POST("v2/folders/{batchId}")
    fun addFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") query: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The Kotlin parameter filter fills screenName, which is always sent; tabCategoryId is
     * optional.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(
        @Header("x-access-token") accessToken:
        String?, @Query("screenName") filter: String, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int?
    ): Observable<FiltersResponse?>

    /**
     * search is non-null here and always sent, while folderId, courseId and freeContent drop out
     * when null.
     */
    @GET("v2/course/content/get")
    fun getCourseContent(
        @Header("x-access-token") accessToken:
        String?, @Query("folderId") folderId: Int?, @Query("limit") limit: Int, @Query(
            "offset"
        ) offset: Int, @Query("search") search: String, @Query("courseId") courseId: Int?, @Query(
            "freeContent"
        ) freeContent: Int?
    ): Observable<GetBatchContentModel?>

    /**
     * Same parameters as getCourseLiveVideoListing but on the live classes path, with the same
     * reply model.
     */
    @GET("/v2/live/classes/list/videos")
    fun getLiveClassListing(
        @Header("x-access-token") accessToken:
        String?, @Query("type") type: Int?, @Query("entityId") entityId: Int?, @Query(
            "search"
        ) search: String?, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<LiveClassListingResponseModel?>

    /**
     * courseIds is marked encoded = true, so Retrofit inserts it exactly as given. Any characters
     * that need escaping must already be percent-encoded by the caller.
     */
    @GET("v2/course/live/assignees")
    fun getLiveAssignees(
        @Header("x-access-token") accessToken:
        String?, @Query(value = "courseIds", encoded = true) courseIds: String, @Query(
            "limit"
        ) limit: Int?, @Query("offset") offset: Int?
    ): Observable<LiveAssigneeResponseModel?>

    /**
     * Suspend Response with a non-null Response type. HTTP failures show up as a non-successful
     * Response.
     */
    @GET("/v3/live/attendance")
    suspend fun getLiveAttendance(
        @Header("x-access-token") accessToken: String?,
        @Query("liveSessionId") liveSessionId: String?
    ): Response<HybridSessionStudentCount?>

    /**
     * Links a student to the parent account named by the token, using body data.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentStudent(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * The reply is AddStudentErrorModel, like updateParentToStudent's, so per-student failures can
     * be read from it.
     */
    @POST("batches/{batchCode}/students")
    fun addStudentsToBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<AddStudentErrorModel?>

    /**
     * Adds students to several batches, all described in the body.
     */
    @POST("batches/students/multiple")
    fun addStudentsMultiple(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative bulk update of app download entries.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun addAppDownloads(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * pcIds is one string, so several ids must be joined first.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(
        @Header("x-access-token") accessToken:
        String?, @Query("pcIds") pcIds: String?
    ): Observable<CategoryResponseModel?>

    /**
     * Root-relative mapping POST that returns CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun mapOrgCategory(
        @Header("x-access-token") accessToken: String?,
        @Body postData: JsonObject?
    ): Observable<CategoryPostResponseModel?>

    /**
     * All filters are optional and dropped when null.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(
        @Header("x-access-token") accessToken:
        String?, @Query("type") type: String?, @Query("search") search: String?, @Query(
            "limit"
        ) limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?, @Query(
            "userId"
        ) userId: Int?
    ): Observable<FiltersData?>

    /**
     * Reads one folder's contents by a non-null id.
     */
    @GET("v2/attachments/{folderId}")
    fun getMultilevelFolderDetailList(
        @Header("x-access-token") accessToken: String?,
        @Path("folderId") folderId: Int
    ): Observable<FolderDetailModel?>

    /**
     * Creates a child of the folder named in the path and returns MultilevelFolderResponse.
     */
    @POST("v2/folder/{folderId}")
    fun createMultilevelFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject?
    ): Observable<MultilevelFolderResponse?>

    /**
     * Call form of folder creation on the v2/folders collection.
     */
    @POST("v2/folders")
    fun createFolderCall(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<BaseResponseModel?>

    /**
     * Two path parts, batchCode then parentFolderId, both required at call time.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun createFreeResource(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel?>

    /**
     * Creates a video folder under parentFolderId and returns FreeResourceV2ApiModel.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun createVideoFolder(
        @Header("x-access-token") accessToken:
        String?, @Path("parentFolderId") parentFolderId: Int?, @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel?>

    /**
     * The static JSON Content-Type overrides the converter's media type for this body.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun createVideo(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<AddBatchVideoResponseModel?>

    /**
     * Collection-level folder creation that returns only the base model, unlike createVideoFolder.
     */
    @POST("v2/videos/folders")
    fun createVideoFolderV2(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * PATCH on one video folder by its non-null id.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(
        @Header("x-access-token") accessToken:
        String?, @Path("folderId") folderId: Int, @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Posts to batches/{batchCode}/resources and returns AddBatchVideoResponseModel, like
     * createVideo.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    fun addBatchVideo(
        @Header("x-access-token") accessToken:
        String?, @Path("batchCode") batchCode: String?, @Body body: JsonObject?
    ): Observable<AddBatchVideoResponseModel?>

    /**
     * Student-side resource creation with the same path shape as createFreeResource.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun createStudentResource(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject?
    ): Observable<FreeResourceV2ApiModel?>

    /**
     * The Kotlin parameter query fills folderId.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("folderId") query: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * batchCode then folderId in the path; the Kotlin parameter query fills folderId.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateResourceFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Path("folderId") query: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Token-only org details read.
     */
    @GET("v2/org/details")
    fun getOrgDetail(@Header("x-access-token") accessToken: String?): Observable<OrgDetailsResponse?>

    /**
     * SMS recharge details. getOrgEmailRecharge parses into the same SmsDetailsModel.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsDetails(@Header("x-access-token") accessToken: String?): Observable<SmsDetailsModel?>

    /**
     * Email recharge details; the reply model is shared with getSmsDetails.
     */
    @GET("v2/org/details/emailRecharge")
    fun getOrgEmailRecharge(@Header("x-access-token") accessToken: String?): Observable<SmsDetailsModel?>

    /**
     * Live recharge details, parsed as LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getOrgLiveRecharge(@Header("x-access-token") accessToken: String?): Observable<LiveStreamResponseModel?>

    // Missing arguments default to the stored org id and to "yes" for every recharge type.
    @GET("v2/org/details/rechargeSmsEmail/diy")
    fun getRechargeHeaderData(
        @Header("x-access-token") accessToken:
        String?,
        @Query("orgId") orgId: Int? = AppPreferences.getOrgId().toInt(),
        @Query("getEmail") getEmail: Int? = AppConstants.YesNo.YES.value,
        @Query("getSms") getSms: Int? = AppConstants.YesNo.YES.value,
        @Query("getLiveCredits") getLiveCredits: Int? = AppConstants.YesNo.YES.value
    ): Observable<RechargeHeaderData?>

    /**
     * PATCH on the class collection, with the class to change named in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun updateBatchClass(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * DELETE by a non-null classId, with no body.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(
        @Header("x-access-token") accessToken: String?,
        @Path("classId") classId: Int
    ): Observable<BaseResponseModel?>

    /**
     * POST on the class collection; the body is required at call time.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun createBatchClass(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * The trailing slash in v2/batch/class/ is kept by Retrofit, so this URL differs from the one
     * used by updateBatchClass and createBatchClass. batchId and day are always sent.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchIxdeTia(
        @Header("x-access-token") accessToken: String?,
        @Query("batchId") query: Int,
        @Query("day") day: Int
    ): Observable<BatchTimingModel?>

    /**
     * Root-relative read for one session id.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveClassDetails(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int?
    ): Observable<GetLiveSessionDetailsResponse?>

    /**
     * type and entityId are both optional filters.
     */
    @GET("/v2/live/classes/before")
    fun getLiveBeforeClasses(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?
    ): Observable<LiveDataResponseModel?>

    /**
     * Posts a live-video recharge request described in the body.
     */
    @POST("v2/org/liveVideoRecharge")
    fun rechargeLiveVideo(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Token-only list of landing pages.
     */
    @GET("v2/notifications/landingPages")
    fun getLandingPages(@Header("x-access-token") accessToken: String?): Observable<LandingScreenBaseResponseModel?>

    /**
     * The Boolean isIntl is written as true or false. Each filter drops out when null.
     */
    @GET("/rs/v1/roadblocks")
    fun getRoadblocks(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int?, @Query("orgId") orgId: Int?, @Query(
            "userType"
        ) userType: String?, @Query("isIntl") isIntl: Boolean?
    ): Observable<InAppRoadblockResponseModel?>

    /**
     * categoryId, limit and offset are all non-null and always sent.
     */
    @GET("v3/marketingCollateral")
    fun getPosters(
        @Header("x-access-token") accessToken:
        String?, @Query("categoryId") categoryId: Int, @Query("limit") limit: Int, @Query(
            "offset"
        ) offset: Int
    ): Observable<PostersModel?>

    /**
     * Token-only list of poster categories.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterCategories(@Header("x-access-token") accessToken: String?): Observable<PosterFilterTagsResponseModel?>

    /**
     * Posts export capture data; the reply is only the base model.
     */
    @POST("v3/captureTemplateExport")
    fun captureTemplate(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative Call for offline course activity. postOfflineActivity sends the same body type
     * to a relative download path.
     */
    @POST("/v2/course/content/activity/offline")
    fun postOfflineActivityCourse(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject
    ): Call<OfflineActivityResponse?>?

    @POST("v2/course/content/download/activity/offline")
    fun postOfflineActivity(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject
    ): Call<OfflineActivityResponse?>?

    @GET("v2/course/content/updates/get/{courseId}")
    fun getCourseContentUpdates(
        @Header("x-access-token") accessToken:
        String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query(
            "offset"
        ) offset: Int
    ): Observable<GetCourseUpdatesModel?>

    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptContentUpdates(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int
    ): Observable<BaseResponseModel?>

    /**
     * Both orgId and source are optional queries.
     */
    @GET("v2/course/payment/gateways")
    fun getOrgGatewaysLinks(
        @Header("x-access-token") accessToken:
        String?, @Query("orgId") orgId: Int?, @Query("source") source: String?
    ): Observable<GatewaysPayloadResponse?>

    @GET
    fun getGatewaysByUrl(
        @Header("x-access-token") accessToken:
        String?, @Url url: String
    ): Observable<GatewaysPayloadResponse?>

    /**
     * Returns SignedPayloadResponse for the cart body sent.
     */
    @POST("v2/course/cart/signedPayload")
    fun createSignedPayload(
        @Header("x-access-token") accessToken:
        String?, @Body params: JsonObject?
    ): Observable<SignedPayloadResponse?>

    /**
     * Relative messageRecharge/order path with a required body.
     */
    @POST("messageRecharge/order")
    fun createMessageRecharge(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Three path ids, survey, question and option, placed by the template.
     */
    @GET("survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}")
    fun getMultiLevelDropdown(
        @Header("x-access-token") accessToken:
        String?, @Path("surveyId") surveyId: String?, @Path(
            "questionId"
        ) questionId: String?, @Path("optionId") optionId: String?
    ): Observable<MultiLevelDropDownModel?>

    /**
     * Reads a child question by its String id.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(
        @Header("x-access-token") accessToken:
        String?, @Path("childQuestionId") childQuestionId: String?
    ): Observable<CustomerFeedbackResponseModel?>

    /**
     * A bodyless GET that still sends the static Content-Type as a header.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(
        @Header("x-access-token") accessToken: String?
    ): Observable<UserDetailsAPIResponse?>

    /**
     * Same POST path as createCaretakerEnquiry, parsed as AddFacultyContactsModel instead.
     */
    @POST("/v2/enquiry/caretakers")
    fun addCaretakerContacts(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject
    ): Observable<AddFacultyContactsModel?>

    /**
     * Deletion done through a POST, with the instalment named in the body.
     */
    @POST("v2/course/installment/delete")
    fun deleteInstallment(@Header("x-access-token") accessToken: String?, @Body body: JsonObject): Observable<BaseResponseModel?>

    /**
     * The static header has no space after the colon. Retrofit trims the value, so it parses like
     * the others. tutorOffline is an optional query.
     */
    @PUT("v2/live/end/{sessionId}")
    @Headers("Content-Type:application/json")
    fun endLiveClass(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int,
        @Query("tutorOffline") tutorOffline: Int?,
        @Body jsonObject: JsonObject?
    ): Observable<EndLiveClassResponseModel?>

    /**
     * Two ids in the path, student then parent.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParentFromStudent(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") studentId: Int,
        @Path("parentId") parentId: Int
    ): Observable<BaseResponseModel?>

    /**
     * Posts instalment alert data in the body.
     */
    @POST("v2/course/installment/alert")
    fun createInstallmentAlert(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * PUT with the course and its new status in the body, returning PublishUnpublishResponseModel.
     */
    @PUT("v2/course/status")
    fun updateCourseStatus(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject
    ): Observable<PublishUnpublishResponseModel?>

    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(
        @Header("x-access-token") accessToken:
        String?,
        @Query("url") url: String?,
        @Query("contentId") contentId: String?,
        @Query("offlineDownload") offlineDownload: Boolean
    ): Observable<JWSignatureData?>

    /**
     * userId is non-null and always sent.
     */
    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int
    ): Observable<TabsResponseModel?>

    /**
     * Every profile tab method below GETs /v2/profiles/users/data. The tabCategoryId value and the
     * method's reply model decide which tab is parsed.
     */
    @GET("/v2/profiles/users/data")
    fun getCoursesTab(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int
    ): Observable<CoursesTabResponse?>

    /**
     * Same path as getCoursesTab, parsed as a TabListResponseDataModel of AssignmentModel.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentsTab(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int
    ): Observable<TabListResponseDataModel<AssignmentModel?>?>

    /**
     * Parameter names and keys diverge: the Kotlin testType fills endDate and testStatus fills
     * testType. batchIds and courseIds fill batchIdColl and courses.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentsTabFiltered(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int, @Query("batchIdColl") batchIds: String?, @Query(
            "courses"
        ) courseIds: String?, @Query("startDate") startDate: String?, @Query(
            "endDate"
        ) testType: String?, @Query("testType") testStatus: String?
    ): Observable<TabListResponseDataModel<AssignmentModel?>?>

    /**
     * Batch progress tab on the shared profile data path.
     */
    @GET("/v2/profiles/users/data")
    fun getBatchProgressTab(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int
    ): Observable<TabListResponseDataModel<BatchProgressModel?>?>

    /**
     * Payments tab on the shared profile data path.
     */
    @GET("/v2/profiles/users/data")
    fun getPaymentsTab(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int
    ): Observable<PaymentsResponseModel?>

    /**
     * Adds a subTabId to the shared profile data request.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceData(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int, @Query("subTabId") subTabId: Int
    ): Observable<PerformanceResponseModel?>

    /**
     * Same key mapping as getAssignmentsTabFiltered: testType fills endDate and testStatus fills
     * testType, after the required subTabId.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceFiltered(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int, @Query("subTabId") subTabId: Int, @Query(
            "batchIdColl"
        ) batchIds: String?,
        @Query("courses") courseIds: String?, @Query("startDate") startDate: String?, @Query(
            "endDate"
        ) testType: String?, @Query("testType") testStatus: String?
    ): Observable<PerformanceResponseModel?>

    /**
     * Info tab on the shared profile data path.
     */
    @GET("/v2/profiles/users/data")
    fun getUserInfo(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Query(
            "tabCategoryId"
        ) tabCategoryId: Int
    ): Observable<InfoResponseModel?>

    /**
     * Root-relative POST with userId in the query and the details in the body.
     */
    @POST("/v2/profiles/users/details/update")
    @Headers("Content-Type: application/json")
    fun updateUserDetails(
        @Header("x-access-token") accessToken:
        String?, @Query("userId") userId: Int, @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * The fixed catFormat=deeplink comes first; the Kotlin id fills tabCategoryId.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCategoryDeeplink(@Header("x-access-token") accessToken: String?,

                            @Query("tabCategoryId") id: Int?): Observable<GetCategoryResponseModel?>

    /**
     * POST with the session data in a required body and Zoom tokens in headers that are dropped
     * when null.
     */
    @POST("v3/zoom/endSession")
    fun endZoomSession(
        @Header("x-access-token") accessToken:
        String?, @Header("zAccessToken") zAccessToken: String?, @Header("zRefreshToken") zRefreshToken: String?, @Body
        jsonObject: JsonObject
    ): Observable<ZoomResponse?>

    /**
     * v2 test creation returning CreateTestOkModel, shared with createPracticeTests.
     */
    @POST("v2/batches/tests")
    fun createTests(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject?
    ): Observable<CreateTestOkModel?>

    /**
     * The Kotlin authCode fills the code query.
     */
    @GET("v3/zoom/getTokens")
    fun getZoomTokens(
        @Header("x-access-token") accessToken:
        String?, @Query("code") authCode: String?
    ): Observable<ZoomAuthAccessResponse?>

    /**
     * Root-relative v3 path that returns AddStudentErrorModel, like addStudentsToBatch.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(
        @Header("x-access-token") accessToken:
        String?, @Path("batchCode") batchCode: String?, @Body body: JsonObject?
    ): Observable<AddStudentErrorModel?>

    /**
     * limit, offset and tutorId are all optional.
     */
    @GET("/fees/structure")
    fun getFeeStructures(
        @Header("x-access-token") accessToken:
        String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?
    ): Observable<FeeStructureModel?>

    /**
     * Root-relative lead creation that returns CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCredLead(
        @Header("x-access-token") accessToken:
        String?, @Body postData: JsonObject?
    ): Observable<CreateLeadResponse?>

    /**
     * Token-only list of EMI schemes.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getEzCredSchemes(@Header("x-access-token") accessToken: String?): Observable<EzCreditSchemesResponse?>

    /**
     * Same relative path that createFeeCaretaker POSTs to; this is the GET.
     */
    @GET("v2/fees/caretakers")
    fun getCaretakerFees(@Header("x-access-token") accessToken: String?): Observable<GetCaretakersModel?>

    /**
     * Root-relative tutor list parsed as GetTutorResponse.
     */
    @GET("/v2/tutors/get")
    fun getCaretakerTutors(@Header("x-access-token") accessToken: String?): Observable<GetTutorResponse?>

    /**
     * Submits subjective answers from the body and returns SubmitTestResponseModel.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(
        @Header("x-access-token") accessToken:
        String?, @Body params: JsonObject?
    ): Observable<SubmitTestResponseModel?>

    /**
     * Posts device-offline data from the body.
     */
    @POST("v2/course/content/device/offline")
    fun submitDeviceOffline(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Suspend Response with three optional queries. Its nullable Response type does not change
     * Retrofit's behaviour on HTTP errors.
     */
    @GET("v2/course/tb/subscribed-test/tb-access")
    suspend fun getTestAccess(
        @Header("x-access-token") accessToken:
        String?, @Query("testId") testId: String?, @Query("courseId") courseId: Int?, @Query(
            "contentId"
        ) contentId: Int?
    ): Response<BaseResponseModel?>?

    @POST("v2/live/create/student")
    fun createLiveStudent(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<GetExistingSessionResponseModel?>

    /**
     * The Kotlin parameter query fills the sessionId segment; isAgora is optional.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") query: Int?,
        @Query("isAgora") isAgora: Int?
    ): Observable<GetExistingSessionResponseModel?>

    /**
     * GET /mm/v3/session is shared with getLiveSessionDetails and getLiveSessionV3, with the same
     * three queries. Each method parses the reply into a different model.
     */
    @GET("/mm/v3/session")
    fun getExistingSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") query: Int?,
        @Query("entityType") entityType: String?, @Query(
            "entityId"
        ) entityID: Int?
    ): Observable<GetExistingSessionV3ResponseModel?>

    /**
     * Suspend PATCH that needs a non-null body; HTTP errors come back in the Response.
     */
    @PATCH("/mm/v3/session/updateMetadata")
    suspend fun updateSessionMetadata(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject
    ): Response<BaseResponseModel?>

    /**
     * The Kotlin parameter query fills sessionId; it returns TrialClassDeeplinkResponseModel.
     */
    @GET("v2/live/student/existing/{sessionId}")
    fun getLiveStudentExisting(
        @Header("x-access-token") accessToken:
        String?, @Path("sessionId") query: Int
    ): Observable<TrialClassDeeplinkResponseModel?>

    /**
     * chapterId then batchId in the path, both non-null.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getTopics(
        @Header("x-access-token") accessToken:
        String?, @Path("chapterId") chapterId: Int, @Path("batchId") batchId: Int
    ): Observable<TopicsModel?>

    /**
     * PUT on the demo sync path with the body required at call time.
     */
    @PUT("v2/live/demo/sync")
    fun updateLiveDemoSync(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * isActive, type, limit, offset and search are each dropped when null.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun getBatchStudents(
        @Header("x-access-token") accessToken:
        String?, @Path("batchCode") batchCode: String?, @Query("isActive") isActive: Int?, @Query(
            "type"
        ) type: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<StudentListModel?>

    /**
     * Kotlin conversationId fills _conversationId and searchKeyword fills search. limit and offset
     * are non-null.
     */
    @GET("/v2/chats/participants/get")
    fun getParticipants(
        @Header("x-access-token") accessToken:
        String?, @Query("_conversationId") conversationId: String?, @Query(
            "search"
        ) searchKeyword: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ParticipantsResponseModel?>

    /**
     * Adds study material to the batch named in the path.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun createStudyMaterial(
        @Header("x-access-token") accessToken:
        String?, @Path("batchCode") batchCode: String?, @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * POST with no body; Retrofit sends it empty and only the token identifies the student.
     */
    @POST("v3/chat/createStudentChat")
    fun createStudentChatId(@Header("x-access-token") accessToken: String?): Observable<ConversationResponse?>

    /**
     * The fixed level=1 comes first, then categoryId when non-null.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getCategories(@Header("x-access-token") accessToken: String?, @Query("categoryId") categoryId: String?): Observable<GetCategoriesModel?>

    /**
     * Same path as getCourseFilters with more optional queries: typeId, search, offset, limit,
     * screenName and tabCategoryId.
     */
    @GET("v2/course/filters")
    fun getCourseFilters2(
        @Header("x-access-token") accessToken: String?,
        @Query("typeId") typeId: Int?,
        @Query(
            "search"
        ) searchText: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query(
            "screenName"
        ) screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<FiltersResponse?>

    /**
     * Adds an attachment described in the body.
     */
    @POST("v2/attachments")
    fun addAttachment(
        @Header("x-access-token") accessToken:
        String?, @Body params: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * contentId in the path, plus limit, offset and courseId, which are always sent.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getCourseLeaderboard(
        @Header("x-access-token") accessToken:
        String?, @Path("contentId") contentId: Int, @Query("limit") limit: Int, @Query(
            "offset"
        ) offset: Int, @Query("courseId") courseId: Int
    ): Observable<LeaderboardResponse?>

    /**
     * Creates a session with a typed SessionCreateRequest body. updateLiveSessionMeta PATCHes the
     * same path with the same type.
     */
    @POST("/mm/v3/session")
    fun createLiveSessionMeta(
        @Header("x-access-token") accessToken:
        String?, @Body body: SessionCreateRequest?
    ): Observable<CreateLiveSessionResponseModel?>

    /**
     * Same path and body type as createLiveSessionMeta, sent as a PATCH.
     */
    @PATCH("/mm/v3/session")
    fun updateLiveSessionMeta(
        @Header("x-access-token") accessToken:
        String?, @Body body: SessionCreateRequest?
    ): Observable<CreateLiveSessionResponseModel?>

    /**
     * Deletes one scheduled class by a non-null id.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteBatchScheduleClass(@Header("x-access-token") accessToken: String?, @Path("id") id: Int): Observable<BaseResponseModel?>

    /**
     * Root-relative list of active surveys.
     */
    @GET("/survey/active")
    fun getActiveSurveys(@Header("x-access-token") accessToken: String?): Observable<ActiveSurveysResponseModel?>

    /**
     * Third reader of GET /mm/v3/session, parsed as LiveDataResponseModel.
     */
    @GET("/mm/v3/session")
    fun getLiveSessionDetails(
        @Header("x-access-token") accessToken:
        String?, @Query("sessionId") query: Int?, @Query("entityType") entityType: String?, @Query(
            "entityId"
        ) entityID: Int?
    ): Observable<LiveDataResponseModel?>

    /**
     * Posts identity data from the body.
     */
    @POST("v3/users/identityVerify")
    fun verifyId(
        @Header("x-access-token") accessToken:
        String?, @Body requestBody: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * A GET that starts a survey and returns SurveyResponseModel.
     */
    @GET("/survey/{surveyId}/start")
    fun startSurvey(
        @Header("x-access-token") accessToken:
        String?, @Path("surveyId") surveyId: String?
    ): Observable<SurveyResponseModel?>

    /**
     * Submits answers for the survey in the path.
     */
    @POST("/survey/{surveyId}/submit")
    fun submitSurvey(
        @Header("x-access-token") accessToken:
        String?, @Path("surveyId") surveyId: String?, @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Suspend Response with an optional type query.
     */
    @GET("/survey/liveClassSurvey/active")
    suspend fun getLiveClassSurvey(
        @Header("x-access-token") accessToken:
        String?, @Query("type") type: Int?
    ): Response<LiveClassSurveyResponseModel?>?

    @PATCH("profiles")
    @Headers("Content-Type: application/json")
    fun updateProfileWithUserId(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject, @Query("userId") userId: Int
    ): Observable<BaseResponseModel?>

    /**
     * Posts attendance feedback from the body.
     */
    @POST("v2/attendance/feedback")
    fun submitAttendanceFeedback(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject
    ): Observable<BaseResponseModel?>

    /**
     * Posts invite data to the tutors register path.
     */
    @POST("v2/tutors/register")
    fun friendInvites(
        @Header("x-access-token") accessToken:
        String?, @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Token-only GET that still sends the static Content-Type header.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getTaxGstConfig(@Header("x-access-token") accessToken: String?): Observable<TaxGstResponseModel?>

    /**
     * Adds email coins as described in the body.
     */
    @POST("v2/org/emailRecharge/coins/diy")
    fun addOrgEmailCoins(
        @Header("x-access-token") accessToken:
        String?, @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Same path as updateBatchResource, sent as a DELETE; the Kotlin id fills videoId.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBundle(
        @Header("x-access-token") accessToken:
        String?, @Path("batchCode") batchCode: String?, @Path("videoId") id: Int
    ): Observable<BaseResponseModel?>

    /**
     * Graph queries send no token header. Each queryGraph method posts a query body to this same
     * endpoint, and the declared type decides which model the reply is parsed into.
     */
    @POST("/cams/graph-api")
    fun queryGraphMetadata(@Body body: JsonObject): Observable<GraphResponse>

    /**
     * Same endpoint as queryGraphMetadata, parsed as StudentResponse.
     */
    @POST("/cams/graph-api")
    fun queryGraphCourseFeature(@Body body: JsonObject): Observable<StudentResponse>

    /**
     * Every graph method from here on posts to /cams/graph-api without a token. They differ only
     * in the reply model and an optional cacheKey query, which is dropped when null. Pairs such as
     * queryGraphCouponBase and fetchGraphCouponBase send identical requests.
     */
    @POST("/cams/graph-api")
    fun queryGraphMetaLive(@Body body: JsonObject?): Observable<GraphResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphMetaFeedback(@Body body: JsonObject?): Observable<GraphResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphEmptyResource(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EmptyResourceBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCourseCoupon(@Body body: JsonObject?): Observable<CourseCouponApplyModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCouponMaxDiscount(@Body body: JsonObject?): Observable<CourseMaxDiscountCouponModel?>?

    @POST("/cams/graph-api")
    fun queryGraphStudentCoupons(@Body body: JsonObject?): Observable<CouponStudentBaseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCouponBase(@Body body: JsonObject?): Observable<CouponBaseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphKycVideos(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<KycVideoCardResposeModel?>?

    @POST("/cams/graph-api")
    fun queryGraphPaymentCarousel(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PaymentCarouselBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphLiveClassesMain(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<LiveClassesMainResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphLiveClassesNew(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<LiveClassesNewResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphContentCarousel(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContentCarouselBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphFetchCards(@Body body: JsonObject?): Observable<FetchCardsResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphWelleNia(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicCardCommonResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphActionCarousel(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ActionCarouselBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphPurchaseCourse(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PurchaseCourseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphDynamicSchedule(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicScheduleCardResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphEzCred(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EzCredCardResposeModel?>?

    @POST("/cams/graph-api")
    fun queryGraphGamesCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<GamesCardResposeModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCouponListing(@Body body: JsonObject?): Observable<CouponListingBaseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCouponRedemption(@Body body: JsonObject?): Observable<CouponRedemptionBaseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphMetaAlt(@Body body: JsonObject?): Observable<GraphAltResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphOnboardingProcess(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<OnboardingProcessModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCourseFeedback(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseFeedbackBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphSafetyNet(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<SafetyNetBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphStoreTabs(@Body body: JsonObject?): Observable<FetchStoreTabsResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphStaggeredText(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StaggeredTextBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphStoreTabsAlt(@Body body: JsonObject?): Observable<FetchStoreTabsResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphTextList(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<TextListBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphInfo(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InfoBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphInfoCard(@Body body: JsonObject?): Observable<CouponResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphCardMeta(@Body body: JsonObject?): Observable<GraphResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphFeedback(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FeedbackBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphStatsTiles(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsTilesResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphLiveMetadata(@Body body: JsonObject?): Observable<GraphResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphShareCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphEventsCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselEventsBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphShareCardAlt(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphShareCardThird(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphFixedCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FixedBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphContinue(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContinueBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCarouselCardsWithText(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardsWithTextBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphListingWithoutFilter(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ListingWithoutFilterBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphFocusContent(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FocusContentBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphWebView(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<WebViewBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphFeaturedCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselFeaturedCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCarouselNew(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardNewResponse?>?

    @POST("/cams/graph-api")
    fun queryGraphStatsCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCourseListing(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseListingCardBaseResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCourseCoupons(@Body body: JsonObject?): Observable<CourseCouponsModel?>?

    @POST("/cams/graph-api")
    fun queryGraphScheduleCard(@Body body: JsonObject?): Observable<ItemYourScheduleCardResponseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphInlineVideo(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InlineVideoResponseModel?>?

    @POST("/cams/graph-api")
    fun fetchGraphCouponBase(@Body body: JsonObject?): Observable<CouponBaseModel?>?

    @POST("/cams/graph-api")
    fun fetchGraphStudentCoupons(@Body body: JsonObject?): Observable<CouponStudentBaseModel?>?

    @POST("/cams/graph-api")
    fun queryGraphCouponHistory(@Body body: JsonObject?): Observable<CouponHistoryBaseModel?>?

    @GET("/v2/course/recommend/users")
    fun getRecommendUsers(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("recommendCourseId") recommendCourseId: Int,
        @Query("search") search: String?,
        @QueryMap queryMap: Map<String, String>?
    ): Observable<RecommendUserResponseModel?>

    /**
     * Uses x-wl-access-token. The shared test id is a String segment, and the reply model matches
     * getTestLink.
     */
    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    fun getSharedTestLink(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("sharedTestid") sharedTestId: String?,
        @Query("studentId") studentId: Int?
    ): Observable<TestLinkModel?>

    /**
     * Posts search criteria in the body and returns SearchStudentModel.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students/search")
    fun searchParentStudents(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<SearchStudentModel?>

    /**
     * Cart POST to any URL given by the caller, with the token header kept.
     */
    @POST
    fun postCartByUrl(
        @Header("x-access-token") accessToken: String?,
        @Url url: String?,
        @Body body: JsonObject?
    ): Observable<CartResponseModel?>

    /**
     * Root-relative chat permission update with optional tutorId and userId.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative POST on the createSession path. updateLiveClassSession PATCHes it and
     * deleteLiveSessionCreate deletes by id.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveClassSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel?>

    /**
     * batchCode is needed in the path despite its nullable type.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getDrasaVex(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?
    ): Observable<DrasaVexModel?>

    /**
     * batchCode then batchTestId in the path, with an optional studentId query.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentBatchTestStats(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Path("batchTestId") batchTestId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2?>

    /**
     * courseIds is encoded = true and passed through unescaped; the other filters are optional.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    fun getGlobalLiveFolders(
        @Header("x-access-token") accessToken: String?,
        @Query(value = "courseIds", encoded = true) courseIds: String?,
        @Query("parentFolderId") parentFolderId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<GlobalFolderListResponseModel?>

    /**
     * Course live-video listing with the same parameters and reply model as getLiveClassListing.
     */
    @GET("/v2/course/live/list/videos")
    fun getCourseLiveVideoListing(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<LiveClassListingResponseModel?>

    /**
     * Posts a YouTube item and returns YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutube(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<YoutubeItemModel?>

    /**
     * Same path as getCourseDetail, with Zoom token headers and optional storeEvent and endSession
     * queries. Kotlin callers can omit endSession, and the default null leaves it out of the URL.
     */
    @GET("v2/course/{courseId}")
    fun getOnlineBatchOverview(
        @Header("x-access-token") accessToken: String?,
        @Header("zAccessToken") zAccessToken: String?,
        @Header("zRefreshToken") zRefreshToken: String?,
        @Path("courseId") courseId: Int?,
        @Query("storeEvent") storeEvent: Boolean?,
        @Query("endSession") endSession: Int? = null
    ): Observable<GetOverviewModel?>

    /**
     * Same path as getBatchOverview but with Zoom token headers instead of a studentId query.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewWithZoomTokens(
        @Header("x-access-token") accessToken: String?,
        @Header("zAccessToken") zAccessToken: String?,
        @Header("zRefreshToken") zRefreshToken: String?,
        @Path("batchCode") batchCode: String?
    ): Observable<BatchDetailResponseModel<BatchList>?>

    /**
     * Same path as getConversationList, filtered by _conversationId.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationById(
        @Header("x-access-token") accessToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2?>

    /**
     * Relative analytics path with the token header. captureAnalyticsEvent uses x-session-token
     * instead.
     */
    @POST("analytics-api/v1/event/mobile/add")
    fun addMobileAnalyticsEvent(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Suspend Response that needs a non-null body.
     */
    @POST("v1/100ms/updateMetadata")
    suspend fun updateHmsMetadata(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Response<BaseResponseModel?>

    /**
     * Uses x-wl-access-token; every query is optional.
     */
    @GET("tutor/api/v2/diy/batchtest-mapping/{folderId}")
    fun getDiyBatchTestMapping(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("folderId") folderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("isDiyBatch") isDiyBatch: Int?,
        @Query("batchId") batchId: Int?
    ): Observable<FreeTestResponseModel?>

    /**
     * courseId, limit and offset are always sent; facultyClasses is optional.
     */
    @GET("v2/course/live/upcoming")
    fun getUpcomingLiveClasses(
        @Header("x-access-token") accessToken: String?,
        @Query("courseId") courseId: Int,
        @Query("facultyClasses") facultyClasses: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel?>

    /**
     * PATCH on the createSession path, with the session named in the body.
     */
    @PATCH("/v2/live/classes/createSession")
    fun updateLiveClassSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CreateLiveSessionResponseModel?>

    /**
     * courseId, limit and offset are always sent; search is optional.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun getCourseStudents(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<StudentListModel?>

    /**
     * Uses x-wl-access-token; every query is optional.
     */
    @GET("tutor/api/v2/diy/shared-test/list/{folderId}")
    fun getDiySharedTests(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("folderId") folderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<FreeTestResponseModel?>

    /**
     * An optional studentId picks a student; without it only the token applies.
     */
    @GET("students/dashboard")
    fun getStudentDashboard(
        @Header("x-access-token") accessToken: String?,
        @Query("studentId") studentId: Int?
    ): Observable<StudentDashboardModel?>

    /**
     * Fourth model-specific reader of GET /mm/v3/session, parsed as GetLiveSessionV3Response.
     */
    @GET("/mm/v3/session")
    fun getLiveSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): Observable<GetLiveSessionV3Response?>

    /**
     * Root-relative feature status update from the body.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * POST with no body, so Retrofit sends an empty request body.
     */
    @POST("/mm/v3/session/forceEnd")
    fun forceEndSession(@Header("x-access-token") accessToken: String?): Observable<BaseResponseModel?>

    /**
     * Identical to editDiySharedTest: the same PATCH path, header and body.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateDiySharedTest(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("testId") testId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * PATCH counterpart of markAttendance on the same path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun updateAttendance(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Body jsonObject: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Posts an event for a course; courseId must be non-null at call time.
     */
    @POST("v2/event/{courseId}")
    fun postCourseEvent(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Call form for user tracking, which the caller runs with execute or enqueue.
     */
    @POST("v2/users/userTrack")
    fun trackUser(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<BaseResponseModel?>

    /**
     * Returns SmsRechargeResponseModel for the redemption body.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun redeemCoinsSmsRecharge(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<SmsRechargeResponseModel?>

    /**
     * Same path as getBatchOverviewWithZoomTokens with an optional studentId query.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>?>

    /**
     * Uses x-wl-access-token; every query is optional.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    fun getDiyShareableTests(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("parentFolderId") parentFolderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<FreeTestResponseModel?>

    /**
     * Root-relative POST adding a shared course to the library.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * The fixed conversationType=1 comes first, then participantUserId, which is always sent, and
     * the optional ids.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkConversation(
        @Header("x-access-token") accessToken: String?,
        @Query("participantUserId") participantUserId: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<CreateConversationResponse?>

    /**
     * Typed JoinSessionRequest body; the reply is JoinHmsSessionResponseV3.
     */
    @POST("/mm/v3/session/join")
    fun joinSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Body body: JoinSessionRequest?
    ): Observable<JoinHmsSessionResponseV3?>

    /**
     * Older v1 join that takes a JsonObject and returns JoinHMSSessionResponseModel.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<JoinHMSSessionResponseModel?>

    /**
     * manageAnnouncements is a non-null Int and always sent.
     */
    @GET("v2/chats/batchList")
    fun getChatBatchList(
        @Header("x-access-token") accessToken: String?,
        @Query("manageAnnouncements") manageAnnouncements: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<GetBatchesModel?>

    /**
     * Suspend POST with no body, so Retrofit sends an empty one; HTTP errors come back in the
     * Response.
     */
    @POST("wl/v1/termsAndCondition")
    suspend fun acceptTermsAndConditions(@Header("x-access-token") accessToken: String?): Response<BaseResponseModel?>

    /**
     * Posts a callback request and returns CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CallbackRequestResponse?>

    /**
     * Root-relative Zoom profile update from the body.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Approves in bulk for the assignment in the path.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * courseId is a String query here, dropped when null.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(
        @Header("x-access-token") accessToken: String?,
        @Query("courseId") courseId: String?
    ): Observable<BaseBundleModel?>

    /**
     * Posts the tutor profile fields from the body.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Course list fetched from a caller-supplied URL, with the token header kept.
     */
    @GET
    fun getCourseListByUrl(
        @Header("x-access-token") accessToken: String?,
        @Url url: String?
    ): Observable<CourseListModel?>

    /**
     * Student-side counterpart of getFeeTransactions, with a studentId filter in place of tutorId
     * and batchIds.
     */
    @GET("students/fees/transactions")
    fun getStudentFeeTransactions(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<FeeTransactionModel?>

    /**
     * Moves several DIY shared tests, all listed in the body.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    fun moveDiySharedTests(
        @Header("x-wl-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * PATCH with the students and their new status in the body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeBatchStudentStatus(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Same path as getBatchesDetails, with only batchType and the TotalBatchesModel reply.
     */
    @GET("v2/batches/details")
    fun getTotalBatches(
        @Header("x-access-token") accessToken: String?,
        @Query("batchType") batchType: Int?
    ): Observable<TotalBatchesModel?>

    /**
     * Typed StartSessionRequest body; the reply is GetLiveSessionDetailsResponse.
     */
    @POST("/mm/v3/session/start")
    fun startSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Body body: StartSessionRequest?
    ): Observable<GetLiveSessionDetailsResponse?>

    /**
     * The body is declared before studentId but still goes in the body; studentId fills the path.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addStudentParent(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Path("studentId") studentId: Int
    ): Observable<BaseResponseModel?>

    /**
     * PATCH by a non-null batchTestId, returning CreatedPracticeTestResponse.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updatePracticeTest(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body body: JsonObject?
    ): Observable<CreatedPracticeTestResponse?>

    /**
     * PATCH on users/settings with the changes in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Relative mm/v3 path, unlike the root-relative /mm/v3 session calls. sessionId is a query
     * here.
     */
    @DELETE("mm/v3/video")
    fun deleteSessionVideo(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int
    ): Observable<BaseResponseModel?>

    /**
     * Same path as getConversationMessages, filtered by the parent and child message ids.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationThreadMessages(
        @Header("x-access-token") accessToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_parentMessageId") parentMessageId: String?,
        @Query("_childMessageId") childMessageId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationMessagesResponse?>

    /**
     * sessionId must be a non-null Int in the path.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    fun getLiveSessionCourseDetails(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int
    ): Observable<LiveSessionCourseDetails?>

    /**
     * selectedCourses is encoded = true and inserted unescaped.
     */
    @GET("v2/courses/list")
    fun getCoursesList(
        @Header("x-access-token") accessToken: String?,
        @Query(value = "selectedCourses", encoded = true) selectedCourses: String?,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<CourseListResponseModel?>

    /**
     * Creates stats on the v2 batch path.
     */
    @POST("v2/batches/tests/stats")
    fun createBatchTestStats(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Posts an SMS recharge request.
     */
    @POST("v2/org/smsRecharge")
    fun rechargeSms(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Root-relative POST to v2/resource. updateResource PATCHes the separate v2/videos path.
     */
    @POST("/v2/resource/{resourceID}")
    fun postResource(
        @Header("x-access-token") accessToken: String?,
        @Path("resourceID") resourceID: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * POST with no body, so Retrofit sends it empty; studentId rides in the query.
     */
    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun requestBatchJoin(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): Observable<BaseResponseModel?>

    /**
     * Typed EndSessionRequest body. deleteSessionV3 sends the same type in a DELETE.
     */
    @POST("/mm/v3/session/end")
    fun endSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Body body: EndSessionRequest?
    ): Observable<EndLiveClassResponseModel?>

    /**
     * Same request as updateDiySharedTest.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun editDiySharedTest(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("testId") testId: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * A suspend function returning the model directly throws HttpException on a non-2xx status,
     * unlike the Response-returning calls. The body is org.json's JSONObject.
     */
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun sendYoutubeSubscriberActivity(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: JSONObject?
    ): BaseResponseModel

    /**
     * tutorId is an optional query.
     */
    @GET("v2/tutors/batches")
    fun getTutorBatchList(
        @Header("x-access-token") accessToken: String?,
        @Query("tutorId") tutorId: Int?
    ): Observable<GetBatchesModel?>

    /**
     * Root-relative resubmission for the assignment in the path.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * courseId, testId and contentId in the path, with an optional studentId query.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getCourseTestStats(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int,
        @Path("testId") testId: String?,
        @Path("contentId") contentId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2?>

    /**
     * v3 creation returning CreatedPracticeTestResponse.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CreatedPracticeTestResponse?>

    /**
     * Uses x-wl-access-token; every query is optional.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getStudentDiySharedTests(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("folderId") folderId: String?,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<FreeTestResponseModel?>

    /**
     * Two path ids, homework then student.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getHomeworkStudentDetail(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int
    ): Observable<AssignmentStudentDetailModel?>

    /**
     * Same path as getVideoStatus with a batchCode query instead of type and orgId.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getBatchVideoStatus(
        @Header("x-access-token") accessToken: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("batchCode") batchCode: String?
    ): Observable<ResourceStatusResponseModel?>

    /**
     * The fixed type=1 comes first, then the optional studentId.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentFees(
        @Header("x-access-token") accessToken: String?,
        @Query("studentId") studentId: Int?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Suspend Response that needs a non-null body.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getHmsStreamUrl(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Response<HmsStreamUrlResponse?>

    /**
     * Guest login with no token, returning raw JsonObject.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body body: JsonObject?): Observable<JsonObject?>

    /**
     * Suspend Response with the token header only.
     */
    @GET("wl/v1/termsAndCondition")
    suspend fun getTermsAndConditions(@Header("x-access-token") accessToken: String?): Response<TermsAndConditionsDataModel?>

    /**
     * Same path as getConversationThreadMessages, paged by _lastMessageId.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
        @Header("x-access-token") accessToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_lastMessageId") lastMessageId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationMessagesResponse?>

    /**
     * Uses x-wl-access-token, with the folder changes in the body.
     */
    @PATCH("tutor/api/v2/diy/folder")
    fun updateDiyFolder(
        @Header("x-wl-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Returns NameIdModelV1 for the course created from the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourse(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<NameIdModelV1?>

    /**
     * Archives the batches listed in the body and returns ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<ArchiveBatchesResponse?>

    /**
     * A GET that returns raw JsonObject, so the caller reads fields by name.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?
    ): Observable<JsonObject?>

    /**
     * Root-relative token-only GET.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header("x-access-token") accessToken: String?): Observable<BlockedPackagesResponseModel?>

    /**
     * Same path as getCourseFilters with only an optional screenName.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByScreen(
        @Header("x-access-token") accessToken: String?,
        @Query("screenName") screenName: String?
    ): Observable<FiltersResponse?>

    /**
     * A GET carrying studentId and isActive, both always sent, e.g. (token, 15, 0) gives
     * /v2/tutors/student/makeInactive?studentId=15&isActive=0.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun updateStudentActiveStatus(
        @Header("x-access-token") accessToken: String?,
        @Query("studentId") studentId: Int,
        @Query("isActive") isActive: Int
    ): Observable<BaseResponseModel?>

    /**
     * userId must be non-null at call time.
     */
    @GET("wl/v1/users/{userId}")
    fun getMaskedUser(
        @Header("x-access-token") accessToken: String?,
        @Path("userId") userId: Int?
    ): Observable<MaskedUserResponseModel?>

    /**
     * Body-carrying DELETE that reuses EndSessionRequest, like endSessionV3.
     */
    @HTTP(method = "DELETE", hasBody = true, path = "/mm/v3/session")
    fun deleteSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Body body: EndSessionRequest?
    ): Observable<BaseResponseModel?>

    /**
     * Suspend call that returns SessionResponseModel, the model captureAnalyticsEvent's
     * session-token flow relies on.
     */
    @POST("analytics-api/v1/session/token")
    suspend fun getAnalyticsSessionToken(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Response<SessionResponseModel?>

    /**
     * Same path as getConversationList with an optional search.
     */
    @GET("v2/chats/conversationList/get")
    fun searchConversationList(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2?>

    /**
     * Authenticated by x-session-token rather than x-access-token.
     */
    @POST("analytics-api/v1/event/capture")
    suspend fun captureAnalyticsEvent(
        @Header("x-session-token") sessionToken: String?,
        @Body body: JsonObject?
    ): Response<BaseResponseModel?>

    /**
     * PUT to any URL, with the token header and a required body.
     */
    @PUT
    fun putByUrl(
        @Header("x-access-token") accessToken: String?,
        @Url url: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * Posts the broadcast message from the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun sendTutorBroadcast(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * PATCH on the requests path that requestBatchJoin POSTs to.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel?>

    /**
     * sessionId and isAgora are both optional queries.
     */
    @GET("/v2/course/live/videos")
    fun getCourseLiveVideoInfo(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): Observable<LiveClassInfoResponseModel?>


    /**
     * Whether the institute's online courses can be had by the caller (MelriNorViewModel.fetchMelriNor).
     */
    @GET("v2/institutes/{instituteId}/onlineCourses")
    fun getMelriNor(
        @Header("x-access-token") accessToken: String?,
        @Path("instituteId") instituteId: Int
    ): Observable<BaseResponseModel?>


    /**
     * A batch's tests, paged by limit and offset and searched by name, with the student's
     * challenge summary and reward card (BatchTestsViewModel).
     */
    @GET("v2/batches/{batchCode}/tests")
    fun getBatchTestList(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<BatchTestModel?>

    /**
     * How many SMS a draft message takes (NotificationPresenter.fetchSmsCount), with lines that
     * explain the count.
     */
    @POST("v2/sms/count")
    fun getSmsCount(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<SmsCountModel>
}
