/*
 * Backs a screen that lists folders and videos, either free resources or the resources of one
 * batch, with paging, tag filtering, debounced search, rename, delete and visibility changes. Each
 * load or change posts Resource.loading, runs a DataManager request on the io scheduler, observes
 * it on ui, and posts success or error to a LiveData that the screen observes. The three list
 * loaders share the paging fields, and only their success handlers move those fields forward.
 * Failures go to handleApiError with an API name and a Bundle of request arguments, and
 * onDialogResult later matches that name to repeat the request. Permission, session and help-video
 * queries are forwarded to the injected BaseView.
 */
package app.batch.resources

import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationConverter
import utils.ViewUtils
import app.data.DataManager
import app.scheduler.SchedulerProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import events.BatchCodeEvent
import app.di.BaseCallbacks
import app.di.Resource
import app.di.ApiError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import rebus.permissionutils.PermissionEnum
import javax.inject.Inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Implements BaseCallbacks by forwarding each callback to base, and registers itself with base in
 * init so that base can call back into onDialogResult.
 */
class BatchResourcesViewModel @Inject constructor(val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val base: BaseView, private val application: Application) : ViewModel(), BaseCallbacks {

    /**
     * The PARAM keys name the values stored in retry bundles, and the API names tag failures for
     * handleApiError. onDialogResult matches these same strings, so renaming one constant changes
     * both the sending side and the matching side.
     */
    companion object {
        const val PARAM_VIDEO_ID = "PARAM_VIDEO_ID"
        const val PARAM_IS_VIDEO_RESOURCE = "PARAM_IS_VIDEO_RESOURCE"
        const val PARAM_PARENT_FOLDER_ID = "PARAM_PARENT_FOLDER_ID"
        const val PARAM_RESOURCE_NAME = "PARAM_RESOURCE_NAME"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_ITEM_POSITION = "PARAM_ITEM_POSITION"
        const val PARAM_ACTIVE_INACTIVE = "PARAM_ACTIVE_INACTIVE"
        const val API_FREE_RESOURCES = "GET_FREE_RESOURCES_API"
        const val API_BATCH_RESOURCES = "GET_BATCH_RESOURCES_API"
        const val API_BATCH_RESOURCES_FOR_STUDENT = "GET_BATCH_RESOURCES_API_FOR_STUDENT"
        const val API_TAGS = "GET_TAGS_API"
        const val API_DELETE_RESOURCES = "DELETE_RESOURCES_API"
        const val API_RENAME_FREE_RESOURCE = "API_RENAME_FREE_RESOURCE"
        const val API_RENAME_BATCH_RESOURCE = "API_RENAME_BATCH_RESOURCE"
        const val API_DELETE_BATCH_RESOURCE_FOLDER = "API_DELETE_BATCH_RESOURCE_FOLDER"
        const val API_ACTIVE_INACTIVE = "API_ACTIVE_INACTIVE"
        const val API_DELETE_FOLDER = "API_DELETE_FOLDER"
    }

    /**
     * Created lazily, but observeSearchQuery touches it from init, so it always exists once
     * construction ends. Its values reach onSearchTextChanged only after 750 ms pass with no newer
     * value.
     */
    val publisher: PublishSubject<String> by lazy {
        PublishSubject.create()
    }

    /**
     * Filled by findAddMaterialHelpVideo during init. It stays null when base lists no help video
     * of the ADD_BATCH_MATERIAL type.
     */
    var addMaterialHelpVideo: HelpVideoData? = null

    var coownerSettings: BatchCoownerSettings? = null

    /**
     * A user who can access the batch and is its admin always qualifies. Anyone else needs both
     * the edit and the add resource permissions enabled, so holding only one of them gives false.
     */
    fun canManageResources(): Boolean {
        return if (canAccessBatch() && isBatchAdmin())
            true
        else ViewUtils.isTrue(dataManager.getEditResourcesPermission()) && ViewUtils.isTrue(dataManager.getAddResourcesPermission())
    }

    /**
     * Input that contains any letter goes to DurationConverter. Any other input is parsed as
     * HH:mm:ss and rebuilt as zero-padded hours, minutes and seconds, so a parsed time of 1 h 5
     * min 9 s gives "01:05:09". Input that does not parse gives an empty string.
     */
    fun formatDuration(duration: String): String {
        return if (Regex(".*[a-zA-Z].*").matches(duration))
            DurationConverter.getInstance().convert(duration)
        else {
            val date = runCatching { AppUtils.parseDate(duration, "HH:mm:ss") }.getOrNull()
            var convertedDuration = ""

            if (date != null) {
                // The fields are read back through a Calendar in the device's default time zone.
                // HOUR_OF_DAY keeps 13 as 13 instead of turning it into 1.
                with(Calendar.getInstance()) {
                    this.time = date

                    // Each unit writes "00" when it is zero and otherwise a padded value, so 5
                    // minutes becomes "05:".
                    if (this[Calendar.HOUR_OF_DAY] != 0) {
                        convertedDuration += "${AppUtils.padTwoDigits(get(Calendar.HOUR_OF_DAY).toString())}:"
                    } else {
                        convertedDuration += "00:"
                    }

                    if (this[Calendar.MINUTE] != 0) {
                        convertedDuration += "${AppUtils.padTwoDigits(get(Calendar.MINUTE).toString())}:"
                    } else {
                        convertedDuration += "00:"
                    }

                    if (this[Calendar.SECOND] != 0) {
                        convertedDuration += AppUtils.padTwoDigits(get(Calendar.SECOND).toString())
                    } else {
                        convertedDuration += "00"
                    }
                    if (convertedDuration == "00") {
                        convertedDuration = "00:00"
                    }
                }
            }
            convertedDuration
        }
    }


    // live data streams
    private val freeResources = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    /**
     * deleteResourcesResult receives only video deletions. Folder deletions post to
     * deleteFolderResult instead.
     */
    private val deleteResourcesResult = MutableLiveData<Resource<BaseResponseModel>>()
    /**
     * Only onSearchTextChanged writes this, and it always writes true. Each write signals that a
     * new search happened, not a state that turns on and off.
     */
    private val searchTriggered = MutableLiveData<Boolean>()
    private val renameResult = MutableLiveData<Resource<ResourceRenameModel>>()
    private val tagsResult = MutableLiveData<Resource<ArrayList<NameId>>>()
    private val activeInactiveResult = MutableLiveData<Resource<Boolean>>()
    /**
     * deleteBatchResourceFolder and deleteFolder both post here, so an observer cannot tell which
     * of the two requests produced a value.
     */
    private val deleteFolderResult = MutableLiveData<Resource<Boolean>>()

    /**
     * The free, batch and student list loaders all post to freeResources. The screen therefore
     * observes one list stream whatever the mode is.
     */
    fun getFreeResources(): LiveData<Resource<FreeResourceV2ApiModel>> = freeResources
    fun getDeleteResourcesResult(): LiveData<Resource<BaseResponseModel>> = deleteResourcesResult
    fun getSearchTriggered(): LiveData<Boolean> = searchTriggered
    fun getRenameResult(): LiveData<Resource<ResourceRenameModel>> = renameResult
    fun getTagsResult(): LiveData<Resource<ArrayList<NameId>>> = tagsResult
    fun getActiveInactiveResult(): LiveData<Resource<Boolean>> = activeInactiveResult
    fun getDeleteFolderResult(): LiveData<Resource<Boolean>> = deleteFolderResult

    /**
     * Kotlin runs initializers in the order they are declared, so this block runs before the
     * paging and resource fields below are assigned. The calls here must not read those fields
     * synchronously. registerCallbacks comes first so that base holds this object before anything
     * can fail.
     */
    init {
        base.attachCallbacks(this)
        observeSearchQuery()
        findAddMaterialHelpVideo()
        subscribeToBatchEvents()
    }

    // Paging props
    var pageSize: Int = 20
    /**
     * The offset for the next request. Each success handler adds pageSize to it after a full page.
     */
    var pageOffset: Int = 0
    /**
     * This class only ever clears the flag, in every list loader's success and error handler.
     * Setting it is left to the caller.
     */
    @set:JvmName("setPageLoading")
    var loading: Boolean = false
    /**
     * True only after the last response filled a whole page.
     */
    var morePagesAvailable: Boolean = false
    var initialLoad: Boolean = true

    // Resource data
    var isFreeResourceMode: Boolean = false
    var isSelectionMode: Boolean = false
    var isFilterVisible: Boolean = true
    private var addOptionClicked: Boolean = false
    /**
     * Set by the free and student loaders from the response. The batch loader does not change it.
     */
    var sharingData: AppSharingData? = null

    /**
     * Sent as the folder in every list request. The default 0 is passed as it stands.
     */
    var parentFolderId: Int = 0
    /**
     * The whole tag list, each entry with its own selection flag. buildSelectedTagIds reads it and
     * mergeSelectedTags replaces it.
     */
    var tags: ArrayList<NameId> = arrayListOf()
    var searchQuery: String? = null
    var sortOrder: String? = null
    /**
     * Its batchCode goes into every batch-mode request. A BatchCodeEvent can change that code
     * after the screen is set up.
     */
    var batch: BatchBaseModel? = null
    var selectedIndex: Int = 0

    /**
     * Stores the query and signals searchTriggered, but loads nothing. The observer has to reset
     * paging and reload for the new query to take effect.
     */
    fun onSearchTextChanged(query: String) {
        this.searchQuery = query
        this.searchTriggered.value = true
    }

    fun setAddOptionClicked(clicked: Boolean) {
        addOptionClicked = clicked
    }

    /**
     * Every object sent on the application's bus reaches onBatchCodeChanged, which ignores
     * anything that is not a BatchCodeEvent. The cast throws ClassCastException if the Application
     * is of a different class.
     */
    private fun subscribeToBatchEvents() {
        compositeDisposable.add(
            (application as ValmeraApplication).getRxBus().toObservable().subscribe {
                onBatchCodeChanged(it)
            }
        )
    }

    /**
     * In free mode the batch code is left alone. A null batch makes this do nothing.
     */
    private fun onBatchCodeChanged(obj: Any?) {
        if (obj is BatchCodeEvent) {
            if (isFreeResourceMode.not())
                batch?.batchCode = obj.batchCode
        }
    }

    override fun canAccessBatch(): Boolean {
        return base.canAccessBatch()
    }

    override fun isBatchAdmin(): Boolean {
        return base.isBatchAdmin()
    }

    /**
     * The first video of the matching type wins. forEach is inline, so the return leaves the whole
     * method and not just the lambda. A null list or no match leaves the field unchanged.
     */
    fun findAddMaterialHelpVideo() {
        getHelpVideos()?.forEach { helpVideo ->
            if (helpVideo != null) {
                if (helpVideo.type == AppConstants.HelpVideoType.ADD_BATCH_MATERIAL.value) {
                    addMaterialHelpVideo = helpVideo
                    return
                }
            }
        }
    }

    /**
     * Replaces every {videoName} and {videoId} placeholder, and null arguments become empty
     * strings. For example, "Watch {videoName}: {videoId}" with folder "Algebra" gives "Watch
     * Algebra: " followed by the folder's shareable id.
     */
    fun buildShareMessage(whatsappText: String?, folderName: String?, folderId: String?): String {
        var message = whatsappText ?: ""

        val shareUrl = ViewUtils.getShareableId(folderId) ?: ""
        val title = folderName ?: ""

        message = message.replace("{videoName}", title)
        message = message.replace("{videoId}", shareUrl)

        return message
    }

    /**
     * Gson stores a null title as JSON null and does not drop the key.
     */
    fun buildTitleBody(title: String?): JsonObject {
        return JsonObject().also {
            it.addProperty("title", title)
        }
    }

    /**
     * Wraps one id in an array, so 42 becomes {"folderIdColl":[42]}. On an exception it returns
     * null, and the caller passes that null on to the request.
     */
    fun buildFolderIdsBody(folderId: Int): JsonObject? {
        return try {
            JsonObject().also {
                val folderIdArray = JsonArray()
                folderIdArray.add(folderId)
                it.add("folderIdColl", folderIdArray)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * For example, 7 becomes {"videosIdColl":[7]}. The free-mode delete sends this body.
     */
    fun buildVideoIdsBody(videoId: Int): JsonObject {
        return JsonObject().also {
            val videoIdArray = JsonArray()
            videoIdArray.add(videoId)
            it.add("videosIdColl", videoIdArray)
        }
    }

    /**
     * Used by batch renames. Free renames send a "title" body built by buildTitleBody instead.
     */
    fun buildNameBody(name: String?): JsonObject {
        return JsonObject().also { it.addProperty("name", name) }
    }

    fun buildHiddenBody(hidden: Boolean): JsonObject {
        return JsonObject().also {
            val processedValue = if (hidden) AppConstants.YesNo.NO else AppConstants.YesNo.YES
            it.addProperty("isHidden", processedValue.value)
        }
    }

    /**
     * tags, limit and offset are always present, and a null tags value becomes JSON null. sortBy
     * and search are added only when they contain text, and studentId only when
     * ViewUtils.isValidId accepts it. For example, pageSize 20 at offset 40 with no sort or search
     * gives only the first three keys.
     */
    fun buildResourcesQuery(
        tags: String?,
        limit: Int,
        offset: Int,
        sortBy: String?,
        search: String? = null,
        studentId: Int = -1
    ): JsonObject {
        return JsonObject().also {
            it.addProperty("tags", tags)
            it.addProperty("limit", limit)
            it.addProperty("offset", offset)
            if (ViewUtils.isNotNullOrEmpty(sortBy))
                it.addProperty("sortBy", sortBy)
            if (ViewUtils.isNotNullOrEmpty(search))
                it.addProperty("search", search)
            if (ViewUtils.isValidId(studentId))
                it.addProperty("studentId", studentId)
        }
    }

    /**
     * Joins the ids of selected tags with commas. With tags 3 (selected), 5 (not selected) and 8
     * (selected), the result is "3,8". An empty tag list returns null, but tags with none selected
     * return "".
     */
    fun buildSelectedTagIds(): String? {
        return if (tags.isNotEmpty()) {
            val tagsBuilder = StringBuilder()
            tags.forEach {
                if (it.isSelected) {
                    if (tagsBuilder.isEmpty()) {
                        tagsBuilder.append(it.id)
                    } else {
                        tagsBuilder.append(",")
                        tagsBuilder.append(it.id)
                    }
                }
            }
            tagsBuilder.toString()
        } else null
    }

    fun setEmptyState(emptyState: Boolean) {
    }

    /**
     * Returns to the first page and puts pageSize back to 20. Call this before reloading after a
     * change of filter, sort, search or folder, or the next request carries on from the old
     * offset.
     */
    fun resetPaging() {
        pageOffset = 0
        pageSize = 20
        morePagesAvailable = false
        loading = false
    }

    // Replaces the tag list with the loaded one, keeping tags that were selected before selected
    fun mergeSelectedTags(tags: ArrayList<NameId>?) {
        // A null list leaves the current tags and their selections untouched.
        if (tags != null) {
            // Keyed by id, so when ids repeat, the last tag with that id is kept.
            val currentTags = SparseArray<NameId>()
            tags.forEach {
                currentTags.put(it.id, it)
            }

            // Copies selection from the old list onto the new tag with the same id. Selected tags
            // that are missing from the new list are lost.
            this.tags.forEach { selected ->
                if (selected.isSelected) {
                    val match = currentTags.get(selected.id, null)
                    if (match != null) {
                        match.setIsSelected(true)
                    }
                }
            }

            val mergedTags = ArrayList<NameId>()
            // SparseArray keeps its keys sorted, so the merged list comes out in ascending id
            // order and not in server order.
            for (i in 0 until currentTags.size()) {
                currentTags.valueAt(i)?.let { mergedTags.add(it) }
            }

            this.tags = mergedTags
        }
    }

    private fun observeSearchQuery() {
        // Typing three characters within 750 ms produces a single onSearchTextChanged call, with
        // the final text. Errors are only printed.
        compositeDisposable.add(publisher
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSearchTextChanged(it)
            }, {
                it.printStackTrace()
            }))
    }

    // API CALL SECTION STARTS FROM HERE

    fun loadTags() {
        tagsResult.value = Resource.loading()

        with(dataManager) {
            // Free mode sends null in place of the YES flag. The batch code is sent as it stands,
            // which may be null.
            val queryMap = fetchResourceTags(
                getAccessToken(),
                if (isFreeResourceMode) null else AppConstants.YesNo.YES.value,
                batch?.batchCode,
                null
            )
            compositeDisposable.add(queryMap
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                       onTagsLoaded(it)
                }) {
                    onTagsError(it)
                }
            )
        }
    }

    /**
     * A failure that is not a RetrofitException still posts an error, but both the ApiError and
     * handleApiError receive null. No retry bundle is sent for tags.
     */
    private fun onTagsError(it: Throwable?) {
        val code = if (it is RetrofitException) it else null
        tagsResult.value = Resource.error(ApiError(code))
        handleApiError(code, null, API_TAGS)
    }

    /**
     * The merge runs before posting, so the posted objects already carry the restored selection
     * flags. this.tags holds the same objects, sorted by id.
     */
    private fun onTagsLoaded(it: TagsListModel) {
        mergeSelectedTags(it.tagsList.list)
        tagsResult.value = Resource.success(it.tagsList.list)
    }

    /**
     * Does nothing outside free mode, and then nothing is posted either. The query uses the
     * current tag, paging, sort and search fields.
     */
    fun loadFreeResources() {
        if (isFreeResourceMode) {
            freeResources.setValue(Resource.loading())

            with(dataManager) {
                val queryMap = buildResourcesQuery(buildSelectedTagIds(),
                    pageSize, pageOffset, sortOrder, searchQuery)
                compositeDisposable.add(fetchFreeResources(getAccessToken(), parentFolderId, queryMap)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onFreeResourcesLoaded(it)
                    }, {
                        onFreeResourcesError(it)
                    })
                )
            }
        }
    }

    /**
     * Clears loading so the screen can ask for a page again. The folder id is stored as a
     * Serializable Int, whereas the batch handlers store it as a String.
     */
    private fun onFreeResourcesError(it: Throwable) {
        loading = false
        val code = if (it is RetrofitException) it else null
        freeResources.setValue(Resource.error(ApiError(code)))
        val bundle = Bundle()
        bundle.putSerializable(PARAM_PARENT_FOLDER_ID, parentFolderId)
        handleApiError(code, bundle, API_FREE_RESOURCES)
    }

    /**
     * A response with fewer items than pageSize marks the last page. With pageSize 20 and offset
     * 0, 20 items set morePagesAvailable true and the offset to 20, while 13 items set it false
     * and keep the offset. Null data leaves the paging state unchanged.
     */
    private fun onFreeResourcesLoaded(it: FreeResourceV2ApiModel) {
        loading = false
        it.data?.let { data ->
            this.sharingData = data.shareabilityDialogData

            if ((data.folders?.size ?: 0) + (data.videos?.size ?: 0) < pageSize) {
                morePagesAvailable = false
            } else {
                morePagesAvailable = true
                pageOffset += pageSize
            }
        }
        freeResources.setValue(Resource.success(it))
    }

    /**
     * Runs in any mode. The caller decides between this, loadFreeResources and
     * loadBatchResourcesForStudent.
     */
    fun loadBatchResources() {
        freeResources.setValue(Resource.loading())

        with(dataManager) {
            compositeDisposable.add(fetchBatchResources(getAccessToken(), batch?.batchCode,
                parentFolderId, buildResourcesQuery(buildSelectedTagIds(),
                    pageSize, pageOffset, sortOrder, searchQuery))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchResourcesLoaded(it)
                }, {
                    onBatchResourcesError(it)
                })
            )
        }
    }

    private fun onBatchResourcesError(it: Throwable) {
        loading = false
        val code = if (it is RetrofitException) it else null
        freeResources.setValue(Resource.error(ApiError(code)))
        val bundle = Bundle()
        bundle.putString(PARAM_PARENT_FOLDER_ID, parentFolderId.toString())
        bundle.putString(PARAM_BATCH_ID, batch?.batchCode)
        handleApiError(code, bundle, API_BATCH_RESOURCES)
    }

    private fun onBatchResourcesLoaded(it: FreeResourceV2ApiModel) {
        loading = false
        // Missing data counts as zero items and so marks the last page. The page rule is the same
        // as in the free loader.
        if ((it.data?.folders?.size ?: 0) + (it.data?.videos?.size ?: 0) < pageSize) {
            morePagesAvailable = false
        } else {
            morePagesAvailable = true
            pageOffset += pageSize
        }
        freeResources.setValue(Resource.success(it))
    }

    /**
     * Always passes -1 as studentId to buildResourcesQuery.
     */
    fun loadBatchResourcesForStudent() {
        freeResources.setValue(Resource.loading())

        with(dataManager) {
            compositeDisposable.add(fetchStudentBatchResources(getAccessToken(), batch?.batchCode,
                parentFolderId, buildResourcesQuery(buildSelectedTagIds(), pageSize,
                    pageOffset, sortOrder, searchQuery, -1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchResourcesStudentLoaded(it)
                }) {
                    onBatchResourcesStudentError(it)
                })
        }
    }

    private fun onBatchResourcesStudentError(it: Throwable) {
        loading = false
        val code = if (it is RetrofitException) it else null
        freeResources.setValue(Resource.error(ApiError(code)))
        val bundle = Bundle()
        bundle.putString(PARAM_PARENT_FOLDER_ID, parentFolderId.toString())
        bundle.putString(PARAM_BATCH_ID, batch?.batchCode)
        handleApiError(code, bundle, API_BATCH_RESOURCES_FOR_STUDENT)
    }

    private fun onBatchResourcesStudentLoaded(it: FreeResourceV2ApiModel) {
        loading = false
        // Replaced even when data is missing, in which case it becomes null.
        this.sharingData = it.data?.shareabilityDialogData
        if ((it.data?.folders?.size ?: 0) + (it.data?.videos?.size ?: 0) < pageSize) {
            morePagesAvailable = false
        } else {
            morePagesAvailable = true
            pageOffset += pageSize
        }
        freeResources.setValue(Resource.success(it))
    }

    fun deleteResources(videoId: Int) {
        deleteResourcesResult.setValue(Resource.loading())

        with(dataManager) {
            // Free mode sends the id in a videosIdColl body. Batch mode sends the batch code and
            // the id as separate arguments.
            val req = if (isFreeResourceMode) {
                deleteFreeResourceVideos(getAccessToken(), buildVideoIdsBody(videoId))
            } else {
                deleteBatchResourceVideo(getAccessToken(), batch?.batchCode, videoId)
            }
            compositeDisposable.add(
                req.subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onDeleteResourcesSuccess(
                                it)
                    }) {
                        onDeleteResourcesError(
                                videoId,
                                it
                        )
                    }
            )
        }
    }

    /**
     * The video id goes into the bundle so that onDialogResult can repeat this delete.
     */
    private fun onDeleteResourcesError(videoId: Int, it: Throwable) {
        val code = if (it is RetrofitException) it else null
        deleteResourcesResult.value = Resource.error(ApiError(code))

        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        handleApiError(code, bundle, API_DELETE_RESOURCES)
    }

    private fun onDeleteResourcesSuccess(it: BaseResponseModel) {
        deleteResourcesResult.value = Resource.success(it)
    }

    /**
     * itemPosition is carried through to the result so the screen can update that one row without
     * reloading.
     */
    fun renameFreeResource(videoId: Int, updatedName: String, itemPosition: Int) {
        renameResult.setValue(Resource.loading())

        with(dataManager) {
            compositeDisposable.add(updateFreeResourceTitle(getAccessToken(), videoId, buildTitleBody(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRenameFreeResourceSuccess(updatedName, itemPosition, it)
                }, {
                    onRenameFreeResourceError(videoId, itemPosition, updatedName, it)
                })
            )
        }
    }

    private fun onRenameFreeResourceError(videoId: Int, itemPosition: Int, updatedName: String, it: Throwable) {
        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        bundle.putInt(PARAM_ITEM_POSITION, itemPosition)
        bundle.putString(PARAM_RESOURCE_NAME, updatedName)

        // A failure that is not a RetrofitException posts an error but skips handleApiError.
        val code = if (it is RetrofitException) it else null
        this.renameResult.setValue(Resource.error(ApiError(code)))
        if (code != null) {
            handleApiError(code, bundle, API_RENAME_FREE_RESOURCE)
        }
    }

    private fun onRenameFreeResourceSuccess(updatedName: String, itemPosition: Int, it: BaseResponseModel) {
        // Combines the requested name, the server's message and the row position. The name is not
        // read back from the response.
        renameResult.value = Resource.success(ResourceRenameModel(updatedName, it.message, itemPosition))
    }

    /**
     * Sends a "name" body and no batch code, which differs from the free rename's "title" body.
     */
    fun renameBatchResource(videoId: Int, updatedName: String, itemPosition: Int) {
        renameResult.setValue(Resource.loading())

        with(dataManager) {
            compositeDisposable.add(
                updateBatchResourceName(getAccessToken(), videoId, buildNameBody(updatedName))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onRenameBatchResourceSuccess(updatedName, itemPosition, it)
                    }, {
                        onRenameBatchResourceError(videoId, itemPosition, updatedName, it)
                    })
            )
        }
    }

    private fun onRenameBatchResourceError(videoId: Int, itemPosition: Int, updatedName: String, it: Throwable) {
        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        bundle.putInt(PARAM_ITEM_POSITION, itemPosition)
        bundle.putString(PARAM_RESOURCE_NAME, updatedName)

        val code = if (it is RetrofitException) it else null
        renameResult.setValue(Resource.error(ApiError(code)))
        if (code != null) {
            handleApiError(code, bundle, API_RENAME_BATCH_RESOURCE)
        }
    }

    private fun onRenameBatchResourceSuccess(updatedName: String, itemPosition: Int, it: BaseResponseModel) {
        renameResult.value = Resource.success(ResourceRenameModel(updatedName, it.message, itemPosition))
    }

    /**
     * The videoId argument is used as a folder id and sent inside folderIdColl. The try only
     * covers building and subscribing to the request, while request failures arrive at the error
     * callback.
     */
    fun deleteBatchResourceFolder(videoId: Int) {
        deleteFolderResult.setValue(Resource.loading())

        try {
            with(dataManager) {
                compositeDisposable.add(
                    deleteBatchResourceFolders(getAccessToken(), batch?.batchCode, buildFolderIdsBody(videoId))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            onDeleteBatchResourceSuccess(it)
                        }, {
                            onDeleteBatchResourceFolderError(videoId, it)
                        })
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onDeleteBatchResourceFolderError(videoId: Int, it: Throwable) {
        val bundle = Bundle()
        // Stored under PARAM_FOLDER_ID, the key that onDialogResult reads for this API name.
        bundle.putInt(PARAM_FOLDER_ID, videoId)

        val code = if (it is RetrofitException) it else null
        deleteFolderResult.value = Resource.error(ApiError(code))
        handleApiError(code, bundle, API_DELETE_BATCH_RESOURCE_FOLDER)
    }

    private fun onDeleteBatchResourceSuccess(it: BaseResponseModel) {
        // Posts true no matter what the response contains.
        deleteFolderResult.value = Resource.success(true)
    }

    fun updateActiveStatus(videoId: Int, active: Boolean) {
        activeInactiveResult.value = Resource.loading()

        with(dataManager) {
            // The active flag is passed to buildHiddenBody as it stands.
            compositeDisposable.add(updateBatchResourceVisibility(getAccessToken(), batch?.batchCode, videoId, buildHiddenBody(active))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onActiveInactiveSuccess(active, it)
                }) {
                    onActiveInactiveError(videoId, active, it)
                }
            )
        }
    }

    private fun onActiveInactiveError(videoId: Int, active: Boolean, it: Throwable) {
        val code = if (it is RetrofitException) it else null
        activeInactiveResult.value = Resource.error(ApiError(code))

        val bundle = Bundle()
        bundle.putInt(PARAM_VIDEO_ID, videoId)
        bundle.putBoolean(PARAM_ACTIVE_INACTIVE, active)
        handleApiError(code, bundle, API_ACTIVE_INACTIVE)
    }

    private fun onActiveInactiveSuccess(active: Boolean, it: BaseResponseModel) {
        // Posts the requested flag and not a value read from the response.
        activeInactiveResult.value = Resource.success(active)
    }

    fun deleteFolder(folderId: Int, isVideoResource: Boolean) {
        deleteFolderResult.setValue(Resource.loading())

        // isVideoResource picks the endpoint. Both endpoints take the same folderIdColl body and
        // no batch code.
        val request = if (isVideoResource) dataManager.deleteVideoResourceFolders(dataManager.getAccessToken(), buildFolderIdsBody(folderId))
            else dataManager.deleteResourceFolders(dataManager.getAccessToken(), buildFolderIdsBody(folderId))

        compositeDisposable.add(
            request
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                   onDeleteFolderSuccess(it)
                }) {
                    onDeleteFolderError(folderId, isVideoResource, it)
                }
        )
    }

    private fun onDeleteFolderError(folderId: Int, isVideoResource: Boolean, it: Throwable) {
        val code = if (it is RetrofitException) it else null
        deleteFolderResult.value = Resource.error(ApiError(code))

        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        bundle.putBoolean(PARAM_IS_VIDEO_RESOURCE, isVideoResource)
        handleApiError(code, bundle, API_DELETE_FOLDER)
    }

    private fun onDeleteFolderSuccess(it: BaseResponseModel) {
        deleteFolderResult.value = Resource.success(true)
    }

    // Repeats the API call named by type with the parameters kept in bundle
    override fun onRetry(bundle: Bundle?, type: String?) {
        // Acts only when both type and bundle are non-null, and ignores unknown types. The list
        // loaders rerun with the current fields and not with bundle values.
        if (type != null && bundle != null) {
            when (type) {
                API_TAGS -> loadTags()
                API_BATCH_RESOURCES -> loadBatchResources()
                API_BATCH_RESOURCES_FOR_STUDENT -> loadBatchResourcesForStudent()
                API_FREE_RESOURCES -> loadFreeResources()
                API_DELETE_RESOURCES -> {
                    // getInt returns 0 when the key is missing, so the request would then use id
                    // 0.
                    val videoId = bundle.getInt(PARAM_VIDEO_ID)
                    deleteResources(videoId)
                }
                API_RENAME_FREE_RESOURCE -> {
                    val videoId = bundle.getInt(PARAM_VIDEO_ID)
                    // Requires PARAM_RESOURCE_NAME in the bundle, or the !! throws
                    // NullPointerException.
                    val fileName = bundle.getString(PARAM_RESOURCE_NAME)!!
                    val itemPosition = bundle.getInt(PARAM_ITEM_POSITION)
                    renameFreeResource(videoId, fileName, itemPosition)
                }
                API_RENAME_BATCH_RESOURCE -> {
                    val videoId = bundle.getInt(PARAM_VIDEO_ID)
                    val fileName = bundle.getString(PARAM_RESOURCE_NAME)!!
                    val itemPosition = bundle.getInt(PARAM_ITEM_POSITION)
                    renameBatchResource(videoId, fileName, itemPosition)
                }
                API_DELETE_BATCH_RESOURCE_FOLDER -> {
                    val folderId = bundle.getInt(PARAM_FOLDER_ID)
                    deleteBatchResourceFolder(folderId)
                }
                API_ACTIVE_INACTIVE -> {
                    val videoId = bundle.getInt(PARAM_VIDEO_ID)
                    // getBoolean returns false when the key is missing.
                    val status = bundle.getBoolean(PARAM_ACTIVE_INACTIVE)
                    updateActiveStatus(videoId, status)
                }
                API_DELETE_FOLDER -> {
                    val folderId = bundle.getInt(PARAM_FOLDER_ID)
                    val isVideoResource = bundle.getBoolean(PARAM_IS_VIDEO_RESOURCE)
                    deleteFolder(folderId, isVideoResource)
                }
            }
        }
    }

    // ---- BaseView delegation ----
    override fun setProgressVisible(isVisible: Boolean) {
        // The methods from here down forward each call to base unchanged.
        base.setProgressVisible(isVisible)
    }

    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> {
        return base.checkPermissions(*permissions)
    }

    override fun isLearnerMode(): Boolean {
        return base.isLearnerMode()
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        return base.getHelpVideos()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun getActiveOrganization(): OrganizationDetails? {
        return base.getActiveOrganization()
    }

    override fun isLoggedIn(): Boolean {
        return base.isParent()
    }

    override fun getLoggedInUser(): UserBaseModel {
        return base.getLoggedInUser()
    }

    override fun isOwnerAccess(): Boolean {
        return base.isOwnerAccess()
    }

    /**
     * This class only forwards the error. base decides how it is shown and whether a retry leads
     * back to onDialogResult.
     */
    override fun handleApiError(code: RetrofitException?, param: Bundle?, apiName: String?) {
        base.handleApiError(code, param, apiName)
    }

    fun isCurrentUser(userId: Int): Boolean {
        // Treats -1 as no user, so when both ids are -1 the result is false and not a match.
        // Otherwise the ids are compared directly, so user 12 logged in as 12 gives true.
        if (userId == -1 && (dataManager.getLoggedInUserId() == -1)) {
            return false
        }
        return dataManager.getLoggedInUserId() == userId
    }
}
