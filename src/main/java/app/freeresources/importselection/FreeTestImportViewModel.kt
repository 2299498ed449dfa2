/*
 * Loads paged lists of free-test folders and of free tests from the data manager, and publishes
 * each load as a loading, success or error Resource through its own LiveData. Both loads share one
 * offset, pageSize and isHasMore. A caller therefore passes true to reset paging when it switches
 * lists or changes the search query, filter or test type, and false to fetch the next page. Each
 * request runs on the io scheduler, delivers on the ui scheduler, and keeps its subscription in
 * the injected CompositeDisposable. Errors go through the BaseCallbacks overrides to the BaseView,
 * which registers this object as its callbacks on construction.
 */
package app.freeresources.importselection

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.BaseCallbacks
import app.di.Resource
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.scheduler.SchedulerProvider

class FreeTestImportViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val base: BaseView, application: Application) : ViewModel(), BaseCallbacks {

    val testList: LiveData<Resource<java.util.ArrayList<TestFolderListItem>>> get() = testListResult
    private var testListResult = MutableLiveData<Resource<java.util.ArrayList<TestFolderListItem>>>()

    val folderList: LiveData<Resource<java.util.ArrayList<TestFolderListItem>>> get() = folderListResult
    private var folderListResult = MutableLiveData<Resource<java.util.ArrayList<TestFolderListItem>>>()

    /**
     * searchQuery, filter and testType are read each time a load starts, and a null searchQuery is
     * sent as an empty string.
     */
    var searchQuery: String? = null
    /**
     * Set true when a load starts and set false by that load's success or error handler.
     */
    @get:JvmName("isImportLoading") @set:JvmName("setImportLoading") var isLoading = false
    var isHasMore: Boolean = false
    var filter: String? = null
    var testType: Int? = null
    var isSearching = false

    /**
     * Offset of the next page to request. With pageSize 20, a response of 20 items moves it from 0
     * to 20, while a response of 19 items leaves it unchanged and clears isHasMore.
     */
    private var offset = 0
    private var pageSize = 0

    init {
        base.attachCallbacks(this)
        // Page size is fixed at 20 for both folder and test loads.
        pageSize = 20
    }

    /**
     *
     * Folder Fetching
     * */
    private fun onFoldersLoaded(value: FreeTestResponseModel) {
        isLoading = false

        value.responseData?.testFolderList?.let {
            // A page at least as long as pageSize means more may follow. The check runs before the
            // list is published, so observers already see the updated isHasMore and offset.
            if (it.size >= pageSize) {
                isHasMore = true
                offset += pageSize
            } else {
                isHasMore = false
            }
        }
        value.responseData?.testFolderList?.let {
            folderListResult.value = Resource.success(it)
        } ?: run {
            folderListResult.value = Resource.error(null)
        }
    }

    private fun onFoldersError(throwable: Throwable) {
        isLoading = false
        folderListResult.value = Resource.error(null)
        // The tag lets the BaseView tell which request failed.
        handleError(throwable as? RetrofitException, null, IMPORT_DIY_BATCH_TEST_API)
    }

    fun loadFolders(callfromResetPaging: Boolean) {
        folderListResult.value = Resource.loading()
        isLoading = true
        // Paging is reset after the loading state is posted but before the request is built, so a
        // reset load asks for offset 0.
        if (callfromResetPaging) resetPaging()
        val subscribe = dataManager.getFreeTestFolders(
            dataManager.currentUserId,
            searchQuery.orEmpty(),
            pageSize,
            offset,
            filter,
            1,
            testType
        ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ this.onFoldersLoaded(it) }, { this.onFoldersError(it) }
            )
        compositeDisposable.add(subscribe)
    }

    /**
     *
     * Test Fetching
     * */

    private fun onTestsLoaded(value: FreeTestResponseModel) {
        isLoading = false
        value.responseData?.testFolderList?.let {
            if (it.size >= pageSize) {
                isHasMore = true
                offset += pageSize
            } else {
                isHasMore = false
            }
        }
        value.responseData?.testFolderList?.let {
            testListResult.value = Resource.success(it)
        } ?: run {
            testListResult.value = Resource.error(null)
        }
    }

    private fun onTestsError(throwable: Throwable) {
        isLoading = false
        testListResult.value = Resource.error(null)
        handleError(throwable as? RetrofitException, null, IMPORT_TEST_LIST_API)
    }

    /**
     * Follows the same order as loadFolders but calls getFreeTests, which takes no test type.
     */
    fun loadTests(callfromResetPaging: Boolean) {
        testListResult.value = Resource.loading()
        isLoading = true
        if (callfromResetPaging) resetPaging()
        val subscribe = dataManager.getFreeTests(
            dataManager.currentUserId,
            searchQuery.orEmpty(),
            pageSize,
            offset,
            filter
        ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ this.onTestsLoaded(it) }, { this.onTestsError(it) }
            )
        compositeDisposable.add(subscribe)
    }

    /**
     * isHasMore is set true before any response arrives, and the next success handler corrects it
     * from the page size.
     */
    fun resetPaging() {
        offset = 0
        isHasMore = true
    }

    companion object {
        private const val IMPORT_DIY_BATCH_TEST_API = "IMPORT_DIY_BATCH_TEST_API"
        private const val IMPORT_TEST_LIST_API = "IMPORT_TEST_LIST_API"
    }

    /**
     * Passes straight to the BaseView, as do the other BaseCallbacks overrides below.
     */
    override fun handleError(error: RetrofitException?, bundle: Bundle?, callFrom: String?) {
        base.handleError(error, bundle, callFrom)
    }

    override fun showAlert(bundle: Bundle?, callFrom: String?) {
        base.showAlert(bundle, callFrom)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        base.setProgressVisible(isVisible)
    }

    override fun getOrganizationDetails(): OrganizationDetails {
        return base.getOrganizationDetails()
    }
}
