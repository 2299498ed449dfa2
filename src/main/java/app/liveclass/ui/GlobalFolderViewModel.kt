/*
 * Fetches pages of folders for the given courses and parent folder from DataManager and publishes
 * each request's outcome as a loading, success or error Resource on foldersLiveData. Paging state
 * lives here as offset and pageSize; the fragment reads isLoading and hasMorePages to decide when
 * to ask for more, and it owns searchQuery between calls.
 */
package app.liveclass.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.ApiError
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.data.model.liveClasses.GlobalFolderDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import javax.inject.Inject

class GlobalFolderViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseCallback: BaseView,
    application: Application
) : ViewModel(), BaseCallbacks by baseCallback {

    /**
     * Set when a fetch starts and cleared in both the success and the error handler.
     */
    @get:JvmName("isFoldersLoading") @set:JvmName("setFoldersLoading")
    var isLoading = false
    var searchQuery: String? = null
    var hasMorePages = true
    private var pageSize = 20
    /**
     * Advances by pageSize only after a full page arrives. A first page of 20 moves it to 20; a
     * later page of 7 clears hasMorePages and leaves it at 20.
     */
    private var offset = 0

    private val foldersLiveData: MutableLiveData<Resource<GlobalFolderDataModel>> = MutableLiveData()

    val folders: LiveData<Resource<GlobalFolderDataModel>>
        get() = foldersLiveData

    private fun resetPaging() {
        offset = 0
        hasMorePages = true
    }

    fun fetchFolders(
        reload: Boolean,
        courseIds: ArrayList<Int>,
        parentId: Int?,
        searchQuery: String?
    ) {
        foldersLiveData.value = Resource.loading(null)
        isLoading = true
        if (reload) {
            // Runs before the request is built, so a reload always asks for offset 0.
            resetPaging()
        }
        compositeDisposable.add(
            dataManager.getGlobalFolderList(
                dataManager.getAccessToken(),
                courseIds.toString().replace(" ", ""),
                parentId,
                searchQuery,
                pageSize,
                offset
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        isLoading = false
                        // When the response has no data, an error is posted so the LiveData
                        // leaves LOADING.
                        it.data?.let { data ->
                            foldersLiveData.value = Resource.success(data)
                            // A null folder list counts as 0 items and ends paging.
                            if ((data.folderDetailsResult?.size ?: 0) < pageSize) {
                                hasMorePages = false
                            } else {
                                hasMorePages = true
                                offset += pageSize
                            }
                        } ?: run {
                            foldersLiveData.value = Resource.error(ApiError(null), null)
                        }
                    },
                    { throwable ->
                        isLoading = false
                        foldersLiveData.value = Resource.error(
                            ApiError(throwable as? RetrofitException),
                            null
                        )
                    }
                )
        )
    }
}
