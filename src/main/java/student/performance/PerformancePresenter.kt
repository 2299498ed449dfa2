/*
 * Loads a user's test performance for one profile sub-tab (GET /v2/profiles/users/data with the
 * sub-tab id): the whole list, or the list narrowed by the applied batches, courses, date range
 * and test types; and the filter sheet's batches (tab category 2) and courses (category 3).
 */
package student.performance

import app.data.DataManager
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PerformancePresenter<V : PerformanceView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : ProfileTabPresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    fun fetchFilterData(userId: Int?, tabCategory: Int?, subTabId: Int?): Unit =
        request("API_PERFORMANCE", getDataManager().getPerformanceData(token, userId ?: -1, tabCategory ?: -1, subTabId ?: -1),
            { fetchFilterData(userId, tabCategory, subTabId) }) { show(it) }

    fun fetchBatches(userId: Int, tabCategory: Int): Unit =
        request("API_PROFILE_BATCHES", getDataManager().getBatchProgressTab(token, userId, tabCategory), { fetchBatches(userId, tabCategory) }) {
            getView().showBatches(ArrayList(it.data.orEmpty()))
        }

    fun fetchCourses(userId: Int, tabCategory: Int): Unit =
        request("API_PROFILE_COURSES", getDataManager().getCoursesTab(token, userId, tabCategory), { fetchCourses(userId, tabCategory) }) {
            getView().showCourseFilters(ArrayList(it.data.orEmpty()))
        }

    /** The batches as the sheet's options: each batch's name, told apart by its id. */
    fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>): Unit =
        getView().showBatchFilters(batches.map { MyBottomSheetDTO(it.name ?: "", null, it.batchId) })

    fun fetchPerformance(
        userId: Int, tabCategory: Int, subTabId: Int, batchIds: Set<Int>, courseIds: Set<Int>,
        startDate: String?, endDate: String?, typeIds: Set<Int>
    ): Unit = request("API_PERFORMANCE_FILTERED", getDataManager().getPerformanceFiltered(token, userId, tabCategory, subTabId,
        join(batchIds), join(courseIds), startDate, endDate, join(typeIds)),
        { fetchPerformance(userId, tabCategory, subTabId, batchIds, courseIds, startDate, endDate, typeIds) }) { show(it) }

    private fun show(response: PerformanceResponseModel) {
        if (response.data?.performanceData == null) getView().showEmptyState() else getView().showPerformance(response)
    }

    /** A tutor looks at the student, so the empty page names the student. */
    fun hasNotAttemptedAnyTest(): Boolean = isTutorViewing()

    fun isWardView(): Boolean = isParentViewing()
}
