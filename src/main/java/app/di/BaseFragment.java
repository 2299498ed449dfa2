/*
 * The base of every screen fragment: it holds the injected view-model factory, forwards progress,
 * messages and errors to its BaseActivity, keeps the loaded and loading flags, asks for runtime
 * permissions, and calls the subclass's setup hook onViewCreated(View) once its view exists. A
 * fragment whose data was loaded refreshes it when it comes back to the front (refreshOnResume,
 * unless isNotRefreshing() says a refresh is already running).
 */
package app.di;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.data.model.studentprofile.MetaData;
import co.valmera.app.data.model.studentprofile.SubTabs;
import co.valmera.app.data.model.studentprofile.Tab;
import com.google.gson.Gson;

import co.lynde.yhklp.R;
import app.injection.ActivityComponent;
import co.valmera.app.ui.base.BaseActivity;
import rebus.permissionutils.PermissionEnum;

public abstract class BaseFragment extends Fragment implements MvpView {

    @Inject
    public ViewModelFactory vmFactory;

    /**
     * Set from the arguments by fragments that load their data without being shown first.
     */
    public boolean performApiWork;

    private View rootView;
    private boolean dataLoaded;
    private boolean loading;
    private boolean retryVisible;

    /**
     * The argument keys of a profile tab page: the profile user's metadata (under both names the
     * pages use), the tab as its Gson JSON, and the sub-tab.
     */
    public static String metaDataKey() {
        return "ARG_META_DATA";
    }

    public static String dataKey() {
        return metaDataKey();
    }

    public static String tabKey() {
        return "ARG_TAB";
    }

    public static String subTabKey() {
        return "ARG_SUB_TAB";
    }

    public MetaData getMetaData() {
        return getArguments() != null ? getArguments().getParcelable(metaDataKey()) : null;
    }

    public MetaData metaData() {
        return getMetaData();
    }

    public Tab tab() {
        String json = getArguments() != null ? getArguments().getString(tabKey()) : null;
        return json != null ? new Gson().fromJson(json, Tab.class) : null;
    }

    public Tab getCurrentTab() {
        return tab();
    }

    public SubTabs subTab() {
        return getArguments() != null ? getArguments().getParcelable(subTabKey()) : null;
    }

    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    public BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /**
     * The graph of the activity the fragment is in; a fragment injects itself with inject(this).
     */
    public ActivityComponent getActivityComponent() {
        return getBaseActivity() != null ? getBaseActivity().getActivityComponent() : null;
    }

    public Context getBaseContext() {
        return getContext();
    }

    /**
     * Takes the fragment's root view from onCreateView.
     */
    public void initRootView(View view) {
        rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /**
     * The subclass's setup hook, run once the view exists.
     */
    public void onViewCreated(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataLoaded && isNotRefreshing()) {
            refreshOnResume();
        }
    }

    public void refreshOnResume() {
    }

    public boolean isNotRefreshing() {
        return true;
    }

    /**
     * The fragment's own retry, for a screen that failed as a whole.
     */
    public void onRetry() {
    }

    public void setRetryVisible(boolean visible) {
        retryVisible = visible;
    }

    public boolean isRetryVisible() {
        return retryVisible;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    public void setDataRefreshed(boolean refreshed) {
        setDataLoaded(refreshed);
    }

    public void refreshData(boolean refreshed) {
        setDataLoaded(refreshed);
    }

    public boolean isWorkDone() {
        return isDataLoaded();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void updateLoading(boolean loading) {
        setLoading(loading);
    }

    public void updateLoadingState(boolean loading) {
        setLoading(loading);
    }

    public void resetListState() {
        setLoading(false);
        setDataLoaded(false);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(int requestCode, String... permissions) {
        requestPermissions(permissions, requestCode);
    }

    public void requestPermission(int requestCode, String... permissions) {
        requestPermissions(permissions, requestCode);
    }

    public void requestPermissions(int requestCode, PermissionEnum... permissions) {
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].toString();
        }
        requestPermissions(names, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(requestCode, granted);
    }

    /**
     * The answer to requestPermissions: whether every permission asked for was granted.
     */
    public void onPermissionResult(int requestCode, boolean granted) {
    }

    @Override
    public Integer getUserType() {
        return getBaseActivity() != null ? getBaseActivity().getUserType() : null;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    /**
     * The screen's own progress, which a fragment's showLoading may add to.
     */
    public void showProgress() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    public void hideProgress() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    public void showBaseProgress() {
        showLoading();
    }

    public void hideBaseProgress() {
        hideLoading();
    }

    @Override
    public void showToastMessage(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showToastMessage(message);
        }
    }

    @Override
    public void showSnackbarMessage(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().showSnackbarMessage(message);
        }
    }

    @Override
    public void showErrorRes(int messageResId) {
        onError(getString(messageResId));
    }

    @Override
    public void showMessageRes(int messageResId) {
        showMessage(getString(messageResId));
    }

    public void showErrorMessage(int messageResId) {
        showErrorRes(messageResId);
    }

    public void showError(int messageResId) {
        showErrorRes(messageResId);
    }

    public void showAlert(int messageResId) {
        showErrorRes(messageResId);
    }

    public void showSuccessMessage(int messageResId) {
        showMessageRes(messageResId);
    }

    public void showText(String message) {
        showMessage(message);
    }

    public void showWarning(String message) {
        showMessage(message);
    }

    public void showSnackbar(String message) {
        showSnackbarMessage(message);
    }

    @Override
    public void onError(String message) {
        if (getBaseActivity() != null) {
            getBaseActivity().onError(message != null ? message : getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void showRetry(String message, Runnable retry) {
        if (getBaseActivity() != null) {
            getBaseActivity().showRetry(message, retry);
        }
    }

    @Override
    public void hideKeyboard() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideKeyboard();
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        if (getBaseActivity() != null) {
            getBaseActivity().setStatusBarColor(color);
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onDataCleared() {
    }

    @Override
    public void openVideoPlayer(Bundle bundle, String videoId, String from) {
    }

    @Override
    public void onLeadCreated(CreateLeadResponse createLeadResponse) {
    }

    @Override
    public void onFeeSettingsFetched(FeeSettingsModel feeSettingsModel) {
    }

    public void showRefreshing() {
    }

    public void hideRefreshing() {
    }

    /**
     * Loads the fragment's data again; a fragment that loads data overrides it.
     */
    public void refreshData() {
    }

    /**
     * The host asks a tab to refresh what it shows; a tab that answers overrides it.
     */
    public void onRefreshRequested() {
    }

    /**
     * The host asks a tab to load its content again; a tab that loads content overrides it.
     */
    public void onReloadRequested() {
    }
}
