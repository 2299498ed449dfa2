/*
 * Drives a timetable screen: it loads pages of timetable events, deletes events and fetches test
 * links through the data manager on the io scheduler, then hands the results to the attached view
 * on the ui scheduler. Paging state (offset, loading and hasMore) is shared between fetchTimetable
 * and its success callback, so a replacing fetch resets it before the request is built. Every
 * callback first checks that the view is still attached. A failed delete or test-link call passes
 * a Bundle and an api tag to handleApiError, and onRetryApi later reads that tag and Bundle to
 * repeat the same call.
 */
package timetable

import android.os.Bundle
import app.helpers.DateFormatter
import app.helpers.DateHelper
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppUtils
import co.lynde.yhklp.R
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

class TimetablePresenter<V : TimetableView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TimetableContract<V> {

    /**
     * Number of events already received; it is sent as the request offset and advanced by the page
     * size after each full page.
     */
    private var offset: Int = 0
    /**
     * Set when a timetable request starts and cleared when a response carrying an event list is
     * handled or the request fails; isLoading reports it.
     */
    private var loading = false
    /**
     * Becomes false once a page shorter than the page size arrives; resetPagination turns it back
     * on.
     */
    private var hasMore = true

    override fun fetchTimetable(
        timeZoneId: String?,
        selectedDate: String?,
        instituteIdsList: HashSet<Int>?,
        myEventsFlag: Int,
        shouldReplace: Boolean
    ) {
        getMvpView()!!.showLoading()
        // Runs before the request is built, so a replacing load always starts from offset zero.
        if (shouldReplace) resetPagination()
        loading = true
        // Only a user who is a teacher and not a student sends their own user id; everyone else
        // sends no employee id.
        val employeeId: Int? = if (isStudent() || !isTutor()) null else dataManager.userId
        this.compositeDisposable.add(
            dataManager.fetchTimetableEvents(
                dataManager.accessToken,
                timeZoneId,
                employeeId,
                DEFAULT_PAGE_SIZE,
                offset,
                selectedDate,
                // a null or empty set is sent as null
                if (instituteIdsList.isNullOrEmpty()) null else instituteIdsList.toString(),
                myEventsFlag
            )
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe({ this.onTimetableSuccess(selectedDate, shouldReplace, it) }) { this.onTimetableError(it) }
        )
    }

    override fun hasMorePages(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun isPastDate(selectedDate: String?, timeZoneId: String?): Boolean {
        // Both dates are parsed in the same time zone and compared strictly, so today itself does
        // not count as past.
        val todayCal: Date = AppUtils.parseDate(DateHelper.today(timeZoneId), timeZoneId)
        val selectedCal: Date = AppUtils.parseDate(selectedDate, timeZoneId)
        return selectedCal.before(todayCal)
    }

    fun resetPagination() {
        offset = 0
        hasMore = true
    }

    override fun isSameDay(selectedDate: String?, timeZoneId: String?): Boolean {
        // Plain string equality, so selectedDate must be written in exactly the form
        // DateHelper.today returns.
        return DateHelper.today(timeZoneId) == selectedDate
    }

    /**
     * The batch test is carried into both callbacks, so the view can show it beside the link and a
     * retry can rebuild the request.
     */
    fun fetchTestLink(batchTest: TestBaseModel) {
        getMvpView()!!.showLoading()
        this.compositeDisposable.add(
            this.dataManager.getTestLink(
                this.dataManager.getAccessToken(),
                batchTest.batchTestId
            )
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(
                    { it: TestLinkModel ->
                        this.onTestLinkSuccess(
                            batchTest,
                            it
                        )
                    }) { it: Throwable? ->
                    this.onTestLinkError(
                        batchTest,
                        it
                    )
                }
        )
    }

    override fun onRetry(args: Bundle?, apiTag: String?) {
        // Routes a retry by the tag that handleApiError was given; unknown tags and null args do
        // nothing.
        when (apiTag) {
            PARAM_TEST_LINK_API -> {
                args?.let { it ->
                    it.getParcelable<TestBaseModel>(PARAM_BATCH_TEST)?.let {
                        fetchTestLink(
                            it
                        )
                    }
                }
            }

            PARAM_DELETE_EVENT_API -> {
                args?.let {
                    // Bundle.getInt yields 0 when the key is absent.
                    deleteEvent(it.getInt(PARAM_EVENT_ID))
                }
            }
        }
    }

    override fun formatDate(selectedDate: String?): String? {
        // Reads the date as yyyy-MM-dd and rewrites it with a pattern built from a string resource
        // filled with the full day name (EEEE) and the full date format.
        return DateFormatter.convertDate(
            selectedDate,
            DEFAULT_DATE_FORMAT,
            String.format(
                Locale.getDefault(),
                ValmeraApplication.context.getString(R.string.comma_separated_full_day_full_date),
                DAY_FORMAT, DateFormatter.fullDateFormat
            )
        )
    }

    override fun deleteEvent(eventId: Int) {
        getMvpView()!!.showLoading()
        this.compositeDisposable.add(
            this.dataManager.deleteTimetableEvent(
                this.dataManager.getAccessToken(),
                eventId
            )
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.ui())
                .subscribe(
                    { it: BaseResponseModel? ->
                        this.onDeleteEventSuccess(
                            it
                        )
                    }) { it: Throwable? ->
                    this.onDeleteEventError(
                        eventId,
                        it
                    )
                }
        )
    }

    override fun isEventActive(
        selectedDate: String?,
        startTime: String?,
        endTime: String?,
        eventStartDate: String?,
        eventEndDate: String?,
        timeZoneId: String?,
        isPastDateFlag: Boolean
    ): Boolean {
        try {
            // With the flag set only the clock time matters: the event is active when the current
            // time falls in [start, end). If all three read as HH:mm, then start 09:30 gives 930,
            // end 11:00 gives 1100 and now 10:15 gives 1015, so 930 <= 1015 < 1100 is true.
            return if (isPastDateFlag) {
                if (startTime != null && endTime != null) {
                    // times are compared as numbers with the colons removed
                    val currentTime = SimpleDateFormat(
                        DateFormatter.timeFormat,
                        Locale.getDefault()
                    ).format(Date())
                    val currentHoursAndMinutes = currentTime.replace(":", "").toLong()
                    val eventStartTime = startTime.replace(":", "").toLong()
                    val eventEndTime = endTime.replace(":", "").toLong()
                    eventStartTime <= currentHoursAndMinutes && currentHoursAndMinutes < eventEndTime
                } else {
                    false
                }
            } else {
                // Otherwise the selected date must lie between the event's start and end dates,
                // both bounds included; the clock check then runs through the recursive call with
                // the flag set.
                val selectedCal = AppUtils.parseDate(selectedDate, timeZoneId)
                val startCal = AppUtils.parseDate(eventStartDate, timeZoneId)
                val endCal = AppUtils.parseDate(eventEndDate, timeZoneId)
                !selectedCal.before(startCal) && !endCal.before(selectedCal) && isEventActive(
                    selectedDate,
                    startTime,
                    endTime,
                    eventStartDate,
                    eventEndDate,
                    timeZoneId,
                    true
                )
            }
        } catch (e: Exception) {
            // Any parse or number failure ends here and gives false, for example a time that still
            // holds non-digit characters after the colons are removed.
            e.printStackTrace()
        }
        return false
    }

    private fun onDeleteEventSuccess(baseResponseModel: BaseResponseModel?) {
        // Responses that arrive after the view has detached are dropped.
        if (!isViewAttached) {
            return
        }

        getMvpView()!!.hideLoading()
        getMvpView()!!.onEventDeleted()
    }

    private fun onDeleteEventError(eventId: Int, throwable: Throwable?) {
        if (!isViewAttached) {
            return
        }
        getMvpView()!!.hideLoading()
        val args = Bundle()
        args.putInt(PARAM_EVENT_ID, eventId)
        // Only a RetrofitException reaches handleApiError with retry args; any other failure just
        // hides the loader.
        if (throwable is RetrofitException) {
            handleError(throwable, args, PARAM_DELETE_EVENT_API)
        }
    }

    private fun onTestLinkSuccess(batchTest: TestBaseModel, testLinkModel: TestLinkModel) {
        if (!isViewAttached) {
            return
        }

        getMvpView()!!.hideLoading()
        getMvpView()!!.showTestLink(testLinkModel.testLink, batchTest)
    }

    private fun onTestLinkError(batchTest: TestBaseModel, throwable: Throwable?) {
        if (!isViewAttached) {
            return
        }
        getMvpView()!!.hideLoading()
        val args = Bundle()
        // The test is stored in the Bundle so that onRetryApi can call fetchTestLink again with
        // it.
        args.putParcelable(PARAM_BATCH_TEST, batchTest)
        if (throwable is RetrofitException) {
            handleError(throwable, args, PARAM_TEST_LINK_API)
        }
    }

    private fun onTimetableSuccess(
        dateString: String?,
        shouldReplace: Boolean,
        response: TimetableEventModel?
    ) {
        if (!isViewAttached) {
            return
        }
        getMvpView()!!.hideLoading()
        // If the response, its events or the event list is null, the loader is hidden but paging
        // state and loading stay unchanged.
        response?.let { it ->
            it.events?.let {
                it.timetableEvents?.let { events ->
                    if (events.size < DEFAULT_PAGE_SIZE) hasMore =
                        false else {
                        hasMore = true
                        this.offset += DEFAULT_PAGE_SIZE
                    }
                    loading = false
                    getMvpView()!!.showTimetableEvents(events, dateString, shouldReplace)
                }
            }
        }
    }

    private fun onTimetableError(throwable: Throwable) {
        loading = false
        if (!isViewAttached) {
            return
        }
        getMvpView()!!.hideLoading()
        // Shows the throwable's raw message; onRetryApi has no tag for timetable loads.
        getMvpView()!!.showMessage(throwable.message)
    }

    companion object {
        private const val PARAM_TEST_LINK_API = "TEST_LINK_API"
        private const val PARAM_DELETE_EVENT_API = "DELETE_EVENT_API"
        private const val PARAM_BATCH_TEST = "param_batch_test"
        private const val PARAM_EVENT_ID = "PARAM_EVENT_ID"
        private const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd"
        private const val DAY_FORMAT = "EEEE"
        /**
         * Used both as the request limit and as the offset step.
         */
        private const val DEFAULT_PAGE_SIZE = 30
    }

}
