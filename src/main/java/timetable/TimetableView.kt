/*
 * Callbacks the timetable presenter makes on its screen when a test link, a page of events or a
 * deletion result arrives; loading and messages come from MvpView.
 */
package timetable

import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import app.di.MvpView
import java.util.ArrayList

interface TimetableView : MvpView {

    fun showTestLink(testLink: TestLinkModel.TestLink?, batchTest: TestBaseModel?)

    fun showTimetableEvents(
        timeTableEvents: ArrayList<TimetableEvent>?,
        dateString: String?,
        shouldReplace: Boolean?
    )

    fun onEventDeleted()
}
