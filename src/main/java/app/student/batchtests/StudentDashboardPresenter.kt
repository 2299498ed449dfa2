/*
 * Declares the calls the dashboard fragment makes: load the dashboard, load one batch's tests, and
 * format a timestamp.
 */
package app.student.batchtests

import app.di.MvpPresenter

interface StudentDashboardPresenter<V : StudentDashboardView> : MvpPresenter<V> {

    fun fetchDashboardDetails()
    fun fetchBatchTests(batchCode: String?)
    fun formatDate(date: String?): String
    fun isDataCached(): Boolean
    fun isRequestInProgress(): Boolean
}
