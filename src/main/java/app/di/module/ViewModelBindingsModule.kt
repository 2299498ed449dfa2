/*
 * Declares Dagger @Binds mappings that expose each screen's concrete ViewModel class under the
 * androidx ViewModel supertype. One further mapping exposes ViewModelFactory as
 * ViewModelProvider.Factory. No method here has a body or runs at runtime: Dagger reads the
 * abstract signatures at build time and wires each parameter type to the return type in the
 * generated component. Nothing here creates instances, so each concrete class named as a parameter
 * must be constructible by Dagger itself, for example through an @Inject constructor.
 */
package app.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.folder.AddEditFolderViewModel
import app.announcement.AnnouncementViewModel
import app.attendance.AttendanceViewModel
import app.auth.AuthViewModel
import app.auth.SignInViewModel
import app.batches2.BatchesViewModel
import app.batches.BatchListViewModel
import app.batch.resources.BatchResourcesViewModel
import app.batchdetails.BatchOverviewViewModel
import app.batchdetails.tests.BatchTestsViewModel
import app.category.CategoryViewModel
import viewmodel.ChatViewModel
import app.coupons.CouponsViewModel
import app.dashboard.DashboardDetailViewModel
import app.dashboard.DashboardListViewModel
import app.dashboard.DashboardViewModel
import app.di.CommonViewModel
import app.di.GuestLoginViewModel
import app.di.SharedViewModel
import app.di.ViewModelFactory
import app.doubts.DoubtsViewModel
import app.enquiry.EnquiryViewModel
import app.enrollment.EnrollmentViewModel
import app.feed.FeedViewModel
import app.fees.FeesViewModel
import app.freeresources.importselection.FreeTestEditViewModel
import app.freeresources.importselection.FreeTestImportViewModel
import app.freetest.viewmodel.FreeTestListViewModel
import app.liveclass.ui.GlobalFolderViewModel
import app.liveclass.ui.LiveClassViewModel
import home.HomeScreensViewModel
import app.homework.ui.HomeworkViewModel
import app.leaderboard.LeaderboardViewModel
import app.livesession.LiveSessionCreateViewModel
import app.livesession.LiveSessionDetailViewModel
import app.livesession.LiveSessionListViewModel
import live.session.viewmodel.LiveSessionViewModel
import app.auth.LoginViewModel
import app.auth.LoginViewModel2
import app.notice.NoticeViewModel
import melrinor.MelriNorViewModel
import app.payments.PaymentsViewModel
import app.poster.PosterListViewModel
import app.poster.PosterViewModel
import app.profile.ProfileViewModel
import app.reports.ReportsViewModel
import app.resources.ResourcesViewModel
import live.session.viewmodel.SettingsViewModel
import auth.LoginViewModel as SplashViewModel
import app.store.StoreDetailViewModel
import app.store.StoreViewModel
import app.studymaterial.StudyMaterialViewModel
import app.studymaterial2.StudyMaterialViewModel as FolderStudyMaterialViewModel
import app.students.StudentDetailsViewModel
import app.students.StudentsViewModel
import app.test.TestViewModel
import app.timetable.TimetableViewModel
import app.video.VideoViewModel
import app.viewmodel.OtpViewModel
import app.videoplayer.VideoPlayerViewModel
import app.webinar.WebinarViewModel
import youtube.AddYoutubeResourceViewModel
import co.valmera.app.ui.base.BaseViewModel
import co.valmera.app.ui.tutor.signups.TutorSignupViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelBindingsModule {

    @Binds
    @IntoMap
    @ViewModelKey(DashboardViewModel::class)
    abstract fun bindDashboardViewModel(viewModel: DashboardViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChatViewModel::class)
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StudyMaterialViewModel::class)
    abstract fun bindStudyMaterialViewModel(viewModel: StudyMaterialViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FreeTestImportViewModel::class)
    abstract fun bindFreeTestImportViewModel(viewModel: FreeTestImportViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FreeTestEditViewModel::class)
    abstract fun bindFreeTestEditViewModel(viewModel: FreeTestEditViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FreeTestListViewModel::class)
    abstract fun bindFreeTestListViewModel(viewModel: FreeTestListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GlobalFolderViewModel::class)
    abstract fun bindGlobalFolderViewModel(viewModel: GlobalFolderViewModel): ViewModel

    /**
     * HomeScreensViewModel comes from the top-level home package, as MelriNorViewModel comes
     * from melrinor; the imports decide which classes are meant.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HomeScreensViewModel::class)
    abstract fun bindHomeScreensViewModel(viewModel: HomeScreensViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeworkViewModel::class)
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel

    /**
     * This LiveSessionViewModel is imported from live.session.viewmodel, a different package from
     * the LiveSessionList, Detail and Create view models in app.livesession bound below.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionViewModel::class)
    abstract fun bindLiveSessionViewModel(viewModel: LiveSessionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PosterListViewModel::class)
    abstract fun bindPosterListViewModel(viewModel: PosterListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddEditFolderViewModel::class)
    abstract fun bindAddEditFolderViewModel(viewModel: AddEditFolderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NoticeViewModel::class)
    abstract fun bindNoticeViewModel(viewModel: NoticeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DashboardListViewModel::class)
    abstract fun bindDashboardListViewModel(viewModel: DashboardListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AttendanceViewModel::class)
    abstract fun bindAttendanceViewModel(viewModel: AttendanceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PosterViewModel::class)
    abstract fun bindPosterViewModel(viewModel: PosterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchResourcesViewModel::class)
    abstract fun bindBatchResourcesViewModel(viewModel: BatchResourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionListViewModel::class)
    abstract fun bindLiveSessionListViewModel(viewModel: LiveSessionListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionDetailViewModel::class)
    abstract fun bindLiveSessionDetailViewModel(viewModel: LiveSessionDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveSessionCreateViewModel::class)
    abstract fun bindLiveSessionCreateViewModel(viewModel: LiveSessionCreateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TutorSignupViewModel::class)
    abstract fun bindTutorSignupViewModel(viewModel: TutorSignupViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnquiryViewModel::class)
    abstract fun bindEnquiryViewModel(viewModel: EnquiryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeesViewModel::class)
    abstract fun bindFeesViewModel(viewModel: FeesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentsViewModel::class)
    abstract fun bindPaymentsViewModel(viewModel: PaymentsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StoreViewModel::class)
    abstract fun bindStoreViewModel(viewModel: StoreViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ResourcesViewModel::class)
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    /**
     * AddYoutubeResourceViewModel is imported from the top-level youtube package, not from under
     * app.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AddYoutubeResourceViewModel::class)
    abstract fun bindAddYoutubeResourceViewModel(viewModel: AddYoutubeResourceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DashboardDetailViewModel::class)
    abstract fun bindDashboardDetailViewModel(viewModel: DashboardDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TestViewModel::class)
    abstract fun bindTestViewModel(viewModel: TestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StudentsViewModel::class)
    abstract fun bindStudentsViewModel(viewModel: StudentsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TimetableViewModel::class)
    abstract fun bindTimetableViewModel(viewModel: TimetableViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoViewModel::class)
    abstract fun bindVideoViewModel(viewModel: VideoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(StudentDetailsViewModel::class)
    abstract fun bindStudentDetailsViewModel(viewModel: StudentDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ReportsViewModel::class)
    abstract fun bindReportsViewModel(viewModel: ReportsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedViewModel::class)
    abstract fun bindFeedViewModel(viewModel: FeedViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DoubtsViewModel::class)
    abstract fun bindDoubtsViewModel(viewModel: DoubtsViewModel): ViewModel

    /**
     * BatchesViewModel comes from app.batches2, while BatchListViewModel comes from app.batches;
     * the two classes are distinct and each is bound on its own.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BatchesViewModel::class)
    abstract fun bindBatchesViewModel(viewModel: BatchesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchListViewModel::class)
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    /**
     * CommonViewModel, BaseViewModel and SharedViewModel are bound the same way as the screen view
     * models, so each must also be injectable in its own right rather than only through
     * subclasses.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CommonViewModel::class)
    abstract fun bindCommonViewModel(viewModel: CommonViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BaseViewModel::class)
    abstract fun bindBaseViewModel(viewModel: BaseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SharedViewModel::class)
    abstract fun bindSharedViewModel(viewModel: SharedViewModel): ViewModel

    /**
     * AuthViewModel and SignInViewModel both come from app.auth and are separate bindings, while
     * LoginViewModel lives in app.login.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LiveClassViewModel::class)
    abstract fun bindLiveClassViewModel(viewModel: LiveClassViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LeaderboardViewModel::class)
    abstract fun bindLeaderboardViewModel(viewModel: LeaderboardViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignInViewModel::class)
    abstract fun bindSignInViewModel(viewModel: SignInViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnrollmentViewModel::class)
    abstract fun bindEnrollmentViewModel(viewModel: EnrollmentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CouponsViewModel::class)
    abstract fun bindCouponsViewModel(viewModel: CouponsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AnnouncementViewModel::class)
    abstract fun bindAnnouncementViewModel(viewModel: AnnouncementViewModel): ViewModel

    /**
     * This is the one binding with a different return type: any injection of
     * ViewModelProvider.Factory receives a ViewModelFactory. Its place among the ViewModel
     * bindings has no effect, since Dagger does not depend on declaration order.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoPlayerViewModel::class)
    abstract fun bindVideoPlayerViewModel(viewModel: VideoPlayerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WebinarViewModel::class)
    abstract fun bindWebinarViewModel(viewModel: WebinarViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CategoryViewModel::class)
    abstract fun bindCategoryViewModel(viewModel: CategoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MelriNorViewModel::class)
    abstract fun bindMelriNorViewModel(viewModel: MelriNorViewModel): ViewModel

    /**
     * New bindings can go anywhere in the class, because Dagger does not depend on the order of
     * the abstract methods.
     */
    @Binds
    @IntoMap
    @ViewModelKey(StoreDetailViewModel::class)
    abstract fun bindStoreDetailViewModel(viewModel: StoreDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FolderStudyMaterialViewModel::class)
    abstract fun bindFolderStudyMaterialViewModel(viewModel: FolderStudyMaterialViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel2::class)
    abstract fun bindLoginViewModel2(viewModel: LoginViewModel2): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GuestLoginViewModel::class)
    abstract fun bindGuestLoginViewModel(viewModel: GuestLoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OtpViewModel::class)
    abstract fun bindOtpViewModel(viewModel: OtpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchOverviewViewModel::class)
    abstract fun bindBatchOverviewViewModel(viewModel: BatchOverviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BatchTestsViewModel::class)
    abstract fun bindBatchTestsViewModel(viewModel: BatchTestsViewModel): ViewModel
}
