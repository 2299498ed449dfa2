/*
 * Builds a BasePresenter from a DataManager, a SchedulerProvider and a CompositeDisposable, following the
 * same Provider pattern as the other factories here. The static create() and the constructor only
 * store the three providers. get() reads each one once, in field order, and passes the values to
 * newInstance(), which constructs a new presenter on every call. The type parameter V plays no
 * part in construction and only fixes the view type of the returned BasePresenter.
 */
package app.di;

import co.valmera.app.ui.base.BasePresenter;

import app.data.DataManager;

import app.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class BasePresenterFactory<V extends MvpView> implements Provider {

    //region ⇒ Variables
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> eventBusProvider;
    //endregion

    //region ⇒ Constructor
    public BasePresenterFactory(Provider<DataManager> dataManagerProvider,
                                Provider<SchedulerProvider> schedulerProvider,
                                Provider<CompositeDisposable> eventBusProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static <V extends MvpView> BasePresenterFactory<V> create(Provider<DataManager> dataManagerProvider,
                                                                     Provider<SchedulerProvider> schedulerProvider,
                                                                     Provider<CompositeDisposable> eventBusProvider) {
        // The diamond infers V from the caller's target type, so this one factory class serves any
        // MvpView subtype.
        return new BasePresenterFactory<>(
                dataManagerProvider,
                schedulerProvider,
                eventBusProvider);
    }
    //endregion

    //region ⇒ Public Methods
    @Override
    public BasePresenter<V> get() {
        return newInstance(dataManagerProvider.get(),
                schedulerProvider.get(),
                eventBusProvider.get());
    }
    //endregion

    //region ⇒ Static Methods
    public static <V extends MvpView> BasePresenter<V> newInstance(DataManager dataManager,
                                                                   SchedulerProvider schedulerProvider,
                                                                   CompositeDisposable eventBus) {
        return new BasePresenter<>(dataManager, schedulerProvider, eventBus);
    }
    //endregion
}
