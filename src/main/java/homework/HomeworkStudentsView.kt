/*
 * View callbacks for homework students: a page of batch students, a page of submissions, or
 * confirmation that bulk approval succeeded.
 */
package homework

import app.di.MvpView
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailsModel

interface HomeworkStudentsView : MvpView {
    fun showStudents(isRefreshing: Boolean, students: ArrayList<StudentBaseModel>)
    fun showSubmissions(isRefreshing: Boolean, students: AssignmentStudentDetailsModel)
    fun showApprovalSuccess()
}
