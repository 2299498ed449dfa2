/*
 * Declares the presenter contract for the attendance schedule screen: paged class fetches, date
 * parsing and formatting, and the selected-day, timings, paging and loading state that the view
 * reads between calls.
 */
package app.batch.attendance

import app.di.MvpPresenter
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import java.util.Calendar
import java.util.Date

interface SchedulePresenter<V : ScheduleView?> : MvpPresenter<V> {
    fun isCurrentBatch(batchId: Int): Boolean
    fun formatDate(date: String): String
    fun parseDate(date: String?, format: String): Calendar
    /**
     * reset decides whether selected dates are replaced, and showLoader whether the offset
     * restarts.
     */
    fun fetchClassEvents(batchId: Int, reset: Boolean, showLoader: Boolean, searchTerm: String?)
    fun setFilterId(id: String)
    fun getAttendanceDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected>
    fun indexOfSelectedDay(days: ArrayList<VerticalDayModelSelected>): Int
    var selectedDay: VerticalDayModelSelected?
    val timings: ArrayList<Timing>
    val isHasMore: Boolean
    var isLoading: Boolean
    val selectedDates: ArrayList<String>
}
