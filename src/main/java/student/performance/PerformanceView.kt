/*
 * What the performance page shows for PerformancePresenter: the performance list or its empty
 * state, and the filter sheet's batch and course options.
 */
package student.performance

import app.di.MvpView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

interface PerformanceView : MvpView {
    fun showPerformance(performanceResponseModel: PerformanceResponseModel)
    fun showEmptyState()
    fun showBatches(batches: ArrayList<BatchProgressModel>)
    fun showBatchFilters(itemlist: List<MyBottomSheetDTO>)
    fun showCourseFilters(coursesData: ArrayList<CourseModel>)
}
