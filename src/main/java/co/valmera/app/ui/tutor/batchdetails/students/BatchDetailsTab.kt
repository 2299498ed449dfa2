/*
 * The names of the batch details screen's tabs, as the lists pass them in "param_open_tab".
 */
package co.valmera.app.ui.tutor.batchdetails.students

object BatchDetailsTab {
    const val STUDENTS = "STUDENTS"
}
