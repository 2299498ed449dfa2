/*
 * Loads a batch's class timings page by page and feeds them to a ScheduleView. fetchClassEvents
 * shows progress, optionally rewinds the offset and requests one page on the io scheduler. The
 * result returns on the ui scheduler to onClassEventsLoaded or onClassEventsError. Failure saves
 * the arguments in a Bundle so onRetry can repeat the call. selectedDay, filterId and offset are
 * read at request time, so set them before fetching.
 */
package app.batch.attendance

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.lynde.yhklp.R
import app.helpers.DateFormatter
import app.helpers.DateHelper
import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClassEventsPresenter<V : ScheduleView> @Inject internal constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SchedulePresenter<V> {
    override var selectedDay: VerticalDayModelSelected? = null
    private var offset = 0
    override var isLoading: Boolean = false
    override var timings: ArrayList<Timing>
        private set
    override var selectedDates: ArrayList<String>
        private set
    private var filterId: String
    /**
     * A page shorter than this size means there are no more pages.
     */
    private val PAGE_SIZE = 50
    override var isHasMore: Boolean

    init {
        timings = ArrayList()
        selectedDates = ArrayList()
        filterId = "0"
        isHasMore = true
    }

    private fun onClassEventsLoaded(resetDate: Boolean, resetPaging: Boolean, timings: BatchTimingModel) {
        // Responses that arrive after the view detaches are dropped without touching any state.
        if (!isViewAttached) {
            return
        }
        mvpView.hideLoading()
        isLoading = false
        // With resetDate the server's dates replace the list; otherwise they are merged and
        // deduplicated in first-seen order, so [d1, d2] plus [d2, d3] becomes [d1, d2, d3].
        if (resetDate) {
            this.selectedDates = timings.data?.selectedDates ?: ArrayList()
        } else {
            this.selectedDates.addAll(timings.data?.selectedDates ?: ArrayList())
            this.selectedDates = ArrayList(this.selectedDates.distinct())
        }
        // Without timings only the totals are shown, with -1 for missing counts, and timings,
        // offset and isHasMore stay as they were.
        if (timings.data?.timings == null) {
            mvpView.showTotals(timings.data?.totalStudentCount ?: -1, timings.data?.totalStudentInBatch ?: -1, false)
            return
        }
        // timings holds only this page, not earlier ones.
        this.timings = timings.data?.timings ?: ArrayList()
        // With PAGE_SIZE 50, a page of 50 moves offset from 0 to 50 for the next call, while a
        // page of 37 ends paging.
        if (this.timings.size < PAGE_SIZE) {
            isHasMore = false
        } else {
            isHasMore = true
            offset += PAGE_SIZE
        }
        val totalStudents = timings.data?.totalStudentCount ?: -1
        val totalStudentInBatch = timings.data?.totalStudentInBatch ?: -1
        mvpView.appendEvents(resetPaging, totalStudents, totalStudentInBatch)
    }


    private fun onClassEventsError(batchId: Int, resetDate: Boolean, search: String?, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        isLoading = false
        mvpView.showTotals(-1, -1, true)
        // The request arguments are saved under fixed keys so onRetry can rebuild the same call.
        val bundle = Bundle()
        bundle.putInt("PARAM_BATCH_ID", batchId)
        bundle.putBoolean(PARAM_RESET_DATES, resetDate)
        bundle.putString(PARAM_SEARCH, search)
        handleError(if (throwable is RetrofitException) {
            throwable
        } else {
            null
        }, bundle, FETCH_CLASS_EVENTS)
        mvpView.hideLoading()
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (FETCH_CLASS_EVENTS == tag) {
            // A retry always restarts from offset 0; missing values fall back to batch -1 and
            // resetDate true.
            val batchId = bundle?.getInt("PARAM_BATCH_ID") ?: -1
            val resetDate = bundle?.getBoolean(PARAM_RESET_DATES) ?: true
            val search = bundle?.getString(PARAM_SEARCH)
            fetchClassEvents(batchId, resetDate, true, search)
        }
    }

    override fun getAttendanceDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected> {
        // A missing or unparsable selected day falls back to the current time through parseDate.
        return DateHelper.getAttendanceDaysList(parseDate(selectedDay?.date, "yyyy-MM-dd"), 7, selectedDates, batchStartDate)
    }

    fun resetPaging() {
        offset = 0
        isHasMore = true
    }

    /**
     * Returns the index of the last day whose date equals the selected day's date, or 0 when none
     * matches.
     */
    override fun indexOfSelectedDay(days: ArrayList<VerticalDayModelSelected>): Int {
        var index = 0
        for ((count, day) in days.withIndex()) {
            if (day.date == selectedDay?.date) {
                index = count
            }
        }
        return index
    }

    override fun isCurrentBatch(batchId: Int): Boolean {
        return batchId == dataManager.loggedInUserId
    }

    // show progress and optionally reset pagination
    override fun fetchClassEvents(batchId: Int, resetDate: Boolean, resetPaging: Boolean, search: String?) {
        // Paging is reset before the request, so a reset call is sent with offset 0.
        mvpView.showLoading()
        isLoading = true
        if (resetPaging) {
            this.resetPaging()
        }
        compositeDisposable.add(dataManager.getClassEvents(dataManager.accessToken, batchId, selectedDay?.date,
                filterId, PAGE_SIZE, offset, search)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ events -> onClassEventsLoaded(resetDate, resetPaging, events) }) { throwable -> onClassEventsError(batchId, resetDate, search, throwable) })
    }

    override fun setFilterId(id: String) {
        this.filterId = id
    }

    override fun formatDate(date: String): String {
        // Converts a yyyy-MM-dd string into a pattern built from a string resource that combines
        // the full weekday name (EEEE) with DateFormatter.dateFormatPattern.
        return DateFormatter.convertDate(date, "yyyy-MM-dd", String.format(Locale.getDefault(), ValmeraApplication.context.getString(R.string.comma_separated_full_day_full_date), "EEEE", DateFormatter.dateFormatPattern)) ?: date
    }

    override fun parseDate(date: String?, format: String): Calendar {
        val cal = Calendar.getInstance()
        val inputFormat = SimpleDateFormat(format, Locale.getDefault())
        // A null or non-matching date throws inside parse; the exception is caught and the
        // calendar keeps the current time.
        try {
            cal.time = SimpleDateFormat(format, Locale.getDefault()).parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cal
    }

    companion object {
        private const val FETCH_CLASS_EVENTS = "FETCH_CLASS_EVENTS"
        private const val PARAM_RESET_DATES = "PARAM_RESET_DATES"
        private const val PARAM_SEARCH = "PARAM_SEARCH"
    }
}
