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
import app.category.CategoryViewModel
import app.chat.ChatViewModel
import app.coupons.CouponsViewModel
import app.dashboard.DashboardDetailViewModel
import app.dashboard.DashboardListViewModel
import app.dashboard.DashboardViewModel
import app.di.CommonViewModel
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
import app.login.LoginViewModel
import app.notice.NoticeViewModel
import melrinor.MelriNorViewModel
import app.payments.PaymentsViewModel
import app.poster.PosterListViewModel
import app.poster.PosterViewModel
import app.profile.ProfileViewModel
import app.reports.ReportsViewModel
import app.resources.ResourcesViewModel
import app.settings.SettingsViewModel
import app.splash.SplashViewModel
import app.store.StoreDetailViewModel
import app.store.StoreViewModel
import app.studymaterial.StudyMaterialViewModel
import app.students.StudentDetailsViewModel
import app.students.StudentsViewModel
import app.test.TestViewModel
import app.timetable.TimetableViewModel
import app.video.VideoViewModel
import app.videoplayer.VideoPlayerViewModel
import app.webinar.WebinarViewModel
import youtube.AddYoutubeResourceViewModel
import co.valmera.app.ui.base.BaseViewModel
import co.valmera.app.ui.tutor.signups.TutorSignupViewModel
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelBindingsModule {

    @Binds
    abstract fun bindDashboardViewModel(viewModel: DashboardViewModel): ViewModel

    @Binds
    abstract fun bindChatViewModel(viewModel: ChatViewModel): ViewModel

    @Binds
    abstract fun bindStudyMaterialViewModel(viewModel: StudyMaterialViewModel): ViewModel

    @Binds
    abstract fun bindFreeTestImportViewModel(viewModel: FreeTestImportViewModel): ViewModel

    @Binds
    abstract fun bindFreeTestEditViewModel(viewModel: FreeTestEditViewModel): ViewModel

    @Binds
    abstract fun bindFreeTestListViewModel(viewModel: FreeTestListViewModel): ViewModel

    @Binds
    abstract fun bindGlobalFolderViewModel(viewModel: GlobalFolderViewModel): ViewModel

    /**
     * HomeScreensViewModel comes from the top-level home package, as MelriNorViewModel comes
     * from melrinor; the imports decide which classes are meant.
     */
    @Binds
    abstract fun bindHomeScreensViewModel(viewModel: HomeScreensViewModel): ViewModel

    @Binds
    abstract fun bindHomeworkViewModel(viewModel: HomeworkViewModel): ViewModel

    /**
     * This LiveSessionViewModel is imported from live.session.viewmodel, a different package from
     * the LiveSessionList, Detail and Create view models in app.livesession bound below.
     */
    @Binds
    abstract fun bindLiveSessionViewModel(viewModel: LiveSessionViewModel): ViewModel

    @Binds
    abstract fun bindPosterListViewModel(viewModel: PosterListViewModel): ViewModel

    @Binds
    abstract fun bindAddEditFolderViewModel(viewModel: AddEditFolderViewModel): ViewModel

    @Binds
    abstract fun bindNoticeViewModel(viewModel: NoticeViewModel): ViewModel

    @Binds
    abstract fun bindDashboardListViewModel(viewModel: DashboardListViewModel): ViewModel

    @Binds
    abstract fun bindAttendanceViewModel(viewModel: AttendanceViewModel): ViewModel

    @Binds
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    abstract fun bindPosterViewModel(viewModel: PosterViewModel): ViewModel

    @Binds
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    abstract fun bindBatchResourcesViewModel(viewModel: BatchResourcesViewModel): ViewModel

    @Binds
    abstract fun bindLiveSessionListViewModel(viewModel: LiveSessionListViewModel): ViewModel

    @Binds
    abstract fun bindLiveSessionDetailViewModel(viewModel: LiveSessionDetailViewModel): ViewModel

    @Binds
    abstract fun bindLiveSessionCreateViewModel(viewModel: LiveSessionCreateViewModel): ViewModel

    @Binds
    abstract fun bindTutorSignupViewModel(viewModel: TutorSignupViewModel): ViewModel

    @Binds
    abstract fun bindEnquiryViewModel(viewModel: EnquiryViewModel): ViewModel

    @Binds
    abstract fun bindFeesViewModel(viewModel: FeesViewModel): ViewModel

    @Binds
    abstract fun bindPaymentsViewModel(viewModel: PaymentsViewModel): ViewModel

    @Binds
    abstract fun bindStoreViewModel(viewModel: StoreViewModel): ViewModel

    @Binds
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel): ViewModel

    /**
     * AddYoutubeResourceViewModel is imported from the top-level youtube package, not from under
     * app.
     */
    @Binds
    abstract fun bindAddYoutubeResourceViewModel(viewModel: AddYoutubeResourceViewModel): ViewModel

    @Binds
    abstract fun bindDashboardDetailViewModel(viewModel: DashboardDetailViewModel): ViewModel

    @Binds
    abstract fun bindTestViewModel(viewModel: TestViewModel): ViewModel

    @Binds
    abstract fun bindStudentsViewModel(viewModel: StudentsViewModel): ViewModel

    @Binds
    abstract fun bindTimetableViewModel(viewModel: TimetableViewModel): ViewModel

    @Binds
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    abstract fun bindVideoViewModel(viewModel: VideoViewModel): ViewModel

    @Binds
    abstract fun bindStudentDetailsViewModel(viewModel: StudentDetailsViewModel): ViewModel

    @Binds
    abstract fun bindReportsViewModel(viewModel: ReportsViewModel): ViewModel

    @Binds
    abstract fun bindFeedViewModel(viewModel: FeedViewModel): ViewModel

    @Binds
    abstract fun bindDoubtsViewModel(viewModel: DoubtsViewModel): ViewModel

    /**
     * BatchesViewModel comes from app.batches2, while BatchListViewModel comes from app.batches;
     * the two classes are distinct and each is bound on its own.
     */
    @Binds
    abstract fun bindBatchesViewModel(viewModel: BatchesViewModel): ViewModel

    @Binds
    abstract fun bindBatchListViewModel(viewModel: BatchListViewModel): ViewModel

    /**
     * CommonViewModel, BaseViewModel and SharedViewModel are bound the same way as the screen view
     * models, so each must also be injectable in its own right rather than only through
     * subclasses.
     */
    @Binds
    abstract fun bindCommonViewModel(viewModel: CommonViewModel): ViewModel

    @Binds
    abstract fun bindBaseViewModel(viewModel: BaseViewModel): ViewModel

    @Binds
    abstract fun bindSharedViewModel(viewModel: SharedViewModel): ViewModel

    /**
     * AuthViewModel and SignInViewModel both come from app.auth and are separate bindings, while
     * LoginViewModel lives in app.login.
     */
    @Binds
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    abstract fun bindLiveClassViewModel(viewModel: LiveClassViewModel): ViewModel

    @Binds
    abstract fun bindLeaderboardViewModel(viewModel: LeaderboardViewModel): ViewModel

    @Binds
    abstract fun bindSignInViewModel(viewModel: SignInViewModel): ViewModel

    @Binds
    abstract fun bindEnrollmentViewModel(viewModel: EnrollmentViewModel): ViewModel

    @Binds
    abstract fun bindCouponsViewModel(viewModel: CouponsViewModel): ViewModel

    @Binds
    abstract fun bindAnnouncementViewModel(viewModel: AnnouncementViewModel): ViewModel

    /**
     * This is the one binding with a different return type: any injection of
     * ViewModelProvider.Factory receives a ViewModelFactory. Its place among the ViewModel
     * bindings has no effect, since Dagger does not depend on declaration order.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    abstract fun bindVideoPlayerViewModel(viewModel: VideoPlayerViewModel): ViewModel

    @Binds
    abstract fun bindWebinarViewModel(viewModel: WebinarViewModel): ViewModel

    @Binds
    abstract fun bindCategoryViewModel(viewModel: CategoryViewModel): ViewModel

    @Binds
    abstract fun bindMelriNorViewModel(viewModel: MelriNorViewModel): ViewModel

    /**
     * New bindings can go anywhere in the class, because Dagger does not depend on the order of
     * the abstract methods.
     */
    @Binds
    abstract fun bindStoreDetailViewModel(viewModel: StoreDetailViewModel): ViewModel


}
