/*
 * Backs a screen that browses and edits one folder of study material: it pages through folder
 * contents, loads tags, saves a batch study-material URL, adds or deletes attachments and folders,
 * and renames attachments, each through one dataManager request. Every request first sets a
 * loading Resource on its own LiveData, runs on the io scheduler, and is observed on the ui
 * scheduler, where its callback sets success or error. The caller sets folderId, batchId and
 * resourceType beforehand, and these fields shape every request body; resourceType 1 switches to
 * the free-resource endpoints and fields. On failure each call stores its arguments in a Bundle
 * under a tag, so onRetry can send the same call again.
 */
package app.studymaterial2

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource
import rebus.permissionutils.PermissionEnum
import app.data.DataManager
import utils.isEnabled
import utils.isValidString
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.scheduler.SchedulerProvider

/**
 * Role checks and error handling go to base, both through the BaseCallbacks delegation and through
 * the explicit overrides below; only onRetry has logic of its own.
 */
class StudyMaterialViewModel @Inject constructor(private val dataManager: DataManager,
                                                 private val compositeDisposable: CompositeDisposable,
                                                 private val schedulerProvider: SchedulerProvider,
                                                 private val base: BaseView) : ViewModel(), BaseCallbacks by base {

    /**
     * Emits the folder together with the toClear flag of the request that produced it.
     */
    private val foldersLiveData = MutableLiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>>()
    private val studyMaterialUrlLiveData = MutableLiveData<Resource<Pair<String, Boolean>>>()
    private val addAttachmentLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteAttachmentLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteFolderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val tagsLiveData = MutableLiveData<Resource<TagsListModel.TagsList>>()
    private val renameLiveData = MutableLiveData<Resource<ResourceRenameModel>>()
    /**
     * Read when a request is built, so it must be set before calling the request methods. The
     * value 1 picks the free-resource delete and add endpoints and adds batchFreeResource fields;
     * any other value uses the folder attachment endpoints.
     */
    private var resourceType = 0
    private var batchId = 0
    /**
     * Used by fetchFolders, deleteAttachment and addAttachments; deleteFolder takes its folder id
     * as an argument instead.
     */
    private var folderId = 0
    /**
     * Set true just before the folders request and false in both of its callbacks; the other
     * requests never change it.
     */
    private var isLoading = false
    /**
     * Offset sent with the next folders request; it moves forward only after a full page arrives.
     */
    private var pageOffset = 0
    /**
     * Only stored and returned here through getCanLoad and setCanLoad; nothing in this class reads
     * it.
     */
    private var canLoad = true
    private var hasMorePages = true

    init {
        // Hands this instance to base during construction, before any request method can run.
        base.attachCallbacks(this)
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun setFolderId(folderId: Int) {
        this.folderId = folderId
    }

    fun setBatchId(batchId: Int) {
        this.batchId = batchId
    }

    fun setResourceType(resourceType: Int) {
        this.resourceType = resourceType
    }

    fun getDeleteAttachmentResult(): LiveData<Resource<BaseResponseModel>> {
        return deleteAttachmentLiveData
    }

    fun getDeleteFolderResult(): LiveData<Resource<BaseResponseModel>> {
        return deleteFolderLiveData
    }

    fun getAddAttachmentResult(): LiveData<Resource<BaseResponseModel>> {
        return addAttachmentLiveData
    }

    /**
     * Resets only the paging state; isLoading and canLoad keep their values.
     */
    fun resetPaging() {
        hasMorePages = true
        pageOffset = 0
    }

    fun getFoldersLiveData(): LiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>> {
        return foldersLiveData
    }

    /**
     * When toClear is true the paging state is reset before the body is built, so offset 0 is
     * sent; otherwise the current pageOffset is sent. Null filters are sent as empty strings.
     */
    fun fetchFolders(toClear: Boolean, tags: String?, search: String?, sortBy: String?) {
        foldersLiveData.value = Resource.loading()

        if (toClear) {
            resetPaging()
        }

        setLoading(true)
        // The page size of 20 here must stay equal to the threshold in onFoldersSuccess. If it
        // were smaller, paging would stop after the first page; if it were larger, the offset
        // would advance by less than a page and items would repeat.
        val disposable = dataManager.getMultilevelFolders(dataManager.getAccessToken(), folderId,
                buildFoldersParams(resourceType, batchId, tags ?: "", search ?: "", sortBy ?: "", 20, pageOffset))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onFoldersSuccess(toClear, it)
                }, {
                    onFoldersError(toClear, tags, search, sortBy, it)
                })

        // Each request method stores its subscription in compositeDisposable in the same way.
        compositeDisposable.add(disposable)
    }

    private fun onFoldersSuccess(toClear: Boolean, getFoldersModel: MultilevelFolderResponse) {
        setLoading(false)
        // Folders and attachments count together toward one page. For example, 15 folders and 5
        // attachments make 20, so the offset moves from 0 to 20 and more pages are expected; 12
        // and 3 make 15, so hasMorePages becomes false and the offset stays. A null
        // multilevelFolder counts as 0 and also ends paging.
        val size = (getFoldersModel.multilevelFolder?.folders?.size ?: 0) + (getFoldersModel.multilevelFolder?.attachments?.size ?: 0)
        // A full page of 20 items means more may follow
        if (size >= 20) {
            hasMorePages = true
            pageOffset += 20
        } else {
            hasMorePages = false
        }
        // This is emitted after the paging state changes, so an observer that calls hasMorePages()
        // sees the updated value.
        foldersLiveData.value = Resource.success(Pair(getFoldersModel.multilevelFolder, toClear))
    }

    private fun onFoldersError(toClear: Boolean, tags: String?, search: String?, sortBy: String?, throwable: Throwable) {
        setLoading(false)
        // A throwable that is not a RetrofitException becomes null here and is passed to ApiError
        // and handleError as null.
        val retrofitException = throwable as? RetrofitException
        foldersLiveData.value = Resource.error(ApiError(retrofitException))
        // These keys and the tag must match the API_GET_FOLDERS branch of onRetry exactly, or the
        // retry reads only its defaults.
        Bundle().apply {
            putBoolean("PARAM_TO_CLEAR", toClear)
            putString("PARAM_TAGS", tags)
            putString("PARAM_SEARCH", search)
            putString("PARAM_SORT_BY", sortBy)
            handleError(retrofitException, this, "API_GET_FOLDERS")
        }
    }

    fun getTagsLiveData(): LiveData<Resource<TagsListModel.TagsList>> {
        return tagsLiveData
    }

    fun fetchTags(batchCode: String?) {
        tagsLiveData.value = Resource.loading()
        // When batchCode passes isValidString, it is sent along with 1; otherwise null and 0 are
        // sent, so the flag always matches whether a code is present.
        val disposable = dataManager.getTagsList(dataManager.getAccessToken(),
                AppConstants.YesNo.YES.getValue(),
                if (batchCode.isValidString()) batchCode else null,
                if (batchCode.isValidString()) 1 else 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onTagsSuccess(it)
                }, {
                    onTagsError(batchCode, it)
                })

        compositeDisposable.add(disposable)
    }

    private fun onTagsSuccess(tagsListModel: TagsListModel) {
        tagsLiveData.value = Resource.success(tagsListModel.tagsList)
    }

    private fun onTagsError(batchCode: String?, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        tagsLiveData.value = Resource.error(ApiError(retrofitException))
        Bundle().apply {
            putString("PARAM_BATCH_CODE", batchCode)
            handleError(retrofitException, this, "Get_Tags_API")
        }
    }

    fun getStudyMaterialUrlLiveData(): LiveData<Resource<Pair<String, Boolean>>> {
        return studyMaterialUrlLiveData
    }

    /**
     * On success the observer gets back the URL that was sent and the isEdit flag; nothing from
     * the response body is used.
     */
    fun postStudyMaterialUrl(batchCode: String?, studyMaterialUrl: String, isEdit: Boolean) {
        studyMaterialUrlLiveData.value = Resource.loading()
        val disposable = dataManager.updateBatchStudyMaterialUrl(dataManager.getAccessToken(), batchCode, buildStudyMaterialParams(studyMaterialUrl))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onStudyMaterialSuccess(studyMaterialUrl, isEdit, it)
                }, {
                    onStudyMaterialError(batchCode, studyMaterialUrl, isEdit, it)
                })

        compositeDisposable.add(disposable)
    }

    private fun onStudyMaterialSuccess(studyMaterialUrl: String, isEdit: Boolean, baseResponseModel: BaseResponseModel) {
        studyMaterialUrlLiveData.value = Resource.success(Pair(studyMaterialUrl, isEdit))
    }

    private fun onStudyMaterialError(batchCode: String?, studyMaterialUrl: String, isEdit: Boolean, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        studyMaterialUrlLiveData.value = Resource.error(ApiError(retrofitException))
        Bundle().apply {
            putString("PARAM_BATCH_CODE", batchCode)
            putString("PARAM_STUDY_MATERIAL_URL", studyMaterialUrl)
            putBoolean("PARAM_IS_EDIT", isEdit)
            handleError(retrofitException, this, "Post_Study_Material_API")
        }
    }

    fun deleteAttachment(attachment: Attachment) {
        deleteAttachmentLiveData.value = Resource.loading()
        // With resourceType 1 the document is deleted from free resources using documentsIdColl
        // plus batch fields. Any other value detaches the attachment from folderId using
        // attachmentsIdColl. The two if checks below must stay in step so that each body reaches
        // its matching endpoint.
        val params = if (this.resourceType == 1) {
            buildDeleteAttachmentParams(folderId, attachment, resourceType, batchId)
        } else {
            buildDetachParams(folderId, attachment)
        }

        val request = if (this.resourceType == 1) {
            dataManager.deleteFreeResourceDocuments(dataManager.getAccessToken(), params)
        } else {
            dataManager.deleteFolderAttachments(dataManager.getAccessToken(), params)
        }

        val disposable = request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onDeleteAttachmentSuccess(it)
                }, {
                    onDeleteAttachmentError(attachment, it)
                })

        compositeDisposable.add(disposable)
    }

    /**
     * The argument folderId is the folder being deleted; the folderId field is not read. The
     * batchId and resourceType fields still decide which extra fields the body carries.
     */
    fun deleteFolder(folderId: Int) {
        deleteFolderLiveData.value = Resource.loading()
        val disposable = dataManager.deleteFolders(dataManager.getAccessToken(), buildDeleteFolderParams(folderId, batchId, resourceType))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onDeleteFolderSuccess(it)
                }, {
                    onDeleteFolderError(folderId, it)
                })

        compositeDisposable.add(disposable)
    }

    private fun onDeleteAttachmentSuccess(baseResponseModel: BaseResponseModel) {
        // The response body is dropped; observers get only a success state with null data. The
        // same holds for deleteFolder and addAttachments.
        deleteAttachmentLiveData.value = Resource.success(null)
    }

    private fun onDeleteAttachmentError(attachment: Attachment, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        deleteAttachmentLiveData.value = Resource.error(ApiError(retrofitException))
        Bundle().apply {
            putParcelable("PARAM_ATTACHMENT", attachment)
            handleError(retrofitException, this, "API_DELETE_ATTACHMENT")
        }
    }

    private fun onDeleteFolderSuccess(baseResponseModel: BaseResponseModel) {
        deleteFolderLiveData.value = Resource.success(null)
    }

    private fun onDeleteFolderError(folderId: Int, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        deleteFolderLiveData.value = Resource.error(ApiError(retrofitException))
        Bundle().apply {
            putInt("PARAM_FOLDER_ID", folderId)
            handleError(retrofitException, this, "API_DELETE_FOLDER")
        }
    }

    /**
     * One body is built for both endpoints; buildAttachmentsParams checks resourceType itself to
     * pick the documents or attachments key, matching the endpoint chosen below.
     */
    fun addAttachments(attachment: ArrayList<Attachment>) {
        addAttachmentLiveData.value = Resource.loading()
        val params = buildAttachmentsParams(folderId, attachment, batchId, resourceType)
        val request = if (this.resourceType == 1) {
            dataManager.addFreeResourceDocuments(dataManager.getAccessToken(), params)
        } else {
            dataManager.addFolderAttachments(dataManager.getAccessToken(), params)
        }

        val disposable = request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onAddAttachmentSuccess(it)
                }, {
                    onAddAttachmentError(attachment, it)
                })

        compositeDisposable.add(disposable)
    }

    private fun onAddAttachmentSuccess(baseResponseModel: BaseResponseModel) {
        addAttachmentLiveData.value = Resource.success(null)
    }

    private fun onAddAttachmentError(attachment: ArrayList<Attachment>, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        addAttachmentLiveData.value = Resource.error(ApiError(retrofitException))
        Bundle().apply {
            putParcelableArrayList("PARAM_ATTACHMENT", attachment)
            handleError(retrofitException, this, "API_ADD_ATTACHMENT")
        }
    }

    /**
     * videoId is passed to the request apart from the body. itemPosition is not sent; it only
     * comes back in the result so the observer can find the renamed row.
     */
    fun renameAttachment(videoId: Int, updatedName: String, itemPosition: Int) {
        renameLiveData.value = Resource.loading()
        val disposable = dataManager.renameStudyMaterialAttachment(dataManager.getAccessToken(), videoId, buildRenameBody(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRenameSuccess(updatedName, itemPosition, it)
                }, {
                    onRenameError(videoId, itemPosition, updatedName, it)
                })

        compositeDisposable.add(disposable)
    }

    /**
     * The name is always sent. The batch fields are added only when isEnabled() holds for
     * resourceType.
     */
    private fun buildRenameBody(updatedName: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", updatedName)
        if (resourceType.isEnabled()) {
            jsonObject.addProperty("batchFreeResource", 1)
            jsonObject.addProperty("batchId", batchId)
        }
        return jsonObject
    }

    private fun onRenameSuccess(updatedName: String, itemPosition: Int, baseResponseModel: BaseResponseModel) {
        // The message comes from the server response, while the name is the one that was sent.
        renameLiveData.value = Resource.success(
                ResourceRenameModel(
                        updatedName,
                        baseResponseModel.message,
                        itemPosition))
    }

    private fun onRenameError(videoId: Int, itemPosition: Int, updatedName: String, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        renameLiveData.value = Resource.error(ApiError(retrofitException))
        Bundle().apply {
            putInt("PARAM_VIDEO_ID", videoId)
            putInt("PARAM_ITEM_POSITION", itemPosition)
            putString("PARAM_UPDATED_NAME", updatedName)
            handleError(retrofitException, this, "API_RENAME_STUDY_MATERIAL_ATTACHMENT")
        }
    }

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> {
        return renameLiveData
    }

    override fun setLoading(toShow: Boolean) {
        isLoading = toShow
    }

    fun hasMorePages(): Boolean {
        return hasMorePages
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    fun canManageStudyMaterial(batchList: BatchList?, batchCoownerSettings: BatchCoownerSettings?): Boolean {
        // A null batchList turns the owner check into a comparison against -1. Otherwise a tutor
        // who is not the owner qualifies only when co-owner settings exist and
        // studyMaterialPermission equals the YES value.
        return isBatchOwner(batchList?.ownerId ?: -1) || (isTutor() && batchCoownerSettings != null
                && batchCoownerSettings.studyMaterialPermission == AppConstants.YesNo.YES.getValue())
    }

    fun isBatchOwner(ownerId: Int): Boolean {
        return ownerId == dataManager.getLoggedInUserId()
    }

    fun getCanLoad(): Boolean {
        return canLoad
    }

    fun setCanLoad(canLoad: Boolean) {
        this.canLoad = canLoad
    }

    fun canAccessFolders(): Boolean {
        // Access is granted to a user who is both tutor and admin, or when both the folder and
        // resource access flags from dataManager pass isEnabled().
        return (isTutor() && isAdmin()) || (dataManager.getFolderAccessFlag().isEnabled() && dataManager.getResourceAccessFlag().isEnabled())
    }

    /**
     * This override and those below only forward to base, the same object used for the class
     * delegation.
     */
    override fun getPermissions(vararg permissions: String): Array<PermissionEnum> {
        return base.getPermissions(*permissions)
    }

    override fun isGuest(): Boolean {
        return base.isGuest()
    }

    override fun isParent(): Boolean {
        return base.isParent()
    }

    override fun showProgress(toShow: Boolean) {
        base.showProgress(toShow)
    }

    override fun isTutor(): Boolean {
        return base.isTutor()
    }

    /**
     * Every error callback calls this with its Bundle and tag; onRetry later receives that tag to
     * choose what to replay.
     */
    override fun handleError(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(retrofitException, bundle, tag)
    }

    override fun isStudent(): Boolean {
        return base.isStudent()
    }

    override fun getLoggedInUser(): UserBaseModel {
        return base.getLoggedInUser()
    }

    override fun isAdmin(): Boolean {
        return base.isAdmin()
    }

    // Re-runs the failed API call identified by tag, using the arguments saved in the bundle
    override fun onRetry(bundle: Bundle?, tag: String?) {
        // A null or unknown tag does nothing. Each branch calls the same public method that
        // failed, so that method again sets loading and stores a new subscription.
        when (tag) {
            "API_GET_FOLDERS" -> {
                bundle?.let {
                    // A missing toClear flag defaults to true, so the retry reloads from the first
                    // page.
                    fetchFolders(it.getBoolean("PARAM_TO_CLEAR", true),
                            it.getString("PARAM_TAGS", ""),
                            it.getString("PARAM_SEARCH", ""),
                            it.getString("PARAM_SORT_BY", ""))
                }
            }

            "API_DELETE_ATTACHMENT" -> {
                bundle?.let {
                    // Both returns leave onRetry itself, so a bundle without a usable attachment
                    // starts no request.
                    if (!it.containsKey("PARAM_ATTACHMENT")) return
                    deleteAttachment(it.getParcelable("PARAM_ATTACHMENT") ?: return)
                }
            }

            "API_DELETE_FOLDER" -> {
                bundle?.let {
                    deleteFolder(it.getInt("PARAM_FOLDER_ID"))
                }
            }
            "API_ADD_ATTACHMENT" -> {
                // A null bundle or missing list still sends an add request, with an empty list of
                // attachments.
                addAttachments(bundle?.getParcelableArrayList("PARAM_ATTACHMENT") ?: ArrayList())
            }

            "API_RENAME_STUDY_MATERIAL_ATTACHMENT" -> {
                // onRenameError always stores the name, so the non-null assertion holds for
                // bundles it built; a bundle without the name would throw here.
                bundle?.let { renameAttachment(it.getInt("PARAM_VIDEO_ID"), it.getString("PARAM_UPDATED_NAME")!!, it.getInt("PARAM_ITEM_POSITION")) }
            }

            "Get_Tags_API" -> {
                // A null bundle or missing code falls back to an empty string, and fetchTags then
                // runs its isValidString check on that value.
                fetchTags(bundle?.getString("PARAM_BATCH_CODE") ?: "")
            }

            "Post_Study_Material_API" -> {
                bundle?.let {
                    // Missing keys fall back to an empty code, an empty URL and isEdit false.
                    val batchCode = it.getString("PARAM_BATCH_CODE", "")
                    val studyMaterialUrl = it.getString("PARAM_STUDY_MATERIAL_URL", "")
                    val isEdit = it.getBoolean("PARAM_IS_EDIT", false)
                    postStudyMaterialUrl(batchCode, studyMaterialUrl, isEdit)
                }
            }
        }
    }

    companion object {

        /**
         * resourceType is sent as is under batchFreeResource, while the other builders send 1 only
         * when resourceType is 1. limit and offset come from fetchFolders, always 20 and the
         * current pageOffset.
         */
        fun buildFoldersParams(resourceType: Int, batchId: Int, tags: String, search: String, sortBy: String, limit: Int, offset: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("batchFreeResource", resourceType)
            params.addProperty("batchId", batchId)
            params.addProperty("tags", tags)
            params.addProperty("search", search)
            params.addProperty("sortBy", sortBy)
            params.addProperty("limit", limit)
            params.addProperty("offset", offset)
            return params
        }

        /**
         * Builds the non-free-resource delete body: the folder id and a collection holding the
         * single attachment id.
         */
        fun buildDetachParams(folderId: Int, attachment: Attachment): JsonObject {
            val params = JsonObject()
            params.addProperty("folderId", folderId)
            val attachmentsIdColl = JsonArray()
            attachmentsIdColl.add(attachment.id)
            params.add("attachmentsIdColl", attachmentsIdColl)
            return params
        }

        /**
         * deleteAttachment calls this only when resourceType is 1, so on that path the batch
         * fields are always added.
         */
        fun buildDeleteAttachmentParams(folderId: Int, attachment: Attachment, resourceType: Int, batchId: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("folderId", folderId)
            if (resourceType == 1) {
                params.addProperty("batchId", batchId)
                params.addProperty("batchFreeResource", 1)
            }
            val documentsIdColl = JsonArray()
            documentsIdColl.add(attachment.id)
            params.add("documentsIdColl", documentsIdColl)
            return params
        }

        /**
         * A batchId of 0 leaves the batchId field out entirely, and batchFreeResource is sent only
         * when resourceType is 1. The folder id goes into a one-element collection.
         */
        fun buildDeleteFolderParams(folderId: Int, batchId: Int, resourceType: Int): JsonObject {
            val params = JsonObject()
            if (batchId != 0) {
                params.addProperty("batchId", batchId)
            }
            if (resourceType == 1) {
                params.addProperty("batchFreeResource", 1)
            }
            val folderIdColl = JsonArray()
            folderIdColl.add(folderId)
            params.add("folderIdColl", folderIdColl)
            return params
        }

        /**
         * For resourceType 1 the body carries batchId, batchFreeResource and a documents key; for
         * any other value it carries only folderId and an attachments key. Both keys hold the same
         * list of entries.
         */
        fun buildAttachmentsParams(folderId: Int, attachment: ArrayList<Attachment>, batchId: Int, resourceType: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("folderId", folderId)
            if (resourceType == 1) {
                params.addProperty("batchId", batchId)
                params.addProperty("batchFreeResource", 1)
            }
            val attachmentParams = JsonArray()
            // Each attachment becomes its own entry with fileName, format, public_id and url; an
            // empty list gives an empty collection.
            attachment.forEach {
                val attachmentParam = JsonObject()
                attachmentParam.addProperty("fileName", it.fileName)
                attachmentParam.addProperty("format", it.format)
                attachmentParam.addProperty("public_id", it.public_id)
                attachmentParam.addProperty("url", it.url)
                attachmentParams.add(attachmentParam)
            }
            if (resourceType == 1) {
                params.add("documents", attachmentParams)
            } else {
                params.add("attachments", attachmentParams)
            }
            return params
        }

        fun buildStudyMaterialParams(studyMaterialUrl: String): JsonObject {
            val params = JsonObject()
            params.addProperty("batchStudyMaterialUrl", if (TextUtils.isEmpty(studyMaterialUrl)) "" else studyMaterialUrl)
            return params
        }

    }
}
