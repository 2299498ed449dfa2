/*
 * Callbacks for showing a loaded homework, for the result of an attachment change, and for a
 * failed change.
 */
package app.homework

import app.di.MvpView
import co.valmera.app.data.model.homework.AssignmentStudentDetail

interface HomeworkDetailView : MvpView {
    fun showHomeworkDetail(it: AssignmentStudentDetail)
    fun setUpdating(updating: Boolean)
    fun showErrorState()
}
