/*
 * Defines the two callbacks through which the presenter delivers dashboard and batch-test results
 * to the screen.
 */
package app.student.batchtests

import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard
import app.di.MvpView

interface StudentDashboardView: MvpView {

    fun showDashboard(studentDashboard: StudentDashboard?)
    fun showBatchTests(tests: ArrayList<StudentBatchTest>?)
}
