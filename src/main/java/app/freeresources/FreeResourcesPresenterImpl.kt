/*
 * Sends the free-resources folder and attachment requests through DataManager and reports each
 * outcome to the view. Each public operation builds a request body, subscribes on the io
 * scheduler, observes on the ui scheduler and hands the subscription to
 * getCompositeDisposable().b. A success or failure handler then updates the view, but only while
 * it is attached. Failures that are RetrofitExceptions go to handleError with a tag; onRetry maps
 * that tag back to the same operation, using selectedFolderId and, for attachments, the Attachment
 * saved in a Bundle.
 */
package app.freeresources

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import javax.inject.Inject
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class FreeResourcesPresenterImpl<V : FreeResourcesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    FreeResourcesPresenter<V> {

    /**
     * Every retry in onRetry targets this folder. It holds AppConstants.YesNo.NO.value until
     * setSelectedFolderId is called, so it should be set before a request can fail and be retried.
     */
    private var selectedFolderId: Int = AppConstants.YesNo.NO.value

    override fun getAnalyticsName(): String {
        return "ExampleFreeResources"
    }

    override fun setSelectedFolderId(folderId: Int) {
        selectedFolderId = folderId
    }

    fun getSelectedFolderId(): Int = selectedFolderId

    /**
     * Shows loading before the request. Whichever handler runs clears the indicator, but only if
     * the view is still attached.
     */
    override fun deleteFolder(folderId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            dataManager.deleteFolders(dataManager.getAccessToken(), buildDeleteFolderRequest(folderId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    {
                        onDeleteFolderSuccess(it)
                    },
                    {
                        onDeleteFolderFailure(it)
                    })
        )
    }

    /**
     * Returns early once the view has detached, so no view method runs after the screen is gone.
     * The response model is never read.
     */
    private fun onDeleteFolderSuccess(model: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        getMvpView().onFolderDeleted()
    }

    /**
     * Loading is hidden for every failure. Only a RetrofitException reaches handleError, and it
     * gets no bundle because a folder retry needs only selectedFolderId.
     */
    private fun onDeleteFolderFailure(throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        if (throwable is RetrofitException) {
            handleError(
                throwable,
                null,
                API_DELETE_FOLDER
            )
        }
    }

    override fun fetchFolderDetail(folderId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            dataManager.getFolderDetail(dataManager.getAccessToken(), folderId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    {
                        onFolderDetailSuccess(it)
                    },
                    {
                        onFolderDetailFailure(it)
                    })
        )
    }

    /**
     * Passes only the nested folderDetail part of the response to the view.
     */
    private fun onFolderDetailSuccess(folderDetailModel: FolderDetailModel) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        getMvpView().showFolderDetail(folderDetailModel.folderDetail)
    }

    private fun onFolderDetailFailure(throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        if (throwable is RetrofitException) {
            handleError(
                throwable,
                null,
                API_FOLDER_DETAIL
            )
        }
    }

    /**
     * This call makes no showLoading call. Both of its handlers close the view's progress dialog
     * through hideProgressDialog instead of hideLoading.
     */
    override fun addAttachment(folderId: Int, attachment: Attachment?) {
        getCompositeDisposable().add(
            dataManager.addAttachments(dataManager.getAccessToken(), buildAddAttachmentRequest(folderId, attachment))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    {
                        onAddAttachmentSuccess(it)
                    },
                    {
                        onAddAttachmentFailure(attachment, it)
                    })
        )
    }

    private fun onAddAttachmentSuccess(it: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideProgressDialog()
        getMvpView().onAttachmentAdded()
    }

    private fun onAddAttachmentFailure(attachment: Attachment?, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideProgressDialog()
        // The attachment is stored under PARAM_ATTACHMENT so onRetry can read it back and resend
        // it. A null attachment is stored as null and retried as null.
        val bundle = Bundle()
        bundle.putParcelable(
            PARAM_ATTACHMENT,
            attachment
        )

        if (throwable is RetrofitException) {
            handleError(
                throwable,
                bundle,
                API_ADD_ATTACHMENT
            )
        }
    }

    override fun deleteAttachment(folderId: Int, attachment: Attachment?) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            dataManager.deleteAttachments(dataManager.getAccessToken(), buildDeleteAttachmentRequest(folderId, attachment))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    {
                        onDeleteAttachmentSuccess(it)
                    },
                    {
                        onDeleteAttachmentFailure(attachment, it)
                    })
        )
    }

    private fun onDeleteAttachmentSuccess(it: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        getMvpView().onAttachmentDeleted()
    }

    private fun onDeleteAttachmentFailure(attachment: Attachment?, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }

        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putParcelable(
            PARAM_ATTACHMENT,
            attachment
        )

        if (throwable is RetrofitException) {
            handleError(
                throwable,
                bundle,
                API_DELETE_ATTACHMENT
            )
        }
    }

    /**
     * Re-issues the request named by tag, always against getSelectedFolderId() rather than the
     * original folderId. Unknown or null tags do nothing, and a null bundle makes the retried
     * attachment null.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            API_FOLDER_DETAIL -> fetchFolderDetail(getSelectedFolderId())
            API_DELETE_FOLDER -> deleteFolder(getSelectedFolderId())
            API_ADD_ATTACHMENT -> addAttachment(
                getSelectedFolderId(),
                bundle?.getParcelable(PARAM_ATTACHMENT)
            )
            API_DELETE_ATTACHMENT -> deleteAttachment(
                getSelectedFolderId(),
                bundle?.getParcelable(PARAM_ATTACHMENT)
            )
        }
    }

    /**
     * Returns the text after the last "/", so "docs/notes.pdf" gives "notes.pdf". With no "/",
     * lastIndexOf is -1, so the whole string is returned.
     */
    override fun getFileName(attachment: String): String {
        return attachment.substring(
            attachment.lastIndexOf("/") + 1
        )
    }

    /**
     * Keeps the dot, so "notes.pdf" gives ".pdf" and "a.tar.gz" gives ".gz".
     */
    override fun getFileExtension(attachment: String): String {
        val dotIndex = attachment.lastIndexOf(".")
        if (dotIndex < 0) {
            return ""
        }
        return attachment.substring(
            dotIndex
        )
    }

    /**
     * For "a/upload/b.jpg", indexOf gives 2, so startIndex is 9, the first character of "b.jpg",
     * and blurParams is inserted there.
     */
    override fun getThumbnailUrl(fileUrl: String): String {
        val blurParams = "w_300,h_300,e_blur:500/"
        // Position right after the "upload/" segment (7 characters long)
        val startIndex = fileUrl.indexOf("upload/") + 7
        return AppUtils.insertString(fileUrl, blurParams, startIndex)
    }

    /**
     * folderId is passed to a new JsonArray via add, and that JsonArray is passed with the folderIdColl key to
     * the returned JsonObject.
     */
    fun buildDeleteFolderRequest(folderId: Int): JsonObject {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(folderId)
        jsonObject.add(PARAM_FOLDER_LIST, jsonArray)
        return jsonObject
    }

    /**
     * fileName, format, public_id and url are each passed with addProperty to one JsonObject, which becomes the
     * single entry of the JsonArray under attachments. A null attachment makes all four values null.
     */
    fun buildAddAttachmentRequest(folderId: Int, attachment: Attachment?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(PARAM_FOLDER_ID, folderId)
        val jsonArray = JsonArray()
        val attachJob = JsonObject()
        attachJob.addProperty(
            PARAM_FILE_NAME,
            attachment?.fileName
        )
        attachJob.addProperty(
            PARAM_FORMAT,
            attachment?.format
        )
        attachJob.addProperty(
            PARAM_PUBLIC_ID,
            attachment?.public_id
        )
        attachJob.addProperty(
            PARAM_URL,
            attachment?.url
        )
        jsonArray.add(attachJob)
        jsonObject.add(PARAM_ATTACHMENT_LIST, jsonArray)
        return jsonObject
    }

    /**
     * attachment?.id goes into the JsonArray under attachmentsIdColl, so a null attachment sends a null
     * id.
     */
    fun buildDeleteAttachmentRequest(folderId: Int, attachment: Attachment?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(PARAM_FOLDER_ID, folderId)
        val jsonArray = JsonArray()
        jsonArray.add(attachment?.id)
        jsonObject.add(PARAM_ATTACHMENT_ID_LIST, jsonArray)
        return jsonObject
    }

    /**
     * The API_* strings are the tags shared by handleError and onRetry. PARAM_ATTACHMENT is the
     * Bundle key, and the rest are the request body keys.
     */
    companion object {
        private const val API_ADD_ATTACHMENT = "API_ADD_ATTACHMENT"
        private const val API_DELETE_ATTACHMENT = "API_DELETE_ATTACHMENT"
        private const val API_DELETE_FOLDER = "API_DELETE_FOLDER"
        private const val API_FOLDER_DETAIL = "API_FOLDER_DETAIL"
        private const val PARAM_ATTACHMENT = "PARAM_ATTACHMENT"
        private const val PARAM_FOLDER_ID = "folderId"
        private const val PARAM_FOLDER_LIST = "folderIdColl"
        private const val PARAM_FILE_NAME = "fileName"
        private const val PARAM_FORMAT = "format"
        private const val PARAM_PUBLIC_ID = "public_id"
        private const val PARAM_URL = "url"
        private const val PARAM_ATTACHMENT_LIST = "attachments"
        private const val PARAM_ATTACHMENT_ID_LIST = "attachmentsIdColl"
    }
}
