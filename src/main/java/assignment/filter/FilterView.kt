/*
 * What the assignments page shows for FilterPresenter: the assignments (all, or narrowed by the
 * applied filters), the filter sheet's batches and courses, and the empty state when a load brings
 * nothing or fails.
 */
package assignment.filter

import app.di.MvpView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel

interface FilterView : MvpView {
    fun onAssignmentsLoaded(list: ArrayList<AssignmentModel>)
    fun onAssignmentsFiltered(list: ArrayList<AssignmentModel>)
    fun onBatchesLoaded(list: ArrayList<BatchProgressModel>)
    fun onCoursesLoaded(list: ArrayList<CourseModel>)
    fun onDataFailure()
}
