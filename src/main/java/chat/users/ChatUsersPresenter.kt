/*
 * Loads chat users and filter lists page by page, and creates a group conversation from chosen
 * user ids. fetchUsers and fetchUsersByFilter share one offset, pageSize and hasMore. A refresh
 * resets them first, and each success callback sets hasMore from the size of the returned page and
 * may advance offset. Requests run on the io scheduler and deliver on the ui scheduler, and the
 * fetch callbacks return early once the view has detached. On failure, createGroup packs its
 * request values into a Bundle for the shared API error handler.
 */
package chat.users

import android.os.Bundle

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.lynde.yhklp.R

import com.google.gson.Gson
import com.google.gson.JsonObject

import app.data.DataManager

import app.scheduler.SchedulerProvider

import utils.ViewUtils

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ChatUsersPresenter<V : ChatUsersView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ChatUsersContract<V> {

    /**
     * Start of the next page; the success callbacks advance it and resetPagination sets it back to
     * 0.
     */
    private var offset = 0
    /**
     * Sent as the page limit and also used as the threshold: fewer than 20 results marks the last
     * page.
     */
    private var pageSize = 20
    private var hasMore = true
    private var loading = false

    /**
     * When true, fetchUsers adds 3 to the requested user types.
     */
    var includeUserType = false

    override fun isHasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    /**
     * Only the map's keys are sent; a null or empty map shows a message and makes no request.
     */
    override fun createGroup(conversationId: String?, selected: HashMap<Int, ChatUser>?, action: Int) {
        val selectedList = ArrayList<Int>()

        selected?.forEach {
            selectedList.add(it.key)
        }

        if (selectedList.isEmpty().not()) {
            getMvpView().showLoading()
            val disposable = getDataManager()
                .createChatGroup(
                    getDataManager().getAuthToken(),
                    buildCreateGroupRequest(conversationId, selectedList, action),
                    if (ViewUtils.isValidId(getDataManager().getOrganizationId())) getDataManager().getOrganizationId() else null,
                    getDataManager().getUserId()
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onGroupCreated(it)
                }, {
                    onGroupCreateError(conversationId, action, selectedList, it)
                })
            getCompositeDisposable().add(disposable)
        } else {
            getMvpView().showMessage(ValmeraApplication.context.getString(R.string.select_atleast_one_participant))
        }
    }

    /**
     * With selectedList [4, 9] and action 1 this yields {"_conversationId": id, "action": 1,
     * "participantIdList": [4, 9]}.
     */
    fun buildCreateGroupRequest(
        conversationId: String?,
        selectedList: ArrayList<Int>,
        action: Int
    ) = JsonObject().apply {
        addProperty("_conversationId", conversationId)
        addProperty("action", action)
        // The TypeToken subclass keeps the generic element type, which erasure would otherwise
        // hide from Gson.
        add("participantIdList", Gson().toJsonTree(selectedList, IntegerListToken().type).asJsonArray)
    }

    override fun fetchUsers(
        input: String?,
        refresh: Boolean,
        filter: String?,
        batchId: HashSet<Int>,
        courseId: HashSet<Int>,
        appDownloadsId: HashSet<Int>,
        userType: HashSet<Int>,
        selectAll:Boolean
    ) {
        getMvpView().showLoading()
        setLoading(true)
        // Reset happens before offset is read below, so a refresh always asks for the first page.
        if (refresh) {
            resetPagination()
        }

        // This adds to the passed set itself, so the caller's set keeps the extra entry.
        if (includeUserType) userType.add(3)

        // HashSet.toString gives "[1, 2]"; removing the spaces sends "[1,2]", and an empty set
        // sends null instead.
        val batchIds = if (batchId.isEmpty()) null else batchId.toString().replace(" ","")
        val courseIds = if (courseId.isEmpty()) null else courseId.toString().replace(" ","")
        val types = if (userType.isEmpty()) null else userType.toString().replace(" ","")
        val appIds = if (appDownloadsId.isEmpty()) null else appDownloadsId.toString().replace(" ","")

        val disposable = getDataManager().fetchChatUsers(
            getDataManager().getAuthToken(), input, if (filter.isNullOrEmpty()) null else filter,
            batchIds, courseIds, appIds, types,
            pageSize, offset, if (input != null) 1 else 0,
            if (ViewUtils.isValidId(getDataManager().getOrganizationId())) getDataManager().getOrganizationId() else null,
            getDataManager().getUserId()
        )
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                onUsersFetched(input, refresh, selectAll, it)
            }, {
                onUsersFetchError(it as? RetrofitException)
            })

        getCompositeDisposable().add(disposable)
    }

    private fun onUsersFetched(input: String?, refresh: Boolean, selectAll: Boolean, userResponse: ChatUsersResponseModel) {
        if (isViewAttached().not()) return

        // Example: offset 0 and 20 users returned gives hasMore true and, without search input,
        // offset 20; 12 users leaves offset unchanged and ends paging.
        if (userResponse.data.users.size < pageSize) {
            setHasMore(false)
        } else {
            setHasMore(true)
            // With search input, the server's offset is used instead of stepping by pageSize
            // locally.
            if (input != null) {
                offset = userResponse.data.offset
            } else {
                offset += pageSize
            }
        }
        // !refresh is passed as loadMore.
        getMvpView().showUsers(!refresh, userResponse.data.users,userResponse.data.totalCount,userResponse.data.recipientAllowed,selectAll)
        getMvpView().hideLoading()
        setLoading(false)
    }

    private fun onUsersFetchError(it: RetrofitException?) {
        if (isViewAttached().not()) return

        getMvpView().hideLoading()
        setLoading(false)
        handleError(it, null, "API_GET_USERS")
    }

    /**
     * Example: batchCourse "12" with 20 batches skips the first branch, so the course count
     * decides; with 5 courses, paging ends.
     */
    private fun onFiltersFetched(batchCourse: String?, refresh: Boolean, filterResponse: FiltersData) {
        if (isViewAttached().not()) return

        // A short batch page ends paging; otherwise the course check still applies
        if (batchCourse != null && batchCourse.contains("1") &&
            (filterResponse.data?.batchData?.batchesList?.size ?: 0) < pageSize
        ) {
            setHasMore(false)
        } else if (batchCourse != null && batchCourse.contains("2")) {
            val courseSize = filterResponse.data?.courseData?.coursesList?.size ?: 0
            if (courseSize < pageSize) {
                setHasMore(false)
            } else {
                setHasMore(true)
                offset += pageSize
            }
        } else if (batchCourse.isNullOrEmpty()) {
            setHasMore(false)
        } else {
            setHasMore(true)
            offset += pageSize
        }
        getMvpView().showFilters(refresh, filterResponse)
        getMvpView().hideLoading()
        setLoading(false)
    }

    private fun onFiltersFetchError(it: RetrofitException?) {
        if (isViewAttached().not()) return

        getMvpView().hideLoading()
        setLoading(false)
        handleError(it, null, "API_GET_USERS")
    }

    /**
     * The response body is not read; success only hides loading and notifies the view.
     */
    private fun onGroupCreated(response: BaseResponseModel) {
        if (isViewAttached().not()) return
        getMvpView().hideLoading()
        getMvpView().showGroupCreated()
    }

    private fun onGroupCreateError(
        conversationId: String?,
        action: Int,
        selectedList: ArrayList<Int>,
        it: Throwable
    ) {
        if (isViewAttached().not()) return

        getMvpView().hideLoading()

        // The original request values travel to handleApiError with the error.
        val args = Bundle().apply {
            putString("PARAM_CONVERSATION_ID", conversationId)
            putInt("PARAM_ACTION", action)
            putIntegerArrayList("PARAM_CONVERSATION_LIST", selectedList)
        }

        handleError(it as? RetrofitException, args, "API_CREATE_GROUP")
    }

    override fun fetchUsersByFilter(refresh: Boolean, filter: String?, allUsers: String?) {
        getMvpView().showLoading()

        if (refresh) {
            resetPagination()
        }

        // With an empty filter, no limit or offset is sent, so the request is not paged.
        val limit = if (filter.isNullOrEmpty()) null else pageSize
        val pageOffset = if (filter.isNullOrEmpty()) null else offset

        val disposable = getDataManager().fetchChatUsersByFilter(
            getDataManager().getAuthToken(), filter, allUsers, limit,
            pageOffset,
            if (ViewUtils.isValidId(getDataManager().getOrganizationId())) getDataManager().getOrganizationId() else null,
            getDataManager().getUserId()
        )
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                onFiltersFetched(filter, refresh, it)
            }, {
                onFiltersFetchError(it as? RetrofitException)
            })

        getCompositeDisposable().add(disposable)
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Both fetch methods call this on refresh.
     */
    fun resetPagination() {
        offset = 0
        setHasMore(true)
    }

    override fun setHasMore(hasMoreFromResponse: Boolean) {
        this.hasMore = hasMoreFromResponse
    }
}
