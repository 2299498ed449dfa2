/*
 * Shows a student's test-performance list and a bottom-sheet filter (date range, test type,
 * batches, courses) whose applied choices narrow the presenter's performance request. On creation
 * the presenter is injected and attached; setupUi then requests filter data, reads the sub-tab's
 * filter keys, builds the sheet and asks the presenter for batch or course lists only for keys
 * that are present. The presenter answers through the PerformanceView callbacks (showBatchFilters,
 * showCourseFilters, showPerformance, showEmptyState). Edits in the sheet stay pending in the
 * adapters, checkboxes and radio group until Apply copies them into the applied sets and calls
 * loadPerformance. The fromRefresh flag is set whenever filter data is reloaded and cleared by
 * loadPerformance, and it decides whether showing the sheet wipes its controls and whether
 * showPerformance refreshes the filter indicator.
 */
package student.performance

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants.TestType
import co.valmera.app.utils.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import dialogs.DatePickerFragment
import co.lynde.yhklp.databinding.FragmentPerformanceBinding
import helpers.CommonUtils
import app.helpers.DateFormatter
import co.lynde.yhklp.R
import app.di.BaseFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the PerformanceView for the injected presenter, which calls back into the show and hide
 * methods below with loading state, filter options and performance data.
 */
class StudentPerformanceFragment : BaseFragment(), PerformanceView {


    @Inject
    lateinit var presenter: PerformancePresenter<PerformanceView>
    /**
     * Only key presence is ever checked, through containsKey, so the value 1 carries no meaning;
     * the possible keys are "Date", "Test", "Batches" and "Course".
     */
    private var filterKeys: HashMap<String, Int>? = null
    private var batchAdapter: FilterOptionsAdapter? = null
    private var sheetView: View? = null
    private var timeRadioGroup: RadioGroup? = null
    private var batchRecycler: RecyclerView? = null
    private var courseAdapter: FilterOptionsAdapter? = null
    private var courseRecycler: RecyclerView? = null
    private var batchViewMore: TextView? = null
    private var courseViewMore: TextView? = null
    private var dateFormat: SimpleDateFormat? = null
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * The range last applied; closing the sheet without Apply puts it back.
     */
    private var appliedStartDate: String? = null
    private var appliedEndDate: String? = null
    // Checked date range option of this screen
    private var selectedRadioId: Int = 0
    private var dateLayout: LinearLayout? = null
    private var testTypeLayout: LinearLayout? = null
    private var onlineCheck: CheckBox? = null
    private var offlineCheck: CheckBox? = null
    private var practiceCheck: CheckBox? = null
    private var subjectiveCheck: CheckBox? = null
    private var clearButton: Button? = null
    var batchCountView: TextView? = null
    var courseCountView: TextView? = null
    private var headingView: TextView? = null
    private var closeButton: ImageView? = null
    private var applyButton: Button? = null
    private lateinit var filterBottomSheet: BottomSheetDialog
    private val savedBatchIds = HashSet<Int>()
    private val selectedBatchIds = HashSet<Int>()
    /**
     * Snapshot of the batch adapter's selection taken on Apply; it is sent with every performance
     * request and restored into the adapter each time the sheet opens.
     */
    private val appliedBatchIds = HashSet<Int>()
    private val appliedCourseIds = HashSet<Int>()
    /**
     * Set by Clear All and reset whenever the sheet is shown, so it survives only until the next
     * Apply, which then empties the applied selections before reading the controls.
     */
    private var clearRequested = false
    private val categoryId = 2
    /**
     * True from a filter-data reload until the next loadPerformance; while true, opening the sheet
     * resets its controls and showPerformance leaves the filter indicator untouched.
     */
    private var fromRefresh = false
    /**
     * Select-all state of the batch list; allCoursesSelected is the course list's.
     */
    private var allSelected = false
    private var allCoursesSelected = false
    /**
     * What each section does when the sheet opens; a dialog holds a single show listener, which
     * runs both.
     */
    private var batchSheetShow: ((DialogInterface?) -> Unit)? = null
    private var courseSheetShow: ((DialogInterface?) -> Unit)? = null
    /**
     * Test-type ids actually sent to the presenter; online is 1, offline 2, practice 3, and
     * subjective uses TestType.Subjective.value.
     */
    private val appliedTypeIds = HashSet<Int>()
    /**
     * Test-type ids tracked while the sheet is open; each checkbox's checked-change listener keeps
     * it in step, and Apply rebuilds it from the checkbox states before copying it.
     */
    private var pendingTypeIds = HashSet<Int>()
    private lateinit var binding: FragmentPerformanceBinding
    private var performanceAdapter: PerformanceBatchAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPerformanceBinding.inflate(inflater, container, false)
        // The presenter is injected and attached before the root view is returned, so it already
        // exists when setupUi later calls loadFilterData.
        attachPresenter()
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // A pull-to-refresh wipes the sheet controls and reloads filter data, as onPullToRefresh
        // shows.
        binding.swipeRefresh.setOnRefreshListener(this::onPullToRefresh)
        filterKeys = HashMap()
        courseAdapter = FilterOptionsAdapter()
        batchAdapter = FilterOptionsAdapter()
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        // Every startDate and endDate string sent to the presenter is built with this formatter,
        // in the device's default locale.
        dateFormat = SimpleDateFormat(
            DateFormatter.DATE_PATTERN, Locale.getDefault()
        )
        loadFilterData()
        // An absent filters list and an empty one both turn the indicator off; at this point
        // performanceAdapter is still null, so setFilterActive has no visible effect yet.
        this.subTab()?.filters?.let(this::collectFilterKeys)
        if (this.subTab()?.filters == null) {
            setFilterActive(false)
        }
        // Must run after collectFilterKeys, because it picks which sheet sections to set up and
        // which lists to load from the collected keys.
        applyFilterKeys()
    }

    private fun loadFilterData() {
        fromRefresh = true
        presenter.fetchFilterData(
            metaData()?.userId,
            tab()?.tabCategory,
            subTab()?.id
        )
    }

    /**
     * Matches each filter key by substring, so a key of "dateRange" adds "Date" and a key
     * containing "batchIdColl" adds "Batches"; repeated matches simply overwrite the same entry.
     */
    private fun collectFilterKeys(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            setFilterActive(false)
        } else {
            filters.forEach { filter ->
                if (filter.key?.contains("dateRange")!!) filterKeys?.put("Date", 1)
                if (filter.key?.contains("testType")!!) filterKeys?.put("Test", 1)
                if (filter.key?.contains("batchIdColl")!!) filterKeys?.put("Batches", 1)
                if (filter.key?.contains("courses")!!) filterKeys?.put("Course", 1)
            }
        }
    }

    /**
     * Clears the visible controls but not the applied sets, then reloads filter data with
     * fromRefresh set, so the next sheet opening resets its controls again.
     */
    private fun onPullToRefresh() {
        fromRefresh = true
        resetFilters()
        setFilterActive(false)
        loadFilterData()
    }

    private fun applyFilterKeys() {
        // The sheet has to exist first, because the date and test-type setup below and the later
        // presenter callbacks look up their views in sheetView.
        createFilterSheet()
        if (filterKeys?.containsKey("Course")!!) loadCourses()
        if (filterKeys?.containsKey("Date")!!) setupDateFilter()
        if (filterKeys?.containsKey("Batches")!!) loadBatches()
        if (filterKeys?.containsKey("Test")!!) setupTestTypeListeners()
    }

    private fun attachPresenter() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    /**
     * Requires metaData with a userId, since the !! throws otherwise; the result comes back
     * through showBatches or showBatchFilters.
     */
    private fun loadBatches() {
        presenter.fetchBatches(
            metaData()?.userId!!, categoryId
        )
    }

    private fun loadCourses() {
        // The course list arrives through showCourseFilters, which fills courseAdapter and wires
        // the course section of the sheet.
        presenter.fetchCourses(
            metaData()?.userId!!, 3
        )
    }

    /**
     * Runs on Apply only after Clear All was pressed; it resets the applied batch and type ids,
     * the stored radio id and both dates before the controls are read again.
     */
    private fun clearSelections() {
        selectedBatchIds.clear()
        appliedBatchIds.clear()
        appliedTypeIds.clear()
        selectedRadioId = 0
        startDate = null
        endDate = null
    }

    /**
     * Filters count as active when any applied batch, course or type set is non-empty or a date
     * option with a positive id is stored; for example, a single applied course id gives true and
     * turns the indicator on.
     */
    private fun updateFilterState(): Boolean {
        val hasFilters =
            appliedBatchIds.size > 0 || appliedCourseIds.size > 0 || selectedRadioId > 0 || appliedTypeIds.size > 0
        if (hasFilters) {
            setFilterActive(true)
        } else {
            setFilterActive(false)
        }
        return hasFilters
    }


    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        // Reveals the date section and labels its five options, then re-checks the stored
        // selectedRadioId so the sheet reflects the last applied choice; any failure while
        // checking is logged and skipped.
        dateLayout?.visibility = View.VISIBLE
        timeRadioGroup?.setOnCheckedChangeListener { _, checkedId -> onCheckedChanged(checkedId) }
        val rbLast7Days: RadioButton? = sheetView?.findViewById(R.id.radio_btn_one)
        val rbLast14Days: RadioButton? = sheetView?.findViewById(R.id.radio_btn_two)
        val rbCustomDate: RadioButton? = sheetView?.findViewById(R.id.radio_btn_three)
        val rb1Month: RadioButton? = sheetView?.findViewById(R.id.radio_btn_1_month)
        val rb3Month: RadioButton? = sheetView?.findViewById(R.id.radio_btn_3_months)
        headingView?.text = getString(R.string.filter)
        rbLast7Days?.text = getString(R.string.last_7_days)
        rbLast14Days?.text = getString(R.string.last_14_days)
        rb1Month?.text = getString(R.string.last_1_month)
        rb3Month?.text = getString(R.string.last_3_months)
        rbCustomDate?.text = getString(R.string.custom_date)
        rbCustomDate?.setOnClickListener { onCustomDateClick(it) }
        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (e: Exception) {
            CommonUtils.logError(e)
        }
    }

    /**
     * Only the preset options set dates here; the custom option works through its click listener,
     * and the -1 reported by clearCheck matches no branch, so the dates stay as they were.
     */
    private fun onCheckedChanged(checkedId: Int) {
        when (checkedId) {
            R.id.radio_btn_zero -> {
                startDate = null
                endDate = null
            }

            R.id.radio_btn_one -> setRangeDays(-7)

            R.id.radio_btn_two -> setRangeDays(-14)

            R.id.radio_btn_1_month -> setRangeDays(-30)

            R.id.radio_btn_3_months -> setRangeDays(-90)
        }
    }

    /**
     * Starts from now and moves the start back by the given days, so with days = -7 on the 10th
     * the start becomes the 3rd; endDate stays null, which leaves the end of the range open.
     */
    private fun setRangeDays(days: Int) {
        startCalendar?.timeInMillis = System.currentTimeMillis()
        startCalendar?.add(Calendar.DAY_OF_YEAR, days)
        endCalendar?.timeInMillis = System.currentTimeMillis()
        startDate = dateFormat?.format(startCalendar?.time)
        endDate = null
    }

    /**
     * Keeps the current batch selection, opens the start-date picker and closes the sheet;
     * dismissing the sheet runs onFilterSheetDismiss, which restores the radio group to the stored
     * id.
     */
    private fun onCustomDateClick(v: View) {
        batchAdapter?.getSelectedIds()?.let { savedBatchIds.addAll(it) }
        showStartDatePicker(v.id)
        filterBottomSheet.dismiss()
    }

    /**
     * The picker opens on today and lets the user choose any day from epoch 0 up to now; the
     * clicked button's id is passed down the chain so it can be stored once both dates are set.
     */
    private fun showStartDatePicker(id: Int) {
        val startDatePicker = DatePickerFragment()
        startDatePicker.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        startDatePicker.setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        startDatePicker.setMinDate(0L)
        startDatePicker.setMaxDate(System.currentTimeMillis())
        startDatePicker.setListener { yr, m, d -> onStartDateSet(id, yr, m, d) }
        startDatePicker.show(requireFragmentManager(), DatePickerFragment.TAG)
    }

    /**
     * Only the date fields of startCalendar change; its time of day is left as it was.
     */
    private fun onStartDateSet(id: Int, yr: Int, m: Int, d: Int) {
        startCalendar?.set(Calendar.YEAR, yr)
        startCalendar?.set(Calendar.MONTH, m)
        startCalendar?.set(Calendar.DAY_OF_MONTH, d)
        showEndDatePicker(id)
    }


    private fun showEndDatePicker(id: Int) {
        val endDatePicker = DatePickerFragment()
        endDatePicker.setTitle(getString(R.string.end_date))
        // The end picker opens on the chosen start date and uses it as the minimum, so the end can
        // never be earlier than the start.
        val c = startCalendar!!
        endDatePicker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        endDatePicker.setMinDate(c.timeInMillis)
        endDatePicker.setMaxDate(System.currentTimeMillis())
        endDatePicker.setListener { y, m, d -> onEndDateSet(id, y, m, d) }
        endDatePicker.show(requireFragmentManager(), DatePickerFragment.TAG)
    }

    /**
     * Finishing the end picker applies at once, without the Apply button: both dates are formatted
     * and the custom option's id is stored, while the batch, course and type sets keep their last
     * applied values.
     */
    private fun onEndDateSet(id: Int, yr: Int, m: Int, d: Int) {
        endCalendar?.set(Calendar.YEAR, yr)
        endCalendar?.set(Calendar.MONTH, m)
        endCalendar?.set(Calendar.DAY_OF_MONTH, d)
        startDate = dateFormat?.format(startCalendar?.time)
        endDate = dateFormat?.format(endCalendar?.time)
        selectedRadioId = id
        applyFilters()
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchFilter() {
        sheetView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val titleView = sheetView?.findViewById<TextView>(R.id.tv_select_all)
        val llLayoutView = sheetView?.findViewById<LinearLayout>(R.id.ll_batches_filter)
        titleView?.setOnClickListener { onBatchSelectAllClick(titleView, it) }
        batchAdapter?.setListener(object : FilterOptionsAdapter.FilterOptionListener {
            override fun onAllSelectedChanged(allSelected: Boolean) {
                this@StudentPerformanceFragment.allSelected = allSelected
                if (allSelected) {
                    titleView?.text = getString(R.string.unselect_all)
                } else {
                    titleView?.text = getString(R.string.select_all)
                }
            }

            override fun onCountChanged(count: Int) {
                batchCountView?.text = AppUtils.getBatchCountText(requireContext(), count)
            }
        })
        batchRecycler = sheetView?.findViewById(R.id.rv_Batches)
        batchRecycler?.isNestedScrollingEnabled = false
        batchRecycler?.adapter = batchAdapter
        batchViewMore = sheetView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchViewMore?.setOnClickListener { onBatchViewMoreClick(it) }
        batchSheetShow = { onBatchSheetShow(it, titleView) }
        filterBottomSheet.setOnShowListener { batchSheetShow?.invoke(it); courseSheetShow?.invoke(it) }
        closeButton?.setOnClickListener { onBatchSheetCloseClick(it) }
    }

    /**
     * The flag and label change at once, while the adapter change is posted to run after the
     * current click has been handled.
     */
    private fun onBatchSelectAllClick(titleView: TextView?, it: View) {
        if (allSelected) {
            Handler().post {
                unselectAllBatches()
            }
            titleView?.text = getString(R.string.select_all)
            allSelected = false
        } else {
            Handler().post {
                selectAllBatches()
            }
            titleView?.text = getString(R.string.unselect_all)
            allSelected = true
        }
    }

    private fun selectAllBatches() {
        batchAdapter?.selectAll()
    }

    private fun unselectAllBatches() {
        batchAdapter?.unselectAll()
    }

    /**
     * Expanded or collapsed state is read from the current label text, so the label and the
     * adapter must stay toggled together.
     */
    private fun onBatchViewMoreClick(v: View) {
        if (batchViewMore!!.text.toString() == getString(R.string.view_more)) {
            batchViewMore?.text = getString(R.string.view_less)
        } else {
            batchViewMore?.text = getString(R.string.view_more)
        }
        batchAdapter?.toggleViewMore()
    }

    private fun onBatchSheetCloseClick(v: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Each opening throws away unapplied edits by restoring appliedBatchIds into the adapter and
     * re-checking the stored date option; after a refresh, resetFilters then clears the controls
     * again until the next performance load.
     */
    private fun onBatchSheetShow(it: DialogInterface?, titleView: TextView?) {
        clearRequested = false
        batchAdapter?.clearSelection()
        batchAdapter?.setSelectedIds(appliedBatchIds)
        batchAdapter?.setListener(object : FilterOptionsAdapter.FilterOptionListener {
            override fun onAllSelectedChanged(allSelected: Boolean) {
                this@StudentPerformanceFragment.allSelected = allSelected
                if (allSelected) {
                    titleView?.text = getString(R.string.unselect_all)
                } else {
                    titleView?.text = getString(R.string.select_all)
                }
            }

            override fun onCountChanged(count: Int) {
                batchCountView?.text = AppUtils.getBatchCountText(requireContext(), count)
            }
        })
        if (allSelected) {
            titleView?.text = getString(R.string.unselect_all)
        } else {
            titleView?.text = getString(R.string.select_all)
        }
        // When every batch is selected the adapter's view-more state is toggled, and the label is
        // then reset to "view more".
        if (batchAdapter?.isAllSelected()!!) {
            batchAdapter?.toggleViewMore()
        }
        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (e: Exception) {
            CommonUtils.logError(e)
        }
        batchViewMore?.text = getString(R.string.view_more)
        batchCountView?.text = AppUtils.getBatchCountText(requireContext(), appliedBatchIds.size)
        if (fromRefresh) resetFilters()
    }

    /**
     * Clears only the controls; the applied sets change on Apply, where clearRequested triggers
     * clearSelections, and closing the sheet without applying lets the next opening restore the
     * applied choices.
     */
    private fun onClearAllClick(v: View) {
        if (this.subTab()?.name.equals("Batch test")) trackFilterEvent("ProfilePerformanceBatchFilterClear")
        else trackFilterEvent("ProfilePerformanceCourseFilterClear")
        clearRequested = true
        resetFilters()
    }


    private fun onFilterCloseClick(v: View) {
        filterBottomSheet.dismiss()
    }


    /**
     * Runs after Apply, Close and the custom-date path alike; the applied range is put back, and
     * re-checking the stored radio id fires onCheckedChanged, so a preset such as 7 days
     * recomputes startDate from the current time.
     */
    private fun onFilterSheetDismiss(it: DialogInterface) {
        startDate = appliedStartDate
        endDate = appliedEndDate
        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (e: Exception) {
            CommonUtils.logError(e)
        }
        // syncTypeCheckBoxes fires the checked-change listeners, so afterwards pendingTypeIds
        // again matches appliedTypeIds.
        pendingTypeIds.clear()
        syncTypeCheckBoxes()
    }

    private fun onFilterSheetCancel(it: DialogInterface?) {
    }

    /**
     * Works like the batch select-all, with its own allCoursesSelected flag.
     */
    private fun onCourseSelectAllClick(titleView: TextView?, it: View) {
        if (allCoursesSelected) {
            Handler().post {
                unselectAllCourses()
            }
            titleView?.text = getString(R.string.select_all)
            allCoursesSelected = false
        } else {
            Handler().post {
                selectAllCourses()
            }
            titleView?.text = getString(R.string.unselect_all)
            allCoursesSelected = true
        }
    }

    private fun selectAllCourses() {
        courseAdapter?.selectAll()
    }

    private fun unselectAllCourses() {
        courseAdapter?.unselectAll()
    }

    private fun onCourseViewMoreClick(v: View) {
        if (courseViewMore?.text.toString() == getString(R.string.view_more)) {
            courseViewMore?.text = getString(R.string.view_less)
        } else {
            courseViewMore?.text = getString(R.string.view_more)
        }
        courseAdapter?.toggleViewMore()
    }

    @SuppressLint("SetTextI18n")
    private fun setupCourseFilter() {
        sheetView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val titleView = sheetView?.findViewById<TextView>(R.id.tv_courses_select_all)
        titleView?.setOnClickListener { onCourseSelectAllClick(titleView, it) }
        courseAdapter?.setListener(object : FilterOptionsAdapter.FilterOptionListener {
            override fun onAllSelectedChanged(allSelected: Boolean) {
                this@StudentPerformanceFragment.allCoursesSelected = allSelected
                if (allSelected) {
                    titleView?.text = getString(R.string.unselect_all)
                } else {
                    titleView?.text = getString(R.string.select_all)
                }
            }

            override fun onCountChanged(count: Int) {
                courseCountView?.text = AppUtils.getCourseCountText(requireContext(), count)
            }
        })
        courseRecycler = sheetView?.findViewById(R.id.rv_courses)
        courseRecycler?.isNestedScrollingEnabled = false
        courseRecycler?.adapter = courseAdapter
        courseViewMore = sheetView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        courseViewMore?.setOnClickListener { onCourseViewMoreClick(it) }
        courseSheetShow = { onCourseSheetShow(it, titleView) }
        filterBottomSheet.setOnShowListener { batchSheetShow?.invoke(it); courseSheetShow?.invoke(it) }
    }

    /**
     * Works like onBatchSheetShow, but it restores appliedCourseIds and neither re-registers the
     * listener nor re-checks the date option.
     */
    private fun onCourseSheetShow(it: DialogInterface?, titleView: TextView?) {
        clearRequested = false
        courseAdapter?.clearSelection()
        courseAdapter?.setSelectedIds(appliedCourseIds)
        if (allCoursesSelected) {
            titleView?.text = getString(R.string.unselect_all)
        } else {
            titleView?.text = getString(R.string.select_all)
        }
        if (courseAdapter?.isAllSelected()!!) {
            courseAdapter?.toggleViewMore()
        }
        courseViewMore?.text = getString(R.string.view_more)
        courseCountView?.text = AppUtils.getCourseCountText(requireContext(), appliedCourseIds.size)
        if (fromRefresh) resetFilters()
    }

    /**
     * When updateFilterState finds nothing applied, both dates are dropped so the request carries
     * no range; resource ids such as the custom option's are positive, so a stored custom range is
     * kept.
     */
    private fun applyFilters() {
        if (!updateFilterState()) {
            endDate = null
            startDate = null
        }
        appliedStartDate = startDate
        appliedEndDate = endDate
        loadPerformance()
    }

    /**
     * Has no effect until showPerformance has built performanceAdapter.
     */
    private fun setFilterActive(isActive: Boolean) {
        performanceAdapter?.setActive(isActive)
    }

    /**
     * Unchecking the boxes fires their checked-change listeners, which empties pendingTypeIds; the
     * applied sets and dates are left as they are.
     */
    private fun resetFilters() {
        batchAdapter?.clearSelection()
        courseAdapter?.clearSelection()
        offlineCheck?.isChecked = false
        offlineCheck?.isSelected = false
        onlineCheck?.isChecked = false
        onlineCheck?.isSelected = false
        practiceCheck?.isChecked = false
        practiceCheck?.isSelected = false
        subjectiveCheck?.isChecked = false
        subjectiveCheck?.isSelected = false
        try {
            timeRadioGroup?.clearCheck()
        } catch (e: Exception) {
            CommonUtils.logError(e)
        }
    }

    private fun setupTestTypeListeners() {
        // These click listeners change pendingTypeIds as soon as a box is tapped; on Apply the
        // set is rebuilt anyway from the checkbox states.
        testTypeLayout?.visibility = View.VISIBLE
        offlineCheck?.setOnClickListener { onOfflineTypeClick(it) }
        onlineCheck?.setOnClickListener { onOnlineTypeClick(it) }
        practiceCheck?.setOnClickListener { onPracticeTypeClick(it) }
        val subjective = subjectiveCheck
        subjective?.setOnClickListener { onSubjectiveTypeClick(subjective, it) }
    }

    private fun onOfflineTypeClick(v: View) {
        if (offlineCheck!!.isChecked) pendingTypeIds.add(2)
        else pendingTypeIds.remove(2)
    }

    private fun onOnlineTypeClick(v: View) {
        if (onlineCheck!!.isChecked) pendingTypeIds.add(1)
        else pendingTypeIds.remove(1)
    }

    private fun onPracticeTypeClick(v: View) {
        if (practiceCheck!!.isChecked) pendingTypeIds.add(3)
        else pendingTypeIds.remove(3)
    }

    private fun onSubjectiveTypeClick(it: CheckBox, v: View) {
        if (it.isChecked) pendingTypeIds.add(TestType.Subjective.value)
        else pendingTypeIds.remove(TestType.Subjective.value)
    }

    private fun createFilterSheet() {
        // A new dialog and view are built on every call; the view is inflated without a parent
        // because setContentView attaches it to the dialog as the last step.
        filterBottomSheet = BottomSheetDialog(requireContext())
        sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)!!
        dateLayout = sheetView?.findViewById(R.id.ll_date)
        timeRadioGroup = sheetView?.findViewById(R.id.rg_time_group)
        closeButton = sheetView?.findViewById(R.id.iv_close)
        batchViewMore = sheetView?.findViewById(R.id.tv_view_more_less)
        headingView = sheetView?.findViewById(R.id.tv_heading)
        batchCountView = sheetView?.findViewById(R.id.tv_batches_count)
        courseCountView = sheetView?.findViewById(R.id.tv_Courses_count)
        applyButton = sheetView?.findViewById(R.id.btn_apply_payment_filter)
        clearButton = sheetView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = sheetView?.findViewById(R.id.testTypeHolder)
        offlineCheck = sheetView?.findViewById(R.id.chk_offlinetest)
        onlineCheck = sheetView?.findViewById(R.id.chk_onlinetest)
        practiceCheck = sheetView?.findViewById(R.id.chk_practiceTest)
        subjectiveCheck = sheetView?.findViewById(R.id.chk_subjectiveTest)
        setupTypeListeners()
        clearButton?.setOnClickListener { onClearAllClick(it) }
        closeButton?.setOnClickListener { onFilterCloseClick(it) }
        applyButton?.setOnClickListener { onApplyFilterClick(it) }
        filterBottomSheet.setOnDismissListener { onFilterSheetDismiss(it) }
        filterBottomSheet.setOnCancelListener { onFilterSheetCancel(it) }
        filterBottomSheet.setContentView(sheetView!!)
    }

    /**
     * Checked-change listeners fire for programmatic changes as well as taps, which keeps
     * pendingTypeIds in step when resetFilters or syncTypeCheckBoxes sets the boxes.
     */
    private fun setupTypeListeners() {
        onlineCheck?.setOnCheckedChangeListener { b, c -> onOnlineToggled(b, c) }
        offlineCheck?.setOnCheckedChangeListener { b, c -> onOfflineToggled(b, c) }
        practiceCheck?.setOnCheckedChangeListener { b, c -> onPracticeToggled(b, c) }
        subjectiveCheck?.setOnCheckedChangeListener { b, c -> onSubjectiveToggled(b, c) }
    }

    private fun onOnlineToggled(button: CompoundButton, checked: Boolean) {
        if (checked) pendingTypeIds.add(1)
        else pendingTypeIds.remove(1)
    }

    private fun onOfflineToggled(button: CompoundButton, checked: Boolean) {
        if (checked) pendingTypeIds.add(2)
        else pendingTypeIds.remove(2)
    }

    private fun onPracticeToggled(button: CompoundButton, checked: Boolean) {
        if (checked) pendingTypeIds.add(3)
        else pendingTypeIds.remove(3)
    }

    private fun onSubjectiveToggled(button: CompoundButton, checked: Boolean) {
        if (checked) pendingTypeIds.add(TestType.Subjective.value)
        else pendingTypeIds.remove(TestType.Subjective.value)
    }

    /**
     * Sets each box from the applied set using the same id mapping as the toggle handlers.
     */
    private fun syncTypeCheckBoxes() {
        onlineCheck?.isChecked = appliedTypeIds.contains(1)
        offlineCheck?.isChecked = appliedTypeIds.contains(2)
        practiceCheck?.isChecked = appliedTypeIds.contains(3)
        subjectiveCheck?.isChecked = appliedTypeIds.contains(TestType.Subjective.value)
    }

    /**
     * Reads the checkbox states directly, so the result holds even if the toggle tracking missed a
     * change.
     */
    private fun collectPendingTypes() {
        pendingTypeIds.clear()
        if (onlineCheck?.isChecked == true) pendingTypeIds.add(1)
        if (offlineCheck?.isChecked == true) pendingTypeIds.add(2)
        if (practiceCheck?.isChecked == true) pendingTypeIds.add(3)
        if (subjectiveCheck?.isChecked == true) pendingTypeIds.add(TestType.Subjective.value)
    }

    /**
     * The order matters: an earlier Clear All is applied first, then the types, date option,
     * batches and courses are copied from the controls, and dismissing last triggers
     * onFilterSheetDismiss with the new values.
     */
    private fun onApplyFilterClick(v: View) {
        if (this.subTab()?.name.equals("Batch test")) trackFilterEvent("ProfilePerformanceBatchFilterApply")
        else trackFilterEvent("ProfilePerformanceCourseFilterApply")
        if (clearRequested) clearSelections()
        collectPendingTypes()
        appliedTypeIds.clear()
        appliedTypeIds.addAll(pendingTypeIds)
        // checkedRadioButtonId is -1 when no option is checked, and -1 fails the positive-id test
        // in updateFilterState.
        selectedRadioId = timeRadioGroup?.checkedRadioButtonId!!
        // The checked preset sets its range again, which a Clear All has dropped.
        onCheckedChanged(selectedRadioId)
        appliedBatchIds.clear()
        batchAdapter?.getSelectedIds()?.let { appliedBatchIds.addAll(it) }
        appliedCourseIds.clear()
        courseAdapter?.getSelectedIds()?.let { appliedCourseIds.addAll(it) }
        updateFilterState()
        applyFilters()
        filterBottomSheet.dismiss()
    }

    private fun trackFilterEvent(eventName: String) {
        metaData()?.userId
    }

    /**
     * Clearing fromRefresh marks that the sheet's applied state is in use again; the !! on user
     * id, tab category and sub-tab id throws if any of them is missing.
     */
    private fun loadPerformance() {
        fromRefresh = false
        val id = this.metaData()?.userId
        val category = this.tab()?.tabCategory
        val subId = this.subTab()?.id
        presenter.fetchPerformance(
            id!!, category!!, subId!!, appliedBatchIds, appliedCourseIds,
            startDate, endDate, appliedTypeIds
        )
    }

    override fun showLoading() {
        if (!binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (binding.swipeRefresh != null && binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Uses updateFilterState both to choose the message and to refresh the indicator: with nothing
     * applied it shows the default art with a title based on whether the user has attempted no
     * tests or is viewing a ward, and otherwise the filtered no-results message.
     */
    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.emptyState.root.visibility = View.VISIBLE
        binding.recycler.visibility = View.VISIBLE
        if (!updateFilterState()) {
            binding.emptyState.emptyImage.setImageDrawable(
                CommonUtils.getDrawable(
                    R.drawable.empty_performance_tab, context
                )
            )
            if (presenter.hasNotAttemptedAnyTest()) {
                val name = metaData()?.name + getString(R.string.has_not_attempted_any_test_yet)
                binding.emptyState.emptyTitle.text = name
            } else if (presenter.isWardView()) {
                binding.emptyState.emptyTitle.text =
                    getString(R.string.your_ward_hasnt_attempted_any_test)
            } else {
                binding.emptyState.emptyTitle.setText(R.string.student_title_performance_empty_state)
            }
            binding.emptyState.emptySubtitle.setText(R.string.student_subtitle_performance_empty_state)
        } else {
            binding.emptyState.emptyTitle.text = getString(R.string.your_filters_returned_no_results_pull_down_refresh)
            binding.emptyState.emptySubtitle.text = ""
            binding.emptyState.emptyImage.setImageDrawable(
                CommonUtils.getDrawable(R.drawable.filtered_empty_state, context)
            )
        }
    }

    private fun hideEmptyState() {
        binding.emptyState.root.visibility = View.GONE
        binding.recycler.visibility = View.VISIBLE
    }

    /**
     * A new adapter is built for every response, so the indicator is set again here from the
     * applied filters, except straight after a refresh; the third argument is true only when the
     * sub-tab id is 2.
     */
    override fun showPerformance(
        performanceResponseModel: PerformanceResponseModel
    ) {
        hideEmptyState()
        performanceAdapter = PerformanceBatchAdapter(
            this.context, performanceResponseModel.data.performanceData,
            this.subTab()?.id == 2
        ) { onFilterClick(it) }
        performanceAdapter?.setItemListener(object : PerformanceBatchAdapter.ItemListener {

        })
        performanceAdapter?.setTestClickListener(object : PerformanceBatchAdapter.TestClickListener {
            override fun onTestClick(test: StudentBatchTest?) {
                // Navigate to solution url
                test?.let {
                    when (test.testType) {
                        // Offline tests are not handled
                        TestType.Offline.value -> {}
                        // Online, practice and subjective tests open their solution page in the
                        // web view only when the URL is valid; other types do nothing.
                        TestType.Online.value, TestType.Practice.value, TestType.Subjective.value -> {
                            if (ViewUtils.isValidUrl(test.solutionUrl)) {
                                startActivity(
                                    Intent(
                                        requireContext(), CMSWebviewActivity::class.java
                                    ).apply {
                                        putExtra("PARAM_CMS_URL", test.solutionUrl)
                                    })
                            }
                        }
                    }
                }
            }
        })
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = performanceAdapter
        if (!fromRefresh) updateFilterState()
        // An empty list still leaves the adapter attached, but its items are cleared before the
        // empty state is shown.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceAdapter?.clearItems()
            showEmptyState()
        }
    }

    private fun onFilterClick(adapterPosition: Int) {
        showFilterSheet(adapterPosition)
    }

    private fun showFilterSheet(adapterPosition: Int) {
        trackFilterEvent("ProfilePerformanceCourseFilterClick")
        // Shows the sheet built in createFilterSheet, which fires whichever show listener was
        // installed last.
        filterBottomSheet.show()
    }

    override fun showBatchFilters(itemlist: List<MyBottomSheetDTO>) {
        // Items are loaded first so that setupBatchFilter's listeners and counts refer to the
        // loaded list.
        batchAdapter?.setItems(itemlist)
        if (filterKeys?.containsKey("Batches")!!) {
            setupBatchFilter()
        }
    }

    override fun showBatches(batches: ArrayList<BatchProgressModel>) {
        // The view-more toggle appears only when there are more than 5 batches; for example, 6
        // batches show it and 5 hide it.
        batchViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchViewMore?.text = getString(R.string.view_more)
        presenter.onBatchesLoaded(batches)
    }

    override fun showCourseFilters(coursesData: ArrayList<CourseModel>) {
        // Installing the course section adds onCourseSheetShow to the sheet's show listener.
        setupCourseFilter()
        courseViewMore?.visibility = if (coursesData.size > 5) View.VISIBLE else View.GONE
        courseViewMore?.text = getString(R.string.view_more)
        // Each course becomes a sheet option with its name and id; the !! requires every course to
        // have a name.
        val items = coursesData.map { c ->
            MyBottomSheetDTO(c.name!!, null, c.id)
        }
        courseAdapter?.setItems(items)
    }

    companion object {
        /**
         * Packs the metadata and sub-tab as parcelables and the tab as Gson JSON under
         * BaseFragment's keys, then sets them as the new fragment's arguments.
         */
        fun newInstance(
            data: MetaData?,
            tab: Tab, subTab: SubTabs
        ): StudentPerformanceFragment {
            val b = Bundle().apply {
                putParcelable(BaseFragment.dataKey(), data)
                putString(BaseFragment.tabKey(), Gson().toJson(tab, Tab::class.java))
                putParcelable(BaseFragment.subTabKey(), subTab)
            }

            return StudentPerformanceFragment().apply { arguments = b }
        }
    }
}
