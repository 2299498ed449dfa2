/*
 * Sets the DataManager, SchedulerProvider and ViewModelFactory fields on a BaseActivity through
 * three static setters; injectMembers() calls all three with null arguments.
 */
package app.di;

import co.valmera.app.ui.base.BaseActivity;

import app.data.DataManager;

import app.scheduler.SchedulerProvider;

import dagger.MembersInjector;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {

    //region ⇒ Public Methods
    @Override
    public void injectMembers(BaseActivity instance) {
        injectDataManager(instance, (DataManager) null);
        injectScheduler(instance, (SchedulerProvider) null);
        injectEventBus(instance, (ViewModelFactory) null);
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
