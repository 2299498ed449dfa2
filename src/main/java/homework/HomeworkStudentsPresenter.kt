/*
 * Presenter contract for the homework students screen: paged loading of submissions or batch
 * students, bulk approval, and paging-state queries for the list.
 */
package homework

import app.di.MvpPresenter

interface HomeworkStudentsPresenter<V : HomeworkStudentsView> : MvpPresenter<V> {
    fun loadStudents(homeworkId: Int, isRefreshing: Boolean, searchQuery: String?)
    fun submitBulkApproval(homeworkId: Int, selectedItems: ArrayList<Int>, unselectedItems: ArrayList<Int>, isAllSelected: Boolean, sendSms: Int)
    fun loadBatchStudents(batchCode: String, isRefreshing: Boolean, searchQuery: String?)

    fun hasNextPage(): Boolean
    fun isLoading(): Boolean
}
