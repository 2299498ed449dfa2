/*
 * Interface through which sheets report chosen attempts and event start and end times.
 */
package testing.sheet

interface FreeTestBottomSheetCallback {
    fun onAttemptsSelected(string: String)
    fun onStartTimeSelected(string: String, selectedTime: Long)
    fun onEndTimeSelected(string: String, selectedTime: Long)
}
