/*
 * Loads a user's assignments tab for FilterView (GET /v2/profiles/users/data by tab category): the
 * tab's assignments, or those narrowed by the applied batches, courses, date range and test types;
 * and the filter sheet's batches (loadAssignments, category 2) and courses (loadSubmissions,
 * category 3), the categories the performance page loads them from. An empty answer or a failure
 * leaves the page on its empty state.
 */
package assignment.filter

import app.data.DataManager
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import io.reactivex.disposables.CompositeDisposable
import student.performance.ProfileTabPresenter
import javax.inject.Inject

class FilterPresenter<V : FilterView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : ProfileTabPresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    fun loadTab(userId: Int, tabCategory: Int): Unit =
        request("API_ASSIGNMENTS", getDataManager().getAssignmentsTab(token, userId, tabCategory), { loadTab(userId, tabCategory) },
            { getView().onDataFailure() }) { show(it) { list -> getView().onAssignmentsLoaded(list) } }

    fun loadAssignments(userId: Int, tabCategory: Int): Unit =
        request("API_PROFILE_BATCHES", getDataManager().getBatchProgressTab(token, userId, tabCategory), { loadAssignments(userId, tabCategory) }) {
            getView().onBatchesLoaded(ArrayList(it.data.orEmpty()))
        }

    fun loadSubmissions(userId: Int, tabCategory: Int): Unit =
        request("API_PROFILE_COURSES", getDataManager().getCoursesTab(token, userId, tabCategory), { loadSubmissions(userId, tabCategory) }) {
            getView().onCoursesLoaded(ArrayList(it.data.orEmpty()))
        }

    fun fetchFiltered(
        userId: Int, tabCategory: Int, batchIds: Set<Int>, courseIds: Set<Int>, startDate: String?, endDate: String?, testTypes: Set<Int>
    ): Unit = request("API_ASSIGNMENTS_FILTERED", getDataManager().getAssignmentsTabFiltered(token, userId, tabCategory, join(batchIds),
        join(courseIds), startDate, endDate, join(testTypes)), { fetchFiltered(userId, tabCategory, batchIds, courseIds, startDate, endDate, testTypes) },
        { getView().onDataFailure() }) { show(it) { list -> getView().onAssignmentsFiltered(list) } }

    private fun show(response: TabListResponseDataModel<AssignmentModel>, onList: (ArrayList<AssignmentModel>) -> Unit) {
        val list = response.data.orEmpty()
        if (list.isEmpty()) getView().onDataFailure() else onList(ArrayList(list))
    }

    /** A tutor looks at the student, so the empty page names the student. */
    fun isStudentView(): Boolean = isTutorViewing()

    fun isParentView(): Boolean = isParentViewing()
}
