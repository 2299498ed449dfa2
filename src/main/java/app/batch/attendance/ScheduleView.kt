/*
 * Callbacks the presenter and adapter call to append events, open attendance and show totals.
 */
package app.batch.attendance

import app.di.MvpView

interface ScheduleView : MvpView {
    fun appendEvents(isRefresh: Boolean, totalStudents: Int?, totalHirStudents: Int?)
    fun openAttendance(position: Int, oneTimeClass: Int)
    fun showTotals(students: Int?, fehStudents: Int?, isError: Boolean?)
}
