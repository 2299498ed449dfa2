/*
 * Loads a student's attendance for one month in pages of 30 and submits feedback on single
 * records, reporting both through StudentAttendanceView. The caller sets the student and calendar
 * first, because each request reads the student id, month and year from them. Requests run on the
 * io scheduler and their results are handled on the ui scheduler. There the success handlers
 * advance the shared offset and hasMore flag that the next request reads. Failed requests store
 * their arguments in a Bundle under an API tag, so retryApi can rerun the same call.
 */
package attendance

import android.os.Bundle
import app.data.DataManager
import app.helpers.DateFormatter
import app.scheduler.SchedulerProvider
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class StudentAttendancePresenter<V : StudentAttendanceView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AttendanceContract<V> {

    /**
     * Set through setStudent; when null, getStudentId falls back to the logged-in user's id.
     */
    private var student: StudentBaseModel? = null
    /**
     * Offset sent with the next attendance request; it grows by 30 after each full page and
     * returns to 0 in resetPaging.
     */
    private var offset = 0
    /**
     * Cleared once a page comes back with fewer than 30 records, and read through isMoreAvailable.
     */
    private var hasMore = true
    /**
     * Set true when a request starts and false only in the success handlers, read back through
     * isLoading.
     */
    private var loading = false
    /**
     * Supplies the month and year of the request; if it is null, both are sent as null.
     */
    private var calendar: Calendar? = null

    override fun isMoreAvailable(): Boolean = hasMore

    override fun isLoading(): Boolean = loading

    override fun getCalendar(): Calendar? = calendar

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun setStudent(student: StudentBaseModel) {
        this.student = student
    }

    override fun setCalendar(calendar: Calendar) {
        this.calendar = calendar
    }

    /**
     * Both branches show loading, set the loading flag, optionally reset paging, then request 30
     * records at the current offset. isTutor decides which DataManager call and which pair of
     * handlers is used. The month sent is one-based: Calendar.MONTH gives 2 for March, so 3 is
     * sent.
     */
    override fun loadAttendanceForMonth(batchId: Int, fromPagination: Boolean) {
        if (isTutor()) {
            (getMvpView() as StudentAttendanceView).showLoading()
            setLoading(true)
            // With fromPagination false, offset goes back to 0 and hasMore to true before the
            // request reads offset, so this call fetches the first page.
            if (!fromPagination) resetPaging()
            getCompositeDisposable().add(
                getDataManager().getTutorStudentAttendance(
                    getDataManager().getAuthToken(),
                    batchId,
                    getStudentId(),
                    calendar?.get(Calendar.MONTH)?.plus(1),
                    calendar?.get(Calendar.YEAR),
                    30,
                    offset
                )
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(
                        { response -> onAttendanceSuccess(fromPagination, response) },
                        { throwable -> onAttendanceError(batchId, throwable) }
                    )
            )
        } else {
            (getMvpView() as StudentAttendanceView).showLoading()
            setLoading(true)
            if (!fromPagination) resetPaging()
            getCompositeDisposable().add(
                getDataManager().getStudentAttendance(
                    getDataManager().getAuthToken(),
                    batchId,
                    getStudentId(),
                    calendar?.get(Calendar.MONTH)?.plus(1),
                    calendar?.get(Calendar.YEAR),
                    30,
                    offset
                )
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(
                        { response -> onAttendancePageSuccess(fromPagination, response) },
                        { throwable -> onAttendancePageError(batchId, throwable) }
                    )
            )
        }
    }

    /**
     * Reruns a call from the Bundle saved by an error handler; unknown tags do nothing. For the
     * attendance tag a null bundle skips the reload, and the reload always passes fromPagination
     * true, so it asks again for the page at the current offset. For feedback a null bundle sends batch id -1 and a null
     * record.
     */
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_ATTENDANCE_FOR_MONTH" ->
                bundle?.let { loadAttendanceForMonth(it.getInt(PARAM_BATCH_ID), true) }
            "API_STUDENT_FEEDBACK" ->
                submitFeedback(
                    bundle?.getInt(PARAM_BATCH_ID) ?: -1,
                    bundle?.getParcelable(PARAM_STUDENT_ATTENDANCE)
                )
        }
    }

    /**
     * Reformats a timestamp in the ISO pattern with milliseconds and a literal Z into the display
     * format; when the conversion yields null the result is an empty string.
     */
    override fun formatDate(date: String): String =
        DateFormatter.convertDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.DISPLAY_DATE_FORMAT) ?: ""

    /**
     * On failure, the same batch id and record go to onFeedbackError, which stores them so a retry
     * can resend them.
     */
    override fun submitFeedback(batchId: Int, attendance: StudentAttendance?) {
        (getMvpView() as StudentAttendanceView).showLoading()
        getCompositeDisposable().add(
            getDataManager().submitStudentFeedback(
                getDataManager().getAuthToken(),
                buildFeedbackRequest(batchId, attendance)
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { onFeedbackSuccess(it) },
                    { onFeedbackError(batchId, attendance, it) }
                )
        )
    }

    /**
     * When isStudent is true the logged-in user's own id is used; otherwise the id of the student
     * given to setStudent is used, or the logged-in id if no student was set.
     */
    fun getStudentId(): Int =
        if (isStudent()) getDataManager().getLoggedInUserId() else student?.studentId ?: getDataManager().getLoggedInUserId()

    /**
     * Gson adds null record fields as JSON null rather than leaving them out, so the body always
     * carries all four keys.
     */
    private fun buildFeedbackRequest(batchId: Int, attendance: StudentAttendance?): JsonObject =
        JsonObject().apply {
            addProperty("feedback", attendance?.feedback)
            addProperty("rating", attendance?.rating)
            addProperty("attendanceId", attendance?.attendanceId)
            addProperty("batchId", batchId)
        }

    private fun onFeedbackSuccess(baseResponseModel: BaseResponseModel?) {
        // Results that arrive after the view is detached are dropped, as in every handler here.
        if (!isViewAttached()) return
        (getMvpView() as StudentAttendanceView).hideLoading()
        (getMvpView() as StudentAttendanceView).hideFeedbackDialog()
    }

    private fun onFeedbackError(
        batchId: Int,
        attendance: StudentAttendance?,
        throwable: Throwable?
    ) {
        if (!isViewAttached()) return
        (getMvpView() as StudentAttendanceView).hideLoading()
        (getMvpView() as StudentAttendanceView).hideFeedbackDialog()
        // Stores the batch id and record under the keys that retryApi reads for the feedback tag.
        val bundle = Bundle().apply {
            putInt(PARAM_BATCH_ID, batchId)
            putParcelable(PARAM_STUDENT_ATTENDANCE, attendance)
        }
        // Only a RetrofitException goes to handleError; any other failure just hides the loading
        // indicator.
        if (throwable is RetrofitException) {
            handleError(throwable, bundle, "API_STUDENT_FEEDBACK")
        }
    }

    private fun onAttendanceSuccess(
        fromPagination: Boolean,
        studentAttendanceModel: StudentAttendanceModel
    ) {
        if (!isViewAttached()) return
        (getMvpView() as StudentAttendanceView).hideLoading()
        setLoading(false)
        // A null list leaves offset and hasMore unchanged, but the data is still passed to the
        // view.
        if (studentAttendanceModel.attendanceData?.studentAttendances != null) {
            // A full page of 30 means more records may follow
            if ((studentAttendanceModel.attendanceData?.studentAttendances?.size ?: 0) < 30) {
                // Example: 12 records end paging and leave offset as it was, while 30 records move
                // offset from 0 to 30.
                setMoreAvailable(false)
            } else {
                setMoreAvailable(true)
                // Offset moves on only after a full page, so the next request starts after the
                // records just received.
                offset += 30
            }
        }
        (getMvpView() as StudentAttendanceView).showAttendance(
            studentAttendanceModel.attendanceData,
            fromPagination
        )
    }

    /**
     * Saves only the batch id, because a retry reads the month, year and student again from
     * presenter state.
     */
    private fun onAttendanceError(batchId: Int, throwable: Throwable?) {
        if (!isViewAttached()) return
        (getMvpView() as StudentAttendanceView).hideLoading()
        val bundle = Bundle().apply {
            putInt(PARAM_BATCH_ID, batchId)
        }
        if (throwable is RetrofitException) {
            handleError(throwable, bundle, "API_ATTENDANCE_FOR_MONTH")
        }
    }

    /**
     * Handles the non-tutor request the same way onAttendanceSuccess handles the tutor one,
     * updating the same offset and hasMore.
     */
    private fun onAttendancePageSuccess(
        fromPagination: Boolean,
        studentAttendanceModel: StudentAttendanceModel
    ) {
        if (!isViewAttached()) return
        (getMvpView() as StudentAttendanceView).hideLoading()
        setLoading(false)
        if (studentAttendanceModel.attendanceData?.studentAttendances != null) {
            // A full page of 30 means more records may follow
            if ((studentAttendanceModel.attendanceData?.studentAttendances?.size ?: 0) < 30) {
                setMoreAvailable(false)
            } else {
                setMoreAvailable(true)
                offset += 30
            }
        }
        (getMvpView() as StudentAttendanceView).showAttendance(
            studentAttendanceModel.attendanceData,
            fromPagination
        )
    }

    /**
     * Uses the same retry tag as the tutor error handler, so a retry calls loadAttendanceForMonth,
     * which picks the branch again through isTutor.
     */
    private fun onAttendancePageError(batchId: Int, throwable: Throwable?) {
        if (!isViewAttached()) return
        (getMvpView() as StudentAttendanceView).hideLoading()
        val bundle = Bundle().apply {
            putInt(PARAM_BATCH_ID, batchId)
        }
        if (throwable is RetrofitException) {
            handleError(throwable, bundle, "API_ATTENDANCE_FOR_MONTH")
        }
    }

    /**
     * Returns paging to the first page; loadAttendanceForMonth calls it when fromPagination is
     * false, before offset is read.
     */
    fun resetPaging() {
        offset = 0
        setMoreAvailable(true)
    }

    fun setMoreAvailable(moreAvailable: Boolean) {
        hasMore = moreAvailable
    }

    /**
     * Bundle keys shared by the error handlers, which write them, and retryApi, which reads them.
     */
    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_STUDENT_ATTENDANCE = "PARAM_STUDENT_ATTENDANCE"
    }
}
