/*
 * The batch tests tab's view model: the batch's tests page by page (the full list, or the results
 * of a search), with the student's challenge summary and reward card that come with the first page,
 * and the link a student opens to attempt a test. Who the viewer is comes from the signed-in user.
 * Failed calls go to BaseView.handleError with their tag, and onRetry replays them.
 */
package app.batchdetails.tests

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.di.BaseCallbacks
import app.di.Resource
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** A page of search results (or, with no query, of the full list) and whether it replaces the rows shown. */
class TestLinksData(val query: String?, val resetList: Boolean, val links: List<TestListUiModel>)

/** The first page of the full list with the total count (-1 when unknown) and the student's cards. */
class TestListData(val testList: List<TestListUiModel>, val totalCount: Int, val summary: ScoreBoardSummary?, val footer: FooterCard?)

/** The link to open for an attempt of the test. */
class TestAttemptData(val link: TestLinkModel.TestLink?, val test: TestBaseModel)

/** The signed-in session; its hash signs the peer-challenge links. */
class SessionData(private val hash: String?) {
    fun getHash(): String? = hash
}

class BatchTestsViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(), BaseCallbacks by base {

    private val tests = ArrayList<TestListUiModel>()
    private val searchResults = ArrayList<TestListUiModel>()
    private val testListData = MutableLiveData<Resource<TestListData>>()
    private val testLinkData = MutableLiveData<Resource<TestLinksData>>()
    private val testAttemptData = MutableLiveData<Resource<TestAttemptData>>()
    private var totalCount = 0
    private var searchCount = 0
    private var pageRequest: Disposable? = null
    private var searchRequest: Disposable? = null

    init {
        base.attachCallbacks(this)
    }

    fun testList(): MutableList<TestListUiModel> = tests

    fun testListState(): LiveData<Resource<TestListData>> = testListData

    fun testLinkState(): LiveData<Resource<TestLinksData>> = testLinkData

    fun testAttemptState(): LiveData<Resource<TestAttemptData>> = testAttemptData

    fun getOrgDetails(): OrganizationDetails? = dataManager.organizationDetails

    override fun getHelpVideos(): ArrayList<HelpVideoData>? = dataManager.helpVideos

    fun getSessionData() = SessionData(dataManager.accessToken)

    fun isCoowner(ownerId: Int?): Boolean = ownerId != null && ownerId == dataManager.loggedInUserId

    /** The first page of the batch's tests, which replaces the list. */
    fun fetchTests(batchCode: String?) {
        pageRequest?.dispose()
        testListData.value = Resource.loading()
        pageRequest = request(batchCode, 0, null, FETCH_TESTS, testListData) {
            tests.clear()
            tests.addAll(rows(it))
            totalCount = it.total ?: tests.size
            testListData.value = Resource.success(TestListData(tests, it.total ?: -1, it.scoreboardSummary, it.footerCard))
        }
    }

    /** The first page of the tests named like [query]; an earlier search still on its way is dropped. */
    fun searchTests(batchCode: String?, query: String) {
        searchRequest?.dispose()
        testLinkData.value = Resource.loading()
        searchRequest = request(batchCode, 0, query, SEARCH_TESTS, testLinkData) {
            searchResults.clear()
            searchResults.addAll(rows(it))
            searchCount = it.total ?: searchResults.size
            testLinkData.value = Resource.success(TestLinksData(query, true, searchResults))
        }
    }

    fun clearSearchResults() {
        searchRequest?.dispose()
        searchResults.clear()
        searchCount = 0
    }

    /**
     * The next page of what the list shows: the search results for a query, else the full list. Nothing
     * is asked while a page is on its way or once every row is in; a page that arrives after the
     * search box changed between empty and not ([modeChanged]) is dropped.
     */
    fun loadMoreTests(batchCode: String?, query: String?, modeChanged: () -> Boolean) {
        val list = if (query == null) tests else searchResults
        val total = if (query == null) totalCount else searchCount
        if (pageRequest?.isDisposed == false || searchRequest?.isDisposed == false || list.size >= total) return
        testLinkData.value = Resource.loading()
        pageRequest = request(batchCode, list.size, query, LOAD_MORE_TESTS, testLinkData) {
            if (modeChanged()) {
                testLinkData.value = Resource.success(null)
            } else {
                list.addAll(rows(it))
                testLinkData.value = Resource.success(TestLinksData(query, true, list))
            }
        }
    }

    /** Asks for the test's attempt link. */
    fun startTest(test: TestBaseModel) {
        testAttemptData.value = Resource.loading()
        compositeDisposable.add(dataManager.getTestLink(dataManager.accessToken, test.batchTestId ?: 0)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ testAttemptData.value = Resource.success(TestAttemptData(it.testLink, test)) }) {
                testAttemptData.value = Resource.apiError(it as? RetrofitException)
                handleError(it as? RetrofitException, Bundle().apply { putParcelable(PARAM_TEST, test) }, START_TEST)
            })
    }

    private fun rows(model: BatchTestModel) = model.tests.orEmpty().map { TestListUiModel(it) }

    private fun <T> request(
        batchCode: String?,
        offset: Int,
        query: String?,
        tag: String,
        state: MutableLiveData<Resource<T>>,
        onPage: (BatchTestModel) -> Unit
    ): Disposable = dataManager.getBatchTestList(dataManager.accessToken, batchCode, PAGE_SIZE, offset, query)
        .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
        .subscribe(onPage) {
            state.value = Resource.apiError(it as? RetrofitException)
            handleError(it as? RetrofitException, Bundle().apply {
                putString(PARAM_BATCH_CODE, batchCode)
                putString(PARAM_QUERY, query)
            }, tag)
        }.also { compositeDisposable.add(it) }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        val batchCode = bundle?.getString(PARAM_BATCH_CODE)
        when (tag) {
            FETCH_TESTS -> fetchTests(batchCode)
            SEARCH_TESTS -> bundle?.getString(PARAM_QUERY)?.let { searchTests(batchCode, it) }
            START_TEST -> bundle?.getParcelable<TestBaseModel>(PARAM_TEST)?.let { startTest(it) }
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        const val PAGE_SIZE = 10
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        private const val PARAM_QUERY = "PARAM_QUERY"
        private const val PARAM_TEST = "param_test"
        private const val FETCH_TESTS = "FETCH_TESTS"
        private const val SEARCH_TESTS = "SEARCH_TESTS"
        private const val LOAD_MORE_TESTS = "LOAD_MORE_TESTS"
        private const val START_TEST = "START_TEST"
    }
}
