/*
 * The bindings of the screens' graph (ActivityComponent) that ApplicationComponent does not export:
 * the schedulers, a CompositeDisposable for each presenter or view model, and the Firebase
 * messaging client that BaseView takes.
 */
package di

import android.app.Application
import app.batch.attendance.ClassEventsPresenter
import app.batch.attendance.SchedulePresenter
import app.batch.attendance.ScheduleView
import app.callatra.CallaTraPresenter
import app.callatra.CallaTraPresenter2
import app.callatra.CallaTraView
import app.callatra.CheckoutView
import app.callatra.CourseOrderPresenter
import app.callatra.CourseStorePresenter
import app.coupon.CouponMvpPresenter
import app.coupon.CouponMvpView
import app.credits.CreditsPresenter
import app.credits.CreditsPresenterImpl
import app.credits.CreditsView
import app.recommend.RecommendCoursePresenter
import app.recommend.RecommendCoursePresenterImpl
import app.recommend.RecommendCourseView
import coupon.CouponContract
import coupon.CouponView
import fees.payment.FeePaymentPresenter
import fees.payment.FeePaymentPresenterImpl
import fees.payment.FeePaymentView
import app.data.DataManager
import app.di.GuestLoginViewModel
import app.di.ViewModelFactory2
import app.scheduler.AppSchedulerProvider
import app.scheduler.SchedulerProvider
import batch.BatchDetailPresenter
import batch.BatchDetailPresenterImpl
import app.freeresources.FreeResourcesPresenter
import app.freeresources.FreeResourcesPresenterImpl
import app.freeresources.FreeResourcesView
import batch.BatchDetailView
import co.valmera.app.ui.base.BaseView
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import app.settings.SettingsMvpPresenter
import app.settings.SettingsPresenter
import app.settings.SettingsView
import app.student.batchtests.StudentDashboardPresenter
import app.student.batchtests.StudentDashboardPresenterImpl
import app.student.batchtests.StudentDashboardView
import app.chat.group.GroupChatPresenter
import app.chat.group.GroupChatPresenterContract
import app.chat.group.GroupChatView
import app.ixdetia.AddClassPresenter
import app.ixdetia.AddClassPresenterContract
import app.ixdetia.AddClassView
import app.notification.sms.NotificationPresenter
import app.notification.sms.NotificationPresenterContract
import app.notification.sms.NotificationView
import app.enquiry.EnquiryActivitiesView
import app.enquiry.EnquiryPresenterImpl
import app.homework.HomeworkDetailPresenter
import app.homework.HomeworkDetailPresenterImpl
import app.homework.HomeworkDetailView
import homework.HomeworkStudentsPresenter
import homework.HomeworkStudentsPresenterImpl
import homework.HomeworkStudentsView
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider

@Module
class ActivityModule {

    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()

    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()

    @Provides
    fun provideBatchDetailPresenter(presenter: BatchDetailPresenterImpl<BatchDetailView>): BatchDetailPresenter<BatchDetailView> =
        presenter

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    /**
     * The guest login's view model, as ViewModelFactory2 builds it.
     */
    @Provides
    fun provideGuestLoginViewModel(
        baseView: Provider<BaseView>,
        application: Provider<Application>,
        dataManager: Provider<DataManager>
    ): GuestLoginViewModel = ViewModelFactory2.create(baseView, application, dataManager).get()

    @Provides
    fun provideSchedulePresenter(presenter: ClassEventsPresenter<ScheduleView>): SchedulePresenter<ScheduleView> = presenter

    @Provides
    fun provideCourseStorePresenter(presenter: CallaTraPresenter<CheckoutView>): CourseStorePresenter<CheckoutView> =
        presenter

    @Provides
    fun provideCourseOrderPresenter(presenter: CallaTraPresenter2<CallaTraView>): CourseOrderPresenter<CallaTraView> =
        presenter

    @Provides
    fun provideCouponMvpPresenter(presenter: app.coupon.CouponPresenter<CouponMvpView>): CouponMvpPresenter<CouponMvpView> =
        presenter

    @Provides
    fun provideCouponContract(presenter: coupon.CouponPresenter<CouponView>): CouponContract<CouponView> = presenter

    @Provides
    fun provideFeePaymentPresenter(presenter: FeePaymentPresenterImpl<FeePaymentView>): FeePaymentPresenter<FeePaymentView> =
        presenter

    @Provides
    fun provideCreditsPresenter(presenter: CreditsPresenterImpl<CreditsView>): CreditsPresenter<CreditsView> = presenter

    @Provides
    fun provideRecommendCoursePresenter(
        presenter: RecommendCoursePresenterImpl<RecommendCourseView>
    ): RecommendCoursePresenter<RecommendCourseView> = presenter

    @Provides
    fun provideFreeResourcesPresenter(presenter: FreeResourcesPresenterImpl<FreeResourcesView>): FreeResourcesPresenter<FreeResourcesView> =
        presenter

    @Provides
    fun provideHomeworkDetailPresenter(presenter: HomeworkDetailPresenterImpl<HomeworkDetailView>): HomeworkDetailPresenter<HomeworkDetailView> =
        presenter

    @Provides
    fun provideHomeworkStudentsPresenter(presenter: HomeworkStudentsPresenterImpl<HomeworkStudentsView>): HomeworkStudentsPresenter<HomeworkStudentsView> =
        presenter

    @Provides
    fun provideSettingsPresenter(presenter: SettingsPresenter<SettingsView>): SettingsMvpPresenter<SettingsView> = presenter

    @Provides
    fun provideStudentDashboardPresenter(
        presenter: StudentDashboardPresenterImpl<StudentDashboardView>
    ): StudentDashboardPresenter<StudentDashboardView> = presenter

    @Provides
    fun provideCouponPresenter(presenter: coupon2.CouponPresenterImpl<coupon2.CouponView>): coupon2.CouponPresenter<coupon2.CouponView> =
        presenter

    @Provides
    fun provideGroupChatPresenter(presenter: GroupChatPresenter<GroupChatView>): GroupChatPresenterContract<GroupChatView> = presenter

    @Provides
    fun provideAddClassPresenter(presenter: AddClassPresenter<AddClassView>): AddClassPresenterContract<AddClassView> = presenter

    @Provides
    fun provideNotificationPresenter(presenter: NotificationPresenter<NotificationView>): NotificationPresenterContract<NotificationView> = presenter

    @Provides
    fun provideEnquiryPresenter(presenter: EnquiryPresenterImpl<EnquiryActivitiesView>): app.enquiry.MvpPresenter<EnquiryActivitiesView> = presenter
}
