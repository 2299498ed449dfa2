/*
 * The base of every screen: it builds the screens' Dagger graph (ActivityComponent) and holds what
 * it injects (DataManager, SchedulerProvider and the view-model factory), shows progress, messages and errors for its presenters, and while it is in
 * front shows what the view models' BaseView sends over the app's event bus: messages, dialogs and
 * failed calls with a retry that goes back to the view model.
 */
package co.valmera.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;

import app.data.DataManager;
import app.di.BaseCallbacks;
import app.di.MvpView;
import app.di.ViewModelFactory;
import app.injection.ActivityComponent;
import app.injection.DaggerActivityComponent;
import app.scheduler.SchedulerProvider;
import co.lynde.yhklp.R;
import co.valmera.app.ValmeraApplication;
import io.reactivex.disposables.Disposable;
import rebus.permissionutils.PermissionManager;

/**
 * The injected fields stay null until a subclass injects itself through getActivityComponent().
 * LiveSessionActivity does this first in onCreate, before it reads dataManager or vmFactory.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    @Inject
    public DataManager dataManager;

    @Inject
    public SchedulerProvider schedulerProvider;

    @Inject
    public ViewModelFactory vmFactory;

    /**
     * Built on first request and kept for the life of this screen.
     */
    private ActivityComponent activityComponent;
    private Dialog progressDialog;
    /**
     * Exists only between onResume and onPause.
     */
    private Disposable busSubscription;
    /**
     * The retry target and message of the last ErrorState event, stored for showErrorState to
     * read.
     */
    private BaseCallbacks errorStateCallbacks;
    private String errorStateMessage;

    /**
     * The screens' graph, built on the app's; a screen injects itself with inject(this).
     */
    public ActivityComponent getActivityComponent() {
        // Built once, lazily. The cast requires the application to be ValmeraApplication.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .applicationComponent(((ValmeraApplication) getApplication()).getApplicationComponent())
                    .build();
        }
        return activityComponent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new subscription on each resume means only the screen in front shows bus events.
        // Events sent while this screen is paused are not shown by it.
        if (getApplication() instanceof ValmeraApplication) {
            busSubscription = ((ValmeraApplication) getApplication()).getRxBus().toObservable()
                    .subscribe(this::onBaseViewEvent);
        }
    }

    @Override
    protected void onPause() {
        // Disposing here pairs each resume's subscription with one pause, so the screen never
        // holds two subscriptions.
        if (busSubscription != null) {
            busSubscription.dispose();
        }
        super.onPause();
    }

    private void onBaseViewEvent(Object event) {
        // Events of any other type are ignored.
        if (event instanceof BaseView.UiEvent.Message.ShowError) {
            onError(((BaseView.UiEvent.Message.ShowError) event).message);
        } else if (event instanceof BaseView.ViewEvent.Alert.DialogMessage) {
            new AlertDialog.Builder(this)
                    .setMessage(((BaseView.ViewEvent.Alert.DialogMessage) event).message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else if (event instanceof BaseView.UiEvent.ErrorState) {
            BaseView.UiEvent.ErrorState errorState = (BaseView.UiEvent.ErrorState) event;
            // Both fields must be set before showErrorState runs, because it takes the message and
            // the retry target from them rather than from its arguments.
            errorStateCallbacks = errorState.callbacks;
            errorStateMessage = errorState.message;
            showErrorState(errorState.bundle, errorState.tag, errorState.serverStatus);
        }
    }

    /**
     * Shows that the call tagged requestCode failed, with the server's message when it sent one, and
     * offers it again to the view model that made it.
     */
    public void showErrorState(Bundle bundle, String requestCode, String serverMaintenance) {
        // Copied into a local so the Retry button keeps this failure's callbacks, even if a later
        // ErrorState replaces the field before the user taps it.
        BaseCallbacks callbacks = errorStateCallbacks;
        // Example: with no stored message the bar reads something_went_wrong. With no callbacks,
        // tapping Retry only dismisses the bar.
        showRetry(errorStateMessage != null ? errorStateMessage : getString(R.string.something_went_wrong), () -> {
            if (callbacks != null) {
                callbacks.onRetry(bundle, requestCode);
            }
        });
    }

    @Override
    public void showRetry(String message, Runnable retry) {
        // The indefinite bar stays until Retry is tapped or it is dismissed.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> retry.run())
                .show();
    }

    @Override
    public Integer getUserType() {
        return dataManager.getUserType();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Closing any shown dialog first means a second showLoading never leaves the earlier
        // dialog on screen with nothing left to close it.
        hideLoading();
        progressDialog = new Dialog(this);
        progressDialog.setContentView(new ProgressBar(this));
        // Back cannot dismiss it; only hideLoading removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Called as a login attempt starts; the screens keep no login error of their own to show.
     */
    public void showLoginError() {
    }

    /**
     * Same as showLoading; hideProgress likewise matches hideLoading.
     */
    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSnackbarMessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorRes(int messageResId) {
        onError(getString(messageResId));
    }

    @Override
    public void showMessageRes(int messageResId) {
        showMessage(getString(messageResId));
    }

    @Override
    public void onError(String message) {
        // A null message falls back to something_went_wrong.
        showSnackbarMessage(message != null ? message : getString(R.string.something_went_wrong));
    }

    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is missing, when there is no active network, or when that
        // network is not connected.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * The server no longer accepts the session: the app starts again from its launcher screen.
     */
    public void onSessionExpired() {
        // No launch intent is returned for a package with no launcher screen, and then nothing
        // happens.
        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (start != null) {
            // NEW_TASK together with CLEAR_TASK removes every screen in the task, so Back cannot
            // return to a screen from the expired session.
            startActivity(start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework's handling, PermissionManager receives the result so its own pending
        // requests can finish.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Empty hooks: a screen overrides only the ones it needs.
     */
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
}
