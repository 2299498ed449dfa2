/*
 * Sets the DataManager, SchedulerProvider and ViewModelFactory fields on a BaseActivity through
 * three static setters; injectMembers() calls all three with what their providers give.
 */
package app.di;

import co.valmera.app.ui.base.BaseActivity;

import app.data.DataManager;

import app.scheduler.SchedulerProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {

    private final Provider<DataManager> dataManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<ViewModelFactory> vmFactoryProvider;

    public BaseActivityMembersInjector(Provider<DataManager> dataManagerProvider,
                                       Provider<SchedulerProvider> schedulerProvider,
                                       Provider<ViewModelFactory> vmFactoryProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.vmFactoryProvider = vmFactoryProvider;
    }

    //region ⇒ Public Methods
    @Override
    public void injectMembers(BaseActivity instance) {
        injectDataManager(instance, dataManagerProvider.get());
        injectScheduler(instance, schedulerProvider.get());
        injectEventBus(instance, vmFactoryProvider.get());
    }

    /**
     * Each setter only assigns, so calling it again replaces the earlier value.
     */
    public static void injectDataManager(BaseActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectScheduler(BaseActivity instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    /**
     * The given ViewModelFactory is written to the activity's vmFactory field.
     */
    public static void injectEventBus(BaseActivity instance, ViewModelFactory eventBus) {
        instance.vmFactory = eventBus;
    }
    //endregion
}
