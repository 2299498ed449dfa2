/*
 * The batch settings screen's presenter: loads the batch's settings, archives the batch and adds or
 * removes a co-owner permission, each a request whose answer goes to the DrasaVexView and whose
 * failure is offered again through onRetry with the same tag and Bundle.
 */
package drasavex

import android.os.Bundle
import app.data.DataManager
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Every request follows the same steps: show the loader, run on the io scheduler, deliver on the
 * ui scheduler, and add the subscription to the CompositeDisposable. Each failure goes to onError
 * with a tag that onRetry later reads.
 */
class DrasaVexPresenter<V : DrasaVexView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * If this call fails, the tag is API_SETTINGS and there is no permission, so a retry needs
     * only the batch code.
     */
    fun loadDrasaVex(batchCode: String) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().getDrasaVex(getDataManager().getAccessToken(), batchCode)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response ->
                if (!isViewAttached()) return@subscribe
                // If the view is detached before the answer arrives, the view gets nothing, not
                // even hideLoading.
                getMvpView().hideLoading()
                // If the data is null, the loader is hidden and onDrasaVexLoaded is not called.
                response.data?.let { getMvpView().onDrasaVexLoaded(it) }
            }) { onError(batchCode, null, it, API_SETTINGS) })
    }

    /** Archives the batch without telling its students; the answer's data is handed over batch by batch. */
    fun archiveBatch(batchCode: String) {
        // The body for batch code "B1" is
        // {"batchCodes":["B1"],"isArchive":YES,"notifyStudents":NO}, with each flag set to its
        // YesNo value. The field is an array, but each request holds one code.
        val body = JsonObject().apply {
            add("batchCodes", JsonArray().apply { add(batchCode) })
            addProperty("isArchive", AppConstants.YesNo.YES.value)
            addProperty("notifyStudents", AppConstants.YesNo.NO.value)
        }
        getMvpView().showLoading()
        // The permission is null here, so a retry rebuilds this call from the batch code alone.
        getCompositeDisposable().add(getDataManager().archiveBatches(getDataManager().getAccessToken(), body)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ onBatchArchived(it) }) { onError(batchCode, null, it, API_ARCHIVE) })
    }

    /**
     * Adding and removing differ only in the flag. It picks YES or NO, the view callback and the
     * retry tag.
     */
    fun addCoownerPermission(batchCode: String, permission: BatchCoownerSettings.PERMISSIONS) =
        updateCoownerPermission(batchCode, permission, true)

    fun removeCoownerPermission(batchCode: String, permission: BatchCoownerSettings.PERMISSIONS) =
        updateCoownerPermission(batchCode, permission, false)

    /** Sends the permission's key with YES to give it to the co-owners or NO to take it away. */
    private fun updateCoownerPermission(batchCode: String, permission: BatchCoownerSettings.PERMISSIONS, add: Boolean) {
        // The body holds one member, named by the permission's key, so each request changes
        // exactly one permission.
        val body = JsonObject().apply {
            addProperty(permission.key, if (add) AppConstants.YesNo.YES.value else AppConstants.YesNo.NO.value)
        }
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager().updateBatchPermissions(getDataManager().getAccessToken(), batchCode, body)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                getMvpView().hideLoading()
                // The view learns which permission changed, and in which direction.
                if (add) getMvpView().onCoownerPermissionAdded(permission) else getMvpView().onCoownerPermissionRemoved(permission)
            }) { onError(batchCode, permission, it, if (add) API_ADD_PERMISSION else API_REMOVE_PERMISSION) })
    }

    /**
     * Each archive item goes to the view with its position. If the data is null, the loop is
     * skipped, but onBatchArchived is still called.
     */
    private fun onBatchArchived(response: ArchiveBatchesResponse) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        response.data?.forEachIndexed { index, archiveData -> getMvpView().onArchiveDataLoaded(archiveData, index) }
        getMvpView().onBatchArchived()
    }

    /**
     * The permission is stored by its enum name, or null when there is none. A throwable that is
     * not a RetrofitException is passed to handleError as null.
     */
    private fun onError(batchCode: String, permission: BatchCoownerSettings.PERMISSIONS?, throwable: Throwable, tag: String) {
        if (!isViewAttached()) return
        val options = Bundle().apply {
            putString(PARAM_BATCH_CODE, batchCode)
            putString(PARAM_PERMISSION, permission?.name)
        }
        handleError(throwable as? RetrofitException, options, tag)
    }

    /**
     * If there is no Bundle or no batch code, nothing happens. The stored name goes back through
     * valueOf, which accepts it because it came from the same enum's name.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        val batchCode = bundle?.getString(PARAM_BATCH_CODE) ?: return
        val permission = bundle.getString(PARAM_PERMISSION)?.let { BatchCoownerSettings.PERMISSIONS.valueOf(it) }
        when (tag) {
            API_SETTINGS -> loadDrasaVex(batchCode)
            API_ARCHIVE -> archiveBatch(batchCode)
            // An add or remove tag without a permission does nothing, and so does an unknown tag.
            API_ADD_PERMISSION -> permission?.let { addCoownerPermission(batchCode, it) }
            API_REMOVE_PERMISSION -> permission?.let { removeCoownerPermission(batchCode, it) }
        }
    }

    /**
     * Retries match on these string values, which differ from the constant names; for example,
     * API_SETTINGS holds "API_BATCH_SETTINGS".
     */
    companion object {
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        private const val PARAM_PERMISSION = "PARAM_PERMISSION"
        private const val API_SETTINGS = "API_BATCH_SETTINGS"
        private const val API_ARCHIVE = "API_ARCHIVE_BATCH"
        private const val API_ADD_PERMISSION = "API_ADD_COOWNER_PERMISSION"
        private const val API_REMOVE_PERMISSION = "API_REMOVE_COOWNER_PERMISSION"
    }
}
