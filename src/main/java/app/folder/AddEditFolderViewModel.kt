/*
 * Creates and edits folders of several kinds and loads the tag list, reporting each request's
 * progress through its own LiveData. Each public action first posts a loading state. It then
 * builds a JSON body from the mutable fields, runs the DataManager call on the io scheduler and
 * hands the result to a matching success or error handler on the ui scheduler. The screen must
 * fill the fields (folderName, ids, batchCode, selectedTags) before calling an action, because the
 * builders read them at call time. Error handlers save those fields in a Bundle with a tag, and
 * restoreArguments later unpacks it and reruns the call named by that tag.
 */
package app.folder

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import utils.ViewUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import app.data.DataManager
import app.scheduler.SchedulerProvider
import app.di.BaseCallbacks
import app.di.Resource
import io.reactivex.disposables.CompositeDisposable
import json.JsonArray
import json.JsonObject
import javax.inject.Inject

/**
 * Every error report and loading flag in this class is forwarded to base, and init registers this
 * ViewModel with it through attach before any request can run.
 */
class AddEditFolderViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
  
) : ViewModel(), BaseCallbacks {

    /**
     * -1 means no batch: buildFreeStudyFolderBody and buildAddFolderBody then leave out the batch
     * fields, and addFreeStudyFolder sends an empty batch string.
     */
    var batchId: Int = -1
    var folderName: String? = null
    var selectedPosition: Int = -1
    var allSelected: Boolean? = true
    /**
     * String parent id, used only by buildEditFolderBody and sent only when non-empty; parentId
     * below is the int form used by the add builders, where -1 leaves the field out.
     */
    var parentFolderId: String? = null
    var parentId = -1
    var batchCode: String? = null
    /**
     * Int id used by the edit calls and their error bundles; folderIdString is the string id used
     * by the free test edit body and its error bundle.
     */
    var folderId = -1
    var folderIdString: String? = null
    /**
     * Tag source for the edit builders when isTestSeries is false; when it is true they read
     * selectedTags instead.
     */
    var allTags = ArrayList<NameId>()

    private val addFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val addFreeFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val folderResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val editFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    /**
     * Holds the tag list, which may be null because onTagsLoaded posts a nullable list as it
     * arrives.
     */
    private val tagsResult = MutableLiveData<Resource<ArrayList<NameId>>>()
    private val editFreeTestFolderResult = MutableLiveData<Resource<BaseResponseModel>>()

    init {
        base.attachCallbacks(this)
    }

    val editFreeTestFolderResultLiveData: LiveData<Resource<BaseResponseModel>>
        get() = editFreeTestFolderResult

    val addFolderResultLiveData: LiveData<Resource<BaseResponseModel>>
        get() = addFolderResult

    val addFreeFolderResultLiveData: LiveData<Resource<BaseResponseModel>>
        get() = addFreeFolderResult

    val folderResultLiveData: LiveData<Resource<BaseResponseModel>>
        get() = folderResult

    val editFolderResultLiveData: LiveData<Resource<BaseResponseModel>>
        get() = editFolderResult

    val tagsResultLiveData: LiveData<Resource<ArrayList<NameId>>>
        get() = tagsResult

    /**
     * Posts the list to tagsResult only; allTags is not filled here, so the screen must copy the
     * tags over if the builders should see them.
     */
    fun onTagsLoaded(tagsListModel: TagsListModel) {
        val tagsList: java.util.ArrayList<NameId>? = tagsListModel.getTagsList().list
        tagsResult.value = Resource.success(tagsList)
    }

    fun onTagsError(throwable: Throwable?) {
        // The safe cast gives null for any error that is not a RetrofitException. The view is then
        // not told, but tagsResult still gets an error state (with a null message) so observers
        // stop waiting.
        var e = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, null, "Get_Tags_API"
            )
        }
        tagsResult.value = Resource.error(Error(e?.getErrorMessage()))
    }
    fun onAddFolderSuccess(baseResponseModel: BaseResponseModel?) {
        addFolderResult.value = Resource.success(baseResponseModel)
    }

    /**
     * Entries carry their own isSelected flag, and every builder and getTagsText skip entries
     * whose flag is false, so the list may hold deselected tags.
     */
    var selectedTags = ArrayList<NameId>()

    fun onAddFolderError(throwable: Throwable?) {

        var e: RetrofitException? = throwable as? RetrofitException
        // Snapshot of the inputs of the failed request, so restoreArguments can rebuild the same
        // call when the view retries under the tag passed below.
        val bundle: Bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, parentId)
        bundle.putInt(PARAM_BATCH_ID, batchId)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)
        e?.let {
            showError(
                it, bundle, "API_ADD_FREE_STUDY_FOLDER"
            )
        }
        addFolderResult.value = Resource.error(Error(e?.errorMessage))
    }

    fun onAddBatchVideosFolderSuccess(baseResponseModel: BaseResponseModel?) {
        addFolderResult.value = Resource.success(baseResponseModel)
    }

    /**
     * Posts to addFolderResult, the same LiveData as the free study add, so one observer of
     * addFolderResultLiveData sees both kinds of add.
     */
    fun onAddBatchVideosFolderError(throwable: Throwable?) {
        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, parentId)
        bundle.putString(PARAM_BATCH_CODE, batchCode)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)
        val e = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, bundle, "API_ADD_BATCH_VIDEOS_FOLDER"
            )
        }
        addFolderResult.value = Resource.error(Error(e?.errorMessage))
    }

    fun onAddFreeFolderSuccess(baseResponseModel: BaseResponseModel?) {
        addFreeFolderResult.value = Resource.success(baseResponseModel)
    }

    /**
     * Unlike the other adds, free video folder results go to their own addFreeFolderResult, and
     * this bundle carries no batch id or code.
     */
    fun onAddFreeFolderError(throwable: Throwable?) {

        var bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, parentId)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)
        var e: RetrofitException? = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, bundle, "API_ADD_FREE_VIDEOS_FOLDER"
            )
        }
        addFreeFolderResult.value = Resource.error(Error(e?.errorMessage))
    }

    fun onEditBatchFolderSuccess(baseResponseModel: BaseResponseModel?) {
        editFolderResult.value = Resource.success(baseResponseModel)
    }

    /**
     * Edit error bundles save folderId, the folder being edited, where the add error bundles save
     * parentId.
     */
    fun onEditBatchFolderError(throwable: Throwable?) {
        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        bundle.putString(PARAM_BATCH_CODE, batchCode)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)
        val e = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, bundle, "API_EDIT_BATCH_VIDEOS_FOLDER"
            )
        }
        editFolderResult.value = Resource.error(Error(e?.errorMessage))
    }

    /**
     * The batch videos edit, this folder edit and the free videos edit all post to
     * editFolderResult, so their outcomes are indistinguishable to its observer.
     */
    fun onEditFolderSuccess(baseResponseModel: BaseResponseModel?) {
        editFolderResult.value = Resource.success(baseResponseModel)
    }

    fun onEditFolderError(throwable: Throwable?) {

        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)
        bundle.putInt(PARAM_BATCH_ID, batchId)
        val e = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, bundle, "API_EDIT_FOLDER"
            )
        }
        editFolderResult.value = Resource.error(Error(e?.errorMessage))
    }

    fun onEditFreeVideosFolderSuccess(baseResponseModel: BaseResponseModel?) {
        editFolderResult.value = Resource.success(baseResponseModel)
    }

    fun onEditFreeVideosFolderError(throwable: Throwable?) {
        val bundle = Bundle()
        bundle.putInt(PARAM_FOLDER_ID, folderId)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)
        val e = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, bundle, "API_EDIT_FREE_VIDEOS_FOLDER"
            )
        }
        editFolderResult.value = Resource.error(Error(e?.errorMessage))
    }


    fun onEditFreeTestFolderSuccess(baseResponseModel: BaseResponseModel?) {
        editFreeTestFolderResult.value = Resource.success(baseResponseModel)
    }

    /**
     * Free test folders are keyed by the string folderIdString, stored under the same
     * PARAM_FOLDER_ID key that the other handlers fill with an int.
     */
    fun onEditFreeTestFolderError(throwable: Throwable?) {
        val bundle = Bundle()
        bundle.putString(PARAM_FOLDER_ID, folderIdString)
        bundle.putString(PARAM_FOLDER_NAME, folderName)
        bundle.putParcelableArrayList(PARAM_FOLDER_TAGS, selectedTags)

        val e: RetrofitException? = throwable as? RetrofitException
        e?.let {
            this@AddEditFolderViewModel.showError(
                e, bundle, "API_EDIT_FREE_TEST_FOLDER"
            )
        }
        editFreeTestFolderResult.value = Resource.error(Error(e?.errorMessage))
    }

    /**
     * Body for editFolder. For example, with batchId 12, folderName "Notes" and isTestSeries true,
     * and with selectedTags holding id 3 (selected) and id 5 (not), the body is name "Notes",
     * batchId 12, batchFreeResource 1 and tags [3].
     */
    fun buildFreeStudyFolderBody(isTestSeries: Boolean): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", folderName)
        if (batchId != -1)
            jsonObject.addProperty("batchId", batchId)
        if (batchId != -1)
            jsonObject.addProperty(
                "batchFreeResource", 1
            )
        val jsonArray = JsonArray()
        // isTestSeries chooses the tag source: selectedTags when true, allTags when false.
        for (nameId in if (isTestSeries) selectedTags else allTags) {
            if ((nameId as NameId).isSelected)
                jsonArray.add(nameId.id)
        }
        jsonObject.add("tags", jsonArray)
        return jsonObject
    }

    /**
     * Joins the names of selected tags with bare commas, in list order. For example, Math
     * (selected), Art (not) and Bio (selected) give "Math,Bio"; with none selected the result is
     * an empty string.
     */
    fun getTagsText(): String {
        val stringBuilder = StringBuilder()
        var i = 0
        val size: Int = selectedTags.size
        while (i < size) {
            val nameId: NameId = selectedTags[i]
            if (nameId.isSelected) {
                // The first match is appended without a separator, so the text never starts with a
                // comma.
                if (stringBuilder.isEmpty()) {
                    stringBuilder.append(nameId.name)
                } else {
                    stringBuilder.append(",").append(nameId.name)
                }
            }
            i++
        }
        return stringBuilder.toString()
    }

    /**
     * Body for editFreeTestFolder. The id travels inside the body as "_id" rather than as a
     * separate argument, and "_id" and "parentFolderId" appear only when their strings are
     * non-empty.
     */
    fun buildEditFolderBody(isTestSeries: Boolean): JsonObject {
        val jsonObject = JsonObject()
        if (ViewUtils.isNotNullOrEmpty(folderIdString))
            jsonObject.addProperty("_id", folderIdString)
        jsonObject.addProperty("name", folderName)
        if (ViewUtils.isNotNullOrEmpty(parentFolderId))
            jsonObject.addProperty("parentFolderId", parentFolderId)
        val jsonArray = JsonArray()
        for (nameId in if (isTestSeries) selectedTags else allTags) {
            if (nameId.isSelected)
                jsonArray.add(nameId.id)
        }
        jsonObject.add("tags", jsonArray)

        return jsonObject
    }

    /**
     * Body for addFreeStudyFolder. name is left out when null, tags go under "tagsIdColl" rather
     * than "tags", and only selectedTags is read. For example, parentId 7 and batchId -1 give
     * name, parentFolderId 7 and the selected ids, with no batchFreeResource.
     */
    fun buildAddFolderBody(): JsonObject {
        val jsonObject = JsonObject()
        folderName?.let { jsonObject.addProperty("name", it) }
        if (parentId != -1)
            jsonObject.addProperty("parentFolderId", parentId)
        // Only the flag goes into the body; the batch id itself is passed as a separate string
        // argument by addFreeStudyFolder.
        if (batchId != -1)
            jsonObject.addProperty(
                "batchFreeResource", 1
            )
        val jsonArray = JsonArray()
        for (nameId in selectedTags) {
            if (nameId.isSelected)
                jsonArray.add(nameId.id)
        }
        jsonObject.add("tagsIdColl", jsonArray)

        return jsonObject
    }

    /**
     * Shared by the batch and free video adds: the same fields as buildAddFolderBody but with no
     * batch flag, since the batch video call takes batchCode as its own argument.
     */
    fun buildAddVideosFolderBody(): JsonObject {
        val jsonObject = JsonObject()
        folderName?.let { jsonObject.addProperty("name", it) }
        if (parentId != -1)
            jsonObject.addProperty("parentFolderId", parentId)
        val jsonArray = JsonArray()
        for (nameId in selectedTags) {
            if (nameId.isSelected)
                jsonArray.add(nameId.id)
        }
        jsonObject.add("tagsIdColl", jsonArray)
        return jsonObject
    }

    /**
     * Carries only name and tags; the folder id and batch code are passed to the DataManager calls
     * as separate arguments.
     */
    fun buildEditVideosFolderBody(isTestSeries: Boolean): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", folderName)
        val jsonArray = JsonArray()
        for (nameId in if (isTestSeries) selectedTags else allTags) {
            if (nameId.isSelected)
                jsonArray.add(nameId.id)
        }
        jsonObject.add("tags", jsonArray)

        return jsonObject
    }

    /**
     * Loads tags for batchCode (null when no batch is set). A failure reaches onTagsError under
     * "Get_Tags_API", which restoreArguments maps back to this method.
     */
    fun fetchTags() {
        tagsResult.value = Resource.loading()
        // subscribeOn keeps the network call off the main thread, and observeOn brings the
        // handlers back to it, which is required because they set LiveData.value. The disposable
        // is kept in compositeDisposable so the subscription can be disposed with it.
        compositeDisposable.add(
            dataManager.getTags(
                dataManager.getAccessToken(),
                AppConstants.YesNo.NO.value,
                batchCode,
                null
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onTagsLoaded(it)
            }, {
                this.onTagsError(it)
            }
            ))
    }

    fun addFreeStudyFolder() {
        addFolderResult.value = Resource.loading()
        // Converts the sentinel for the request, for example batchId 12 gives "12" and -1 gives
        // "".
        var batch = if (batchId != -1) batchId.toString() else ""
        compositeDisposable.add(
            dataManager.createFreeStudyFolder(
                dataManager.getAccessToken(), batch, buildAddFolderBody()
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onAddFolderSuccess(it)
            }, {
                this.onAddFolderError(it)
            }
            ))
    }

    fun addBatchVideosFolder() {
        addFolderResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.createBatchVideosFolder(
                dataManager.getAccessToken(), batchCode, buildAddVideosFolderBody()
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onAddBatchVideosFolderSuccess(
                    it
                )
            }, {
                this.onAddBatchVideosFolderError(
                    it
                )
            }
            ))
    }

    fun addFreeVideosFolder() {
        addFreeFolderResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.createFreeVideosFolder(
                dataManager.getAccessToken(), buildAddVideosFolderBody()
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ this.onAddFreeFolderSuccess(it) }, { this.onAddFreeFolderError(it) })
        )
    }

    /**
     * Edits a batch videos folder addressed by batchCode and folderId. isTestSeries only chooses
     * the tag list used in the body.
     */
    fun editBatchVideosFolder(isTestSeries: Boolean) {
        editFolderResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.editBatchVideosFolder(
                dataManager.getAccessToken(),
                batchCode,
                folderId,
                buildEditVideosFolderBody(isTestSeries)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onEditBatchFolderSuccess(
                    it
                )
            }, {
                this.onEditBatchFolderError(
                    it
                )
            }
            ))
    }

    /**
     * Edits by folderId using the free study body, so the batch id and batchFreeResource flag are
     * sent whenever batchId is not -1.
     */
    fun editFolder(isTestSeries: Boolean) {

        editFolderResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.editFolder(
                dataManager.getAccessToken(), folderId, buildFreeStudyFolderBody(isTestSeries)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onEditFolderSuccess(it)
            }, {
                this.onEditFolderError(it)
            }
            ))

    }

    /**
     * Same body as editBatchVideosFolder but addressed by folderId alone, without a batch code.
     */
    fun editFreeVideosFolder(isTestSeries: Boolean) {
        editFolderResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.editFreeVideosFolder(
                dataManager.getAccessToken(),
                folderId,
                buildEditVideosFolderBody(isTestSeries)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onEditFreeVideosFolderSuccess(
                    it
                )
            }, {
                this.onEditFreeVideosFolderError(
                    it
                )
            }
            ))
    }

    /**
     * The only edit with its own LiveData, and the only one whose id is sent inside the body
     * instead of as an argument.
     */
    fun editFreeTestFolder(isTestSeries: Boolean) {
        editFreeTestFolderResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.editFreeTestFolder(
                dataManager.getAccessToken(), buildEditFolderBody(isTestSeries)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                this.onEditFreeTestFolderSuccess(
                    it
                )
            }, {
                this.onEditFreeTestFolderError(
                    it
                )
            }
            ))
    }

    // Restores the saved request state and re-runs the API call named by apiTag
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        // A null bundle leaves the fields as they are; a bundle lacking the key gives -1 from
        // getInt and null from getString.
        if (bundle != null) {
            folderId = bundle.getInt(PARAM_FOLDER_ID, -1)
            folderName = bundle.getString(PARAM_FOLDER_NAME)
            // Replaces selectedTags with the saved list, so the retried body carries the tags that
            // were selected when the request failed.
            selectedTags = bundle.getParcelableArrayList(PARAM_FOLDER_TAGS) ?: ArrayList()
            batchId = bundle.getInt(PARAM_BATCH_ID, -1)
            batchCode = bundle.getString(PARAM_BATCH_CODE)
        }
        // Each tag matches one that an error handler passed to showError, and an unknown tag
        // reruns nothing. The edit calls use fixed flags: true makes their bodies read the
        // restored selectedTags, and false for the free test edit makes buildEditFolderBody read
        // allTags.
        when (apiTag) {
            "API_ADD_FREE_STUDY_FOLDER" -> {
                addFreeStudyFolder()
            }

            "API_ADD_BATCH_VIDEOS_FOLDER" -> {
                addBatchVideosFolder()
            }

            "API_ADD_FREE_VIDEOS_FOLDER" -> {
                addFreeVideosFolder()
            }

            "API_EDIT_BATCH_VIDEOS_FOLDER" -> {
                editBatchVideosFolder(true)
            }

            "API_EDIT_FOLDER" -> {
                editFolder(true)
            }

            "API_EDIT_FREE_VIDEOS_FOLDER" -> {
                editFreeVideosFolder(true)
            }

            "API_EDIT_FREE_TEST_FOLDER" -> {
                editFreeTestFolder(false)
            }

            "Get_Tags_API" -> {
                fetchTags()
            }
        }
    }

    /**
     * Forwards to the attached view with the snapshot bundle and tag that restoreArguments later
     * receives.
     */
    override fun showError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.showError(e, bundle, tag)
    }

    /**
     * Forwards the loading flag unchanged to the attached view.
     */
    override fun setLoading(loading: Boolean) {
        base.setLoading(loading);
    }

    // Bundle keys used to save and restore a failed request for retry
    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_FOLDER_NAME = "PARAM_FOLDER_NAME"
        /**
         * Saved with putParcelableArrayList, so the tags travel as NameId parcelables and come
         * back through getParcelableArrayList in restoreArguments.
         */
        const val PARAM_FOLDER_TAGS = "PARAM_FOLDER_TAGS"
    }
}
