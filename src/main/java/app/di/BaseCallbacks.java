/*
 * What a view model shares with its BaseView: errors and their retry, progress and paging flags,
 * connectivity. A view model either delegates it to its BaseView or forwards the members it
 * overrides; the BaseView calls back onRetry on the view model it was attached to.
 */
package app.di;

import android.os.Bundle;

import co.valmera.app.data.network.retrofit.RetrofitException;
import rebus.permissionutils.PermissionEnum;

public interface BaseCallbacks extends SessionCallbacks {

    /**
     * Replays the call that failed under tag with the arguments kept in bundle.
     */
    default void onRetry(Bundle bundle, String tag) {
    }

    default void handleError(RetrofitException error, Bundle bundle, String tag) {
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
    }

    default void setProgressVisible(boolean visible) {
    }

    default boolean isProgressVisible() {
        return false;
    }

    default void showProgress(boolean visible) {
        setProgressVisible(visible);
    }

    default void setLoadingState(boolean visible) {
        setProgressVisible(visible);
    }

    default void setLoading(boolean loading) {
    }

    default boolean isLoading() {
        return false;
    }

    default void setLastPage(boolean lastPage) {
    }

    default boolean isLastPage() {
        return false;
    }

    default boolean isConnected() {
        return false;
    }

    default void onNetworkChanged(boolean connected) {
    }

    default PermissionEnum[] getPermissions(String... permissions) {
        return new PermissionEnum[0];
    }

    default PermissionEnum[] checkPermissions(String... permissions) {
        return getPermissions(permissions);
    }

    default boolean isTutor() {
        return false;
    }

    default boolean isStudent() {
        return false;
    }

    default boolean isParent() {
        return false;
    }

    default boolean isGuest() {
        return false;
    }

    default boolean isGuestUser() {
        return isGuest();
    }

    default boolean isLoggedIn() {
        return false;
    }

    default void logEvent(Integer id, String name, String type, String source, String value) {
    }
}
