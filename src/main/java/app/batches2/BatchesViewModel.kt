/*
 * The tutor's side of the batch list: loads the batches page by page (with the search text, the sort
 * key and the archive flag) and publishes each page with its reset flag, answers whether the user is
 * a guest, may create batches and sees help videos, and tells a guest whether to show the banner.
 */
package app.batches2

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import utils.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), BaseCallbacks by base {

    companion object {
        private const val BATCHES_PAGING = 30
    }

    private val batchesData = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>>()
    private val userData = MutableLiveData<Resource<Boolean>>()
    private var loading = false
    private var fetchMore = false
    private var batchOffset = 0
    private var lastSearch = ""
    private var lastSortBy = ""
    private var lastIsArchive = 0

    val batchesStatusMan: LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>> get() = batchesData

    val userStatusMan: LiveData<Resource<Boolean>> get() = userData

    override fun getHelpVideos(): ArrayList<HelpVideoData?>? = dataManager.helpVideos

    init {
        base.attachCallbacks(this)
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == "Batch_List_API") fetchBatches(true, lastSearch, lastSortBy, lastIsArchive)
    }

    fun getDataManager(): DataManager = dataManager

    fun isUserGuest(): Boolean = base.isGuest()

    override fun isLoading(): Boolean = loading

    fun isFetchMore(): Boolean = fetchMore

    /** Batches are created by tutors. */
    fun rolesPermissible(): Boolean = base.isTutor()

    /** The organisation keeps its batches in folders, so it has no batch limit. */
    fun hasFolderizationBools(): Boolean = ViewUtils.isTrue(dataManager.folderAccessFlag)

    fun isHelpVideoEnabled(): Boolean = base.isTutor()

    /** A guest sees the banner that leads to the free study material. */
    fun getLocalBanner() {
        userData.value = Resource.success(isUserGuest())
    }

    fun fetchBatches(reset: Boolean, search: String, sortBy: String, isArchive: Int) {
        batchesData.value = Resource.loading()
        lastSearch = search
        lastSortBy = sortBy
        lastIsArchive = isArchive
        if (reset) {
            batchOffset = 0
            fetchMore = true
        }
        loading = true
        compositeDisposable.add(
            dataManager.getBatches(dataManager.accessToken, BATCHES_PAGING, batchOffset, search, sortBy, null, isArchive)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onBatchesLoaded(reset, it) }) { onBatchesError(it) }
        )
    }

    private fun onBatchesLoaded(reset: Boolean, response: BatchesListingModel?) {
        val page = response?.totalBatches?.batchList
        fetchMore = page != null && page.size >= BATCHES_PAGING
        if (fetchMore) batchOffset += BATCHES_PAGING
        loading = false
        batchesData.value = Resource.success(Pair(response?.totalBatches, reset))
    }

    private fun onBatchesError(throwable: Throwable?) {
        loading = false
        batchesData.value = Resource.error(ApiError(throwable as? RetrofitException))
        handleError(throwable as? RetrofitException, null, "Batch_List_API")
    }
}
