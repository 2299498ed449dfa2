/*
 * What a view model shares with its BaseView: errors and their retry, progress and paging flags,
 * connectivity. A view model either delegates it to its BaseView or forwards the members it
 * overrides; the BaseView calls back onRetry on the view model it was attached to. Kotlin's
 * `BaseCallbacks by base` forwards no Java default method, so each default hands the call on to
 * callbacksTarget(), a Kotlin member that the delegation does forward.
 */
package app.di;

import android.os.Bundle;

import java.util.ArrayList;

import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.jwplayer.HelpVideoData;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.network.retrofit.RetrofitException;
import rebus.permissionutils.PermissionEnum;

public interface BaseCallbacks extends SessionCallbacks {

    /**
     * Replays the call that failed under tag with the arguments kept in bundle.
     */
    default void onRetry(Bundle bundle, String tag) {
    }

    default void handleError(RetrofitException error, Bundle bundle, String tag) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.handleError(error, bundle, tag);
        }
    }

    default void handleApiError(RetrofitException error, Bundle bundle, String tag) {
        handleError(error, bundle, tag);
    }

    default void showError(RetrofitException error, Bundle bundle, String tag) {
        handleError(error, bundle, tag);
    }

    /**
     * Offers the call tagged tag again without an error to show.
     */
    default void showAlert(Bundle bundle, String tag) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.showAlert(bundle, tag);
        }
    }

    default void setProgressVisible(boolean visible) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.setProgressVisible(visible);
        }
    }

    default boolean isProgressVisible() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isProgressVisible() : false;
    }

    default void showProgress(boolean visible) {
        setProgressVisible(visible);
    }

    default void setLoadingState(boolean visible) {
        setProgressVisible(visible);
    }

    default void setLoading(boolean loading) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.setLoading(loading);
        }
    }

    default boolean isLoading() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isLoading() : false;
    }

    default void setLastPage(boolean lastPage) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.setLastPage(lastPage);
        }
    }

    default boolean isLastPage() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isLastPage() : false;
    }

    default boolean isConnected() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isConnected() : false;
    }

    default void onNetworkChanged(boolean connected) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.onNetworkChanged(connected);
        }
    }

    default PermissionEnum[] getPermissions(String... permissions) {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.getPermissions(permissions) : new PermissionEnum[0];
    }

    default PermissionEnum[] checkPermissions(String... permissions) {
        return getPermissions(permissions);
    }

    default boolean isTutor() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isTutor() : false;
    }

    default boolean isStudent() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isStudent() : false;
    }

    default boolean isParent() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isParent() : false;
    }

    default boolean isGuest() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isGuest() : false;
    }

    default boolean isGuestUser() {
        return isGuest();
    }

    default boolean isStoragePermissionGranted() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isStoragePermissionGranted() : false;
    }

    default boolean isLoggedIn() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isLoggedIn() : false;
    }

    default void logEvent(Integer id, String name, String type, String source, String value) {
        BaseCallbacks target = callbacksTarget();
        if (target != null && target != this) {
            target.logEvent(id, name, type, source, value);
        }
    }

    /**
     * The signed-in user.
     */
    default UserBaseModel getUserData() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.getUserData() : null;
    }

    default UserBaseModel getLoggedInUser() {
        return getUserData();
    }

    default boolean isAdmin() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isAdmin() : false;
    }

    /**
     * The organisation has a paid plan, not a trial.
     */
    default boolean isSubscribed() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isSubscribed() : false;
    }

    default OrganizationDetails getOrganizationDetails() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.getOrganizationDetails() : null;
    }

    /**
     * The free tests' two lists: the tutor's ("child view") and the learner's ("parent view"); a
     * parent's account sees neither.
     */
    default boolean isChildView() {
        return isTutor();
    }

    default boolean isParentView() {
        return isStudent();
    }

    default boolean isChildAccount() {
        return isParent();
    }

    default boolean isLoadingState() {
        return isLoading();
    }

    /**
     * The signed-in user, under the name some view models use.
     */
    default UserBaseModel getUser() {
        return getUserData();
    }

    /**
     * The batch is open to this user as its tutor (the resources tab's managing side).
     */
    default boolean canAccessBatch() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.canAccessBatch() : false;
    }

    default boolean isBatchAdmin() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isBatchAdmin() : false;
    }

    /**
     * A guest who looks around: opening content asks them to sign up first.
     */
    default boolean isLearnerMode() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isLearnerMode() : false;
    }

    default ArrayList<HelpVideoData> getHelpVideos() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.getHelpVideos() : null;
    }

    default OrganizationDetails getActiveOrganization() {
        return getOrganizationDetails();
    }

    /**
     * The learner whose own account is in use (a student's).
     */
    default boolean isOwnerAccess() {
        BaseCallbacks target = callbacksTarget();
        return target != null && target != this ? target.isOwnerAccess() : false;
    }
}
