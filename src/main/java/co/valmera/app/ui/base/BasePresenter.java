/*
 * The base of every presenter: it holds the DataManager, the SchedulerProvider and the
 * CompositeDisposable that its requests join, knows the attached view, and turns a failed call into
 * a message or, for a network failure, into a retry that comes back to onRetry with the call's tag
 * and arguments.
 */
package co.valmera.app.ui.base;

import android.os.Bundle;

import app.data.DataManager;
import app.di.MvpPresenter;
import app.di.MvpView;
import app.scheduler.SchedulerProvider;
import co.lynde.yhklp.R;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.utils.AppConstants;
import com.google.gson.JsonObject;
import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        compositeDisposable.clear();
        mvpView = null;
    }

    @Override
    public void onRetry(Bundle bundle, String tag) {
    }

    public String getAnalyticsName() {
        return getClass().getSimpleName();
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public V getView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public boolean isTutor() {
        return dataManager.getUserType() == AppConstants.UserType.TUTOR.getValue();
    }

    /**
     * Whether a new conversation names this app as its source (conversationSource); it always does.
     */
    public boolean shouldSendConversationSource() {
        return true;
    }

    public boolean isStudent() {
        return dataManager.getUserType() == AppConstants.UserType.STUDENT.getValue();
    }

    /**
     * A parent's requests name the child they are made for (the entity id); a tutor's and a
     * student's name no one.
     */
    public boolean shouldSendEntityId() {
        return dataManager.getUserType() == AppConstants.UserType2.PARENT.getValue();
    }

    /**
     * The body that names this device's session to the server: its token and whether it stays
     * active.
     */
    public JsonObject buildDeviceRequest(String deviceId, boolean active) {
        JsonObject request = new JsonObject();
        request.addProperty("deviceId", deviceId);
        request.addProperty("isActive", active ? AppConstants.YesNo.YES.getValue() : AppConstants.YesNo.NO.getValue());
        return request;
    }

    public OrganizationDetails getOrganizationDetails() {
        return dataManager.getOrganizationDetails();
    }

    /**
     * Shows the server's message for the failed call tagged tag; a call that never got an answer is
     * offered again, and trying it again calls onRetry(bundle, tag).
     */
    public void handleError(RetrofitException error, Bundle bundle, String tag) {
        if (!isViewAttached()) {
            return;
        }
        mvpView.hideLoading();
        String message = error != null ? error.getErrorMessage() : null;
        if (message == null) {
            message = mvpView.getViewContext().getString(R.string.something_went_wrong);
        }
        if (error == null || error.isNetworkError()) {
            mvpView.showRetry(message, () -> onRetry(bundle, tag));
        } else {
            mvpView.onError(message);
        }
    }

    /** The tutor whose enquiries are shown: the signed-in one. */
    public int getSelectedTutorId() {
        return dataManager.getUserId();
    }

    public boolean isStudentIdUnavailable() {
        return getDataManager().getStudentId() <= 0;
    }
}
