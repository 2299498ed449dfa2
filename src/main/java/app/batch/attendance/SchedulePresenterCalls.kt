/*
 * The attendance tab reads and sets SchedulePresenter's state through accessor calls; these are
 * those calls on its properties.
 */
package app.batch.attendance

import co.valmera.app.data.model.calendarview.VerticalDayModelSelected

fun SchedulePresenter<*>.getSelectedDay() = selectedDay

fun SchedulePresenter<*>.setSelectedDay(day: VerticalDayModelSelected?) {
    selectedDay = day
}

fun SchedulePresenter<*>.getTimings() = timings

fun SchedulePresenter<*>.isLoading() = isLoading

fun SchedulePresenter<*>.setLoading(loading: Boolean) {
    isLoading = loading
}

fun SchedulePresenter<*>.isHasMore() = isHasMore

fun SchedulePresenter<*>.getSelectedDates() = selectedDates
