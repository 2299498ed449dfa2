/*
 * The calls the day timetable screen makes on its presenter (TimetablePresenter): a page of the
 * day's events, paging state, date checks, deleting an event and the date heading.
 */
package timetable

import app.di.MvpPresenter
import java.util.HashSet

interface TimetableContract<V : TimetableView> : MvpPresenter<V> {
    fun fetchTimetable(
        timeZoneId: String?,
        selectedDate: String?,
        instituteIdsList: HashSet<Int>?,
        myEventsFlag: Int,
        shouldReplace: Boolean
    )
    fun hasMorePages(): Boolean
    fun isLoading(): Boolean
    fun isPastDate(selectedDate: String?, timeZoneId: String?): Boolean
    fun isSameDay(selectedDate: String?, timeZoneId: String?): Boolean
    fun formatDate(selectedDate: String?): String?
    fun deleteEvent(eventId: Int)
    fun isEventActive(
        selectedDate: String?,
        startTime: String?,
        endTime: String?,
        eventStartDate: String?,
        eventEndDate: String?,
        timeZoneId: String?,
        isPastDateFlag: Boolean
    ): Boolean
}
