/*
 * The part of a view model that every screen shares: a view model attaches itself with
 * attachCallbacks and hands its failed calls to handleError. The error goes over the app's event
 * bus to the screen in front (BaseActivity), which offers the call again; trying again comes back
 * to the view model's onRetry with the call's tag and arguments. It also keeps the progress and
 * paging flags, answers whether the device is online and who the signed-in user is.
 */
package co.valmera.app.ui.base;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import analytics.Analytics;

import app.data.DataManager;
import app.di.ApiError;
import app.di.BaseCallbacks;
import app.di.Resource;
import app.scheduler.SchedulerProvider;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.jwplayer.HelpVideoData;
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails;
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails;
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails;
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails;
import co.valmera.app.data.model.zoomAuth.ZoomAuthData;
import co.valmera.app.data.model.zoomAuth.ZoomData;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.utils.AppConstants;
import io.reactivex.disposables.CompositeDisposable;
import rebus.permissionutils.PermissionEnum;

public class BaseView implements BaseCallbacks {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final Application application;
    private final FirebaseMessaging firebaseMessaging;
    private final CompositeDisposable compositeDisposable;
    private BaseCallbacks callbacks;
    private boolean progressVisible;
    private boolean loading;
    private boolean lastPage;
    private final MutableLiveData<Resource<ZoomAuthData>> zoomAuthResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<ZoomData>> zoomMeetingResult = new MutableLiveData<>();

    @Inject
    public BaseView(DataManager dataManager, SchedulerProvider schedulerProvider, Application application,
                    FirebaseMessaging firebaseMessaging, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.application = application;
        this.firebaseMessaging = firebaseMessaging;
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * BaseView answers itself, so a view model's unforwarded BaseCallbacks defaults reach it; the
     * view model whose onRetry replays failed calls is the attached callbacks.
     */
    @Override
    public BaseCallbacks callbacksTarget() {
        return this;
    }

    public void attachCallbacks(BaseCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public int getOrgId() {
        return dataManager.getOrgId();
    }

    public String getOrgCode() {
        return dataManager.getOrganizationCode();
    }

    @Override
    public boolean isTutor() {
        return dataManager.getUserType() == AppConstants.UserType2.TUTOR.getValue();
    }

    @Override
    public boolean isStudent() {
        return dataManager.getUserType() == AppConstants.UserType2.STUDENT.getValue();
    }

    @Override
    public boolean isParent() {
        return dataManager.getUserType() == AppConstants.UserType2.PARENT.getValue();
    }

    @Override
    public boolean isGuest() {
        return dataManager.getUserType() == AppConstants.UserType2.GUEST.getValue();
    }

    @Override
    public boolean isLoggedIn() {
        return dataManager.getLoginMode() == AppConstants.LoginMode.MODE_LOGGED_IN.getType();
    }

    /**
     * The learner's side of the app is in use: a student's account, or a guest's, who uses the
     * student's screens.
     */
    @Override
    public boolean isGuestMode() {
        return isStudent() || isGuest();
    }

    /**
     * A parent's account is in use.
     */
    @Override
    public boolean isActive() {
        return isParent();
    }

    @Override
    public void onSessionUpdate(Integer eventId, String type, String source, String value, Integer entityId) {
        logEvent(eventId, "session_update", type, source, value);
    }

    @Override
    public void logEvent(Integer id, String name, String type, String source, String value) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("id", id);
        properties.put("type", type);
        properties.put("source", source);
        properties.put("value", value);
        Analytics.INSTANCE.logEvent(name, properties, application);
    }

    @Override
    public void handleError(RetrofitException error, Bundle bundle, String tag) {
        post(new UiEvent.ErrorState(error != null ? error.getErrorMessage() : null, bundle, tag, callbacks,
                error != null ? error.getServerStatus() : null));
    }

    @Override
    public void showAlert(Bundle bundle, String tag) {
        post(new UiEvent.ErrorState(null, bundle, tag, callbacks, null));
    }

    public void postUiEvent(UiEvent event) {
        post(event);
    }

    public void showDialog(ViewEvent event) {
        post(event);
    }

    public void showErrorMessage(String message) {
        post(new UiEvent.Message.ShowError(message));
    }

    public void showToast(String message) {
        post(new UiEvent.Message.ShowError(message));
    }

    public void showErrorWithBundle(RetrofitException error, Bundle bundle, String tag) {
        handleError(error, bundle, tag);
    }

    /**
     * Keeps the session of a login's answer: the access token, the refresh token and expiry when
     * the answer has them, and who signed in.
     */
    public void saveLoginDetails(UserLoginDetails details) {
        if (details == null) {
            return;
        }
        dataManager.setCurrentUserId(details.getToken());
        if (details.getRefreshToken() != null) {
            dataManager.setRefreshToken(details.getRefreshToken());
        }
        if (details.getTokenExpiryTime() != null) {
            dataManager.setJwtExpiryTime(details.getTokenExpiryTime());
        }
        dataManager.setUserId(details.getUser().getId());
        dataManager.setUserType(details.getUser().getType());
    }

    /**
     * Keeps the user's name and contact; the login offers to continue with the contact later.
     */
    public void handleUserDetails(UserLoginDetails details) {
        if (details == null) {
            return;
        }
        dataManager.setUserName(details.getUser().getName());
        dataManager.setUserEmail(details.getUser().getEmail());
        dataManager.setUserMobile(details.getUser().getMobile());
    }

    public void handleTutorLogin(TutorLoginDetails details) {
        dataManager.setTutorId(details.getUser().getId());
    }

    public void handleStudentLogin(StudentLoginDetails details) {
        dataManager.setStudentId(details.getUser().getId());
    }

    public void handleParentLogin(ParentLoginDetails details) {
        dataManager.setParentName(details.getUser().getName());
    }

    /**
     * A guest's token, which a guest's later sign-up sends so that the account keeps what the
     * guest did.
     */
    public void onGuestLogin(GuestLoginDetails details) {
        dataManager.setGuestToken(details.getToken());
    }

    public void onLoginComplete() {
        dataManager.setLoginMode(AppConstants.LoginMode.MODE_LOGGED_IN);
    }

    public void onLoginDetailsReceived(UserLoginDetails details) {
        saveLoginDetails(details);
    }

    public void onUserDetails(UserLoginDetails details) {
        handleUserDetails(details);
    }

    public void onTutorLogin(TutorLoginDetails details) {
        handleTutorLogin(details);
    }

    public void onStudentLogin(StudentLoginDetails details) {
        handleStudentLogin(details);
    }

    public void onParentLogin(ParentLoginDetails details) {
        handleParentLogin(details);
    }

    private void post(Object event) {
        if (application instanceof ValmeraApplication) {
            ((ValmeraApplication) application).getRxBus().send(event);
        }
    }

    @Override
    public UserBaseModel getUserData() {
        return new UserBaseModel(dataManager.getUserId(), dataManager.getUserType(), dataManager.getUserName(),
                dataManager.getUserEmail(), dataManager.getUserMobile(), null);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
    }

    @Override
    public boolean isProgressVisible() {
        return progressVisible;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * The runtime permissions behind the given manifest permissions.
     */
    @Override
    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public PermissionEnum[] getPermissions(String... permissions) {
        PermissionEnum[] result = new PermissionEnum[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = PermissionEnum.fromManifestPermission(permissions[i]);
        }
        return result;
    }

    /**
     * The Zoom tokens that the Zoom sign-in's code was traded for.
     */
    public LiveData<Resource<ZoomAuthData>> zoomAuthResult() {
        return zoomAuthResult;
    }

    /**
     * The Zoom meeting created for the picked batches or courses.
     */
    public LiveData<Resource<ZoomData>> zoomMeetingResult() {
        return zoomMeetingResult;
    }

    /**
     * Trades the code that the Zoom sign-in hands back for the Zoom tokens.
     */
    public void setSearchQuery(String code) {
        zoomAuthResult.setValue(Resource.loading(null));
        compositeDisposable.add(dataManager.getZoomTokens(dataManager.getAccessToken(), code)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> zoomAuthResult.setValue(Resource.success(response.getData())),
                        error -> zoomAuthResult.setValue(Resource.error(zoomError(error)))));
    }

    /**
     * Creates the Zoom meeting for the given batch (entity type 3) or course (2) ids.
     */
    public void addEntityIds(JsonArray entityIds, int entityType) {
        JsonObject body = new JsonObject();
        body.add("entityIds", entityIds);
        body.addProperty("entityType", entityType);
        zoomMeetingResult.setValue(Resource.loading(null));
        compositeDisposable.add(dataManager.createZoomSession(dataManager.getAccessToken(),
                        dataManager.getZoomAccessToken(), dataManager.getZoomRefreshToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> zoomMeetingResult.setValue(Resource.success(response.getData())),
                        error -> zoomMeetingResult.setValue(Resource.error(zoomError(error)))));
    }

    /**
     * The Zoom meeting of this session ended: ends the session on the server.
     */
    public void setSelectionCount(Integer sessionId) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        compositeDisposable.add(dataManager.endZoomSession(dataManager.getAccessToken(),
                        dataManager.getZoomAccessToken(), dataManager.getZoomRefreshToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> { }, error -> { }));
    }

    private ApiError zoomError(Throwable error) {
        return new ApiError(error instanceof RetrofitException ? (RetrofitException) error : null);
    }

    /**
     * What a view model tells the screen in front.
     */
    public abstract static class UiEvent {

        public abstract static class Message extends UiEvent {

            public static final class ShowError extends Message {
                public final String message;

                public ShowError(String message) {
                    this.message = message;
                }
            }
        }

        /**
         * A failed call (its message and the server's status, when the server sent them) that the screen offers again.
         */
        public static final class ErrorState extends UiEvent {
            public final String message;
            public final Bundle bundle;
            public final String tag;
            public final BaseCallbacks callbacks;
            public final String serverStatus;

            public ErrorState(String message, Bundle bundle, String tag, BaseCallbacks callbacks, String serverStatus) {
                this.message = message;
                this.bundle = bundle;
                this.tag = tag;
                this.callbacks = callbacks;
                this.serverStatus = serverStatus;
            }
        }
    }

    /**
     * A dialog a view model asks the screen in front to show.
     */
    public abstract static class ViewEvent {

        public abstract static class Alert extends ViewEvent {

            public static final class DialogMessage extends Alert {
                public final String message;

                public DialogMessage(String message) {
                    this.message = message;
                }
            }
        }
    }

    @Override
    public boolean isSubscribed() {
        OrganizationDetails details = dataManager.getOrganizationDetails();
        return details != null && !Integer.valueOf(AppConstants.YesNo.YES.getValue()).equals(details.getIsTrial());
    }

    @Override
    public OrganizationDetails getOrganizationDetails() {
        return dataManager.getOrganizationDetails();
    }

    @Override
    public boolean canAccessBatch() {
        return isTutor();
    }

    @Override
    public boolean isBatchAdmin() {
        return isTutor();
    }

    @Override
    public boolean isLearnerMode() {
        return isGuest();
    }

    @Override
    public ArrayList<HelpVideoData> getHelpVideos() {
        return dataManager.getHelpVideos();
    }

    @Override
    public boolean isOwnerAccess() {
        return isStudent();
    }
}
