/*
 * Hears a tap on a course plan row.
 */
package app.courseplan

interface CoursePlanListener {
    fun onItemClicked()
}
