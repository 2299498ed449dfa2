/*
 * Declares the Dagger graph that assigns dependencies into objects created elsewhere: screens,
 * fragments and a few other classes. Its bindings come from ActivityModule,
 * ViewModelBindingsModule and the provision methods of ApplicationComponent. The generated
 * implementation is built with an ApplicationComponent instance. Each inject method then takes an
 * existing object, assigns its @Inject fields and calls its @Inject methods. Callers must run the
 * matching method before reading any injected member of the target, since those members stay
 * unassigned until then.
 */
package app.injection

import di.ActivityModule
import di.PerActivity
import app.di.module.ViewModelBindingsModule
import content.GlobalFolderAdapter
import app.freetest.viewmodel.TestFolderFragment
import app.batchdetails.BatchOverviewFragment
import app.freeresources.importselection.ImportSelectionTestFragment
import app.batch.resources.ResourcesFragment
import app.auth.LoginFragment
import app.auth.OtpFragment
import auth.AuthOptionsFragment
import app.batches.StudentBatchesFragment
import app.batches2.BatchesFragment
import app.studymaterial2.StudyMaterialFragment
import app.livesession.ui.LiveSessionRoomFragment
import app.liveclass.ui.GlobalFolderStructureFragment
import app.announcement.AnnouncementFragment
import app.batchdetails.tests.BatchTestsFragment
import app.batch.attendance.AttendanceFragment
import app.homework.ui.HomeworkListFragment
import wellenia.WelleNiaFragment
import course.CourseProfileFragment
import assignment.filter.AssignmentFilterFragment
import timetable.TimetableFragment
import grow.posters.ui.PostersFragment
import melrinor.MelriNorFragment
import attendance.AttendanceReportFragment
import student.performance.StudentPerformanceFragment
import app.student.batchtests.StudentDashboardFragment
import overview.OverviewFragment
import summary.SummaryFragment
import gallery.GalleryFragment
import listing.ListingFragment
import options.OptionsFragment
import details.DetailsFragment
import history.HistoryFragment
import filters.FiltersFragment
import schedule.ScheduleFragment
import insights.InsightsFragment
import info.InfoFragment
import members.MembersFragment
import contacts.ContactsFragment
import messages.MessagesFragment
import reports.ReportsFragment
import leads.LeadsFragment
import fees.FeesFragment
import videos.VideosFragment
import payments.PaymentsFragment
import roster.RosterFragment
import home.HomeFragment
import profile.ProfileFragment
import library.LibraryFragment
import tasks.TasksFragment
import store.StoreFragment
import notes.NotesFragment
import timeline.TimelineFragment
import results.ResultsFragment
import downloads.DownloadsFragment
import courses.CoursesFragment
import classes.ClassesFragment

import co.valmera.app.ValmeraBuildInfo
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.antmedia.ui.session.activities.SessionPreviewActivity
import app.di.BaseFragment
import co.valmera.app.ui.common.aboutus.CommonRefreshWebViewActivity
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.chat.chatwindow.ShowAllFiltersActivity
import co.valmera.app.ui.common.chat.contacts.ChatContactsActivity
import co.valmera.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity
import co.valmera.app.ui.common.chatV2.options.CategoryActivity
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.valmera.app.ui.common.counselling.CounsellingActivity
import co.valmera.app.ui.common.creditmanagement.CreditManagementActivity
import co.valmera.app.ui.common.creditmanagement.info.CreditInfoActivity
import co.valmera.app.ui.common.customgrading.CustomGradingActivity
import co.valmera.app.ui.common.deeplink.NotificationLandingActivity
import co.valmera.app.ui.common.dynamicscreen.DynamicScreenActivity
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import youtube.AddYoutubeResourceActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity
import co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.valmera.app.ui.common.liveClasses.GlobalFolderActivity
import co.valmera.app.ui.common.liveClasses.courseList.CourseListLiveActivity
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails.RecipientDetailsActivity
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.ui.common.notifications.landing.LandingActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadFilesActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.profile.EditProfileActivity
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineDrasaVexActivity
import co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity
import co.valmera.app.ui.common.videostore.courseListing.CourseListingActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity
import co.valmera.app.ui.common.videostore.recommendCourse.RecommendCourseActivity
import co.valmera.app.ui.common.videostore.recommendCourse.selectReceipt.RecommendReceiptActivity
import co.valmera.app.ui.common.videostore.subjectiveTest.UploadAnswerSheetActivity
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewActivity
import co.valmera.app.ui.common.videostore.webview.StoreCommonWebViewFragment
import co.valmera.app.ui.common.zoom.ZoomWebViewActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.student.onboardingKyc.StudentKycActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.batchTimings.batchTimingsWithCalender.BatchTimingsWithCalender
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.announcements.view.AnnouncementPreviewActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update.EditHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import co.valmera.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.settings.DrasaVexActivity
import co.valmera.app.ui.tutor.batchdetails.settings.batchTabsSettings.BatchTabsSettingsActivity
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.ui.tutor.batchdetails.students.StudentsListFragment
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.AddStudentsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addmanually.AddContactManuallyActivity
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity
import co.valmera.app.ui.tutor.couponManagement.couponCourseDetails.CouponCourseDetails
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp
import co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.valmera.app.ui.tutor.couponManagement.couponSelectedCourses.CouponSelectedCourses
import co.valmera.app.ui.tutor.couponManagement.couponShare.CouponShare
import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails
import co.valmera.app.ui.tutor.couponManagement.couponStudentSelection.CouponStudentSelection
import co.valmera.app.ui.tutor.couponManagement.couponUsageDetails.CouponUsageDetails
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.ui.tutor.couponManagement.createCoupon.CreateCoupon
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.createbatch.selectitem.SelectActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import co.valmera.app.ui.tutor.createtest.CreateTestActivity
import co.valmera.app.ui.tutor.createtest.assignTest.AssignTestToStudentsActivity
import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicFragment
import co.valmera.app.ui.tutor.deleteuser.DeleteUserActivity
import co.valmera.app.ui.tutor.editstudentparent.EditStudentParentActivity
import co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity
import co.valmera.app.ui.tutor.enquiry.details.EnquiryDetailsActivity
import co.valmera.app.ui.tutor.enquiry.details.history.EnquiryHistoryActivity
import co.valmera.app.ui.tutor.enquiry.edit.EditEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.list.EnquiriesActivity
import co.valmera.app.ui.tutor.enquiry.list.filter.EnquiryFilterActivity
import co.valmera.app.ui.tutor.feemanagement.PaymentsActivity
import co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes.EzCreditSchemesActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.studentlist.StudentListActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.ui.tutor.feemanagement.settings.PaymentSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.caretaker.CaretakerSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.notifications.PaymentNotificationsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.structures.StructuresSettingsActivity
import co.valmera.app.ui.tutor.feemanagement.settings.taxdetails.TaxDetailsActivity
import co.valmera.app.ui.tutor.feemanagement.structure.FeeStructureActivity
import co.valmera.app.ui.tutor.feemanagement.structure.installments.EditInstallmentActivity
import co.valmera.app.ui.tutor.feemanagement.structure.installments.StructureInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.students.paymentdetails.StudentPaymentDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.valmera.app.ui.tutor.home.chatslist.ChatsListFragment
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity
import co.valmera.app.ui.tutor.referearn.ReferEarnActivity
import co.valmera.app.ui.tutor.signups.SignUpsActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.ui.tutor.studentDetails.StudentDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.addparent.AddParentFromContactsActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.ui.tutor.wallet.WalletActivity

import co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity
import dagger.Component

/**
 * Listing ApplicationComponent under dependencies makes its provision methods bindings in this
 * graph: DataManager, DataHelper, Context and Application. Its members-injection method
 * injectApplication is not exported. If a listed module also binds one of those exported types,
 * the key is bound twice and code generation fails.
 */
@PerActivity
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [ActivityModule::class, ViewModelBindingsModule::class]
)
/**
 * Dagger treats every method here that takes one parameter and returns nothing as a
 * members-injection method. The method and parameter names are ignored, so only the declared
 * parameter type picks the injector that gets generated. To make another class injectable, add one
 * such method taking that class. Declaration order has no effect.
 */
interface ActivityComponent {

    fun injectContentActivity(target: ContentActivity)

    fun injectSummaryFragment(target: SummaryFragment)

    fun injectStudentHwActivity(target: StudentHwActivity)

    /**
     * The parameter type is non-null, so Kotlin callers cannot pass null. Members injection never
     * constructs the target; it only fills one that already exists, which for an activity is
     * created by the Android framework.
     */
    fun injectEditProfileActivity(target: EditProfileActivity)

    fun injectCreateBatchActivity(target: CreateBatchActivity)

    fun injectCouponStudentDetails(target: CouponStudentDetails)

    fun injectCreateGroupActivity(target: CreateGroupActivity)

    fun injectSettingsActivity(target: SettingsActivity)

    fun injectCreateMessageActivity(target: CreateMessageActivity)

    fun injectCreateTestActivity(target: CreateTestActivity)

    fun injectCouponHelp(target: CouponHelp)

    fun injectStudentPaymentDetailsActivity(target: StudentPaymentDetailsActivity)

    fun injectAttendanceActivity(target: AttendanceActivity)

    fun injectAddContactManuallyActivity(target: AddContactManuallyActivity)

    fun injectListingFragment(target: ListingFragment)

    fun injectBatchTimingsWithCalender(target: BatchTimingsWithCalender)

    fun inject(target: StudentPerformanceFragment)

    fun injectNotificationPanelActivity(target: NotificationPanelActivity)

    /**
     * Members injection is not limited to activities and fragments. Any object the caller
     * constructed can be filled, as long as this method runs before the object reads its injected
     * members.
     */
    fun injectGlobalFolderAdapter(target: GlobalFolderAdapter)

    fun injectOverviewFragment(target: OverviewFragment)

    fun injectAddStudentsActivity(target: AddStudentsActivity)

    fun injectCouponStudentSelection(target: CouponStudentSelection)

    fun injectGalleryFragment(target: GalleryFragment)

    fun injectStudentTestPerformanceActivity(target: StudentTestPerformanceActivity)

    fun inject(target: PostersFragment)

    fun injectOnlineBatchDetailActivity(target: OnlineBatchDetailActivity)

    fun injectSelectHomeworkStudentActivity(target: SelectHomeworkStudentActivity)

    fun injectEnquiryFilterActivity(target: EnquiryFilterActivity)

    fun injectSignUpsActivity(target: SignUpsActivity)

    fun injectYTPlayerActivity(target: YTPlayerActivity)

    fun injectCouponHistory(target: CouponHistory)

    fun injectAddParentFromContactsActivity(target: AddParentFromContactsActivity)

    fun injectOnlineExoPlayerActivity(target: OnlineExoPlayerActivity)

    fun injectMultiItemSelectActivity(target: MultiItemSelectActivity)

    fun injectPaymentsActivity(target: PaymentsActivity)

    fun inject(target: BatchOverviewFragment)

    fun injectCouponSelectedCourses(target: CouponSelectedCourses)

    fun injectUserProfileActivity(target: UserProfileActivity)

    fun injectEditInstallmentActivity(target: EditInstallmentActivity)

    fun injectCategoryActivity(target: CategoryActivity)

    fun injectChatContactsActivity(target: ChatContactsActivity)

    fun inject(target: TestFolderFragment)

    fun inject(target: LoginFragment)

    fun injectRecommendBundleCourseActivity(target: RecommendBundleCourseActivity)

    fun injectStudentKycActivity(target: StudentKycActivity)

    fun injectCouponCreateDiscountType(target: CouponCreateDiscountType)

    fun inject(target: AnnouncementFragment)

    /**
     * Values taken from ApplicationComponent are obtained by calling its provision method each
     * time a target needs one. Any reuse of the same instance comes from how that component
     * provides the value, not from this one.
     */
    fun injectNotificationRecipientsActivity(target: NotificationRecipientsActivity)

    fun injectTimetableFragment(target: TimetableFragment)

    fun inject(target: StudentDashboardFragment)

    fun injectBatchTimingActivity(target: BatchTimingActivity)

    fun injectFeeRecordActivity(target: FeeRecordActivity)

    fun injectAllBatchesActivity(target: AllBatchesActivity)

    fun injectTransactionsHistoryActivity(target: TransactionsHistoryActivity)

    fun injectPlayVideoActivity(target: PlayVideoActivity)

    fun injectDrasaVexActivity(target: DrasaVexActivity)

    fun injectOptionsFragment(target: OptionsFragment)

    fun injectStoreCommonWebViewActivity(target: StoreCommonWebViewActivity)

    fun injectDetailsFragment(target: DetailsFragment)

    fun injectCouponListing(target: CouponListing)

    fun injectStudentHomeworkDetailActivity(target: StudentHomeworkDetailActivity)

    fun injectSignUpActivityV2(target: SignUpActivityV2)

    fun inject(target: AssignmentFilterFragment)

    fun injectDynamicScreenActivity(target: DynamicScreenActivity)

    fun injectFiltersFragment(target: FiltersFragment)

    fun injectScheduleFragment(target: ScheduleFragment)

    fun injectInsightsFragment(target: InsightsFragment)

    fun injectInfoFragment(target: InfoFragment)

    fun injectMembersFragment(target: MembersFragment)

    fun injectEnquiryHistoryActivity(target: EnquiryHistoryActivity)

    fun injectUpdateTestActivity(target: UpdateTestActivity)

    fun injectHistoryFragment(target: HistoryFragment)

    fun injectEditEnquiryActivity(target: EditEnquiryActivity)

    fun injectSelectActivity(target: SelectActivity)

    fun injectCreateEventActivity(target: CreateEventActivity)

    fun injectImportTestTimelineActivity(target: ImportTestTimelineActivity)

    fun injectStoreFacultiesActivity(target: StoreFacultiesActivity)

    fun injectAuthOptionsFragment(target: AuthOptionsFragment)

    fun injectContactsFragment(target: ContactsFragment)

    fun injectMessagesFragment(target: MessagesFragment)

    fun injectCustomGradingActivity(target: CustomGradingActivity)

    fun injectAddHomeworkActivity(target: AddHomeworkActivity)

    fun injectAssignTestToStudentsActivity(target: AssignTestToStudentsActivity)

    fun injectSelectTopicFragment(target: SelectTopicFragment)

    fun injectStudentBatchDetailsActivity(target: StudentBatchDetailsActivity)

    fun injectAddEnquiryActivity(target: AddEnquiryActivity)

    fun injectPaymentSettingsActivity(target: PaymentSettingsActivity)

    /**
     * Module methods may take parameters of their own. These are resolved from this same graph,
     * including the ApplicationComponent provisions. For example, a module method that asks for
     * Context receives the value from getContext(), provided no module here also binds Context.
     */
    fun injectReportsFragment(target: ReportsFragment)

    fun injectLeadsFragment(target: LeadsFragment)

    fun injectRecommendReceiptActivity(target: RecommendReceiptActivity)

    fun injectAttendanceReportFragment(target: AttendanceReportFragment)

    fun injectFeesFragment(target: FeesFragment)

    fun injectCreditInfoActivity(target: CreditInfoActivity)

    fun injectRequestedStudentsActivity(target: RequestedStudentsActivity)

    fun injectStoreCommonWebViewFragment(target: StoreCommonWebViewFragment)

    fun injectPaymentNotificationsActivity(target: PaymentNotificationsActivity)

    fun injectSearchStudentActivity(target: SearchStudentActivity)

    fun injectCreateBroadcastActivity(target: CreateBroadcastActivity)

    fun injectLiveSessionActivity(target: LiveSessionActivity)

    fun injectCreditManagementActivity(target: CreditManagementActivity)

    /**
     * Injecting one object from two different ActivityComponent instances overwrites the first set
     * of values with the second. The target keeps no record of which graph filled it.
     */
    fun injectEnquiryDetailsActivity(target: EnquiryDetailsActivity)

    fun injectCMSWebviewActivity(target: CMSWebviewActivity)

    fun inject(target: StudentBatchesFragment)

    fun injectVideosFragment(target: VideosFragment)

    fun injectStudentsListFragment(target: StudentsListFragment)

    fun injectFolderDetailActivity(target: FolderDetailActivity)

    fun injectStudentDetailsActivity(target: StudentDetailsActivity)

    fun injectCreateClassActivity(target: CreateClassActivity)

    fun injectPaymentsFragment(target: PaymentsFragment)

    fun injectEditHomeworkActivity(target: EditHomeworkActivity)

    fun injectSmsRechargeActivity(target: SmsRechargeActivity)

    fun injectCourseProfileFragment(target: CourseProfileFragment)

    fun injectCreateCoupon(target: CreateCoupon)

    fun injectRosterFragment(target: RosterFragment)

    fun injectLandingActivity(target: LandingActivity)

    fun injectUpdateBatchActivity(target: UpdateBatchActivity)

    fun injectZoomWebViewActivity(target: ZoomWebViewActivity)

    fun injectOfflineDownloadFilesActivity(target: OfflineDownloadFilesActivity)

    fun injectHomeFragment(target: HomeFragment)

    fun injectCownerDetailsActivity(target: CownerDetailsActivity)

    fun injectSelectRecipientActivity(target: SelectRecipientActivity)

    fun injectUpdateClassActivity(target: UpdateClassActivity)

    fun inject(target: AttendanceFragment)

    fun injectParentHomeActivity(target: ParentHomeActivity)

    fun inject(target: LiveSessionRoomFragment)

    fun injectAddEditParentActivity(target: AddEditParentActivity)

    fun injectSessionPreviewActivity(target: SessionPreviewActivity)

    fun injectCreateNotificationsActivity(target: CreateNotificationsActivity)

    fun injectStudentHomeActivity(target: StudentHomeActivity)

    fun inject(target: ImportSelectionTestFragment)

    fun injectChatsListFragment(target: ChatsListFragment)

    fun inject(target: GlobalFolderStructureFragment)

    /**
     * The fully qualified name resolves to the same tutor HomeActivity class as the import above,
     * so this is an ordinary injector for that activity.
     */
    fun injectHomeActivity(target: co.valmera.app.ui.tutor.home.HomeActivity)

    fun injectEditCourseActivity(target: EditCourseActivity)

    fun injectCourseResellPermissionsActivity(target: CourseResellPermissionsActivity)

    fun injectLoginBottomSheetActivity(target: LoginBottomSheetActivity)

    fun injectMelriNorFragment(target: MelriNorFragment)

    fun injectTimelineFragment(target: TimelineFragment)

    fun injectEditUserProfile(target: EditUserProfile)

    fun injectPaymentsListingActivity(target: PaymentsListingActivity)

    fun injectSelectTagsActivity(target: SelectTagsActivity)

    fun injectCourseListingActivity(target: CourseListingActivity)

    /**
     * Injection is synchronous. Every dependency the target needs is created, or fetched from
     * ApplicationComponent, on the calling thread before this returns, so costly bindings delay
     * the caller.
     */
    fun injectGlobalFolderActivity(target: GlobalFolderActivity)

    fun injectCaretakerSettingsActivity(target: CaretakerSettingsActivity)

    fun injectStoreFragment(target: StoreFragment)

    fun injectReferEarnActivity(target: ReferEarnActivity)

    fun injectTaxDetailsActivity(target: TaxDetailsActivity)

    fun injectCommonWebViewActivity(target: CommonWebViewActivity)

    fun injectFreeResourcesActivity(target: FreeResourcesActivity)

    fun injectNotificationLandingActivity(target: NotificationLandingActivity)

    fun injectCourseDetailActivity(target: CourseDetailActivity)

    fun injectNotificationDetailActivity(target: NotificationDetailActivity)

    fun injectNotesFragment(target: NotesFragment)

    fun injectHomeworkDetailActivity(target: HomeworkDetailActivity)

    fun injectCourseListLiveActivity(target: CourseListLiveActivity)

    fun injectWalletActivity(target: WalletActivity)

    fun injectStructuresSettingsActivity(target: StructuresSettingsActivity)

    fun injectUploadAnswerSheetActivity(target: UploadAnswerSheetActivity)

    fun injectTestPerformanceActivity(target: TestPerformanceActivity)

    fun injectEditStudentParentActivity(target: EditStudentParentActivity)

    fun injectRecommendCourseActivity(target: RecommendCourseActivity)

    fun injectCategoryListingActivity(target: CategoryListingActivity)

    fun injectDeleteUserActivity(target: DeleteUserActivity)

    fun injectKSplashActivity(target: KSplashActivity)

    fun injectAgoraLiveClassesActivity(target: AgoraLiveClassesActivity)

    fun injectLibraryFragment(target: LibraryFragment)

    fun injectBatchTabsSettingsActivity(target: BatchTabsSettingsActivity)

    fun injectTasksFragment(target: TasksFragment)

    fun injectCommonRefreshWebViewActivity(target: CommonRefreshWebViewActivity)

    fun injectPaymentsInstallmentsActivity(target: PaymentsInstallmentsActivity)

    /**
     * The injector is chosen from the declared parameter type. Passing a subclass instance fills
     * only members declared in BaseFragment and its own superclasses. Members added by the
     * subclass stay unassigned unless a method whose parameter is that subclass type is called
     * instead.
     */
    fun injectBaseFragment(target: BaseFragment)

    fun injectProfileFragment(target: ProfileFragment)

    fun inject(target: StudyMaterialFragment)

    fun injectRecipientDetailsActivity(target: RecipientDetailsActivity)

    fun injectPeerChallengeWebViewActivity(target: PeerChallengeWebViewActivity)

    fun injectStoreTestStatsActivity(target: StoreTestStatsActivity)

    fun inject(target: ResourcesFragment)

    fun injectCouponShare(target: CouponShare)

    fun injectCouponDetails(target: CouponDetails)

    fun injectWelleNiaFragment(target: WelleNiaFragment)

    fun injectClassesFragment(target: ClassesFragment)

    fun injectResultsFragment(target: ResultsFragment)

    fun injectOtpFragment(target: OtpFragment)

    fun injectFeeStructureActivity(target: FeeStructureActivity)

    fun injectStudentsFragment(target: StudentsFragment)

    fun injectAddStudentFromContactsActivity(target: AddStudentFromContactsActivity)

    fun injectEzCreditSchemesActivity(target: EzCreditSchemesActivity)

    fun injectAnnouncementPreviewActivity(target: AnnouncementPreviewActivity)

    fun injectCouponUsageDetails(target: CouponUsageDetails)

    fun injectBatchDetailsActivity(target: BatchDetailsActivity)

    fun inject(target: BatchesFragment)

    fun injectCounsellingActivity(target: CounsellingActivity)

    fun injectValmeraBuildInfo(target: co.valmera.app.ValmeraBuildInfo)

    fun inject(target: HomeworkListFragment)

    fun injectStructureInstallmentsActivity(target: StructureInstallmentsActivity)

    fun injectStudentListActivity(target: StudentListActivity)

    fun injectPayFeeActivity(target: PayFeeActivity)

    fun injectDownloadsFragment(target: DownloadsFragment)

    fun injectCoursesFragment(target: CoursesFragment)

    fun injectRecordPaymentActivity(target: RecordPaymentActivity)

    fun injectAllFiltersActivity(target: AllFiltersActivity)

    fun injectCommonOnlinePayActivity(target: CommonOnlinePayActivity)

    fun injectOfflineDownloadActivity(target: OfflineDownloadActivity)

    fun injectAssignLeadActivity(target: AssignLeadActivity)

    fun injectShowAllFiltersActivity(target: ShowAllFiltersActivity)

    fun injectEnquiriesActivity(target: EnquiriesActivity)

    fun injectOnlineDrasaVexActivity(target: OnlineDrasaVexActivity)

    fun inject(target: BatchTestsFragment)

    fun injectCouponCourseDetails(target: CouponCourseDetails)

    /**
     * Like every method here, this needs a built component. The generated builder's build() throws
     * IllegalStateException when no ApplicationComponent was supplied, so no injector can run
     * without one.
     */
    fun injectChatWindowActivity(target: ChatWindowActivity)

    fun inject(target: SelectBatchesCoursesActivity)

    fun injectLoginLandingActivity(target: LoginLandingActivity)

    fun injectNewFolderActivity(target: NewFolderActivity)

    fun injectAddYoutubeResourceActivity(target: AddYoutubeResourceActivity)
}
