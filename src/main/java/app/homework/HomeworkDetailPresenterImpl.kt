/*
 * Loads a homework's detail and uploads attachment changes for a HomeworkDetailView. Each request
 * shows loading, runs on the io scheduler, and ends in a success or error handler that returns
 * early when no view is attached and otherwise hides loading. Only the detail fetch is retryable:
 * its error packs the homework id into a Bundle under API_HW_DETAILS, and retry reads it back.
 * updateHomework and addAttachments share getRequestBody, differing in whether deleted ids are
 * sent and in the flag passed to setUpdating.
 */
package app.homework

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import java.util.ArrayList
import javax.inject.Inject
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class HomeworkDetailPresenterImpl<V : HomeworkDetailView> @Inject constructor(dataManager: DataManager,
                                                                              schedulerProvider: SchedulerProvider,
                                                                              compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), HomeworkDetailPresenter<V> {

    override fun getHomeworkDetail(homeworkId: Int) {
        getMvpView().showLoading()
        // entityId stays null unless shouldSendEntityId() allows it, and that null is passed
        // through to the request.
        var entityId: Int? = null
        if (shouldSendEntityId()) {
            entityId = dataManager.getEntityId()
        }
        compositeDisposable.add(dataManager.getHomeworkDetail(dataManager.getCurrentAccessToken(), homeworkId, entityId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onDetailsSuccess(it) },
                        { onDetailsError(homeworkId, it) })
        )
    }

    override fun getHomeworkCount(): Int {
        return dataManager.getHomeworkCount()
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        bundle?.let {
            when (tag) {
                API_HW_DETAILS -> {
                    // getInt returns 0 if PARAM_HW_ID is absent.
                    getHomeworkDetail(it.getInt(PARAM_HW_ID))
                }
            }
        }
    }

    private fun onDetailsError(homeworkId: Int, throwable: Throwable) {
        if (!isViewAttached) return
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putInt(PARAM_HW_ID, homeworkId)
        // Despite the nullable type, this check only admits RetrofitException instances, so other
        // throwables skip handleError once loading is hidden.
        if (throwable is RetrofitException?) {
            handleError(throwable, bundle, API_HW_DETAILS)
        }
    }

    private fun onDetailsSuccess(response: AssignmentStudentDetailModel) {
        if (!isViewAttached) return
        getMvpView().hideLoading()
        // A response with null data hides loading without showing anything.
        response.data?.let {
            getMvpView().showHomeworkDetail(it)
        }
    }

    override fun updateHomework(homeworkId: Int, attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?) {
        getMvpView().showLoading()
        // needToDelete is true here, so deleted attachment ids are sent; success calls
        // setUpdating(true).
        compositeDisposable.add(dataManager.updateHomework(dataManager.getCurrentAccessToken(), homeworkId, getRequestBody(attachments, deletedAttachments, true))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onUpdateSuccess(it) },
                        { onUpdateError(it) })
        )
    }

    override fun addAttachments(homeworkId: Int, attachments: ArrayList<Attachment>?) {
        getMvpView().showLoading()
        // No deletions are sent, and results go through onDeleteSuccess and onDeleteError, so
        // success calls setUpdating(false).
        compositeDisposable.add(dataManager.addAttachments(dataManager.getCurrentAccessToken(), homeworkId, getRequestBody(attachments, null, false))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onDeleteSuccess(it) },
                        { onDeleteError(it) })
        )
    }

    override fun getPlaceholderUrl(): String? {
        return null
    }

    override fun getFileName(attachment: String): String {
        // Takes the text after the last slash, so docs/a.pdf gives a.pdf; with no slash,
        // lastIndexOf returns -1 and the whole string comes back.
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    override fun getExtension(attachment: String): String {
        // Keeps the dot, so docs/a.pdf gives .pdf; a file name without a dot gives an empty string.
        val fileName = getFileName(attachment)
        val index = fileName.lastIndexOf(".")
        return if (index < 0) "" else fileName.substring(index)
    }

    override fun getFileBaseUrl(fileUrl: String): String? {
        return null
    }

    private fun onDeleteError(throwable: Throwable) {
        if(!isViewAttached) return
        // showErrorState runs before loading is hidden, and a toast appears only for
        // RetrofitException.
        getMvpView().showErrorState()
        getMvpView().hideLoading()
        if(throwable is RetrofitException) getMvpView().showToast(throwable.getErrorMessage())
    }

    private fun onDeleteSuccess(response: BaseResponseModel) {
        if(!isViewAttached) return
        getMvpView().hideLoading()
        getMvpView().setUpdating(false)
    }

    fun getRequestBody(attachments: ArrayList<Attachment>?,
                       deletedAttachments: ArrayList<Attachment>?,
                       needToDelete: Boolean): JsonObject {
        val root = JsonObject()
        val addObjects = JsonArray()
        attachments?.let { list ->
            for (attachment in list) {
                // Each attachment gets its own JsonObject built from its url and fileName under
                // PARAM_ATTACHMENT and PARAM_FILENAME, then is passed to addObjects.add.
                JsonObject().let { obj ->
                    obj.addProperty(PARAM_ATTACHMENT, attachment.url)
                    obj.addProperty(PARAM_FILENAME, attachment.fileName)
                    addObjects.add(obj)
                }
            }
        }
        // Set even when attachments is null, in which case nothing was added to addObjects.
        root.add(PARAM_ATTACHMENTS, addObjects)
        // Only with needToDelete is PARAM_ATTACHMENT_IDS_DEL set, built from each deleted
        // attachment's id; addAttachments passes false, so its body has just the attachments key.
        if(needToDelete) {
            val removeObjects = JsonArray()
            deletedAttachments?.let {
                for (id in it) {
                    removeObjects.add(id.id)
                }
            }
            root.add(PARAM_ATTACHMENT_IDS_DEL, removeObjects)
        }

        return root
    }

    private fun onUpdateError(throwable: Throwable) {
        if(!isViewAttached) return
        getMvpView().showErrorState()
        getMvpView().hideLoading()
        if(throwable is RetrofitException) getMvpView().showToast(throwable.getErrorMessage())
    }

    private fun onUpdateSuccess(response: BaseResponseModel) {
        if(!isViewAttached) return
        getMvpView().hideLoading()
        getMvpView().setUpdating(true)
    }

    /**
     * API_HW_DETAILS and PARAM_HW_ID link onDetailsError to retry; the rest are key names in the
     * request body.
     */
    companion object {
        private const val API_HW_DETAILS = "API_HW_DETAILS"
        private const val PARAM_HW_ID = "PARAM_HW_ID"
        private const val PARAM_ATTACHMENT = "attachment"
        private const val PARAM_FILENAME = "filename"
        private const val PARAM_ATTACHMENTS = "attachments"
        private const val PARAM_ATTACHMENT_IDS_DEL = "attachmentIdsDel"
    }

}
