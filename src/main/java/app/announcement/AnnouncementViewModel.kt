/*
 * The announcements of a batch or an online course, page by page (v1/announcement/get, searched
 * by the query set here): a batch's pages arrive on announcementHistoryLiveData with the batch's
 * student count, a course's on noticeListLiveData as the plain list. The paging state (offset,
 * whether more pages exist, whether a page is on its way) lives here; resetPagination starts over
 * from the first page. Marking an announcement read saves its read status (v1/announcement/update)
 * and reports on refreshLiveData, after which the screen loads the list again.
 */
package app.announcement

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.helpers.DateFormatter
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.notices.history.AnnouncementHistoryData
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AnnouncementViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider, base: BaseView
) : ViewModel(), BaseCallbacks by base {

    val announcementHistoryLiveData = MutableLiveData<Resource<AnnouncementHistoryData>>()
    val noticeListLiveData = MutableLiveData<Resource<ArrayList<NoticeHistoryItem>>>()
    val refreshLiveData = MutableLiveData<Resource<BaseResponseModel>>()

    private var offset = 0
    private var hasMorePages = true
    private var pageLoading = false
    private var searchQuery: String? = null
    private var lastFetch: (() -> Unit)? = null

    fun isBatchOwner(ownerId: Int) = ownerId == dataManager.getLoggedInUserId()

    /** Faculty make announcements; the others read them. */
    fun isFacultyUser() = isTutor()

    fun getHelpVideoList(): ArrayList<HelpVideoData>? = dataManager.getHelpVideos()

    fun getPermissionRequests(permission: String): Array<String> = arrayOf(permission)

    override fun isLoading() = pageLoading

    fun setPageLoading(loading: Boolean) {
        pageLoading = loading
    }

    fun hasMore() = hasMorePages

    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    fun resetPagination() {
        offset = 0
        hasMorePages = true
        pageLoading = false
    }

    fun fetchBatchNotices(batchId: Int) {
        lastFetch = { fetchBatchNotices(batchId) }
        announcementHistoryLiveData.value = Resource.loading()
        fetchNotices(batchId, TYPE_BATCH, { announcementHistoryLiveData.value = Resource.success(it) }) {
            announcementHistoryLiveData.value = Resource.apiError(it)
        }
    }

    fun fetchCourseNotices(courseId: Int) {
        lastFetch = { fetchCourseNotices(courseId) }
        noticeListLiveData.value = Resource.loading()
        fetchNotices(courseId, TYPE_COURSE, { noticeListLiveData.value = Resource.success(ArrayList(it?.announcementData.orEmpty())) }) {
            noticeListLiveData.value = Resource.apiError(it)
        }
    }

    private fun fetchNotices(
        entityId: Int, type: Int, onPage: (AnnouncementHistoryData?) -> Unit, onError: (RetrofitException?) -> Unit
    ) {
        pageLoading = true
        compositeDisposable.add(dataManager.getNoticeHistory(dataManager.getAccessToken(), entityId, PAGE_SIZE, offset, searchQuery, type)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                pageLoading = false
                val page = model.data?.announcementData.orEmpty()
                // A page shorter than PAGE_SIZE is the last one.
                hasMorePages = page.size >= PAGE_SIZE
                offset += page.size
                onPage(model.data)
            }) { throwable ->
                pageLoading = false
                val error = throwable as? RetrofitException
                onError(error)
                handleError(error, null, GET_NOTICES_API)
            })
    }

    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        if (GET_NOTICES_API == apiTag) {
            lastFetch?.invoke()
        }
    }

    /**
     * The new page as it joins the list after lastItem. When announcements were made since the
     * last page was read, the offset has moved and the page starts again with ones already shown,
     * up to lastItem; those are left out.
     */
    fun mergeNotices(
        isOnlineCourse: Boolean, lastItem: NoticeHistoryItem?, notices: ArrayList<NoticeHistoryItem>
    ): ArrayList<NoticeHistoryItem> {
        val shown = if (lastItem == null) -1 else notices.indexOfFirst { it.id == lastItem.id }
        return ArrayList(notices.drop(shown + 1))
    }

    fun markAsRead(id: Int?, readStatus: Int) {
        refreshLiveData.value = Resource.loading()
        val body = JsonObject().apply {
            addProperty("id", id)
            addProperty("status", readStatus)
        }
        compositeDisposable.add(Observable.fromCallable { dataManager.updateAnnouncement(dataManager.getAccessToken(), body).execute() }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                refreshLiveData.value = if (response.isSuccessful) Resource.success(response.body())
                else Resource.error(Error(response.message()))
            }) { throwable -> refreshLiveData.value = Resource.error(Error(throwable.message)) })
    }

    fun formatNoticeTime(notice: NoticeHistoryItem): String =
        DateFormatter.convertDate(notice.createdAt, DateFormatter.FORMAT_API, DateFormatter.DEFAULT_FORMAT) ?: ""

    companion object {
        const val PAGE_SIZE = 10
        const val TYPE_BATCH = 1
        const val TYPE_COURSE = 2
        private const val GET_NOTICES_API = "GET_NOTICES_API"
    }
}
