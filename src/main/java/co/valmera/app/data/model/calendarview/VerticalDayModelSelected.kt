/*
 * One day of a date strip: its short day name, its day of the month, its date (yyyy-MM-dd) and
 * whether the day has attendance marked.
 */
package co.valmera.app.data.model.calendarview

class VerticalDayModelSelected(val day: String, val dayOfMonth: Int, val date: String, var isSelected: Boolean)
