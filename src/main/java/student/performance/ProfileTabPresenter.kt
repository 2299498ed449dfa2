/*
 * What the presenters of a user's profile pages share: a profile-data request shows loading, runs
 * on io(), is handled on ui() while the view is attached, and a failure goes to handleError under
 * the request's tag; onRetry runs the failed request again.
 */
package student.performance

import android.os.Bundle
import app.data.DataManager
import app.di.MvpView
import app.scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.utils.AppConstants

open class ProfileTabPresenter<V : MvpView>(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    private val retries = HashMap<String, () -> Unit>()

    protected fun <T : Any> request(tag: String, call: Observable<T>, retry: () -> Unit, onFailure: () -> Unit = {}, onSuccess: (T) -> Unit) {
        getView()?.showLoading()
        getCompositeDisposable().add(call.subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
            .subscribe({
                if (isViewAttached()) {
                    getView().hideLoading()
                    onSuccess(it)
                }
            }, {
                if (isViewAttached()) {
                    retries[tag] = retry
                    onFailure()
                    handleError(it as? RetrofitException, Bundle(), tag)
                }
            }))
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        retries.remove(tag)?.invoke()
    }

    /** The ids joined by commas, or null when there are none (that filter is not sent). */
    protected fun join(ids: Collection<Int>?): String? = ids?.takeIf { it.isNotEmpty() }?.joinToString(",")

    protected val token: String? get() = getDataManager().accessToken

    /** A tutor looks at a student's profile (the pages then name the student). */
    fun isTutorViewing(): Boolean = isTutor()

    /** A parent looks at their ward's profile. */
    fun isParentViewing(): Boolean = getDataManager().userType == AppConstants.UserType2.PARENT.value
}
