/*
 * Checks BasePresenter's threading and error path through a small Screen activity and a Presenter
 * subclass. The Presenter's load subscribes a request on the io scheduler and observes it on the
 * ui scheduler. io runs inline through trampoline, but ui is a TestScheduler, so a result reaches
 * the view only when a test calls triggerActions. A failure goes to handleError with the caller's
 * bundle and the tag "API_LOAD". Tapping the snackbar action is then expected to come back through
 * onRetry, which the Presenter records.
 */
package co.valmera.app.ui.base

import android.os.Bundle
import android.widget.TextView
import app.scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {

    class Screen : BaseActivity() {
        var shown: String? = null
    }

    class Presenter(schedulerProvider: SchedulerProvider) :
        BasePresenter<Screen>(null, schedulerProvider, CompositeDisposable()) {
        /**
         * Holds the last bundle and tag passed to onRetry, and stays null until a retry happens.
         */
        var retried: Pair<Bundle?, String?>? = null

        fun load(request: Observable<String>, bundle: Bundle) {
            // A success is shown only while a view is attached. A failure is cast to
            // RetrofitException before handleError, so the request given to load must fail with
            // that type.
            compositeDisposable.add(request
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.shown = it },
                    { handleError(it as RetrofitException, bundle, "API_LOAD") }))
        }

        override fun onRetry(bundle: Bundle?, tag: String?) {
            retried = bundle to tag
        }
    }

    private val ui = TestScheduler()
    /**
     * The ui scheduler is kept in a field so the tests can release queued work with
     * triggerActions, while io runs at once on the calling thread.
     */
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.trampoline()
        override fun ui() = ui
    }

    @Test
    fun answerReachesTheViewOnTheUiScheduler() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val presenter = Presenter(schedulers)
        presenter.attachView(screen)

        presenter.load(Observable.just("batches"), Bundle())
        // The value is still null here because it is waiting in the TestScheduler's queue.
        assertNull(screen.shown)
        ui.triggerActions()
        assertEquals("batches", screen.shown)
    }

    @Test
    fun networkErrorOffersRetryWithTheSameTagAndBundle() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val presenter = Presenter(schedulers)
        presenter.attachView(screen)
        val bundle = Bundle().apply { putString("PARAM_BATCH_CODE", "B1") }

        presenter.load(Observable.error(RetrofitException.networkError(IOException("offline"))), bundle)
        ui.triggerActions()
        testing.Screens.waitForInTime("the retry") { screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_action) }.performClick()

        // assertSame checks that onRetry gets back the very bundle instance given to load, not an
        // equal copy.
        assertSame(bundle, presenter.retried?.first)
        assertEquals("API_LOAD", presenter.retried?.second)
    }
}
