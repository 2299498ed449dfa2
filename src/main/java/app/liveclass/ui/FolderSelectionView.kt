/*
 * Declares a presenter contract, parameterised by its view type V, for scheduling a live session.
 * It covers opening the folder picker or folder search for a course, loading and choosing
 * assignees, filters and a page range, and starting or submitting a session from the collected
 * form values.
 */
package app.liveclass.ui

import app.di.MvpPresenter
import app.di.MvpView
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.liveClasses.AssigneeData
import java.util.ArrayList

interface FolderSelectionView<V : MvpView> : MvpPresenter<V> {

    fun openFolderPicker(courseName: String?, courseId: Int?, parentFolderId: Int?)
    fun showFolderLevel(courseId: Int)
    fun onAssigneeSelected(assignee: AssigneeData)
    fun openFolderSearch(courseName: String?, courseId: Int?, parentFolderId: Int?)
    fun isSearching(): Boolean
    fun showSnackbar(message: String)
    fun isLoadingVisible(): Boolean
    /**
     * Callers that omit isPreRegistered get true.
     */
    fun getAssigneeList(ids: ArrayList<Int>, isPreRegistered: Boolean = true)
    fun getSessionType(): Int
    fun setCourseId(id: Int)
    fun clearFilters()
    fun onParamsLoaded(data: ParamList)
    fun setPageRange(from: Int, to: Int)
    fun getAssignee(): AssigneeData
    fun setSelectedIndex(index: Int)
    /**
     * Starts a session from the form values and a ParamList.
     */
    fun startSession(
        index: Int,
        courseId: Int,
        sessionTitle: String?,
        timeInMills: Long?,
        hour: Int,
        min: Int,
        isRecurr: Boolean,
        dayFlag: Int,
        notify: Boolean,
        sendEmail: Boolean,
        data: ParamList
    )

    /**
     * Unlike startSession, this takes an IntArray, an explicit assignee and optional from and to
     * dates instead of a ParamList.
     */
    fun submitSession(
        byDrawable: IntArray,
        index: Int,
        courseId: Int,
        sessionTitle: String?,
        timeInMills: Long?,
        hour: Int,
        min: Int,
        isRecurr: Boolean,
        dayFlag: Int,
        notify: Boolean,
        sendEmail: Boolean,
        assignee: AssigneeData,
        fromDate: Int?,
        toDate: Int?
    )
}
