/*
 * Builds a GuestLoginViewModel from a BaseView, an Application and a DataManager. The constructor
 * and create() store the three providers. get() reads them and calls newInstance(), so each call
 * produces a new view model rather than reusing one.
 */
package app.di;

import android.app.Application;

import co.valmera.app.ui.base.BaseView;

import app.data.DataManager;

import javax.inject.Provider;

public final class ViewModelFactory2 implements Provider {

    //region ⇒ Variables
    public final Provider<BaseView> baseViewProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<DataManager> dataManagerProvider;
    //endregion

    //region ⇒ Constructor
    public ViewModelFactory2(Provider<BaseView> baseViewProvider,
                             Provider<Application> applicationProvider,
                             Provider<DataManager> dataManagerProvider) {
        this.baseViewProvider = baseViewProvider;
        this.applicationProvider = applicationProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Static factory taking the same argument order as the constructor: the BaseView provider,
     * then the Application provider, then the DataManager provider.
     */
    public static ViewModelFactory2 create(Provider<BaseView> baseViewProvider,
                                           Provider<Application> applicationProvider,
                                           Provider<DataManager> dataManagerProvider) {
        return new ViewModelFactory2(baseViewProvider, applicationProvider, dataManagerProvider);
    }
    //endregion

    //region ⇒ Public Methods
    @Override
    public GuestLoginViewModel get() {
        // Values are fetched in the order the GuestLoginViewModel constructor takes them: view,
        // then application, then data manager.
        return newInstance(baseViewProvider.get(),
                applicationProvider.get(), dataManagerProvider.get());
    }
    //endregion

    //region ⇒ Static Methods
    public static GuestLoginViewModel newInstance(BaseView view,
                                                  Application application, DataManager dataManager) {
        return new GuestLoginViewModel(view, application, dataManager);
    }
    //endregion
}
