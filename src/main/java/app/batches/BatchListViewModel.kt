/*
 * Loads the batch list page by page and sends a request for a batch code, publishing each as a
 * loading, success or error Resource through LiveData. fetchBatches asks for 30 batches at the
 * current offset, and onBatchesLoaded moves the offset and the hasMore flag based on the size of
 * the returned page. Calls run on the io scheduler and their results arrive on the ui scheduler.
 * Failures go to base.handleError with an id and arguments, and onApiResult maps those same ids
 * back to a repeat of the call.
 */
package app.batches

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.lynde.yhklp.R

import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource

import app.data.DataManager

import javax.inject.Inject

import app.scheduler.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

class BatchListViewModel @Inject constructor(  val dataManager: DataManager,
                                               val compositeDisposable: CompositeDisposable,
                                               val schedulerProvider: SchedulerProvider,
                                               val base: BaseView) : ViewModel(),
    BaseCallbacks {
    companion object{
        /**
         * This is the page size passed to getBatches, but onBatchesLoaded compares against the
         * literal 30, so both must change together.
         */
        private const val BATCHES_PAGING = 30
    }

    /**
     * Each result carries the reset flag it was fetched with, so observers can tell a fresh first
     * page from an appended one.
     */
    private val batchesData: MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>> =MutableLiveData()
    /**
     * True from the start of fetchBatches until onBatchesLoaded or onBatchesError runs.
     */
    private var loading = false
    private var batchOffset = 0
    private var hasMore = false
    private var lastSearch = ""
    private var lastFilter = ""

    // Batch Request
    private val batchRequestData: MutableLiveData<Resource<BaseResponseModel>> =MutableLiveData()

    /**
     * Registers this view model with base, and the BaseCallbacks overrides below delegate back to
     * base.
     */
    init {
        base.attachCallbacks(this)
    }
    override fun onRetry(arguments: Bundle?, id: String?) {
        // A batch list retry restarts from the first page with the last search and filter.
        if (id == "Batch_List_API") {
            fetchBatches(true, lastSearch, lastFilter)
        } else if (id == "Batch_Request_API") {
            // The batch code comes from the Bundle that onBatchRequestError stored under
            // "param_batch_code".
            requestBatch(arguments?.getString("param_batch_code"))
        }
    }

    private fun onBatchesLoaded(reset: Boolean, response: BatchesListingModel?) {
        response?.totalBatches?.batchList?.let {
            // Example: from offset 0, a page of 30 sets hasMore and moves the offset to 30. A
            // following page of 12 clears hasMore and leaves the offset at 30. If the list is
            // null, neither value changes.
            if (it.size < 30) {
                hasMore = false
            } else {
                hasMore = true
                batchOffset += 30
            }
        }
        loading = false
        // A response without totalBatches is published as an error with a generic message, not as
        // empty data.
        if (response?.totalBatches!= null)
            batchesData.value = Resource.success(Pair(response.totalBatches, reset))
        else
            batchesData.value = Resource.error(Error(ValmeraApplication.getAppContext().getString(R.string.error_occured)))
    }

    private fun onBatchesError(throwable: Throwable?) {
        loading = false

        // The as? cast turns a throwable that is not a RetrofitException into null, both in the
        // ApiError and in the handleError call.
        batchesData.value = Resource.error(ApiError(throwable as? RetrofitException))
        handleError(throwable as? RetrofitException,null, "Batch_List_API")
    }

    private fun onBatchRequestSuccess(response: BaseResponseModel?) {
        batchRequestData.value = Resource.success(response)
    }

    private fun onBatchRequestError(batchCode: String?, throwable: Throwable?) {
        batchRequestData.value = Resource.error(ApiError(throwable as? RetrofitException))
        // The arguments keep the batch code so that a retry through onApiResult sends the same
        // request.
        val arguments = Bundle()
        arguments.putString("param_batch_code", batchCode)
        handleError(throwable as? RetrofitException, arguments, "Batch_Request_API")
    }

    fun isHasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    fun getBatchesData(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>> = batchesData

    /**
     * hasMore is set to true so a new first page counts as available before any response has
     * arrived.
     */
    fun resetPaging() {
        batchOffset = 0
        hasMore = true
    }

    fun fetchBatches(reset: Boolean, search: String, filter: String) {
        // Loading is published first, and with reset the offset goes back to 0 before it is read
        // below.
        batchesData.value = Resource.loading()
        lastSearch = search
        lastFilter = filter
        if (reset) {
            resetPaging()
        }
        loading = true
        val token: String? = dataManager.accessToken
        val offset: Int = batchOffset
        val orgId: Int?=if(dataManager.organizationId != -1) dataManager.organizationId else null
        // Callbacks are observed on the ui scheduler because they set LiveData.value, which must
        // be set on the main thread.
        compositeDisposable.add(
            dataManager.getBatches(token, BATCHES_PAGING, offset, search, filter,orgId,0).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui()).subscribe(
                    { response: BatchesListingModel? -> onBatchesLoaded(reset, response) }
                ) { throwable: Throwable? -> onBatchesError(throwable) }
        )
    }

    fun requestBatch(batchCode: String?) {

        // Each request publishes loading first, then success with the raw response, or error.
        batchRequestData.value = Resource.loading()
        val token: String? = dataManager.accessToken
        val orgId: Int? = if(dataManager.organizationId != -1) dataManager.organizationId else null
        compositeDisposable.add(
            dataManager.sendBatchRequest(token, batchCode,orgId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui()).subscribe(
                    { response: BaseResponseModel? -> onBatchRequestSuccess(response) }
                ) { throwable: Throwable? -> onBatchRequestError(batchCode, throwable) }
        )
    }

    fun getBatchRequestData(): LiveData<Resource<BaseResponseModel>> {
        return batchRequestData
    }

    /**
     * These BaseCallbacks methods pass straight through to base.
     */
    override fun getUserData(): UserBaseModel? {
        return base.getUserData()
    }

    override fun isProgressVisible(): Boolean {
        return base.isProgressVisible()
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    override fun isConnected(): Boolean {
        return base.isConnected()
    }

    override fun handleError(
        throwable: RetrofitException?,
        arguments: Bundle?,
        id: String?
    ) {
        base.handleError(throwable,arguments,id)
    }


}
