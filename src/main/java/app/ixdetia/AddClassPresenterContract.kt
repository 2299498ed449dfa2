/*
 * Lists what the add-class screen can ask of its presenter: loading faculties and subjects,
 * holding the chosen faculty, subject and times, checking the time range, and sending add or
 * update requests. The selections and times set through these methods are read when a request is
 * sent, so they must be set first.
 */
package app.ixdetia

import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import app.di.MvpPresenter

interface AddClassPresenterContract<V : AddClassView> : MvpPresenter<V> {

    fun loadFaculties(batchId: String?, instituteId: Int, batchOwnerName: String)

    fun loadSubjects(it: Int)

    fun addClasses(timings: ArrayList<DayV2>?, batchId: Int, cls: Timing?)

    fun getEndTime(): String

    fun getStartTime(): String

    fun setFaculty(value: NameId?)

    fun setFaculties(faculties: ArrayList<NameId>)

    fun getFaculty(): NameId?

    fun getFaculties(): ArrayList<NameId>

    fun setSubject(value: NameId?)

    fun setSubjects(subjects: ArrayList<NameId>)

    fun getSubject(): NameId?

    fun getSubjects(): ArrayList<NameId>

    fun setStartTime(startTime: String)

    fun setEndTime(endTime: String)

    fun isTimeRangeValid(): Boolean

    fun updateClass(classId: Int, batchId: Int, className: String?, date: String?, isOneTime: Int)
}
