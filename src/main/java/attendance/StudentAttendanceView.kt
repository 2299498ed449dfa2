/*
 * Callbacks the attendance presenter uses to close the feedback dialog and show each loaded page.
 */
package attendance

import app.di.MvpView
import co.valmera.app.data.model.attendance.StudentAttendanceModel

interface StudentAttendanceView : MvpView {

    fun hideFeedbackDialog()

    fun showAttendance(
        attendanceData: StudentAttendanceModel.AttendanceData?,
        fromPagination: Boolean
    )

}
