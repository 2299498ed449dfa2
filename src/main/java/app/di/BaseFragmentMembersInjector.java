/*
 * Sets a BaseFragment's vmFactory field through a static setter, which only assigns and so
 * replaces any earlier value; injectMembers() passes null to it.
 */
package app.di;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {

    //region ⇒ Public Methods
    @Override
    public void injectMembers(BaseFragment instance) {
        injectEventBus(instance, (ViewModelFactory) null);
    }

    public static void injectEventBus(BaseFragment instance, ViewModelFactory eventBus) {
        instance.vmFactory = eventBus;
    }
    //endregion
}
