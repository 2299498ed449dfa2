/*
 * Shows a user's assignments in a swipe-to-refresh list and lets the viewer narrow them with a
 * bottom-sheet filter of batches, courses, a date range and test types. The presenter loads data
 * and answers through the FilterView callbacks. onViewCreated builds only the sheet sections named
 * by the current tab's filters. Two layers of state exist: widget selections inside the sheet, and
 * applied fields (selectedBatchIds, selectedCourseIds, selectedTestTypes, selectedRadioId,
 * startDateText, endDateText). Apply copies the widgets into the applied fields, and
 * fetchFilteredAssignments sends them. Opening and dismissing the sheet put most widgets back to
 * the applied state.
 */
package assignment.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.utils.AppUtils
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import app.helpers.DateFormatter
import app.helpers.DateHelper
import app.helpers.DeeplinkHelper
import dialogs.DatePickerFragment
import co.lynde.yhklp.databinding.AssignmentFilterBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject
import app.di.BaseFragment

/**
 * Implements FilterView to receive presenter results and BasePresenter2.Listener to receive row
 * clicks from the list adapter.
 */
class AssignmentFilterFragment : BaseFragment(),
    FilterView,
    BasePresenter2.Listener {

    companion object {

        /**
         * Packs the metadata as a Parcelable and the tab as Gson JSON under the keys BaseFragment
         * provides.
         */
        fun newInstance(meta: MetaData?, tab: Tab): AssignmentFilterFragment {
            val args = Bundle()
            args.putParcelable(BaseFragment.metaDataKey(), meta)
            args.putString(BaseFragment.tabKey(), Gson().toJson(tab, Tab::class.java))
            return AssignmentFilterFragment().apply { arguments = args }
        }

    }

    /**
     * Assigned in onCreateView; being lateinit, any earlier read throws.
     */
    lateinit var binding: AssignmentFilterBinding
    /**
     * Applied batch ids sent by fetchFilteredAssignments. Only Apply fills it, and the sheet's
     * show listener reads it to restore the adapter.
     */
    val selectedBatchIds = HashSet<Int>()
    val selectedCourseIds = HashSet<Int>()
    /**
     * Flipped by a select-all tap in the batch section, and overwritten by the batch adapter's
     * onSelectAllToggled callback.
     */
    var allBatchesSelected = false
    private var allCoursesSelected = false
    /**
     * Load-type code passed unchanged to the presenter by loadAssignmentsPage, as
     * submissionsLoadType is by loadSubmissionsPage.
     */
    val assignmentsLoadType = 2
    val submissionsLoadType = 3
    /**
     * Holds section names ("Date", "Test", "Batches", "Course") found in the tab's filters. Only
     * the keys are read, and every value is 1.
     */
    var filterCounts: HashMap<String, Int>? = null
    var batchSelectionAdapter: SelectionAdapter? = null
    var batchRecyclerView: RecyclerView? = null
    var courseRecyclerView: RecyclerView? = null
    var coursesCountView: TextView? = null
    var courseSelectionAdapter: SelectionAdapter? = null
    /**
     * Applied test types: 1 for the online box, 2 for the offline box.
     */
    val selectedTestTypes = HashSet<Int>()
    /**
     * Pending test types kept by the checked-change listeners. Apply rebuilds it from the boxes
     * and copies it into selectedTestTypes, and every dismissal clears it.
     */
    var testTypeSelection = HashSet<Int>()
    var headingView: TextView? = null
    var applyButton: Button? = null
    var closeButton: ImageView? = null
    var batchesCountView: TextView? = null
    var dateRadioGroup: RadioGroup? = null
    // Id of the checked date-range radio button, kept across sheet openings
    var selectedRadioId = 0
    /**
     * Formatted with dateFormat and sent to the presenter unchanged; null is passed through as
     * null.
     */
    var startDateText: String? = null
    var endDateText: String? = null


    @Inject
    lateinit var presenter: FilterPresenter<FilterView>
    lateinit var sheetView: View
    /**
     * Built by inflateFilterSheet, which must run before any setup method touches it.
     */
    lateinit var filterBottomSheet: BottomSheetDialog
    var testTypeLayout: LinearLayout? = null
    /**
     * Adapter of assignmentsRecycler, built with a lambda that opens the filter sheet; it also
     * receives the filter-icon state.
     */
    var batchAdapter: BasePresenter2? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var dateFormat: SimpleDateFormat? = null
    var clearAllButton: Button? = null
    var onlineTestCheckBox: CheckBox? = null
    var offlineTestCheckBox: CheckBox? = null
    var batchViewMoreButton: TextView? = null
    var courseViewMoreButton: TextView? = null
    var dateLayout: LinearLayout? = null
    /**
     * Cleared only by onDataFailure; until then a swipe refresh leaves the empty state untouched.
     */
    var firstLoad = true
    /**
     * Batch ids copied from the adapter when the custom-date button is tapped.
     */
    val batchSelectionTemp = HashSet<Int>()
    /**
     * Set by Clear all so that the next Apply wipes the applied state before copying the widgets;
     * clearFilterState sets it back to false.
     */
    var resetRequested = false
    var filtersApplied = false
    /**
     * Course ids that clearFilterState empties; the sheet's show listener puts the applied
     * selectedCourseIds back into courseSelectionAdapter.
     */
    val courseSelectionTemp = HashSet<Int>()
    private var batchShowAction: (() -> Unit)? = null
    private var courseShowAction: (() -> Unit)? = null

    override fun onViewCreated(view: View) {
        // Injects presenter and attaches this view; must come before every presenter call below.
        registerListeners()
        // Without a current tab nothing below is configured, including refresh, the sheet and the
        // list.
        currentTab ?: return
        // A refresh reloads the tab and resets both the sheet widgets and the applied filters, so
        // every filter is lost.
        binding.swipeRefresh.setOnRefreshListener {
            presenter.loadTab(metaData?.userId ?: -1, currentTab!!.tabCategory)
            resetFilterSelections()
            clearFilterState()
            updateFilterIcon(false)
            // Skipped until a load has failed once, since onDataFailure is what clears firstLoad.
            if (!firstLoad) {
                updateViewState(false)
            }
        }
        // Both adapters must exist before setupFilterSections attaches listeners to them.
        batchSelectionAdapter = SelectionAdapter()
        courseSelectionAdapter = SelectionAdapter()
        // Must exist before mapFilterKeys fills it and setupFilterSections reads it.
        filterCounts = HashMap<String, Int>()
        currentTab?.let {
            it.filters?.let { filters ->
                mapFilterKeys(filters)
            }
        }
        // A tab with no filter list turns the icon off here; an empty list gets the same result
        // inside mapFilterKeys.
        if (currentTab?.filters == null) updateFilterIcon(false)
        setupFilterSections()
        // Created after setupFilterSections. A preset restored by setupDateSection's check call
        // therefore finds null calendars and formatter, so its safe calls leave startDateText
        // null.
        startDate = Calendar.getInstance()
        endDate = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateFormatter.DATE_FORMAT, Locale.getDefault())

        // attach(this) registers this fragment as the adapter's Listener, whose onBatchClick is
        // defined below.
        batchAdapter = BasePresenter2 { showFilterSheet() }.also { adapter -> adapter.attach(this) }

        binding.assignmentsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.assignmentsRecycler.adapter = batchAdapter

        // Loads the tab only when the fragment is visible and its data is not loaded yet;
        // refreshData then marks it loaded.
        if (isVisibleToUser && !isDataLoaded()) {
            refreshData()
        }

        updateFilterIcon(false)
        // Both pages load on every view creation, whatever the visibility check above decided.
        loadAssignmentsPage()
        loadSubmissionsPage()
    }

    /**
     * Passes the flag to batchAdapter; if the adapter is null, nothing happens.
     */
    fun updateFilterIcon(activated: Boolean) {
        batchAdapter?.setFilterIconActive(activated)
    }

    fun setupFilterSections() {
        // Must run first, since each section looks up its views in sheetView and sets listeners on
        // filterBottomSheet. A section is set up only when mapFilterKeys recorded its key.
        inflateFilterSheet()
        if (filterCounts?.containsKey("Course")!!) {
            setupCourseSection()
        }
        if (filterCounts?.containsKey("Date")!!) {
            setupDateSection()
        }
        if (filterCounts?.containsKey("Batches")!!) {
            setupBatchSection()
        }
        if (filterCounts?.containsKey("Test")!!) {
            showTestTypeSection()
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun setupBatchSection() {
        sheetView.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val selectAllBtn = sheetView.findViewById<TextView>(R.id.tv_select_all)

        selectAllBtn?.setOnClickListener {
            if (allBatchesSelected) {
                // Handler().post defers the adapter change to a later pass of this thread's
                // looper, after the label and flag have changed.
                Handler().post { batchSelectionAdapter?.unselectAll() }
                selectAllBtn.text = getString(R.string.select_all)
                allBatchesSelected = false
            } else {
                Handler().post { batchSelectionAdapter?.selectAll() }
                selectAllBtn.text = getString(R.string.deselect_all)
                allBatchesSelected = true
            }
        }

        batchSelectionAdapter?.setListener(
            object : SelectionAdapter.Callback {
                // Runs when the adapter reports that the all-selected state changed, and
                // overwrites the shared flag and the label to match.
                override fun onSelectAllToggled(allSelected: Boolean) {
                    this@AssignmentFilterFragment.allBatchesSelected = allSelected
                    if (allSelected) {
                        selectAllBtn?.text = getString(R.string.unselect_all)
                    } else {
                        selectAllBtn?.text = getString(R.string.select_all)
                    }
                }

                override fun onSelectionCountChanged(count: Int) {
                    batchesCountView?.text = AppUtils.getBatchesCountText(requireContext(), count)
                }
            }
        )

        batchRecyclerView = sheetView.findViewById(R.id.rv_Batches)
        batchRecyclerView?.isNestedScrollingEnabled = false
        batchRecyclerView?.adapter = batchSelectionAdapter

        batchViewMoreButton = sheetView.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchViewMoreButton!!.setOnClickListener {
            // The direction is chosen by comparing the shown text with the literal "VIEW MORE", so
            // the label and the adapter's expanded state flip together.
            if (batchViewMoreButton!!.text.toString() == "VIEW MORE") {
                batchViewMoreButton?.text = getString(R.string.view_less)
            } else {
                batchViewMoreButton?.text = getString(R.string.view_more)
            }
            batchSelectionAdapter?.toggleViewMore()
        }

        // On each opening, unapplied batch picks are dropped by reloading the adapter from
        // selectedBatchIds, and the date group is re-checked from selectedRadioId.
        batchShowAction = {
            if (allBatchesSelected) {
                selectAllBtn?.text = getString(R.string.deselect_all)
            } else {
                selectAllBtn?.text = getString(R.string.select_all)
            }
            batchSelectionAdapter?.clearSelection()
            batchSelectionAdapter?.setSelectedIds(selectedBatchIds)
            // When every batch is selected, the adapter's view-more state is toggled once.
            if (batchSelectionAdapter?.isAllSelected()!!) {
                batchSelectionAdapter?.toggleViewMore()
            }
            try {
                dateRadioGroup?.check(selectedRadioId)
            }
            catch (e: Exception) {
                DateHelper.logException(e)
            }
            batchViewMoreButton?.text = getString(R.string.view_more)
            // The count label reflects the applied set; for example, three applied ids produce the
            // text for three batches.
            batchesCountView?.text = AppUtils.getBatchesCountText(requireContext(), selectedBatchIds.size)
        }
        closeButton?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupCourseSection() {
        sheetView.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val selectAllButton = sheetView.findViewById<TextView>(R.id.tv_courses_select_all)

        selectAllButton?.setOnClickListener {
            if (allCoursesSelected) {
                Handler().post { courseSelectionAdapter?.unselectAll() }
                selectAllButton.text = getString(R.string.select_all)
                allCoursesSelected = false
            } else {
                Handler().post { courseSelectionAdapter?.selectAll() }
                selectAllButton.text = getString(R.string.deselect_all)
                allCoursesSelected = true
            }
        }

        courseSelectionAdapter?.setListener(
            object : SelectionAdapter.Callback {
                override fun onSelectAllToggled(allSelected: Boolean) {
                    allCoursesSelected = allSelected
                    if (allSelected) {
                        selectAllButton?.text = getString(R.string.unselect_all)
                    }
                    else {
                        selectAllButton?.text = getString(R.string.select_all)
                    }
                }

                override fun onSelectionCountChanged(count: Int) {
                    coursesCountView?.text = AppUtils.getCoursesCountText(requireContext(), count)
                }
            }
        )

        courseRecyclerView = sheetView.findViewById(R.id.rv_courses)
        courseRecyclerView?.isNestedScrollingEnabled = false
        courseRecyclerView?.adapter = courseSelectionAdapter

        courseViewMoreButton = sheetView.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        courseViewMoreButton!!.setOnClickListener {
            // Compares the label with the literal "VIEW MORE" to decide whether to expand or
            // collapse, then toggles the adapter.
            if (courseViewMoreButton?.text.toString() == "VIEW MORE") {
                courseViewMoreButton?.text = getString(R.string.view_less)
            } else {
                courseViewMoreButton?.text = getString(R.string.view_more)
            }
            courseSelectionAdapter?.toggleViewMore()
        }

        courseShowAction = {

            if (allCoursesSelected) {
                selectAllButton?.text = getString(R.string.deselect_all)
            }
            else {
                selectAllButton?.text = getString(R.string.select_all)
            }
            courseSelectionAdapter?.clearSelection()
            courseSelectionAdapter?.setSelectedIds(selectedCourseIds)

            if (courseSelectionAdapter?.isAllSelected()!!) {
                courseSelectionAdapter?.toggleViewMore()
            }
            courseViewMoreButton?.text = getString(R.string.view_more)
            coursesCountView?.text = AppUtils.getCoursesCountText(requireContext(), selectedCourseIds.size)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupDateSection() {
        dateLayout?.visibility = View.VISIBLE

        // Each preset range starts the given number of days back and leaves the end date open
        dateRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Thirty days back at the same time of day: day 100 of the year at noon becomes
                // day 70 at noon. endDate moves to now but is not formatted.
                R.id.radio_btn_1_month -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -30)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                R.id.radio_btn_3_months -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -90)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                R.id.radio_btn_one -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -7)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                R.id.radio_btn_two -> {
                    startDate?.timeInMillis = System.currentTimeMillis()
                    startDate?.add(Calendar.DAY_OF_YEAR, -14)
                    endDate?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDate?.time)
                    endDateText = null
                }
                // This option clears both texts, so no date range is sent.
                R.id.radio_btn_zero -> {
                    startDateText = null
                    endDateText = null
                }
            }
        }

        // radio_btn_three has no branch in the listener above; its click listener below runs the
        // pickers instead.
        val radioButtonOne = sheetView.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioButtonTwo = sheetView.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioButtonThree = sheetView.findViewById<RadioButton>(R.id.radio_btn_three)
        val radioButtonFour = sheetView.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radioButtonFive = sheetView.findViewById<RadioButton>(R.id.radio_btn_3_months)

        headingView?.text = getString(R.string.filter)

        radioButtonOne?.text = getString(R.string.last_7_days)
        radioButtonTwo?.text = getString(R.string.last_14_days)
        radioButtonFour?.text = getString(R.string.last_1_month)
        radioButtonFive?.text = getString(R.string.last_3_months)

        radioButtonThree?.text = getString(R.string.custom_date)
        // Copies the current batch picks into batchSelectionTemp, starts the two-step picker with
        // this button's id, and closes the sheet. The dismiss listener then re-checks the last
        // applied radio id.
        radioButtonThree?.setOnClickListener { clicked ->
            batchSelectionAdapter?.getSelectedIds()?.let {
                batchSelectionTemp.addAll(it)
            }
            showStartDatePicker(clicked.id)
            filterBottomSheet.dismiss()
        }

        // Any exception from check is logged through DateHelper and does not stop setup.
        try {
            dateRadioGroup?.check(selectedRadioId)
        }
        catch (e: Exception) {
            DateHelper.logException(e)
        }
    }

    fun showTestTypeSection() {
        // These click listeners update testTypeSelection, as the checked-change listeners from
        // setTestTypeListeners do, and Apply later replaces selectedTestTypes with that set.
        testTypeLayout?.visibility = View.VISIBLE
        offlineTestCheckBox?.setOnClickListener {
            if (offlineTestCheckBox!!.isChecked) {
                testTypeSelection.add(2)
            } else {
                testTypeSelection.remove(2)
            }
        }
        onlineTestCheckBox?.setOnClickListener {
            if (onlineTestCheckBox!!.isChecked) {
                testTypeSelection.add(1)
            } else {
                testTypeSelection.remove(1)
            }
        }
    }

    /**
     * Also switches the filter icon to match, so every call has that side effect. selectedRadioId
     * counts only when positive: -1 from a cleared group and 0 from clearFilterState both mean no
     * date filter.
     */
    fun hasActiveFilters(): Boolean {
        if (selectedBatchIds.size > 0 || selectedRadioId > 0 ||
            selectedCourseIds.size > 0 || selectedTestTypes.size > 0) {
            updateFilterIcon(true)
            return true
        }
        else {
            updateFilterIcon(false)
            return false
        }
    }

    fun showFilterSheet() {
        trackEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    /**
     * First step of the custom range. Today is the preset day, and any day from the epoch up to
     * now is allowed. The chosen day replaces startDate's year, month and day, keeping its time of
     * day, and then the end picker opens with the same radio id.
     */
    fun showStartDatePicker(viewId: Int) {
        val newFragment = DatePickerFragment()
        newFragment.setTitle(getString(R.string.start_date))
        val c = Calendar.getInstance()
        // The indexes are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH, read through
        // Kotlin's get operator on Calendar.
        newFragment.setDate(c[1], c[2], c[5])
        newFragment.setMinDate(0L)
        newFragment.setMaxDate(System.currentTimeMillis())
        newFragment.setListener { year, month, dayOfMonth ->
            startDate?.set(Calendar.YEAR, year)
            startDate?.set(Calendar.MONTH, month)
            startDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            showEndDatePicker(viewId)
        }
        newFragment.show(getFragmentManager()!!, DatePickerFragment.TAG)
    }

    /**
     * Needs startDate set, because the earliest allowed end is startDate's instant and !! fails on
     * null. Choosing an end formats both dates, stores viewId as the applied radio id, lights the
     * icon and fetches straight away without Apply. The batches and courses sent are the applied
     * sets.
     */
    fun showEndDatePicker(viewId: Int) {
        val newFragment = DatePickerFragment()
        newFragment.setTitle(getString(R.string.end_date))
        val c = Calendar.getInstance()
        newFragment.setDate(c[1], c[2], c[5])
        newFragment.setMinDate(startDate!!.timeInMillis)
        newFragment.setMaxDate(System.currentTimeMillis())
        newFragment.setListener { year, month, dayOfMonth ->
            endDate?.set(Calendar.YEAR, year)
            endDate?.set(Calendar.MONTH, month)
            endDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            startDateText = dateFormat?.format(startDate?.time)
            endDateText = dateFormat?.format(endDate?.time)
            selectedRadioId = viewId
            updateFilterIcon(true)
            fetchFilteredAssignments()
        }
        newFragment.show(getFragmentManager()!!, DatePickerFragment.TAG)
    }

    fun registerListeners() {
        // presenter is lateinit and injected here, so nothing may reach it before this runs.
        activityComponent.inject(this@AssignmentFilterFragment)
        presenter.attachView(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onAssignmentsLoaded(list: ArrayList<AssignmentModel>) {
        updateViewState(true)
        batchAdapter?.setItems(list)
    }

    override fun onBatchesLoaded(list: ArrayList<BatchProgressModel>) {
        // The view-more button shows only past five items: five batches hide it, six show it.
        batchViewMoreButton?.visibility = if (list.size > 5) View.VISIBLE
        else View.GONE
        batchViewMoreButton?.text = getString(R.string.view_more)
        // Each batch becomes a sheet item of its name and batch id; the name must be non-null
        // because of !!.
        val items = list.map {
            MyBottomSheetDTO(it.name!!, null, it.batchId)
        }
        batchSelectionAdapter?.setItems(items)
        // Re-runs the batch setup so its listeners are wired again with the loaded items in place.
        if (filterCounts?.containsKey("Batches")!!) setupBatchSection()
    }

    override fun onCoursesLoaded(list: ArrayList<CourseModel>) {
        // Same five-item rule as for batches, but setupCourseSection is not re-run.
        courseViewMoreButton?.visibility = if (list.size > 5) View.VISIBLE
        else View.GONE

        courseViewMoreButton?.text = getString(R.string.view_more)

        val items = list.map {
            MyBottomSheetDTO(it.name!!, null, it.id)
        }
        courseSelectionAdapter?.setItems(items)
    }


    /**
     * Filtered results replace the rows the same way an initial load does.
     */
    override fun onAssignmentsFiltered(list: ArrayList<AssignmentModel>) {
        updateViewState(true)
        batchAdapter?.setItems(list)
    }

    /**
     * A row without a deeplink does nothing.
     */
    override fun onBatchClick(model: AssignmentModel) {
        model.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it)
        }
    }

    fun loadAssignmentsPage() {
        // Falls back to user id -1 when metadata is missing, as every presenter call here does.
        presenter.loadAssignments(metaData?.userId ?: -1, assignmentsLoadType)
    }

    fun loadSubmissionsPage() {
        presenter.loadSubmissions(metaData?.userId ?: -1, submissionsLoadType)
    }

    // Only reads the user id; no event is sent
    fun trackEvent(event: String) {
        metaData?.userId
    }

    fun fetchFilteredAssignments() {
        // Sends the applied fields, not the widget state; currentTab must be non-null because of
        // !!.
        presenter.fetchFiltered(
            metaData?.userId ?: -1,
            currentTab!!.tabCategory,
            selectedBatchIds,
            selectedCourseIds,
            startDateText,
            endDateText,
            selectedTestTypes
        )
    }

    override fun showLoading() {
        // The guard keeps a refresh that is already running from being set again.
        if (!binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateViewState(loaded: Boolean) {
        if (loaded) {
            binding.assignmentsRecycler.visibility = View.VISIBLE
            binding.emptyState.root.visibility = View.GONE
        }
        else {
            binding.emptyState.root.visibility = View.VISIBLE

            if (hasActiveFilters()) {
                binding.assignmentsRecycler.visibility = View.VISIBLE
            }
            else {
                binding.assignmentsRecycler.visibility = View.GONE
            }

            if (!hasActiveFilters()) {
                binding.emptyState.emptyIcon.setImageDrawable(
                    DateHelper.getDrawable(R.drawable.empty_state_drawable, context)
                )
                // Student view is checked before parent view, and any other viewer gets the
                // not-submitted message.
                if (presenter.isStudentView()) {
                    binding.emptyState.emptyMessage.apply {
                        text = metaData?.name +
                            getString(R.string.has_not_sumitted_any_assignment)
                        text = metaData?.name +
                            getString(R.string.has_not_assigned_assignment)
                    }
                }
                else if (presenter.isParentView()) {
                    binding.emptyState.emptyMessage.text =
                        getString(R.string.your_ward_has_not_assigned_assignment)
                }
                else {
                    binding.emptyState.emptyMessage.text =
                        getString(R.string.studentnotSubmittedAssignment)
                    binding.emptyState.emptyMessage.text =
                        getString(R.string.studentnotSubmittedAssignments)
                }
            }
            else {
                binding.emptyState.emptyMessage.text =
                    getString(R.string.your_filters_returned_no_results)
                binding.emptyState.emptyIcon.setImageDrawable(
                    DateHelper.getDrawable(R.drawable.filtered_empty_state, context)
                )
            }
        }
    }

    override fun onDataFailure() {
        // Clearing firstLoad lets later swipe refreshes show the empty state at once.
        firstLoad = false
        updateViewState(false)
        // Clears the adapter so no rows from an earlier load remain.
        batchAdapter?.clear()
    }

    fun updateFilterDates() {
        // With no active filter or no applied date option the date texts are dropped. For example,
        // after Clear all and Apply the group reports -1, so both texts become null before the fetch.
        if (!hasActiveFilters() || selectedRadioId <= 0) {
            endDateText = null
            startDateText = null
        }
        fetchFilteredAssignments()
    }

    /**
     * Matches keys by substring, so a key containing "batchIdColl" anywhere enables the batch
     * section. Several filters that map to one section write the same entry again. Each filter key
     * must be non-null because of !!.
     */
    fun mapFilterKeys(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            updateFilterIcon(false)
            return
        }
        for (filter in filters) {
            if (filter.key?.contains("dateRange")!!) {
                filterCounts?.put("Date", 1)
            }
            if (filter.key?.contains("testType")!!) {
                filterCounts?.put("Test", 1)
            }
            if (filter.key?.contains("batchIdColl")!!) {
                filterCounts?.put("Batches", 1)
            }
            if (filter.key?.contains("courses")!!) {
                filterCounts?.put("Course", 1)
            }
        }
    }

    /**
     * Builds the sheet dialog and caches its views; must run before any section setup, which reads
     * sheetView and filterBottomSheet.
     */
    fun inflateFilterSheet() {
        // Inflated with no parent; the view joins the dialog through setContentView at the end.
        sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)
        filterBottomSheet = BottomSheetDialog(context!!)

        dateLayout = sheetView.findViewById(R.id.ll_date)
        dateRadioGroup = sheetView.findViewById(R.id.rg_time_group)
        closeButton = sheetView.findViewById(R.id.iv_close)
        headingView = sheetView.findViewById(R.id.tv_heading)
        batchesCountView = sheetView.findViewById(R.id.tv_batches_count)
        coursesCountView = sheetView.findViewById(R.id.tv_Courses_count)
        applyButton = sheetView.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = sheetView.findViewById<Button>(R.id.tv_clear_all_button)
        testTypeLayout = sheetView.findViewById<LinearLayout>(R.id.testTypeHolder)
        offlineTestCheckBox = sheetView.findViewById<CheckBox>(R.id.chk_offlinetest)
        onlineTestCheckBox = sheetView.findViewById<CheckBox>(R.id.chk_onlinetest)

        // Open the sheet fully expanded
        filterBottomSheet.setOnShowListener { dialog ->
            val layout = (dialog as BottomSheetDialog)
                .findViewById<FrameLayout>(com.draw.vj.R.id.design_bottom_sheet)
            val behavior = if (layout != null) BottomSheetBehavior.from(layout) else null
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            courseShowAction?.invoke()
            batchShowAction?.invoke()
        }
        setTestTypeListeners()

        // Clear all resets only the widgets; the applied state changes only when Apply sees
        // resetRequested.
        clearAllButton?.setOnClickListener {
            resetRequested = true
            resetFilterSelections()
        }
        closeButton?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
        // Apply copies the widget state into the applied fields in this order, then refreshes the
        // icon, settles the dates and fetches.
        applyButton?.setOnClickListener {
            if (resetRequested) {
                clearFilterState()
            }
            syncTestTypeSelection()
            selectedTestTypes.clear()
            for (testType in testTypeSelection) {
                selectedTestTypes.add(testType)
            }
            filtersApplied = true
            // A group with nothing checked reports -1, which hasActiveFilters treats as no date
            // filter.
            selectedRadioId = dateRadioGroup?.checkedRadioButtonId!!
            selectedBatchIds.clear()
            batchSelectionAdapter?.getSelectedIds()?.let {
                selectedBatchIds.addAll(it)
            }
            selectedCourseIds.clear()
            courseSelectionAdapter?.getSelectedIds()?.let {
                selectedCourseIds.addAll(it)
            }
            hasActiveFilters()
            updateFilterDates()
            filterBottomSheet.dismiss()
        }

        // Any dismissal, with or without Apply, returns the date group to the applied id and the
        // boxes to selectedTestTypes. Setting the boxes fires their checked-change listeners only
        // for boxes whose state changes.
        filterBottomSheet.setOnDismissListener {
            try {
                dateRadioGroup?.check(selectedRadioId)
            }
            catch (e: Exception) {
                DateHelper.logException(e)
            }
            testTypeSelection.clear()
            restoreTestTypeChecks()
        }

        filterBottomSheet.setContentView(sheetView)
    }

    /**
     * 1 maps to the online box and 2 to the offline box, matching both sets of listeners.
     */
    fun restoreTestTypeChecks() {
        val onlineSelected = selectedTestTypes.contains(1)
        onlineTestCheckBox?.isChecked = onlineSelected
        val offlineSelected = selectedTestTypes.contains(2)
        offlineTestCheckBox?.isChecked = offlineSelected
    }

    fun setTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                testTypeSelection.add(1)
            } else {
                testTypeSelection.remove(1)
            }
        }
        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                testTypeSelection.add(2)
            } else {
                testTypeSelection.remove(2)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here, before onViewCreated reads it.
        binding = AssignmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun refreshData() {
        presenter.loadTab(metaData?.userId ?: -1, currentTab!!.tabCategory)
        // Marks the data loaded so the visibility check in onViewCreated skips a second load.
        setDataLoaded(true)
    }

    /**
     * Wipes the applied state. It leaves the widgets alone; resetFilterSelections handles those.
     */
    fun clearFilterState() {
        courseSelectionTemp.clear()
        selectedCourseIds.clear()
        selectedBatchIds.clear()
        selectedTestTypes.clear()
        selectedRadioId = 0
        resetRequested = false
        startDateText = null
        endDateText = null
    }

    /**
     * Reads the boxes directly, so the pending set matches the widgets whatever the listeners
     * recorded.
     */
    fun syncTestTypeSelection() {
        testTypeSelection.clear()
        if (onlineTestCheckBox?.isChecked!!) {
            testTypeSelection.add(1)
        }
        if (offlineTestCheckBox?.isChecked!!) {
            testTypeSelection.add(2)
        }
    }

    /**
     * Resets the widgets only; the applied fields stay until Apply or clearFilterState. Unchecking
     * a box fires its listener, which removes that type from testTypeSelection, and clearCheck
     * leaves the group reporting -1.
     */
    fun resetFilterSelections() {
        batchSelectionAdapter?.clearSelection()
        courseSelectionAdapter?.clearSelection()

        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false

        try {
            dateRadioGroup?.clearCheck()
        }
        catch (e: Exception) {
            DateHelper.logException(e)
        }
    }

}
