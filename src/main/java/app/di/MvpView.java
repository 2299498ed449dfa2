/*
 * What a presenter may ask of its screen: progress, messages and errors, the keyboard and the
 * status bar. BaseActivity and BaseFragment implement it; a list row can forward it to its host
 * (PermissionViewHolder).
 */
package app.di;

import android.content.Context;
import android.os.Bundle;

import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;

public interface MvpView {

    Integer getUserType();

    Context getViewContext();

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void hideEmptyView();

    void onDataLoaded();

    void onViewReady();

    void onDataCleared();

    void showToastMessage(String message);

    void showSnackbarMessage(String message);

    void showErrorRes(int messageResId);

    void showMessageRes(int messageResId);

    void onError(String message);

    void hideKeyboard();

    void setStatusBarColor(int color);

    void openVideoPlayer(Bundle bundle, String videoId, String from);

    void onLeadCreated(CreateLeadResponse createLeadResponse);

    void onFeeSettingsFetched(FeeSettingsModel feeSettingsModel);

    default void showMessage(String message) {
        showToastMessage(message);
    }

    default void showMessage(int messageResId) {
        showMessageRes(messageResId);
    }

    default void showToast(String message) {
        showToastMessage(message);
    }

    default void showToast(int messageResId) {
        showMessageRes(messageResId);
    }

    default void showError(String message) {
        onError(message);
    }

    default Context getContext() {
        return getViewContext();
    }

    /**
     * Shows a failed call's error with a way to try it again; retry replays the call.
     */
    default void showRetry(String message, Runnable retry) {
        onError(message);
    }
}
