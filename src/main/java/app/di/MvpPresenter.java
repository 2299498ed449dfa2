/*
 * A presenter as its screen sees it: attached to the view while the view lives, and asked to
 * replay a failed call by the tag and arguments that its error handler stored.
 */
package app.di;

import android.os.Bundle;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    /**
     * Replays the call that failed under tag with the arguments kept in bundle.
     */
    void onRetry(Bundle bundle, String tag);
}
