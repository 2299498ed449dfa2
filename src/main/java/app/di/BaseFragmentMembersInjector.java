/*
 * Sets a BaseFragment's vmFactory field through a static setter, which only assigns and so
 * replaces any earlier value; injectMembers() passes it the factory that its provider gives.
 */
package app.di;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {

    private final Provider<ViewModelFactory> vmFactoryProvider;

    public BaseFragmentMembersInjector(Provider<ViewModelFactory> vmFactoryProvider) {
        this.vmFactoryProvider = vmFactoryProvider;
    }

    //region ⇒ Public Methods
    @Override
    public void injectMembers(BaseFragment instance) {
        injectEventBus(instance, vmFactoryProvider.get());
    }

    public static void injectEventBus(BaseFragment instance, ViewModelFactory eventBus) {
        instance.vmFactory = eventBus;
    }
    //endregion
}
