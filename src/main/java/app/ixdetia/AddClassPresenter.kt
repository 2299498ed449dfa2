/*
 * Drives the add/edit class-timing screen. It fetches a batch's faculties and subjects, keeps the
 * chosen faculty, subject and start/end times, checks the time range, and sends add or update
 * requests built from that state. Each request runs on the io scheduler, comes back on the ui
 * scheduler and is added to the disposable container, and every callback first checks that the
 * view is still attached. Failures go to handleError with a Bundle of the request's arguments and
 * an API tag, which onRetry reads to repeat the same call. The payload builders read the
 * selections when a request is sent, so they must be set before addClasses or updateClass.
 */
package app.ixdetia

import android.os.Bundle
import utils.ViewUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.helpers.DateFormatter
import javax.inject.Inject
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class AddClassPresenter<V : AddClassView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AddClassPresenterContract<V> {

    /**
     * Replaced as a whole when a load succeeds or fails, with an empty list on failure, so a list
     * returned by a getter may no longer be the one held after a reload.
     */
    private var faculties = ArrayList<NameId>()
    private var subjects = ArrayList<NameId>()

    /**
     * Both times start empty, and isTimeRangeValid fails until they differ because two empty
     * strings are equal; updateClass sends whatever these hold.
     */
    private var startTime: String = ""

    private var endTime: String = ""

    /**
     * Stays null until the view sets it or a load returns exactly one entry; a null selection
     * passes a null id into the payloads.
     */
    private var faculty: NameId? = null

    private var subject: NameId? = null

    override fun setStartTime(value: String) {
        startTime = value
    }

    override fun setEndTime(value: String) {
        endTime = value
    }

    override fun setFaculty(value: NameId?) {
        faculty = value
    }

    override fun setFaculties(faculties: ArrayList<NameId>) {
        this.faculties = faculties
    }

    override fun getFaculty(): NameId? {
        return faculty
    }

    override fun getFaculties(): ArrayList<NameId> {
        return faculties
    }

    override fun setSubject(value: NameId?) {
        subject = value
    }

    override fun setSubjects(subjects: ArrayList<NameId>) {
        this.subjects = subjects
    }

    override fun getSubject(): NameId? {
        return subject
    }

    override fun getSubjects(): ArrayList<NameId> {
        return subjects
    }

    override fun getEndTime(): String {
        return endTime
    }

    override fun getStartTime(): String {
        return startTime
    }

    /**
     * A null batchId returns without sending a request. On failure the batch id is kept so onRetry
     * can call this again.
     */
    override fun loadFaculties(batchId: String?, instituteId: Int, batchOwnerName: String) {

        if (batchId == null)
            return

        compositeDisposable.add(dataManager.getBatchStudentFaculty(dataManager.currentOrgId, batchId, 0)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { data -> onFacultiesLoaded(data) },
                { e -> onFacultiesError(batchId, e) }
            ))
    }

    /**
     * The safe cast passes null to handleError for any error that is not a RetrofitException. The
     * batch id is saved as a string, matching the getString read in onRetry, and the list is reset
     * to empty before the empty state shows.
     */
    private fun onFacultiesError(batchId: String, e: Throwable) {

        if (!isViewAttached())
            return

        val bundle = Bundle().apply {
            putString(PARAM_BATCH, batchId)
        }

        handleError(e as? RetrofitException, bundle, GET_BATCH_FACULTIES_API)
        faculties = ArrayList()
        mvpView.showEmptyState()
    }

    /**
     * Equal strings, including two empty ones, fail at once; otherwise isInvalidTimeRange decides,
     * so a range is valid only when both times parse and the end is strictly later than the start.
     */
    override fun isTimeRangeValid(): Boolean {
        return !(startTime == endTime
                || isInvalidTimeRange())
    }

    /**
     * it is the batch id: it goes to getSubjects and is saved under PARAM_BATCH on failure. Values
     * that ViewUtils.isInvalid rejects return before showLoading, so no loading state is left
     * showing.
     */
    override fun loadSubjects(it: Int) {

        if (ViewUtils.isInvalidId(it))
            return

        mvpView.showLoading()

        compositeDisposable.add(dataManager.getSubjects(dataManager.currentOrgId, 0, it)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { data -> onSubjectsLoaded(data) },
                { e -> onSubjectsError(it, e) }
            ))
    }

    /**
     * The payload is built when this runs, so the current subject, faculty, startTime and endTime
     * are what gets sent; className and date are used only when isOneTime is yes. On failure the
     * ids, name, date and isOneTime are kept for retry.
     */
    override fun updateClass(classId: Int, batchId: Int, className: String?, date: String?, isOneTime: Int) {

        if (ViewUtils.isInvalidId(classId) || ViewUtils.isInvalidId(batchId))
            return

        mvpView.showLoading()

        compositeDisposable.add(dataManager.updateClass(dataManager.currentOrgId, buildUpdateClassPayload(classId, batchId, className, date, isOneTime))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { data -> onUpdateClassSuccess(data) },
                { e -> onUpdateClassError(classId, batchId, className, date, isOneTime, e) }
            ))
    }

    /**
     * A cls whose isOneTimeClass is yes sends one dated class; otherwise the weekly timings are
     * sent with the selected subject.
     */
    override fun addClasses(timings: ArrayList<DayV2>?, batchId: Int, cls: Timing?) {

        if (ViewUtils.isInvalidId(batchId))
            return

        mvpView.showLoading()

        compositeDisposable.add(dataManager.addClass(dataManager.currentOrgId, buildAddClassPayload(batchId, timings, cls))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { data -> onAddClassSuccess(data) },
                { e -> onAddClassError(timings, batchId, cls, e) }
            ))
    }


    private fun onAddClassSuccess(data: BaseResponseModel) {
        if (!isViewAttached())
            return

        mvpView.hideLoading()
        mvpView.showClassAdded()
    }

    /**
     * The timings are put in the bundle as Serializable and cls as Parcelable so a retry can send
     * the same schedule or one-time class again.
     */
    private fun onAddClassError(timings: ArrayList<DayV2>?, batchId: Int, cls: Timing?, e: Throwable) {

        if (!isViewAttached())
            return

        val bundle = Bundle().apply {
            putSerializable(PARAM_TIMINGS, timings)
            putInt(PARAM_BATCH, batchId)
            putParcelable(PARAM_CLS, cls)
        }

        handleError(e as? RetrofitException, bundle, ADD_CLASS_API)
        mvpView.hideLoading()
    }

    /**
     * A subject is picked automatically only when the response has exactly one and none is chosen
     * yet. With one entry it becomes the selection; with two or more, subject stays null for the
     * user to choose. This keeps the response's own list rather than a copy.
     */
    private fun onSubjectsLoaded(data: NameIdModel) {

        if (!isViewAttached())
            return

        mvpView.hideLoading()
        subjects = data.data.list
        if (subjects.size == 1 && subject == null)
            setSubject(subjects[0])

        mvpView.showSubjects()
    }

    /**
     * Loading is hidden after the empty state is shown, so both the success and failure paths end
     * with it hidden.
     */
    private fun onSubjectsError(it: Int, e: Throwable) {

        if (!isViewAttached())
            return

        val bundle = Bundle().apply {
            putInt(PARAM_BATCH, it)
        }

        handleError(e as? RetrofitException, bundle, Get_Subjects_API)

        subjects = ArrayList()
        mvpView.showEmptyState()
        mvpView.hideLoading()
    }

    private fun onUpdateClassSuccess(data: BaseResponseModel) {
        if (!isViewAttached())
            return

        mvpView.hideLoading()
        mvpView.showClassUpdated()
    }

    private fun onUpdateClassError(classId: Int, batchId: Int, className: String?, date: String?, isOneTime: Int, e: Throwable) {

        if (!isViewAttached())
            return

        val bundle = Bundle().apply {
            putInt(PARAM_CLASS, classId)
            putInt(PARAM_BATCH, batchId)
            putString(PARAM_CLASS_NAME, className)
            putString(PARAM_CLASS_DATE, date)
            putInt(PARAM_IS_ONE_TIME, isOneTime)
        }

        handleError(e as? RetrofitException, bundle, UPDATE_CLASS_API)

        mvpView.hideLoading()
    }

    /**
     * The entries are copied into a new list, so later changes to faculties leave the response
     * untouched. A single faculty is picked automatically only if none is selected.
     */
    private fun onFacultiesLoaded(data: NameIdModel) {
        if (!isViewAttached())
            return

        faculties = ArrayList<NameId>()
        faculties.addAll(data.data.list)

        if (faculty == null && faculties.size == 1)
            setFaculty(faculties[0])

        mvpView.showFaculties()
    }

    /**
     * Both branches put batchId and the selected faculty id at the top. The one-time branch reads
     * everything from cls, sends the NO value as subject id, and wraps its one start/end pair in a
     * single day entry, keeping the same timings, day, classTimings nesting as the weekly branch.
     * Example: two DayV2 entries with two slots and one slot give a timings list of two day
     * entries holding two and one start/end pairs.
     */
    fun buildAddClassPayload(batchId: Int, timings: ArrayList<DayV2>?, cls: Timing?): JsonObject {

        val mainPayload = JsonObject()
        mainPayload.addProperty(PARAM_BATCH_ID, batchId)

        mainPayload.addProperty(PARAM_FACULTY_ID, faculty?.getId())

        if (ViewUtils.isTrue(cls?.isOneTimeClass)) {

            mainPayload.addProperty(PARAM_IS_ONE_TIME, AppConstants.YesNo.YES.value)
            mainPayload.addProperty(PARAM_CLASS_DATE, cls?.date)
            mainPayload.addProperty(PARAM_CLASS_NAME, cls?.getClassName())
            mainPayload.addProperty(PARAM_SUBJECT_ID, AppConstants.YesNo.NO.value)

            val timingList = JsonArray()

            val timing = JsonObject()
            timing.addProperty(PARAM_START, cls?.start)
            timing.addProperty(PARAM_END, cls?.end)

            timingList.add(timing)

            val dayForOneTime = JsonObject()
            dayForOneTime.addProperty(PARAM_DAY_NUMBER, cls?.day)
            dayForOneTime.add(PARAM_CLASS_TIMINGS, timingList)

            val dayList = JsonArray()
            dayList.add(dayForOneTime)

            mainPayload.add(KEY_TIMINGS, dayList)
        } else {

            mainPayload.addProperty(PARAM_SUBJECT_ID, subject?.getId())

            val dayList = JsonArray()

            // A null timings list leaves the day list empty rather than failing.
            timings?.forEach { dayV2 ->
                val timingList = JsonArray()
                dayV2.timingList.forEach {
                    val timing = JsonObject()
                    timing.addProperty(PARAM_START, it.dayStartTime)
                    timing.addProperty(PARAM_END, it.getDayEndTime())

                    timingList.add(timing)
                }
                val day = JsonObject()
                day.addProperty(PARAM_DAY_NUMBER, dayV2.dayNumber)
                day.add(PARAM_CLASS_TIMINGS, timingList)

                dayList.add(day)
            }

            mainPayload.add(KEY_TIMINGS, dayList)
        }

        return mainPayload
    }

    /**
     * A one-time class sends its name and its date reformatted from DateFormatter.FORMAT_API to
     * yyyy-MM-dd; a recurring class sends the selected subject instead. isOneTime is sent as
     * given, the times come from startTime and endTime, and the day number is what
     * DateFormatter.getDate returns for the date.
     */
    fun buildUpdateClassPayload(classId: Int, batchId: Int, className: String?, date: String?, isOneTime: Int): JsonObject {

        val mainPayload = JsonObject()
        mainPayload.addProperty(PARAM_CLASS_ID, classId)
        val isOneTimeClass = (ViewUtils.isTrue(isOneTime))
        if (isOneTimeClass) {
            mainPayload.addProperty(PARAM_CLASS_NAME, className)
            mainPayload.addProperty(PARAM_CLASS_DATE, DateFormatter.convertDate(date, DateFormatter.FORMAT_API, "yyyy-MM-dd"))
            mainPayload.addProperty(PARAM_SUBJECT_ID, AppConstants.YesNo.NO.value)
        } else {
            mainPayload.addProperty(PARAM_SUBJECT_ID, subject?.getId())
        }

        mainPayload.addProperty(PARAM_IS_ONE_TIME, isOneTime)
        mainPayload.addProperty(PARAM_BATCH_ID, batchId)
        mainPayload.addProperty(PARAM_FACULTY_ID, faculty?.getId())
        mainPayload.addProperty(PARAM_START_TIME, startTime)
        mainPayload.addProperty(PARAM_END_TIME, endTime)
        mainPayload.addProperty(PARAM_DAY_NUMBER, DateFormatter.getDate(date, DateFormatter.FORMAT_API))
        return mainPayload
    }

    /**
     * Invalid when either time cannot be turned into milliseconds since midnight, or when the end
     * is not after the start. Example: a start of 36,000,000 with an end of 39,600,000 passes,
     * while an end of 36,000,000 or less fails.
     */
    fun isInvalidTimeRange(): Boolean {
        val startTimeMillis = DateFormatter.getMillisSinceMidnight(startTime)
        val endTimeMillis = DateFormatter.getMillisSinceMidnight(endTime)

        return startTimeMillis == null || endTimeMillis == null || endTimeMillis <= startTimeMillis
    }

    // Repeats the failed request identified by the API tag, using the arguments saved in the bundle
    override fun onRetry(bundle: Bundle?, from: String?) {
        if (from == null)
            return

        // Unknown tags match no branch, so nothing is retried. A null bundle falls back to the
        // INVALID value, but a bundle without the key returns 0 from getInt.
        when (from) {
            ADD_CLASS_API -> {
                // The retried add is rebuilt from the saved timings or one-time class and the
                // current selections.
                addClasses(
                    bundle?.getSerializable(PARAM_TIMINGS) as? ArrayList<DayV2> ?: ArrayList(),
                    bundle?.getInt(PARAM_BATCH) ?: AppConstants.YesNo.INVALID.value,
                    bundle?.getParcelable(PARAM_CLS)
                )
            }

            UPDATE_CLASS_API -> {
                // The saved name, date and isOneTime rebuild the same kind of payload with the
                // current subject, faculty and times.
                updateClass(
                    bundle?.getInt(PARAM_CLASS) ?: AppConstants.YesNo.INVALID.value,
                    bundle?.getInt(PARAM_BATCH) ?: AppConstants.YesNo.INVALID.value,
                    bundle?.getString(PARAM_CLASS_NAME),
                    bundle?.getString(PARAM_CLASS_DATE),
                    bundle?.getInt(PARAM_IS_ONE_TIME) ?: AppConstants.YesNo.NO.value
                )
            }

            Get_Subjects_API -> {
                loadSubjects(bundle?.getInt(PARAM_BATCH) ?: AppConstants.YesNo.INVALID.value)
            }

            GET_BATCH_FACULTIES_API -> {
                loadFaculties(bundle?.getString(PARAM_BATCH), -1, "")
            }
        }
    }

    companion object {
        // Bundle keys and API tags used to retry a failed request
        private const val PARAM_BATCH = "PARAM_BATCH"
        private const val PARAM_CLASS = "PARAM_CLASS"
        private const val PARAM_TIMINGS = "PARAM_TIMINGS"
        private const val PARAM_CLS = "PARAM_CLS"
        private const val ADD_CLASS_API = "ADD_CLASS_API"
        private const val UPDATE_CLASS_API = "UPDATE_CLASS_API"
        private const val GET_BATCH_FACULTIES_API = "GET_BATCH_FACULTIES_API"
        private const val Get_Subjects_API = "Get_Subjects_API"

        // Request body keys
        private const val PARAM_BATCH_ID = "batchId"
        private const val PARAM_FACULTY_ID = "facultyId"
        private const val PARAM_IS_ONE_TIME = "isOneTimeClass"
        private const val PARAM_CLASS_DATE = "classDate"
        private const val PARAM_CLASS_NAME = "className"
        private const val PARAM_SUBJECT_ID = "subjectId"
        private const val PARAM_START = "start"
        private const val PARAM_END = "end"
        private const val PARAM_DAY_NUMBER = "day"
        private const val PARAM_CLASS_TIMINGS = "classTimings"
        private const val KEY_TIMINGS = "timings"
        /**
         * These three keys are used only by buildUpdateClassPayload, which sends flat start and
         * end times instead of the nested timings list.
         */
        private const val PARAM_CLASS_ID = "classId"
        private const val PARAM_START_TIME = "startTime"
        private const val PARAM_END_TIME = "endTime"
    }
}
