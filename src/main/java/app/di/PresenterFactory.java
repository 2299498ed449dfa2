/*
 * Builds a ResourceStatus from a DataManager and a BaseView, in the Provider style used across
 * this package. The constructor or create() keeps two providers, and get() reads both and passes
 * the values to newInstance(). Every get() call yields a new ResourceStatus.
 */
package app.di;

import co.valmera.app.ui.base.BaseView;

import app.data.DataManager;

import javax.inject.Provider;

public final class PresenterFactory implements Provider {

    //region ⇒ Variables
    public final Provider<DataManager> dataManagerProvider;
    public final Provider<BaseView> baseViewProvider;
    //endregion

    //region ⇒ Constructor
    public PresenterFactory(Provider<DataManager> dataManagerProvider,
                            Provider<BaseView> baseViewProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.baseViewProvider = baseViewProvider;
    }

    public static PresenterFactory create(Provider<DataManager> dataManagerProvider,
                                          Provider<BaseView> baseViewProvider) {
        return new PresenterFactory(dataManagerProvider, baseViewProvider);
    }
    //endregion

    //region ⇒ Public Methods
    @Override
    public ResourceStatus get() {
        // Both providers are asked again on each call, so the values are whatever they supply at
        // that moment.
        return newInstance(dataManagerProvider.get(),
                baseViewProvider.get());
    }
    //endregion

    //region ⇒ Static Methods
    public static ResourceStatus newInstance(DataManager dataManager,
                                             BaseView baseView) {
        return new ResourceStatus(dataManager, baseView);
    }
    //endregion
}
