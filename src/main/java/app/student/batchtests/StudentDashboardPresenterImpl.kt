/*
 * Loads dashboard and batch-test data through DataManager off the main thread and hands the
 * results to the attached StudentDashboardView. Each fetch shows loading and resolves the course
 * id. When the request completes, it hides loading and then either shows the data or handles the
 * error. Results that arrive after the view has detached are dropped. Failed calls are tagged so
 * that onRetryApi can repeat the same call, and for batch tests the batch code travels in a
 * bundle.
 */
package app.student.batchtests

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.lynde.yhklp.R
import app.data.DataManager
import app.helpers.DateFormatter
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StudentDashboardPresenterImpl<V : StudentDashboardView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), StudentDashboardPresenter<V> {

    companion object {
        const val API_DASHBOARD_DETAILS = "API_DASHBOARD_DETAILS"
        const val API_BATCH_TESTS = "API_BATCH_TESTS"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
    }

    private var dataCached = false
    @Volatile
    private var requestsInProgress = 0

    override fun isDataCached() = dataCached

    override fun isRequestInProgress() = requestsInProgress > 0

    /**
     * Dispatches on the tag given to handleApiError. Unknown tags do nothing, and a null bundle
     * retries batch tests with a null code.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            API_DASHBOARD_DETAILS -> {
                fetchDashboardDetails()
            }
            API_BATCH_TESTS -> {
                fetchBatchTests(bundle?.getString(PARAM_BATCH_CODE))
            }
        }
    }

    override fun fetchDashboardDetails() {
        // Loading is shown on the caller's thread before the request starts.
        mvpView.showLoading()
        // A course id of -1 is sent as no course
        val courseId = if (dataManager.getCourseId() == -1) null else dataManager.getCourseId()
        compositeDisposable.add(
                dataManager.getDashboardDetails(dataManager.getOrganizationCode(), courseId)
                        .doOnSubscribe { synchronized(this) { requestsInProgress++ } }
                        .doFinally { synchronized(this) { requestsInProgress-- } }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ studentDashboardModel ->
                            if (isViewAttached()) {
                                // Results are applied only while a view is attached, which avoids
                                // calls into a destroyed fragment.
                                mvpView.hideLoading()
                                dataCached = true
                                mvpView.showDashboard(studentDashboardModel.studentDashboard)
                            }
                        }, { error ->
                            if (isViewAttached()) {
                                mvpView.hideLoading()
                                // Only a RetrofitException reaches handleApiError. Any other error
                                // just hides loading and shows nothing.
                                if (error is RetrofitException) {
                                    handleError(error, null, API_DASHBOARD_DETAILS)
                                }
                            }
                        })
        )
    }

    override fun fetchBatchTests(batchCode: String?) {
        mvpView.showLoading()
        // A course id of -1 is sent as no course
        val courseId = if (dataManager.getCourseId() == -1) null else dataManager.getCourseId()
        compositeDisposable.add(
                dataManager.getBatchTests(dataManager.getOrganizationCode(), batchCode, courseId)
                        .doOnSubscribe { synchronized(this) { requestsInProgress++ } }
                        .doFinally { synchronized(this) { requestsInProgress-- } }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ studentBatchTestModel ->
                            if (isViewAttached()) {
                                mvpView.hideLoading()
                                mvpView.showBatchTests(studentBatchTestModel.testsList)
                            }
                        }, { error ->
                            if (isViewAttached()) {
                                mvpView.hideLoading()
                                // The batch code is saved under PARAM_BATCH_CODE so that
                                // onRetryApi can request the same batch again.
                                val args = Bundle()
                                args.putString(PARAM_BATCH_CODE, batchCode)
                                if (error is RetrofitException) {
                                    handleError(error, args, API_BATCH_TESTS)
                                }
                            }
                        })
        )
    }

    override fun formatDate(date: String?): String {
        // The same input is converted twice with the same ISO-style UTC pattern, once to
        // DateFormatter.DATE_FORMAT and once to TIME_FORMAT. The two strings fill the
        // comma_separated_full_date_time resource in that order.
        return String.format(
                ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
                DateFormatter.convertDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.DATE_FORMAT),
                DateFormatter.convertDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.TIME_FORMAT))
    }
}
