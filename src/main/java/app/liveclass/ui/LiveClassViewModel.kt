/*
 * Pages live courses and batches from the data manager into LiveData for a folder-based selection
 * screen, and relays counts, search text and chosen entities to the host view. Each load records
 * its limit, offset and search in fields, emits loading, and subscribes on the io scheduler.
 * Results come back on the ui scheduler to a success or error handler. The success handler
 * advances the offset by one page, and the error handler packs the request into a Bundle. The host
 * can hand that Bundle back through retryPendingRequest to replay the request.
 */
package app.liveclass.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.liveClasses.courseList.CourseListModel
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel
import co.valmera.app.data.model.zoomAuth.ZoomBatchListModel
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The host view is both the outlet for errors, progress and selection state and the caller of the
 * BaseCallbacks methods below.
 */
class LiveClassViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel(), BaseCallbacks {

    init {
        // Registering in init means the host can call back into this model, including
        // retryPendingRequest, from construction onward.
        base.attachCallbacks(this)
    }

    //Pagination
    var courseLoading: Boolean = false
    /**
     * Offset of the next course page; it only moves forward when a full page arrives.
     */
    var courseOffset: Int = 0
    var courseLimit: Int = 20
    /**
     * Stays true until a page shorter than courseLimit arrives; resetCourseList sets it back.
     */
    var courseHasMore: Boolean = true

    /**
     * Batch paging mirrors the course fields but is tracked on its own.
     */
    var batchOffset: Int = 0
    var batchLimit: Int = 20
    var batchHasMore: Boolean = true


    // Live Data
    private val _courseListLiveData = MutableLiveData<Resource<Pair<Boolean, CourseListModel>>>()
    /**
     * The Boolean in the Pair is the toClear flag of the request, so the observer can replace its
     * list instead of appending.
     */
    val courseListLiveData: LiveData<Resource<Pair<Boolean, CourseListModel>>> = _courseListLiveData

    /**
     * Starts at 0 so that addSelectedCourseCount has a number to add to.
     */
    private val _selectedCourseCount = MutableLiveData<Int?>(0)
    val selectedCourseCount: LiveData<Int?> = _selectedCourseCount

    private val _selectedBatchCount = MutableLiveData<Int?>(0)
    val selectedBatchCount: LiveData<Int?> = _selectedBatchCount

    private val _selectionCount = MutableLiveData<Int?>(0)
    val selectionCount: LiveData<Int?> = _selectionCount

    private val _batchListLiveData = MutableLiveData<Resource<Pair<Boolean, ZoomBatchListModel>>>()
    val batchListLiveData: LiveData<Resource<Pair<Boolean, ZoomBatchListModel>>> =
        _batchListLiveData

    /**
     * True from the start of loadBatches until its success or error handler runs.
     */
    var batchLoading: Boolean = false

    var batchSearchQuery: String? = null

    var courseSearchQuery: String? = null

    /**
     * The defaults reuse the last stored limit, offset and search, so fetching the next page needs
     * only toClear and folderId.
     */
    fun loadBatches(
        toClear: Boolean,
        folderId: Int,
        limit: Int = this.batchLimit,
        offset: Int = this.batchOffset,
        search: String? = this.batchSearchQuery,
    ) {
        this.batchLimit = limit
        this.batchOffset = offset
        this.batchSearchQuery = search
        // Loading is emitted before the request so the observer can show progress at once.
        _batchListLiveData.setValue(Resource.loading())
        batchLoading = true
        // This runs after the offset argument is stored, so toClear always restarts at offset 0
        // whatever offset was passed.
        if (toClear) resetBatchPaging()
        // Work runs on the io scheduler and results arrive on the ui scheduler, so the handlers
        // can call setValue, which LiveData only allows on the main thread.
        compositeDisposable.add(
            dataManager.getLiveBatches(
                dataManager.getAuthToken(),
                folderId,
                batchLimit,
                batchOffset,
                batchSearchQuery
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onZoomBatchLoaded(toClear, it)
                },

                    { error ->
                        onZoomBatchError(toClear, folderId, error)
                    }
                )
        )
    }

    /**
     * A non-Retrofit error leaves this null; null?.code is not 406, so such errors are reported
     * with ApiError(null).
     */
    private fun onZoomBatchError(toClear: Boolean, folderId: Int, error: Throwable) {
        batchLoading = false
        with((error as? RetrofitException)) {
            // A 406 response is not reported or retried
            if (this?.code != 406) {
                _batchListLiveData.setValue(Resource.error(ApiError(this)))
                // The bundle captures the current paging state so that a retry through the host
                // can rebuild the same request.
                val bundle = Bundle()
                bundle.putBoolean(PARAM_TO_CLEAR, toClear)
                // The folder id is stored under the PARAM_SORT_ORDER key and is read back from
                // that same key.
                bundle.putInt(PARAM_SORT_ORDER, folderId)
                bundle.putInt(PARAM_LIMIT, batchLimit)
                bundle.putInt(PARAM_OFFSET, batchOffset)
                bundle.putString(PARAM_SEARCH, batchSearchQuery)
                handleApiError(this, bundle, API_GET_ALL_BATCH_LIST)
            }
        }
    }

    private fun onZoomBatchLoaded(
        toClear: Boolean, zoomLiveBatchesModel: ZoomLiveBatchesModel
    ) {
        batchLoading = false
        val zoomBatches = zoomLiveBatchesModel.zoomBatchListModel?.zoomBatchModel
        if (zoomBatches != null) {
            // For example, with limit 20 and offset 0, a 20-item page sets offset to 20 and keeps
            // hasMore true; a 12-item page sets hasMore false and leaves offset at 0.
            if (zoomBatches.size >= batchLimit) {
                batchHasMore = true
                batchOffset += batchLimit
            } else {
                batchHasMore = false
            }
            zoomLiveBatchesModel.zoomBatchListModel?.let {
                _batchListLiveData.setValue(
                    Resource.success(
                        Pair(
                            toClear,
                            it
                        )
                    )
                )
                return
            }
        }
        // Reached when the batch list or its model is null; an error with no ApiError is emitted.
        _batchListLiveData.setValue(Resource.error(null))
    }

    /**
     * Same flow as loadBatches. The selected course ids also go to the server as one string, with
     * every space removed, built by the helper call.
     */
    fun loadCourses(
        toClear: Boolean,
        selectedCourses: ArrayList<Int>,
        folderId: Int,
        limit: Int = this.courseLimit,
        offset: Int = this.courseOffset,
        search: String? = this.courseSearchQuery,
    ) {
        this.courseLimit = limit
        this.courseOffset = offset
        this.courseSearchQuery = search
        _courseListLiveData.setValue(Resource.loading())
        courseLoading = true
        // The reset comes after storing the offset argument, so toClear forces offset 0.
        if (toClear) resetCourseList()
        compositeDisposable.add(
            dataManager.getLiveCourses(
                dataManager.getAuthToken(),
                selectedCourses.toList().toString().replace(" ", ""),
                folderId,
                courseLimit,
                courseOffset,
                courseSearchQuery
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCourseListLoaded(toClear, it)
                },

                    { error ->
                        onCourseListError(toClear, selectedCourses, folderId, error)
                    }
                )
        )
    }

    private fun onCourseListLoaded(
        toClear: Boolean, courseListResponseModel: CourseListResponseModel
    ) {
        courseLoading = false
        val liveCourses = courseListResponseModel.courseListModel?.liveCourseListModel
        if (liveCourses != null) {
            // The offset advances by the limit only on a full page; a shorter page ends paging
            // without moving the offset.
            if (liveCourses.size >= courseLimit) {
                courseHasMore = true
                courseOffset += courseLimit
            } else courseHasMore = false
            courseListResponseModel.courseListModel?.let {
                _courseListLiveData.setValue(
                    Resource.success(
                        Pair(
                            toClear,
                            it
                        )
                    )
                )
                return
            }
        }
        // A null course list or model gives an error with no ApiError.
        _courseListLiveData.setValue(Resource.error(null))
    }

    private fun onCourseListError(
        toClear: Boolean, subscribedCourses: ArrayList<Int>, folderId: Int, error: Throwable
    ) {
        courseLoading = false
        with((error as? RetrofitException)) {
            // A 406 response is not reported or retried
            if (this?.code != 406) {
                _courseListLiveData.setValue(Resource.error(ApiError(this)))
                val bundle = Bundle()
                bundle.putBoolean(PARAM_TO_CLEAR, toClear)
                // The selected list is always stored, which the !! in retryPendingRequest depends
                // on.
                bundle.putIntegerArrayList(PARAM_SELECTED_COURSES, subscribedCourses)
                bundle.putInt(PARAM_SORT_ORDER, folderId)
                bundle.putInt(PARAM_LIMIT, courseLimit)
                bundle.putInt(PARAM_OFFSET, courseOffset)
                bundle.putString(PARAM_SEARCH, courseSearchQuery)
                handleApiError(this, bundle, API_GET_ALL_COURSE_LIST)
            }
        }
    }


    /**
     * Replays a failed course or batch load with the exact values saved by its error handler; a tag
     * with no branch, or a null bundle, does nothing.
     */
    override fun onRetry(args: Bundle?, tag: String?) {
        when (tag) {
            API_GET_ALL_COURSE_LIST -> {
                if (args != null) {
                    loadCourses(
                        args.getBoolean(PARAM_TO_CLEAR),
                        args.getIntegerArrayList(PARAM_SELECTED_COURSES)!!,
                        args.getInt(PARAM_SORT_ORDER),
                        args.getInt(PARAM_LIMIT),
                        args.getInt(PARAM_OFFSET),
                        args.getString(PARAM_SEARCH)
                    )
                }
            }
            API_GET_ALL_BATCH_LIST -> {
                if (args != null) {
                    loadBatches(
                        args.getBoolean(PARAM_TO_CLEAR),
                        args.getInt(PARAM_SORT_ORDER),
                        args.getInt(PARAM_LIMIT),
                        args.getInt(PARAM_OFFSET),
                        args.getString(PARAM_SEARCH)
                    )
                }
            }
        }
    }

    fun addSelectedCourseCount(count: Int) {
        // postValue delivers the sum later on the main thread; if the current value is null, null
        // is posted.
        _selectedCourseCount.postValue(selectedCourseCount.value?.plus(count))
    }

    fun addSelectedBatchCount(count: Int) {
        _selectedBatchCount.postValue(selectedBatchCount.value?.plus(count))
    }

    /**
     * Rewinds batch paging so the next load starts from the first page.
     */
    fun resetBatchPaging() {
        batchOffset = 0
        batchHasMore = true
    }

    fun resetCourseList() {
        courseOffset = 0
        courseHasMore = true
    }

    /**
     * Error handling, the user and progress all go straight to the host view.
     */
    override fun handleApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleApiError(error, bundle, tag)
    }

    override fun getUser(): UserBaseModel {
        return base.getUser()
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    fun postSelectionCount(selectedItems: Int) {
        _selectionCount.postValue(selectedItems)
    }

    fun addEntities(entityIds: JsonArray, selectedFolderId: Int) {
        base.addEntityIds(entityIds, selectedFolderId)
    }

    fun updateSelectionCount(selectedItems: Int?) {
        base.setSelectionCount(selectedItems)
    }

    fun updateSearchQuery(query: String?) {
        base.setSearchQuery(query)
    }

    /**
     * The API tags label the failed request, and the PARAM keys link the bundle written by the
     * error handlers to the one read by retryPendingRequest.
     */
    companion object {
        const val API_GET_ALL_COURSE_LIST = "API_GET_ALL_COURSE_LIST"
        const val API_GET_ALL_BATCH_LIST = "API_GET_ALL_BATCH_LIST"

        const val PARAM_SORT_ORDER = "PARAM_SORT_ORDER"
        const val PARAM_LIMIT = "PARAM_LIMIT"
        const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
        const val PARAM_OFFSET = "PARAM_OFFSET"
        const val PARAM_SELECTED_COURSES = "PARAM_SELECTED_COURSES"
        const val PARAM_SEARCH = "PARAM_SEARCH"

    }
}
