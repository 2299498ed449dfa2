/*
 * Shows one batch's classes for a chosen day and lets the user open attendance for a class, or for
 * the day when it has no class. The fragment gets the batch and permission checks from its host
 * through AttendanceListener, and leaves loading, paging, the selected day and the filter to
 * SchedulePresenter. The presenter calls back through ScheduleView methods such as appendEvents,
 * showTotals and openAttendance. The presenter must be injected in onCreateView before
 * onViewCreated uses it, and the filter sheet must be built before its button can open it. Every
 * fetch takes the batch id from the host, with -1 when there is no batch, and the current search
 * text.
 */
package app.batch.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.courseplan.FilterAdapter
import app.di.BaseFragment
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.base.Selectable
import co.valmera.app.ui.custom.ScrollCenterLayoutManager
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import calendar.DateAdapter
import decoration.SpaceItemDecoration
import dialogs.ConfirmDialog2
import dialogs.DatePickerFragment
import co.lynde.yhklp.databinding.FragmentAttendanceBinding
import bus.ApiResponse
import bus.BatchEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Acts as the ScheduleView for SchedulePresenter, and as the click listener that TutorEventAdapter
 * calls with openAttendance.
 */
class AttendanceFragment : BaseFragment(), ScheduleView {
    private var dateAdapter: DateAdapter? = null
    private var timingAdapter: TutorEventAdapter? = null
    private var coownerSettings: BatchCoownerSettings? = null
    private lateinit var filterBottomSheetDialog: BottomSheetDialog
    private var listener: AttendanceListener? = null

    /**
     * Gives the short day name shown on each date cell; dateFormat gives the yyyy-MM-dd key that
     * the presenter and AttendanceActivity use for the day.
     */
    private val dayFormat = SimpleDateFormat("EEE", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Both flags are set from the counts passed to appendEvents, and they decide which branch a
     * Mark Attendance tap takes.
     */
    private var hasEvents = false
    private var hasStudentsAdded = true
    private var subscription: Disposable? = null

    /**
     * Set from the event bus while the fragment may be off screen, and read and cleared in
     * onResume, so a reload waits until the user comes back.
     */
    private var studentsChanged = false
    private var batchChanged = false

    /**
     * Kept trimmed by browse; null or empty means no search, which changes the empty-state text
     * and button in appendEvents and showTotals.
     */
    private var searchQuery: String? = ""
    private lateinit var searchSubject: PublishSubject<String>

    @Inject
    lateinit var presenter: SchedulePresenter<ScheduleView>

    private lateinit var searchDisposables: CompositeDisposable

    private lateinit var binding: FragmentAttendanceBinding


    /**
     * Must be implemented by the host activity; getBatch may return null, and callers then fall
     * back to id -1.
     */
    interface AttendanceListener {

        fun getBatch(): BatchList?

        fun canTakeAttendance(): Boolean

        fun onAddStudents()
    }

    /**
     * Builds the fragment with the co-owner settings stored under "param_coowner_settings", the
     * key that onAttach reads back.
     */
    companion object {
        fun newInstance(coownerSettings: BatchCoownerSettings): AttendanceFragment {
            val args = Bundle()

            args.putParcelable("param_coowner_settings", coownerSettings)
            val fragment = AttendanceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Takes the host as the listener and reads co-owner settings from the arguments;
     * setCoownerSettings may replace them later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host is checked against the attendance listener, then used as it
        if (context is AttendanceListener) {
            this.listener = context
        } else {
            throw RuntimeException("$context must implement AttendanceListener")
        }

        // requireArguments is only reached once arguments are known to be non-null, so a fragment
        // made without newInstance keeps null settings.
        if (arguments != null) {
            coownerSettings = requireArguments().getParcelable("param_coowner_settings")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The presenter is injected and attached here, before onViewCreated, because the view
        // setup calls it straight away.
        binding = FragmentAttendanceBinding.inflate(inflater,container,false)
        initPresenter()
        return binding.root
    }

    /**
     * Off by default, so presenter errors are silent until the host turns them on with
     * setShowErrors.
     */
    private var showErrors = false

    fun setShowErrors(show: Boolean) {
        this.showErrors = show
    }

    fun setCoownerSettings(coownerSettings: BatchCoownerSettings) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Passes errors on to the base handling only while showErrors is true; otherwise they are
     * dropped.
     */
    override fun onError(message: String) {
        if (showErrors) super.onError(message)
    }

    /**
     * Injection must come before attachView, since presenter is a lateinit field that the injector
     * fills.
     */
    fun initPresenter() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View) {
        // Must run before the filter button can be tapped, because filterBottomSheetDialog is
        // lateinit and show() on it would throw.
        setupFilterSheet()

        // Today is set as the selected day before the event adapter and calendar are built, since
        // setupCalendar and later fetches read it.
        val calendar = Calendar.getInstance()
        val date = VerticalDayModelSelected(dayFormat.format(calendar.time), calendar.get(Calendar.DAY_OF_MONTH), dateFormat.format(calendar.time), false)
        presenter.setSelectedDay(date)

        binding.rvEvents.layoutManager = LinearLayoutManager(context)
        // The adapter shares the presenter's timings list and is told once whether the user may
        // take attendance.
        timingAdapter = TutorEventAdapter(requireContext(), presenter.getTimings(), hasAttendancePermission())
        timingAdapter?.listener = this
        binding.rvEvents.adapter = timingAdapter

        binding.rvEvents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // Loads the next page when the last row is visible, no load is running and the
                // presenter reports more; with 20 items, last visible position 19 gives 19 + 1 ==
                // 20, which triggers a fetch with reset false.
                if (binding.rvEvents.adapter != null && lastVisibleItem + 1 == binding.rvEvents.adapter?.itemCount && !presenter.isLoading() && presenter.isHasMore()) {
                    presenter.fetchClassEvents(
                        batchId = listener?.getBatch()?.batchId ?: -1,
                        reset = false,
                        showLoader = false,
                        searchTerm = searchQuery
                    )
                }
            }
        })

        binding.rvDates.setHasFixedSize(true)
        binding.rvDates.layoutManager = ScrollCenterLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        // Adds 16 dp of horizontal spacing between the date cells of the horizontal strip.
        binding.rvDates.addItemDecoration(SpaceItemDecoration(ImageUtils.dpToPx(16f), 0))

        // setupCalendar returns the selected day's index in the date strip, or null when there is
        // no strip, and the strip jumps there without animation.
        val scrollPos = setupCalendar()
        scrollPos?.let {
            binding.rvDates.scrollToPosition(it)
        }


        binding.btnDate.setOnClickListener {
            showDatePicker()
        }

        binding.btnFilter.setOnClickListener {
            filterBottomSheetDialog.show()
        }

        // A pull to refresh fetches again with reset false and shows the loader.
        binding.swipeRefresh.setOnRefreshListener {
            presenter.fetchClassEvents(
                batchId = listener?.getBatch()?.batchId ?: -1,
                reset = false,
                showLoader = true,
                searchTerm = searchQuery
            )
        }

        setupSearch()

        // Fills the empty-state view once; appendEvents and showTotals later switch its title and
        // button for the search state.
        binding.emptyState.ivEmpty.setImageResource(R.drawable.ic_attendance)
        binding.emptyState.tvEmptyTitle.text = getString(R.string.all_empty_here)
        binding.emptyState.tvEmptySubtitle.text = getString(R.string.looks_like_you_dont_have_classes)
        binding.emptyState.btnMarkAttendance.text = getString(R.string.mark_attendance)
        binding.emptyState.btnMarkAttendance.visibility = View.VISIBLE

            // Same checks as openAttendance but without an event: with classes present,
            // AttendanceActivity opens for the selected date with PARAM_NO_EVENT_ATTENDANCE; with
            // students but no classes a message is shown; with no students the add-students dialog
            // opens.
            binding.emptyState.btnMarkAttendance.setOnClickListener {
                if (listener?.canTakeAttendance() == true) {
                    if (hasAttendancePermission()) {
                        if (hasEvents) {
                            val intent = Intent(context, AttendanceActivity::class.java)
                            intent.putExtra("PARAM_NO_EVENT_ATTENDANCE", true)
                            intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                            intent.putExtra("param_batch_details", listener?.getBatch())
                            intent.putExtra("param_coowner_settings", coownerSettings)
                            intent.putExtra(
                                "PARAM_CAN_TAKE_ATTENDANCE", hasAttendancePermission()
                            )
                            // Request code 66 is the one onActivityResult checks to reload the
                            // events.
                            startActivityForResult(intent, 66)
                        } else if (hasStudentsAdded) {
                            showMessage(getString(R.string.you_added_students_after_this_class))
                        } else {
                            showAddStudentsDialog()
                        }
                    } else {
                        Toast.makeText(
                            context,
                            getString(R.string.you_dont_have_attendance_permission),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }


        // Starts listening for bus events that mark students or batch data as changed.
        subscribeToBus()

        // Tapping either search icon hides the llSearch row and expands the SearchView, but only
        // while it is collapsed.
        binding.ivSearchIcon.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.llSearch.visibility = View.GONE
                binding.searchView.isIconified = false
            }
        }

        binding.ivSearch.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.llSearch.visibility = View.GONE
                binding.searchView.isIconified = false
            }
        }

        binding.searchView.setOnSearchClickListener {
            binding.llSearch.visibility = View.GONE
        }

        // When focus leaves an empty query, the SearchView collapses and the llSearch row comes
        // back; a non-empty query stays open.
        binding.searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (binding.searchView.query.toString().isEmpty()) {
                    binding.searchView.onActionViewCollapsed()
                    binding.llSearch.visibility = View.VISIBLE
                }
            }
        }

        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the attendance screen started with code 66 reloads the
        // list.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            presenter.fetchClassEvents(
                batchId = listener?.getBatch()?.batchId ?: -1,
                reset = false,
                showLoader = true,
                searchTerm = searchQuery
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Each flag is cleared before it is acted on, so one bus event leads to at most one reload
        // or calendar rebuild.
        if (studentsChanged) {
            studentsChanged = false
            presenter.fetchClassEvents(
                batchId = listener?.getBatch()?.batchId ?: -1,
                reset = false,
                showLoader = true,
                searchTerm = searchQuery
            )
        }
        // The date strip is rebuilt here, but its returned scroll position is not used.
        if (batchChanged) {
            batchChanged = false
            setupCalendar()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter and clearing the listener stops late callbacks from touching a
        // destroyed fragment.
        presenter.detachView()
        listener = null
        // Disposes the bus subscription only if it exists and is not already disposed.
        if (subscription != null && subscription?.isDisposed == false) {
            subscription?.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::searchDisposables.isInitialized) searchDisposables.dispose()
    }

    /**
     * Builds the filter sheet with two fixed choices: id 1 for my classes and id 0 for all
     * classes.
     */
    fun setupFilterSheet() {
        filterBottomSheetDialog = BottomSheetDialog(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.layout_attendance_filter_bottom_sheet, null)
        val rvCategories = dialogView.findViewById<RecyclerView>(R.id.rv_categories)
        val ivClose = dialogView.findViewById<ImageView>(R.id.close)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.filter)

        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )

        val items = ArrayList<Selectable>()
        items.add(NameId(getString(R.string.my_classes_caps), 1))
        items.add(NameId(getString(R.string.all_classes_caps), 0))

        // The callback gets the chosen id as a string; tvFilter shows the item whose itemId as
        // text matches it, or an empty string when none does, and then the list is fetched again.
        val adapter = FilterAdapter(context, items, false) {
            filterBottomSheetDialog.dismiss()

            // The filter is stored in the presenter before the fetch, so the request uses the new
            // choice.
            presenter.setFilterId(it)
            binding.tvFilter.text = items.firstOrNull {it1 -> it1.itemId.toString() == it}?.itemName ?: ""
            presenter.fetchClassEvents(
                batchId = listener?.getBatch()?.batchId ?: -1,
                reset = false,
                showLoader = true,
                searchTerm = searchQuery
            )
        }

        rvCategories.layoutManager = layoutManager
        rvCategories.adapter = adapter

        ivClose.setOnClickListener {
            filterBottomSheetDialog.dismiss()
        }

        filterBottomSheetDialog.setContentView(dialogView)
    }

    /**
     * Opens a date picker that starts on the selected day and is limited from the batch's creation
     * date up to now.
     */
    fun showDatePicker() {
        val datePickerFragment = DatePickerFragment()
        // Parsing may give null, for example when no day is set, and the picker then keeps its own
        // default date.
        val calendar = presenter.parseDate(presenter.getSelectedDay()?.date, "yyyy-MM-dd")

        calendar?.let {
            datePickerFragment.setDefaultDate(
                it.get(Calendar.YEAR),
                it.get(Calendar.MONTH),
                it.get(Calendar.DAY_OF_MONTH)
            )
        }
        // The extra 1000 ms keeps today selectable even though the limit is read a moment before
        // the picker opens.
        datePickerFragment.setMaxDate(Calendar.getInstance().timeInMillis + 1000)
        val createdDate = presenter.parseDate(listener?.getBatch()?.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        createdDate?.let {
            // A batch created in the past sets the minimum to its creation time; a creation time
            // after now sets the minimum to now, so the range never starts in the future.
            if (it.timeInMillis < Calendar.getInstance().timeInMillis)
                datePickerFragment.setMinDate(it.timeInMillis)
            else
                datePickerFragment.setMinDate(Calendar.getInstance().timeInMillis)
        }
        datePickerFragment.setOnDateSetListener(::onDateSet)

        datePickerFragment.show(childFragmentManager, DatePickerFragment.TAG)
    }

    /**
     * The month arrives 0-based, the same as Calendar.MONTH, so it is set without change; the time
     * of day stays at the current time.
     */
    private fun onDateSet(year: Int, month: Int, day: Int) {
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, year)
        c.set(Calendar.MONTH, month)
        c.set(Calendar.DAY_OF_MONTH, day)

        val selected = VerticalDayModelSelected(dayFormat.format(c.time), c.get(Calendar.DAY_OF_MONTH), dateFormat.format(c.time), false)
        presenter.setSelectedDay(selected)
        // The strip is rebuilt so the new day is marked, then scrolled to it smoothly if it is in
        // range.
        setupCalendar()?.let {
            binding.rvDates.smoothScrollToPosition(it)
        }

        // A new day resets the list (reset true), unlike the refresh and filter fetches.
        presenter.fetchClassEvents(
            batchId = listener?.getBatch()?.batchId ?: -1,
            reset = true,
            showLoader = true,
            searchTerm = searchQuery
        )

    }

    /**
     * True when the presenter confirms the batch owner id as current, or when the co-owner
     * settings grant attendance permission; with no batch the owner id -1 is checked.
     */
    fun hasAttendancePermission() = presenter.isCurrentBatch(listener?.getBatch()?.ownerId ?: -1) || coownerSettings?.attendancePermission == AppConstants.YesNo.YES.value

    /**
     * Called by the event adapter; position indexes the adapter's list of all pages, and typeOfEvent
     * is passed on unchanged as PARAM_IS_ONE_TIME_CLASS.
     */
    override fun openAttendance(position: Int, typeOfEvent: Int) {
        if (listener?.canTakeAttendance() == true) {
            if (hasAttendancePermission()) {
                if (hasEvents) {
                    val event = timingAdapter?.events?.get(position)
                    val intent = Intent(context, AttendanceActivity::class.java)
                    intent.putExtra("PARAM_EVENT", event)
                    intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                    intent.putExtra("param_batch_details", listener?.getBatch())
                    intent.putExtra("param_coowner_settings", coownerSettings)
                    // Always true here, because this branch is only reached after
                    // hasAttendancePermission succeeds.
                    intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", true)
                    intent.putExtra("PARAM_IS_ONE_TIME_CLASS", typeOfEvent)
                    startActivityForResult(intent, 66)
                } else if (hasStudentsAdded) {
                    showMessageRes(R.string.you_added_students_after_this_class)
                } else {
                    showAddStudentsDialog()
                }
            } else {
                Toast.makeText(
                    context,
                    R.string.you_dont_have_attendance_permission,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    /**
     * Called after a page loads: it clears the loading flag, merges the new timings into the
     * adapter and decides between the list and the empty state.
     */
    override fun appendEvents(
        reset: Boolean,
        eventCount: Int?,
        totalStudentCount: Int?,
    ) {
        presenter.setLoading(false)
        binding.emptyState.root.visibility = View.GONE
        binding.rvEvents.visibility = View.VISIBLE

        timingAdapter?.updateEvents(presenter.getTimings(), reset)

        // Null counts become -1, so a missing count never counts as having events or students; a
        // count of 3 gives true and 0 gives false.
        hasEvents = (eventCount ?: -1) > 0
        hasStudentsAdded = (totalStudentCount ?: -1) > 0

        // The empty state follows what the adapter actually holds after the update, not the event
        // count from the server.
        val size = timingAdapter?.itemCount ?: 0
        binding.emptyState.root.visibility = if (size <= 0) View.VISIBLE else View.GONE
        binding.rvEvents.visibility = if (size <= 0) View.GONE else View.VISIBLE
        // The selected dates from the presenter are pushed into the date adapter so the strip can
        // mark them.
        dateAdapter?.notifyDataSetChanged()
        dateAdapter?.setSelectedDates(presenter.getSelectedDates())

        // With no search the empty state invites the user to mark attendance; with a search it
        // says no class was found and hides the button.
        if (TextUtils.isEmpty(searchQuery)) {
            binding.emptyState.btnMarkAttendance.visibility = View.VISIBLE
            binding.emptyState.tvEmptyTitle.text = getString(R.string.all_empty_here)
        } else {
            binding.emptyState.btnMarkAttendance.visibility = View.GONE
            binding.emptyState.tvEmptyTitle.text = getString(R.string.no_class_found)
        }
    }

    override fun showRefreshing() {
        binding.swipeRefresh?.isRefreshing = true
    }

    override fun hideRefreshing() {
        binding.swipeRefresh?.isRefreshing = false
    }

    /**
     * Called by the presenter or host, perhaps before onCreateView has injected the presenter, so
     * the isInitialized check avoids a lateinit failure.
     */
    override fun refreshData() {
        if (::presenter.isInitialized) {
            presenter.fetchClassEvents(
                batchId = listener?.getBatch()?.batchId ?: -1,
                reset = true,
                showLoader = true,
                searchTerm = searchQuery
            )
        }
    }


    /**
     * Always shows the empty state; the button is shown only when hasMore is false and there is no
     * search, and when hasMore is true or null the button stays hidden.
     */
    override fun showTotals(
        eventCount: Int?,
        total: Int?,
        hasMore: Boolean?,
    ) {
        binding.emptyState.root.visibility = View.VISIBLE
        binding.rvEvents.visibility = View.GONE
        if (hasMore == false) {
            if (!TextUtils.isEmpty(searchQuery)) {
                binding.emptyState.btnMarkAttendance.visibility = View.GONE
                binding.emptyState.tvEmptyTitle.text = getString(R.string.no_class_found)
            } else {
                binding.emptyState.tvEmptyTitle.text = getString(R.string.all_empty_here)
                binding.emptyState.btnMarkAttendance.visibility = View.VISIBLE
            }
        } else {
            binding.emptyState.tvEmptyTitle.text = getString(R.string.all_empty_here)
            binding.emptyState.btnMarkAttendance.visibility = View.GONE
        }

        dateAdapter?.notifyDataSetChanged()
    }

    /**
     * Owners and co-owners with student-management permission get a dialog whose positive button
     * asks the host to add students; everyone else gets a message only.
     */
    fun showAddStudentsDialog() {
        if (presenter.isCurrentBatch(listener?.getBatch()?.ownerId ?: -1) || coownerSettings?.studentManagementPermission == AppConstants.YesNo.YES.value) {
            val title = getString(R.string.no_students_added)
            val body =
                getString(R.string.there_are_no_students_in_batch_please_add)

            ConfirmDialog2(
                context = requireContext(), dialogType = 4, image = R.drawable.ic_delete_dialog, title = title, message = body, positiveText = getString(R.string.add_students), listener = object : ConfirmDialog2.ConfirmListener {
                    override fun onConfirm(id: Int) {
                        listener?.onAddStudents()
                    }

                    override fun onCancel(id: Int) {}
                }, canceledOnTouchOutside = true, negativeText = getString(R.string.cancel_caps)
            ).show()
        } else {
            showMessage(getString(R.string.you_dont_have_permission_to_add_students_ask_owner))
        }
    }

    /**
     * Bus events of type ApiResponse mark students as changed and BatchEvent marks the batch as
     * changed; onResume then acts on both flags.
     */
    fun subscribeToBus() {
        subscription?.dispose()
        // The subscription is kept so onDestroy can dispose it.
        subscription =
            (requireActivity().applicationContext as ValmeraApplication).getRxBus().toObservable().subscribe {
                if (it is ApiResponse) studentsChanged = true
                if (it is BatchEvent) batchChanged = true
            }
    }

    /**
     * Rebuilds the date strip from the batch's creation date and returns the selected day's index,
     * or null when the batch has no creation date.
     */
    fun setupCalendar(): Int? {
        // tvMonth is set from the selected day, with an empty string when none is set.
        val selectedDate = presenter.getSelectedDay()?.date ?: ""
        binding.tvMonth.text = presenter.formatDate(selectedDate)

        val createdDate = listener?.getBatch()?.createdDate

        // With no batch or creation date dateAdapter becomes null, the strip is left with no
        // adapter and the method returns null.
        dateAdapter = createdDate?.let {
            val parsed = AppUtils.stringToDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val days = presenter.getAttendanceDays(parsed)
            DateAdapter(activity, days)
        }
        val index = dateAdapter?.days?.let { presenter.indexOfSelectedDay(it) }
        index?.let {
            dateAdapter?.setSelectedPosition(it)
        }

        // A tap on a date makes it the selected day, scrolls to it, updates the month label and
        // fetches with reset false.
        dateAdapter?.setOnDateClickListener {
            val selected = dateAdapter?.days?.get(it)
            selected?.let { date ->
                presenter.setSelectedDay(date)
            }
            binding.rvDates.smoothScrollToPosition(it)
            binding.tvMonth.text = selected?.date?.let { date ->
                presenter.formatDate(date)
            }
            presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
        }
        // A new adapter is set on every call, so earlier selection state in the strip is replaced.
        binding.rvDates.adapter = dateAdapter
        return index
    }

    /**
     * Wires the SearchView: each text change goes to searchSubject, and after the debounce the
     * last value reaches browse on the observeOn scheduler.
     */
    fun setupSearch() {
        // The SearchView's inner search_plate gets a white background.
        val searchPlate = binding.searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlate.setBackgroundColor(resources.getColor(R.color.white))

        binding.ivSearch.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.llSearch.visibility = View.GONE
                binding.searchView.isIconified = false
            }
        }

        // searchSubject and searchDisposables are created here, so they exist only after
        // setupSearch has run.
        searchSubject = PublishSubject.create()

        searchDisposables = CompositeDisposable()
        // Search queries are debounced before fetching events
        searchDisposables.add(
                searchSubject.debounce(750, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            browse(it)
                        }, {
                            it.printStackTrace()
                        })
        )

        // Returning false lets the SearchView run its default close handling after the llSearch
        // row is shown again.
        binding.searchView.setOnCloseListener {
            binding.llSearch.visibility = View.VISIBLE
            false
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's own handling; searches are driven
            // by text changes only.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Every keystroke, an empty string included, is pushed so that clearing the box also
            // reloads the unfiltered list.
            override fun onQueryTextChange(s: String): Boolean {
                searchSubject.onNext(s)
                return true
            }
        })
    }

    /**
     * Stores the trimmed query, so "  math " becomes "math" and spaces alone become empty, then
     * fetches with reset false and the loader shown.
     */
    private fun browse(query: String?) {
        searchQuery = query?.trim()
        presenter.fetchClassEvents(
            batchId = listener?.getBatch()?.batchId ?: -1,
            reset = false,
            showLoader = true,
            searchTerm = searchQuery
        )
    }
}
