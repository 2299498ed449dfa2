/*
 * Implements the batch detail presenter as three independent Rx requests. Each load shows the
 * loader, runs its request on the provider's io() scheduler and handles the result on ui(), where
 * a private success or error handler runs. Success handlers hide the loader and pass non-null data
 * to the view. Error handlers hide it, pack the request's arguments into a Bundle under a tag and
 * hand both to the inherited handleError. onRetry reads the same keys for each tag and re-issues
 * the matching load, so keys and tags must match in both places.
 */
package batch

import android.os.Bundle
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import app.data.DataManager
import utils.isTrue
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchDetailPresenterImpl<V : BatchDetailView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchDetailPresenter<V> {

    /**
     * Returns false when no organization details are available; otherwise the result is whatever
     * isTrue() gives for the isResourcesFeature flag.
     */
    override fun isResourcesFeatureEnabled(): Boolean{
        val details = getOrganizationDetails()
        return details != null && details.isResourcesFeature.isTrue()
    }
    override fun loadBatchDetail(batchCode: String) {
        (getView() as BatchDetailView).showLoading()
        // A stored current student id of -1 is sent as null, so the request carries no student id;
        // any other value, such as 42, is passed through.
        getCompositeDisposable().add(getDataManager().getBatchDetails(
            getDataManager().getAccessToken(),
            batchCode,
            if (getDataManager().getCurrentStudentId() == -1) null else getDataManager().getCurrentStudentId()
        ).subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ onBatchDetailSuccess(it) }, { onBatchDetailError(batchCode, it) })
        )
    }

    override fun loadTabSettings(batchCode: String) {
        (getView() as BatchDetailView).showLoading()
        getCompositeDisposable().add(getDataManager().getBatchTabsOrderSettings(getDataManager().getAccessToken(), batchCode)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ onTabSettingsSuccess(it) }, { onTabSettingsError(batchCode, it) })
        )
    }

    override fun loadResourceStatus(youtubeVideoId: String, batchCode: String) {
        (getView() as BatchDetailView).showLoading()
        getCompositeDisposable().add(getDataManager().getResourceStatus(getDataManager().getAccessToken(), youtubeVideoId, batchCode)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ onResourceStatusSuccess(youtubeVideoId, it) }, { onResourceStatusError(batchCode, youtubeVideoId, it) })
        )
    }

    // ---- RxJava success handlers ----

    private fun onBatchDetailSuccess(responseModel: BatchDetailResponseModel<BatchList>) {
        // The response arrives later on the ui scheduler, when the view may already be detached,
        // so in that case nothing touches it.
        if (!isViewAttached()) return
        (getView() as BatchDetailView).hideLoading()
        (responseModel.getData() as BatchList?)?.let { (getView() as BatchDetailView).showBatchDetail(it) }
    }

    private fun onTabSettingsSuccess(settings: BatchTabsOrderSettings?) {
        if (!isViewAttached()) return
        (getView() as BatchDetailView).hideLoading()
        settings?.let { (getView() as BatchDetailView).showTabSettings(it) }
    }

    private fun onResourceStatusSuccess(youtubeVideoId: String, responseModel: ResourceStatusResponseModel?) {
        if (!isViewAttached()) return
        (getView() as BatchDetailView).hideLoading()
        responseModel?.let {
            // Stamps the requested video id onto the response before the view sees it, so the
            // status carries the id it was fetched for.
            it.setYoutubeKey(youtubeVideoId)
            (getView() as BatchDetailView).showResourceStatus(it)
        }
    }

    // ---- RxJava error handlers (the bundle carries the arguments for a retry) ----

    private fun onBatchDetailError(batchCode: String, throwable: Throwable) {
        if (!isViewAttached()) return
        (getView() as BatchDetailView).hideLoading()
        // A failure that is not a RetrofitException becomes null here, and handleError receives
        // null.
        val retrofitException = throwable as? RetrofitException
        val options = Bundle().apply { putString("PARAM_BATCH_CODE", batchCode) }
        handleError(retrofitException, options, "API_BATCH_DETAIL")
    }

    private fun onTabSettingsError(batchCode: String, throwable: Throwable) {
        if (!isViewAttached()) return
        (getView() as BatchDetailView).hideLoading()
        val retrofitException = throwable as? RetrofitException
        val options = Bundle().apply { putString("PARAM_BATCH_CODE", batchCode) }
        handleError(retrofitException, options, "API_TAB_SETTINGS")
    }

    private fun onResourceStatusError(batchCode: String, youtubeVideoId: String, throwable: Throwable) {
        if (!isViewAttached()) return
        (getView() as BatchDetailView).hideLoading()
        val retrofitException = throwable as? RetrofitException
        // onRetry needs both keys; if either is missing on retry, no request is made.
        val options = Bundle().apply {
            putString("PARAM_BATCH_CODE", batchCode)
            putString("PARAM_YOUTUBE_KEY", youtubeVideoId)
        }
        handleError(retrofitException, options, "API_RESOURCE_STATUS")
    }

    /**
     * Each branch fires only for its own tag, so at most one load restarts per call; a null bundle
     * restarts nothing.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == "API_TAB_SETTINGS") bundle?.getString("PARAM_BATCH_CODE")?.let { loadTabSettings(it) }
        if (tag == "API_BATCH_DETAIL") bundle?.takeIf { it.containsKey("PARAM_BATCH_CODE") }?.getString("PARAM_BATCH_CODE")?.let { loadBatchDetail(it) }
        if (tag == "API_RESOURCE_STATUS" && bundle != null && bundle.containsKey("PARAM_BATCH_CODE") && bundle.containsKey("PARAM_YOUTUBE_KEY")) {
            val batchCode = bundle.getString("PARAM_BATCH_CODE")
            val youtubeVideoId = bundle.getString("PARAM_YOUTUBE_KEY")
            // The stored video id goes first to match loadResourceStatus's parameter order, even
            // though the bundle is read batch code first.
            if (batchCode != null && youtubeVideoId != null) loadResourceStatus(youtubeVideoId, batchCode)
        }
    }
}
