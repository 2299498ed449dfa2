/*
 * The calls a student's monthly attendance screen makes on its presenter
 * (StudentAttendancePresenter): paging state, the student and month asked for, the month's page
 * load, feedback on one record and the date shown on a record.
 */
package attendance

import app.di.MvpPresenter
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.base.StudentBaseModel
import java.util.Calendar

interface AttendanceContract<V : StudentAttendanceView> : MvpPresenter<V> {
    fun isMoreAvailable(): Boolean
    fun isLoading(): Boolean
    fun getCalendar(): Calendar?
    fun setLoading(loading: Boolean)
    fun setStudent(student: StudentBaseModel)
    fun setCalendar(calendar: Calendar)
    fun loadAttendanceForMonth(batchId: Int, fromPagination: Boolean)
    fun formatDate(date: String): String
    fun submitFeedback(batchId: Int, attendance: StudentAttendance?)
}
