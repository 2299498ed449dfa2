/*
 * A screen whose list starts its add action from a row of that list: the list's adapter calls
 * onFabClick on the screen when the row is tapped (the announcements' create row).
 */
package f9

interface ApiResponse {
    fun onFabClick()
}
