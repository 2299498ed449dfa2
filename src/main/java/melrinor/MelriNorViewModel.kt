/*
 * Backs an online courses screen with two separate fetches, each publishing a Resource through its
 * own LiveData: one reports whether the course fetch worked, the other carries a paged list of
 * course updates. Both run the DataManager call on the io scheduler, deliver on the ui scheduler
 * and register in the shared CompositeDisposable. Paging state (offset, hasMore, loading) is
 * public and advanced by handleCourseUpdatesSuccess, so each fetchCourseUpdates call continues
 * where the last page ended. Failures go to handleError, supplied by BaseView through
 * BaseCallbacks delegation.
 */
package melrinor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.scheduler.SchedulerProvider

class MelriNorViewModel @Inject constructor(
    val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable,
    private val base: BaseView
) : ViewModel(), BaseCallbacks by base {

    companion object {
        private const val API_GET_ONLINE_COURSES = "API_GET_ONLINE_COURSES"
    }

    /**
     * Start index of the next update page; it grows only after a full page and is never reset
     * here.
     */
    var offset = 0
    val pageSize = 20
    var hasMore = false
    /**
     * True from fetchCourseUpdates until a success or failure arrives; callers read it alongside hasMore.
     */
    @set:JvmName("setLoadingFlag")
    var loading = false

    /**
     * Mutable holders stay private and are exposed read-only through courseUpdates and
     * courseFetchResult.
     */
    private val courseUpdatesLiveData = MutableLiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel?>>()
    private val courseFetchStatus = MutableLiveData<Resource<Boolean>>()

    val courseUpdates: LiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel?>>
        get() = courseUpdatesLiveData

    val courseFetchResult: LiveData<Resource<Boolean>>
        get() = courseFetchStatus

    private fun handleFetchSuccess(res: BaseResponseModel?) {
        courseFetchStatus.value = Resource.success(true)
    }

    private fun handleFetchError(e: Throwable) {
        // Error is published before handleError so observers leave the loading state; a
        // non-Retrofit throwable reaches handleError as null through the safe cast.
        courseFetchStatus.value = Resource.error(null)
        handleError(e as? RetrofitException, null, API_GET_ONLINE_COURSES)
    }


    private fun handleCourseUpdatesSuccess(res: GetCourseUpdatesModel) {
        // A full page means more updates may follow
        val list = res.courseUpdateBaseModel?.contentUpdates
        // A null list leaves hasMore and offset as they were.
        if (list != null) {
            // With pageSize 20, a page of 20 items sets hasMore true and moves offset from 0 to
            // 20; a page of 7 sets hasMore false and keeps offset.
            if (list.size < pageSize) {
                hasMore = false
            } else {
                hasMore = true
                offset += pageSize
            }
        }
        loading = false

        // A reply without courseUpdateBaseModel counts as failure: error is published and
        // handleError gets no exception.
        if (res.courseUpdateBaseModel != null) {
            courseUpdatesLiveData.value = Resource.success(res.courseUpdateBaseModel)
        } else {
            courseUpdatesLiveData.value = Resource.error(null)
            handleError(null, null, API_GET_ONLINE_COURSES)
        }
    }

    private fun handleCourseUpdatesError(e: Throwable) {
        loading = false
        courseUpdatesLiveData.value = Resource.error(null)
        handleError(e as? RetrofitException, null, API_GET_ONLINE_COURSES)
    }


    fun fetchMelriNor(instituteId: Int) {
        courseFetchStatus.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getMelriNor(dataManager.getCurrentUserId(), instituteId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleFetchSuccess(it) },
                    { handleFetchError(it) }
                )
        )
    }


    /**
     * Requests pageSize items from the current offset for the current user.
     */
    fun fetchCourseUpdates(courseId: Int) {
        courseUpdatesLiveData.value = Resource.loading()
        loading = true

        compositeDisposable.add(
            dataManager.getCourseUpdates(
                dataManager.getCurrentUserId(),
                courseId,
                pageSize,
                offset
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleCourseUpdatesSuccess(it) },
                    { handleCourseUpdatesError(it) }
                )
        )
    }

}
