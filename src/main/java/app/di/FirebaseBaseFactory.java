/*
 * Builds a BaseView from five dependencies: a DataManager, a SchedulerProvider, an Application, a
 * FirebaseMessaging and a CompositeDisposable. It uses the Provider pattern shared by this package. The
 * constructor and create() only keep the providers, and get() reads all five and passes them to
 * newInstance(), which creates a fresh BaseView on each call. Nothing is cached here, so any
 * sharing of instances depends on the providers supplied.
 */
package app.di;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

import co.valmera.app.ui.base.BaseView;

import app.data.DataManager;

import app.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class FirebaseBaseFactory implements Provider {

    //region ⇒ Variables
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<FirebaseMessaging> firebaseMessagingProvider;
    public final Provider<CompositeDisposable> eventBusProvider;
    //endregion

    //region ⇒ Constructor
    public FirebaseBaseFactory(Provider<DataManager> dataManagerProvider,
                               Provider<SchedulerProvider> schedulerProvider,
                               Provider<Application> application,
                               Provider<FirebaseMessaging> firebaseMessaging,
                               Provider<CompositeDisposable> eventBusProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.applicationProvider = application;
        this.firebaseMessagingProvider = firebaseMessaging;
        this.eventBusProvider = eventBusProvider;
    }

    public static FirebaseBaseFactory create(Provider<DataManager> dataManagerProvider,
                                             Provider<SchedulerProvider> schedulerProvider,
                                             Provider<Application> application,
                                             Provider<FirebaseMessaging> firebaseMessaging,
                                             Provider<CompositeDisposable> eventBusProvider) {
        return new FirebaseBaseFactory(
                dataManagerProvider,
                schedulerProvider,
                application, firebaseMessaging, eventBusProvider);
    }
    //endregion

    //region ⇒ Public Methods
    @Override
    public BaseView get() {
        // Each provider is read exactly once per call, in the order the BaseView constructor takes
        // the values.
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(), applicationProvider.get(), firebaseMessagingProvider.get(), eventBusProvider.get());
    }
    //endregion

    //region ⇒ Static Methods
    public static BaseView newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, Application application,
                                       FirebaseMessaging firebaseMessaging, CompositeDisposable eventBus) {
        // No null checks are made here, so whatever the providers returned goes straight to the
        // BaseView constructor.
        return new BaseView(dataManager, schedulerProvider, application, firebaseMessaging, eventBus);
    }
    //endregion
}
