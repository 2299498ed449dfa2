/*
 * Builds the Dagger bindings for code running inside an Android Service. It provides the Service
 * itself (also exposed as Context), a CompositeDisposable, a scheduler provider, and the
 * presenters for the background, foreground, job, worker, messaging, subscriber-update and YouTube
 * analytics services. The module stores the Service given to its constructor, so it is built with
 * the service it serves. No binding is scoped, so every injection point receives its own object,
 * except the Service and Context requests, which return the stored reference.
 */
package app.di.module

import android.app.Service
import android.content.Context
import app.cloudmessaging.MessageHandlePresenter
import app.jwplayer.UpdateSubscriberServicePresenter
import io.reactivex.disposables.CompositeDisposable
import app.scheduler.AppSchedulerProvider
import app.scheduler.SchedulerProvider
import app.service.background.BackgroundServicePresenter
import app.service.background.BackgroundServicePresenterImpl
import app.service.foreground.ForegroundServicePresenter
import app.service.foreground.ForegroundServicePresenterImpl
import app.service.job.JobServicePresenter
import app.service.job.JobServicePresenterImpl
import app.service.worker.WorkerServicePresenter
import app.service.worker.WorkerServicePresenterImpl
import app.youtube.YoutubeAnalyticsServicePresenter
import app.youtube.YoutubeAnalyticsServicePresenterImpl
import co.valmera.app.cloudmessaging.handle.MessageHandlePresenterImpl
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.UpdateSubscriberServicePresenterImpl
import dagger.Module
import dagger.Provides

/**
 * Provides service-level dependencies.
 */
@Module
class ServiceModule(val service: Service) {

    /**
     * Unscoped, so each injection gets a new CompositeDisposable; two presenters in one service do
     * not share one.
     */
    @Provides
    fun provideCompositeDisposable(): CompositeDisposable {
        return CompositeDisposable()
    }

    @Provides
    fun provideContext(): Context {
        return service
    }

    @Provides
    fun provideSchedulerProvider(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    @Provides
    fun provideService(): Service {
        return service
    }

    /**
     * Each presenter binding narrows an Impl class to its interface. Dagger builds the Impl from
     * its own constructor, so that constructor's dependencies must be reachable from this module
     * or its component.
     */
    @Provides
    fun provideBackgroundServicePresenter(presenter: BackgroundServicePresenterImpl): BackgroundServicePresenter {
        return presenter
    }

    @Provides
    fun provideMessageHandlePresenter(presenter: MessageHandlePresenterImpl): MessageHandlePresenter {
        return presenter
    }

    @Provides
    fun provideForegroundServicePresenter(presenter: ForegroundServicePresenterImpl): ForegroundServicePresenter {
        return presenter
    }

    @Provides
    fun provideJobServicePresenter(presenter: JobServicePresenterImpl): JobServicePresenter {
        return presenter
    }

    @Provides
    fun provideUpdateSubscriberPresenter(presenter: UpdateSubscriberServicePresenterImpl): UpdateSubscriberServicePresenter {
        return presenter
    }

    @Provides
    fun provideWorkerServicePresenter(presenter: WorkerServicePresenterImpl): WorkerServicePresenter {
        return presenter
    }

    @Provides
    fun provideYoutubeAnalyticsPresenter(youtubeAnalyticsServicePresenterImpl: YoutubeAnalyticsServicePresenterImpl): YoutubeAnalyticsServicePresenter {
        return youtubeAnalyticsServicePresenterImpl
    }

}
