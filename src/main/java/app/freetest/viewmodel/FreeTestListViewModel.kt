/*
 * Loads paged free-test listings for tutors or students, deletes tests and folders, and fetches a
 * shared test link, publishing each outcome as a Resource on its own LiveData. Every request
 * follows the same path: post loading, run the DataManager call on the io scheduler, observe on
 * ui, then hand the result to a private success or error handler. Error handlers pass a code
 * string and a Bundle of ids to handleError, and onRetry maps that code back to the call that
 * failed. Search text pushed into publisher is debounced into searchText, which the next listing
 * call sends. Both listing calls share offset, pageSize and hasMore.
 */
package app.freetest.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import app.utils.ViewUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * BaseCallbacks is implemented by delegating to base, which is where handleError, isLoggedIn and
 * isSubscribed come from; onRetry is the one callback overridden here.
 */
class FreeTestListViewModel @Inject constructor(val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider,private val base: BaseView) : ViewModel(),BaseCallbacks by base {

    /**
     * Created lazily, but init subscribes to it through observeSearchText, so it exists from
     * construction on.
     */
    val publisher: PublishSubject<String> by lazy { PublishSubject.create<String>() }
    /**
     * Written only by onSearchTextChanged, and read by both fetchStudentList and fetchTutorList.
     */
    var searchText: String? = null
        private set
    private val _tutorListLiveData = MutableLiveData<Resource<ResponseData>>()
    val tutorListLiveData: LiveData<Resource<ResponseData>> get() = _tutorListLiveData

    private val _studentListLiveData = MutableLiveData<Resource<ResponseData>>()
    val studentListLiveData: LiveData<Resource<ResponseData>> get() = _studentListLiveData

    private val _deleteTestLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteTestLiveData: LiveData<Resource<BaseResponseModel>> get() = _deleteTestLiveData

    private val _deleteFolderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteFolderLiveData: LiveData<Resource<BaseResponseModel>> get() = _deleteFolderLiveData

    private val _searchTriggerLiveData = MutableLiveData<Boolean>()
    val searchTriggerLiveData: LiveData<Boolean> get() = _searchTriggerLiveData

    private val _testLinkLiveData = MutableLiveData<Resource<String?>>()
    val testLinkLiveData: LiveData<Resource<String?>> get() = _testLinkLiveData


    var batchId: String? = null

    /**
     * Count of items already loaded, sent as the paging offset; it grows by pageSize only after a
     * full page arrives.
     */
    private var offset = 0

    private var pageSize = 20

    /**
     * True only when the last listing page came back full.
     */
    private var hasMore = false

    var subjectId: String? = null
    /**
     * Registration and the search subscription both happen at construction, so text pushed into
     * publisher right after creation is already debounced.
     */
    init {
        base.attachCallbacks(this)
        observeSearchText()
    }




    val isHasMore: Boolean
        get() = hasMore


    fun deleteFolder(folderId: String){
        _deleteFolderLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.deleteFreeTestFolders(dataManager.getAccessToken(), buildFolderRequest(folderId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                onDeleteFolderSuccess(model)
            }, { throwable ->
                onDeleteFolderError(folderId,throwable)
            })
        )
    }

    fun deleteTest(testId: String?) {
        _deleteTestLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.removeFreeTest(dataManager.getAccessToken(), testId, buildRemovedRequest())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    onDeleteTestSuccess(model)
                }, { throwable ->
                    onDeleteTestError(testId,throwable)
                })
        )
    }

    /**
     * Builds {"folderIds": [folderId]}, a one-element array, because deleteFolder removes a single
     * folder per call.
     */
    fun buildFolderRequest(folderId: String?): JsonObject  = JsonObject().apply {
            add("folderIds", JsonArray().apply {
                add(folderId)
            })
        }
    fun fetchSharedTestLink(sharedTestId: String) {
        _testLinkLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getSharedTestLink(dataManager.getAccessToken(), sharedTestId, dataManager.getUserId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    onTestLinkSuccess(response)
                }, { throwable ->
                    onTestLinkError(sharedTestId,throwable)
                }

                )
        )
    }

    /**
     * The test is removed by sending isRemoved = true in the body, not by a bare delete call.
     */
    fun buildRemovedRequest(): JsonObject  =
        JsonObject().apply {
            addProperty("isRemoved", true)
        }


    /**
     * Sends the current offset, so a fresh first page needs resetPagination before this call;
     * unlike the tutor call it also passes the user id.
     */
    fun fetchStudentList() {
        _studentListLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getStudentFreeTests(
                dataManager.getAccessToken(), batchId, dataManager.getUserId(), pageSize, offset, searchText,subjectId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    onStudentListingSuccess(response)
                },{ throwable ->
                    onStudentListingError(throwable)
                })
        )
    }

    fun fetchTutorList() {
        _tutorListLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getTutorFreeTests(
                dataManager.getAccessToken(), batchId, pageSize, offset, searchText,subjectId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    onTutorListingSuccess(response)
                },{ throwable ->
                    onTutorListingError(throwable)
                })
        )
    }

    /**
     * Access is granted either to a logged-in, subscribed user or, without login, when both the
     * stored access key and access code pass ViewUtils.isValid.
     */
    fun canAccessFreeTests(): Boolean {
        return (isLoggedIn() && isSubscribed())
                || (ViewUtils.isValid(dataManager.getFreeTestAccessKey()) && ViewUtils.isValid(dataManager.getFreeTestAccessCode()))
    }

    /**
     * Puts paging back to the first page of 20, so the next listing call starts at offset 0.
     */
    fun resetPagination() {
        offset = 0
        pageSize = 20
        hasMore = false
        isRefreshing = false
    }

    var isRefreshing = false
        private set


    private fun onDeleteFolderSuccess(model: BaseResponseModel) {
        _deleteFolderLiveData.value = Resource.success(model)
    }

    /**
     * The LiveData gets the error before handleError runs; folderId is stored in the Bundle under
     * DELETE_FOLDER_ID so onRetry can repeat the delete. A throwable that is not a
     * RetrofitException reaches handleError as null.
     */
    private fun onDeleteFolderError(folderId:String,e: Throwable) {
        _deleteFolderLiveData.value = Resource.error(null)
        val b= Bundle()
        b.putString(DELETE_FOLDER_ID,folderId)
        handleError(e as? RetrofitException,b,DELETE_API_FOLDER)

    }

    private fun onDeleteTestSuccess(model: BaseResponseModel) {
        _deleteTestLiveData.value = Resource.success(model)
    }

    private fun onDeleteTestError( testId: String?,e: Throwable) {
        _deleteTestLiveData.value = Resource.error(null)
        val b= Bundle()
        b.putString(DELETE_TEST_ID,testId)
        handleError(e as? RetrofitException,b, DELETE_API_TEST)

    }

    private fun onTestLinkSuccess(model: TestLinkModel) {
        // The posted value is null when the response carries no testLink or url, so observers must
        // handle a successful null.
        _testLinkLiveData.value = Resource.success(model.testLink?.url)
    }

    private fun  onTestLinkError(sharedTestId:String,e: Throwable){
        _testLinkLiveData.value = Resource.error(null)
        val b=Bundle()
        b.putString(SHARED_TEST_ID,sharedTestId)
        handleError(e as? RetrofitException,b, ATTEMPT_API)
    }


    private fun onStudentListingSuccess(response: FreeTestResponseModel) {
        response.responseData?.testFolderList?.let {
            // With pageSize 20, a page of 20 items sets hasMore and moves offset from 0 to 20; a
            // page of 12 sets hasMore false and leaves offset at 0. A null folder list leaves
            // paging untouched.
            if (it.size >= pageSize) {
                hasMore = true
                offset += pageSize
            } else {
                hasMore = false
            }
        }
        // If responseData is null nothing is posted, and the LiveData stays in its loading state.
        response.responseData?.let {
            _studentListLiveData.value = Resource.success(it)
        }

    }
    private fun onStudentListingError(e: Throwable) {
        _studentListLiveData.value = Resource.error(null)
        handleError(e as? RetrofitException,null, LISTING_API_STUDENT)
    }

    private fun  onTutorListingSuccess(response: FreeTestResponseModel){
        // Same paging rule as the student handler, on the same offset and hasMore fields.
        response.responseData?.testFolderList?.let {
            if (it.size >= pageSize) {
                hasMore = true
                offset += pageSize
            } else {
                hasMore = false
            }
        }
        response.responseData?.let {
            _tutorListLiveData.value = Resource.success(it)
        }
    }

    private fun onTutorListingError(e: Throwable) {
        _tutorListLiveData.value = Resource.error(null)
        handleError(e as? RetrofitException,null, LISTING_API_TUTOR)
    }


    /**
     * debounce emits a value only after 750 ms without new text, so typing "a", "ab", "abc" within
     * that window yields just "abc". An error is printed and ends this subscription, so later text
     * is no longer observed.
     */
    fun observeSearchText() {
        compositeDisposable.add(
            publisher.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSearchTextChanged(it)
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Only stores the text and emits true on searchTriggerLiveData; no listing is fetched here.
     */
    fun onSearchTextChanged(searchText: String?) {
        this.searchText = searchText
        _searchTriggerLiveData.value = true
    }


    /**
     * The code chosen in the error handler decides which call is repeated. Listing retries reuse
     * the current offset and searchText. The link and folder retries are skipped when their id is
     * missing from the Bundle, while the test retry passes a null id on to deleteTest.
     */
    override fun onRetry(data: Bundle?, code: String?) {
        when (code) {
            LISTING_API_STUDENT  -> fetchStudentList()
            LISTING_API_TUTOR-> fetchTutorList()
            ATTEMPT_API-> {
                val sharedTestId=data?.getString(SHARED_TEST_ID)
                if (sharedTestId != null)
                    fetchSharedTestLink(sharedTestId)
            }
            DELETE_API_TEST->{
                val testId=data?.getString(DELETE_TEST_ID)
                deleteTest(testId)
            }
            DELETE_API_FOLDER->{
                val folderId=data?.getString(DELETE_FOLDER_ID)
                if (folderId != null)
                    deleteFolder(folderId)
            }
        }
    }

    /**
     * The first five strings are retry codes for onRetry; the last three are Bundle keys for the
     * ids those retries need.
     */
    companion object {
        private const val LISTING_API_TUTOR = "LISTING_API_TUTOR"
        private const val LISTING_API_STUDENT = "LISTING_API_STUDENT"
        private const val DELETE_API_TEST = "DELETE_API_TEST"
        private const val DELETE_API_FOLDER = "DELETE_API_FOLDER"
        private const val ATTEMPT_API = "ATTEMPT_API"
        private const val DELETE_TEST_ID = "DELETE_TEST_ID"
        private const val DELETE_FOLDER_ID = "DELETE_FOLDER_ID"
        private const val SHARED_TEST_ID = "SHARED_TEST_ID"
    }
}
