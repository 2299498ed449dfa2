/*
 * The bindings of the screens' graph (ActivityComponent) that ApplicationComponent does not export:
 * the schedulers, a CompositeDisposable for each presenter or view model, and the Firebase
 * messaging client that BaseView takes.
 */
package di

import app.scheduler.AppSchedulerProvider
import app.scheduler.SchedulerProvider
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import io.reactivex.disposables.CompositeDisposable

@Module
class ActivityModule {

    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()

    @Provides
    fun provideCompositeDisposable(): CompositeDisposable = CompositeDisposable()

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()
}
