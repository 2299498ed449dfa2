/*
 * Runs the homework students screen: two offset-paged list requests and one bulk approval request,
 * each run on the provider's io() scheduler and handled on ui(). Both list loaders share the
 * loading flag, offset and hasNextPage fields, so they page through one cursor, and isLoading and
 * hasNextPage expose that state to callers. A refresh resets the cursor before the request is
 * built. When the submissions or approval request fails, its arguments are packed into a Bundle
 * for the inherited handleError.
 */
package homework

import android.os.Bundle
import android.text.TextUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class HomeworkStudentsPresenterImpl<V : HomeworkStudentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), HomeworkStudentsPresenter<V> {

    /**
     * Set before each list request and cleared in the list success and error handlers, so isLoading()
     * reports a page in flight.
     */
    private var isLoading = false
    private var hasNextPage = true
    /**
     * Offset of the next page to request; it advances by limit only after a full page arrives and
     * resets to 0 on refresh.
     */
    private var offset: Int = 0
    /**
     * Page size sent with each list request and compared with the fetched count to decide whether
     * more pages exist.
     */
    private var limit: Int = 20

    // ── API HANDLERS ──

    private fun onStudentsLoaded(isRefreshing: Boolean, response: AssignmentStudentModel) {
        if (!isViewAttached()) return
        setLoading(false)
        if (response.getData()?.students != null) {
            val fetchedSize = response.getData().students.size
            // Fewer rows than limit means the last page. With limit 20 and offset 40, receiving 7
            // rows stops paging and leaves offset at 40, while receiving 20 moves offset to 60.
            if (fetchedSize < limit) {
                setHasMorePages(false)
            } else {
                setHasMorePages(true)
                offset += limit
            }
            (getView() as HomeworkStudentsView)?.hideLoading()
            (getView() as HomeworkStudentsView)?.showSubmissions(isRefreshing, response.getData())
        } else {
            (getView() as HomeworkStudentsView)?.hideLoading()
        }
    }

    private fun onStudentsError(homeworkId: Int, search: String?, refresh: Boolean, throwable: Throwable) {
        setLoading(false)
        if (!isViewAttached()) return
        (getView() as HomeworkStudentsView)?.hideLoading()
        (getView() as HomeworkStudentsView)?.showToast(R.string.error_loading)
        // A failure that is not a RetrofitException becomes null for handleError; the toast above
        // is shown either way.
        val exception = throwable as? RetrofitException
        // Records the homework id, search text and refresh flag under the API_HW_STUDENTS tag,
        // which is everything needed to repeat the request.
        val bundle = Bundle().apply {
            putInt("PARAM_HW_ID", homeworkId)
            putString("PARAM_HW__STUDENT_SEARCH", search)
            putBoolean("PARAM_STUDENT_CLEAR", refresh)
        }
        handleError(exception, bundle, "API_HW_STUDENTS")
    }

    private fun onBatchStudentsLoaded(isRefreshing: Boolean, response: StudentListModel) {
        if (!isViewAttached()) return
        (getView() as HomeworkStudentsView)?.hideLoading()
        setLoading(false)
        // A null list or student collection leaves hasNextPage and offset unchanged, and nothing
        // is passed to showStudents.
        val fetchedSize = response.getStudentsList()?.getStudents()?.size
        fetchedSize?.let {
            if (it < limit) {
                setHasMorePages(false)
            } else {
                setHasMorePages(true)
                offset += limit
            }
        }
        response.getStudentsList()?.getStudents()?.let {
            (getView() as HomeworkStudentsView)?.showStudents(isRefreshing, it)
        }
    }

    /**
     * Clears the loading flag and hides the loader; no toast and no retry bundle are produced for this request.
     */
    private fun onBatchStudentsError(throwable: Throwable) {
        setLoading(false)
        if (!isViewAttached()) return
        (getView() as HomeworkStudentsView)?.hideLoading()
    }

    private fun onBulkApproveSuccess(response: BaseResponseModel) {
        if (!isViewAttached()) return
        (getView() as HomeworkStudentsView)?.hideLoading()
        (getView() as HomeworkStudentsView)?.showApprovalSuccess()
    }

    private fun onBulkApproveError(homeworkId: Int, selectedItems: ArrayList<Int>, unselectedItems: ArrayList<Int>, isAllSelected: Boolean, throwable: Throwable) {
        if (!isViewAttached()) return
        (getView() as HomeworkStudentsView)?.hideLoading()
        val exception = throwable as? RetrofitException
        val bundle = Bundle().apply {
            putInt("PARAM_HW_ID", homeworkId)
            putIntegerArrayList("PARAM_SELECTED_STU", selectedItems)
            putIntegerArrayList("PARAM_UNSELECTED_STU", unselectedItems)
            putBoolean("PARAM_ALL_SELECT", isAllSelected)
        }
        handleError(exception, bundle, "API_BULK_APPROVE")
    }

    // ── PUBLIC ACTIONS ──

    override fun loadStudents(homeworkId: Int, refresh: Boolean, search: String?) {
        // The reset must come before the request is built because offset is read into it, so a
        // refresh always asks for offset 0.
        if (refresh) {
            resetPaging()
        }
        setLoading(true)
        (getView() as HomeworkStudentsView)?.showLoading()

        // Empty or null search text is sent as null, and the status filter is fixed to submitted.
        getCompositeDisposable().add(
            getDataManager().getAssignmentStudents(
                getDataManager().getAccessToken(),
                homeworkId,
                limit,
                offset,
                if (TextUtils.isEmpty(search)) null else search,
                "submitted"
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onStudentsLoaded(refresh, it) },
                    { onStudentsError(homeworkId, search, refresh, it) }
                )
        )
    }

    override fun loadBatchStudents(batchCode: String, isRefreshing: Boolean, searchQuery: String?) {
        // Unlike loadStudents, this returns before touching the loading flag when no view is
        // attached, so no request is made.
        if (!isViewAttached()) return
        val mvpView = getView() as HomeworkStudentsView?
        mvpView?.showLoading()
        setLoading(true)
        if (isRefreshing) {
            resetPaging()
        }
        // Batch students are requested with fixed YES and CURRENT filter values plus the shared
        // limit and offset.
        getCompositeDisposable().add(
            getDataManager().getBatchStudents(getDataManager().getAccessToken(), batchCode, AppConstants.YesNo.YES.value,
                AppConstants.FilterType.CURRENT.value, limit, offset,
                if (TextUtils.isEmpty(searchQuery)) null else searchQuery
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onBatchStudentsLoaded(isRefreshing, it) },
                    { onBatchStudentsError(it) }
                )
        )
    }

    /**
     * Leaves the paging state alone; on success it only hides the loader and calls
     * showApprovalSuccess.
     */
    override fun submitBulkApproval(homeworkId: Int, selectedItems: ArrayList<Int>, unselectedItems: ArrayList<Int>, isAllSelected: Boolean, sendSms: Int) {
        (getView() as HomeworkStudentsView)?.showLoading()
        getCompositeDisposable().add(
            getDataManager().approveAssignmentStudents(
                getDataManager().getAccessToken(),
                homeworkId,
                buildApprovalRequest(selectedItems, unselectedItems, isAllSelected, sendSms)
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onBulkApproveSuccess(it) },
                    { onBulkApproveError(homeworkId, selectedItems, unselectedItems, isAllSelected, it) }
                )
        )
    }

    // ── HELPERS ──

    override fun hasNextPage(): Boolean = hasNextPage

    override fun isLoading(): Boolean = isLoading

    /**
     * Builds the approval body. For example, selected [3, 5], unselected [], isAllSelected false
     * and sendSms 1 give
     * {"selectedStudents":[3,5],"unselectedStudents":[],"isAllSelected":false,"sendSMS":1}.
     */
    fun buildApprovalRequest(selectedItems: ArrayList<Int>, unselectedItems: ArrayList<Int>, isAllSelected: Boolean, sendSms: Int): JsonObject {
        val jsonObject = JsonObject()
        val selectedArray = JsonArray()
        for (item in selectedItems) selectedArray.add(item)
        val unselectedArray = JsonArray()
        for (item in unselectedItems) unselectedArray.add(item)
        jsonObject.add("selectedStudents", selectedArray)
        jsonObject.add("unselectedStudents", unselectedArray)
        jsonObject.addProperty("isAllSelected", isAllSelected)
        jsonObject.addProperty("sendSMS", sendSms)
        return jsonObject
    }

    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    /** Starts paging again from the first page. */
    fun resetPaging() {
        offset = 0
        setHasMorePages(true)
    }

    fun setHasMorePages(hasNextPage: Boolean) {
        this.hasNextPage = hasNextPage
    }
}
