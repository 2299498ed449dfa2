/*
 * Callbacks for showing one assignment's detail, or an empty state when there are none.
 */
package assignment

import app.di.MvpView
import co.valmera.app.data.model.homework.AssignmentDetail

interface AssignmentView : MvpView {

    fun showAssignmentDetail(assignmentDetail: AssignmentDetail?)

    fun showNoAssignments()
}
