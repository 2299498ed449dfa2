/*
 * Loads homework lists page by page and publishes loading states, results and errors through a
 * LiveData of Resource values. fetchHomeworks picks the tutor request or the per-user request,
 * runs it on the io scheduler and handles the reply on the ui scheduler. The reply callbacks
 * update paging state shared between calls: offset, pageSize, isHasMorePages and isLoading. Each
 * full page moves offset forward, so repeated fetches walk through the pages until a short page
 * ends the list. Call reset before starting over with new search text or a new filter.
 */
package app.homework.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.homework.HomeworkList
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.network.retrofit.RetrofitException
import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.ui.base.BaseView
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class HomeworkViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider, base: BaseView
) : ViewModel(), BaseCallbacks by base {

    var entityId = 0
    var filter: String?= null
    var isHasMorePages = true
        private set
    @get:JvmName("isPageLoading") @set:JvmName("setPageLoading")
    var isLoading = false
    private var pageSize = 10
    private var offset = 0
    var batchId: String? = null
    var searchText: String? = null
    var coownerSettings: BatchCoownerSettings? = null
    private val homeworkLiveData = MutableLiveData<Resource<HomeworkList>>()

    fun getHomeworksLiveData(): LiveData<Resource<HomeworkList>> = homeworkLiveData

    /**
     * True when the given id equals the user id reported by dataManager.
     */
    fun isOwnId(id: Int) = id == dataManager.getUserId()

    /**
     * Restores paging to the first page of 10; it does not clear the LiveData or stop a request
     * already running.
     */
    fun reset() {
        offset = 0
        pageSize = 10
        isHasMorePages = true
        isLoading = false
    }

    fun fetchHomeworks() {
        // Sets the LiveData value directly, so this must run on the main thread, as
        // LiveData.setValue requires.
        homeworkLiveData.value = Resource.loading()
        isLoading = true
        if (isTutor()) {
            compositeDisposable.add(dataManager.getHomeworks(dataManager.getAccessToken(), entityId,
                pageSize, offset, searchText, filter).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { homeworkModel: HomeworkListModel ->
                        this.onHomeworkFetched(
                            this,
                            homeworkModel
                        )
                    }
                ) { throwable: Throwable? ->
                    this.onHomeworkFetchError(
                        this,
                        throwable
                    )
                })
        } else {
            // Non-tutor requests are filtered by a creator id: the student's own id for a student,
            // otherwise the selected child's id.
            val createdBy = if (isStudent())
                dataManager.getStudentId()
            else
                dataManager.getSelectedChildId()
            compositeDisposable.add(dataManager.getHomeworksForUser(dataManager.getAccessToken(), entityId, pageSize, offset,
                searchText, createdBy, filter)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { homeworkModel: HomeworkListModel ->
                        this.onHomeworkFetchedForBatch(
                            this,
                            homeworkModel
                        )
                    }
                ) { throwable: Throwable? ->
                    this.onHomeworkFetchErrorForBatch(
                        this,
                        throwable
                    )
                })
        }
    }

    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        // Only the homework request is retried, and it resumes from the current offset because a
        // failed call leaves the paging state unchanged.
        if (GET_HOMEWORKS_API == apiTag) {
            fetchHomeworks()
        }
    }

    private fun onHomeworkFetched(viewModel: HomeworkViewModel, homeworkModel: HomeworkListModel) {
        viewModel.isLoading = false
        val homeworkList = homeworkModel.data
        val homework = homeworkList?.homework
        if (homeworkList != null && homework != null) {
            // A page shorter than pageSize is the last one. Example: with pageSize 10, a first
            // reply of 10 items moves offset from 0 to 10 and keeps paging on; a second reply of 4
            // sets isHasMorePages to false and leaves offset at 10.
            if (homework.size < viewModel.pageSize) {
                viewModel.isHasMorePages = false
            } else {
                viewModel.isHasMorePages = true
                viewModel.offset += viewModel.pageSize
            }
            viewModel.homeworkLiveData.value = Resource.success(homeworkModel.data)
        } else {
            // A reply with no data or no homework list is reported as an error, and the paging
            // state is left as it was.
            viewModel.homeworkLiveData.value = Resource.error(Error("HOMEWORK_DATA_ERROR"))
        }
    }

    private fun onHomeworkFetchError(
        viewModel: HomeworkViewModel,
        throwable: Throwable?
    ) {
        viewModel.isLoading = false
        // Any throwable that is not a RetrofitException becomes null here, so ApiError and
        // handleError then receive null.
        val error= throwable as? RetrofitException
        viewModel.homeworkLiveData.value = Resource.error(ApiError(error))
        viewModel.handleError(error, null, GET_HOMEWORKS_API)
    }

    /**
     * Handles the per-user reply with the same paging rule and the same published result as
     * onHomeworkFetched.
     */
    private fun onHomeworkFetchedForBatch(
        viewModel: HomeworkViewModel,
        homeworkModel: HomeworkListModel
    ) {
        viewModel.isLoading = false
        val homeworkList = homeworkModel.data
        val homework = homeworkList?.homework
        if (homeworkList != null && homework != null) {
            if (homework.size < viewModel.pageSize) {
                viewModel.isHasMorePages = false
            } else {
                viewModel.isHasMorePages = true
                viewModel.offset += viewModel.pageSize
            }
            viewModel.homeworkLiveData.value = Resource.success(homeworkModel.data)
        } else {
            viewModel.homeworkLiveData.value = Resource.error(Error("HOMEWORK_DATA_ERROR"))
        }
    }

    private fun onHomeworkFetchErrorForBatch(
        viewModel: HomeworkViewModel,
        throwable: Throwable?
    ) {
        viewModel.isLoading = false
        val error= throwable as? RetrofitException
        viewModel.homeworkLiveData.value = Resource.error(ApiError(error))
        viewModel.handleError(error, null, GET_HOMEWORKS_API)
    }

    companion object {
        private const val GET_HOMEWORKS_API = "GET_HOMEWORKS_API"
    }
}
