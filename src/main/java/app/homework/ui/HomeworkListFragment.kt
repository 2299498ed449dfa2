/*
 * Shows a batch's homework list as a paged RecyclerView inside a NestedScrollView, with section
 * headers, a debounced search box, a sort menu and tutor-only add actions. Setup runs from
 * setupView, which reads the fragment arguments into the HomeworkViewModel and then wires the
 * views, the event bus, the LiveData observer and the sort menu. Each SUCCESS emission from
 * homeworkLiveData goes through showHomeworks and groupByDate, which insert header rows and then
 * append to the adapter. Search, sort changes, pull-to-refresh, returning activities and bus
 * events all end in reloadHomeworks, which clears the adapter and view-model paging before
 * fetching again. Detail and add screens can be opened only when the host reports tutor view and
 * the permission checks in hasHomeworkPermission pass.
 */
package app.homework.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import app.di.BaseFragment
import app.helpers.DateFormatter
import app.helpers.DeeplinkHelper
import utils.toVisibility
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.data.model.homework.HomeworkList
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import dialogs.ConfirmDialog2
import co.lynde.yhklp.databinding.FragmentHomeworkListBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import events.ApiResponse
import events.SearchEvent
import events.batchId
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Receives row taps from HomeworkAdapter and hands navigation and FAB visibility to the host
 * activity through OnHomeworkListListener.
 */
class HomeworkListFragment : BaseFragment(), HomeworkAdapter.HomeworkClickListener {

    private var listener: OnHomeworkListListener? = null

    /**
     * The host activity must implement this, because onAttach throws otherwise; listener is
     * cleared again in onDestroy.
     */
    interface OnHomeworkListListener {
        fun openAddStudentScreen()
        fun isTutorView(): Boolean
        fun isScrollEnabled(): Boolean
        fun setFabVisible(showFab: Boolean)
    }

    companion object {
        /**
         * Packs the batch data into the arguments under the same keys that setupView reads, so the
         * values survive fragment recreation.
         */
        fun newInstance(
            batchCode: String?,
            batchName: String?,
            batchId: Int,
            batchOwnerId: Int,
            batchCoownerSettingsData: BatchCoownerSettings?,
        ): HomeworkListFragment {
            val homeworkFragment = HomeworkListFragment()
            val bundle = Bundle()
            bundle.putString("PARAM_BATCH_CODE", batchCode)
            bundle.putString("PARAM_BATCH_NAME", batchName)
            bundle.putInt("PARAM_BATCH_OWNER_ID", batchOwnerId)
            bundle.putInt("PARAM_BATCH_ID", batchId)
            bundle.putParcelable("param_coowner_settings", batchCoownerSettingsData)
            homeworkFragment.arguments = bundle

            return homeworkFragment
        }
    }

    private lateinit var viewModel: HomeworkViewModel
    private lateinit var binding: FragmentHomeworkListBinding
    private var adapter: HomeworkAdapter? = null
    private var totalStudents: Int = 0
    private var batchName: String? = null

    /**
     * Holds the search and event-bus subscriptions, which are disposed together in onDestroy.
     */
    private var disposables = CompositeDisposable()
    private var busDisposable: Disposable? = null
    private var helpVideo: HelpVideoData? = null
    /**
     * Set from the batch's student count on every page, and it decides whether the add buttons
     * open the add screen or the add-students dialog.
     */
    private var hasStudents = true
    private var searchSubject: PublishSubject<String>? = null // For search query debounce
    private var batchOwnerId = 0
    /**
     * Lateinit because it is built in setupSortMenu, and the sort icon checks isInitialized before
     * showing it.
     */
    private lateinit var assignmentSortMenu: PopupMenu

    // Activity result declarations

    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Any screen launched through this launcher that returns RESULT_OK reloads the
                // list from the first page, so edits made there appear here.
                refreshHomeworks()
            }
        }

    override fun isNotRefreshing(): Boolean {
        return binding.swipeRefresh.isRefreshing.not()
    }

    /**
     * Clearing the adapter first matters, since showHomeworks treats an empty adapter as a first
     * page and starts a fresh header sequence.
     */
    private fun reloadHomeworks() {
        adapter?.clearItems()
        viewModel.reset()
        viewModel.fetchHomeworks()
    }

    private fun injectView(view: View) {
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast here so that later listener calls can rely on the host contract.
        if (context !is OnHomeworkListListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentHomeworkListBinding.inflate(inflater, container, false)
        val view = binding.root
        injectView(view)
        // Injection must happen before this line, because vmFactory is supplied by
        // activityComponent.inject.
        viewModel = ViewModelProvider(this, vmFactory)[HomeworkViewModel::class.java]

        return view
    }

    override fun onDestroy() {
        listener = null

        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    private fun setupHelpVideo() {
        val helpVideos = viewModel.dataManager.helpVideos ?: return
        for (video in helpVideos) {
            // Takes only the first non-null video whose type matches the add-assignment type, and
            // ignores the rest.
            if (video != null && video.type == AppConstants.VideoType.ADD_ASSIGNMENT.value) {
                helpVideo = video
                break
            }
        }
        if (helpVideo != null && viewModel.isTutor()) {
            binding.helpVideoLayout.helpButtonText.text = helpVideo?.buttonText
        }
        binding.helpVideoLayout.helpVideoContainer.visibility =
            (helpVideo != null && viewModel.isTutor()).toVisibility()
        binding.helpVideoLayout.helpVideoContainer.setOnClickListener {
            helpVideo?.let {
                DeeplinkHelper.openHelpVideo(requireContext(), it)
            }
        }
    }

    override fun onViewCreated(view: View) {
        setupSearch()
        // The batch code string goes into viewModel.batchId, while the numeric batch id goes into
        // entityId; a missing id falls back to -1.
        viewModel.batchId = arguments?.getString("PARAM_BATCH_CODE")
        viewModel.coownerSettings =
            arguments?.getParcelable("param_coowner_settings")
        viewModel.entityId = arguments?.getInt("PARAM_BATCH_ID", -1) ?: -1
        batchOwnerId = arguments?.getInt("PARAM_BATCH_OWNER_ID", -1) ?: -1
        batchName = arguments?.getString("PARAM_BATCH_NAME")
        // Only tutors see the inline add button, and the same flag makes the adapter build tutor
        // rows.
        binding.fabContainer.visibility = viewModel.isTutor().toVisibility()
        adapter = HomeworkAdapter(this, viewModel.isTutor(), ArrayList())
        binding.rvHomework.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HomeworkListFragment.adapter
        }
        // Nested scrolling is off so that the outer NestedScrollView does all the scrolling and
        // drives the pagination check below.
        ViewCompat.setNestedScrollingEnabled(binding.rvHomework, false)
        // Submission date is the default sort, and groupByDate therefore groups by category until
        // the user picks another option.
        viewModel.filter = AppConstants.SortField.SUBMISSION_DATE.value
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (listener?.isScrollEnabled() == true) {
                val view: View =
                    binding.nestedScrollView.findViewById(R.id.rv_homework)
                val diff: Int =
                    (view.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY))
                // diff reaches zero when the list's bottom edge meets the bottom of the visible
                // area, e.g. a list bottom of 2000 with a height of 800 and a scrollY of 1200.
                // isLoading is set before fetching so that repeated scroll callbacks request the
                // page only once.
                if (diff == 0 && !viewModel.isLoading && viewModel.isHasMorePages) {
                    viewModel.isLoading = true
                    viewModel.fetchHomeworks()
                }
                val scrollBounds = Rect()
                //this can be used to check if view is visible or not
                binding.nestedScrollView.getHitRect(scrollBounds)

                // getLocalVisibleRect is true while any part of the inline add button is on
                // screen; the host's FAB is hidden then and shown once the button scrolls away.
                if (binding.fabContainer.getLocalVisibleRect(scrollBounds)) {
                    listener?.setFabVisible(false)
                } else {
                    listener?.setFabVisible(true)
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener {
            // The refresh callback fires with the spinner already running, so this condition holds
            // on a user pull.
            if (!isNotRefreshing()) {
                refreshHomeworks()
            }
        }
        setupHelpVideo()
        subscribeEvents()
        observeViewModel()
        setupSortMenu()

        binding.searchLayout.searchIcon.setOnClickListener {
            if (binding.searchLayout.searchView.isIconified) {
                binding.searchLayout.searchHint.visibility = View.GONE
                binding.searchLayout.searchView.isIconified = false
            }
        }

        binding.addButton.setOnClickListener {
            showAddAssignmentOptions()
        }

        binding.btnEmptyAdd.setOnClickListener {
            showAddAssignmentOptions()
        }

        binding.searchLayout.sortIcon.setOnClickListener {
            if (this::assignmentSortMenu.isInitialized) {
                assignmentSortMenu.show()
            }
        }
        if (!isDataLoaded()) {
            refreshOnResume()
        }
    }


    override fun onHomeworkClicked(item: HomeworkDateItem) {
        // Taps do nothing unless the host reports a tutor view; within that, viewModel.isTutor()
        // chooses between the tutor and student detail screens.
        if (listener?.isTutorView() != true) {
            return
        }
        if (viewModel.isTutor()) {
            if (hasHomeworkPermission()) {
                val i = Intent(activity, HomeworkDetailActivity::class.java)
                i.putExtra("PARAM_BATCH_CODE", viewModel.batchId)
                i.putExtra("PARAM_HOMEWORK_ID", item?.id)
                i.putExtra("PARAM_BATCH_ID", viewModel.entityId)
                resultLauncher.launch(i)
            } else {
                showMessage(R.string.faculty_access_error)
            }
        } else {
            // Students cannot open assignments in the "upcoming" category (ignoring case); they
            // get a message instead.
            if (item?.category.equals("upcoming", true)) {
                showMessage(getString(R.string.Assignment_not_started))
                return
            }
            val i = Intent(activity, StudentHomeworkDetailActivity::class.java)
            i.putExtra("PARAM_BATCH_ID", viewModel.entityId)
            i.putExtra("PARAM_HOMEWORK_ID", item?.id)
            resultLauncher.launch(i)
        }
    }

    private fun subscribeEvents() {
        busDisposable?.let { disposables.remove(it) }
        disposables.add(
            (requireActivity().applicationContext as ValmeraApplication)
                .getRxBus()
                .toObservable()
                .subscribe {
                    // Any ApiResponse on the application event bus reloads the whole list, while a
                    // SearchEvent only swaps the batch code used by later fetches.
                    if (it is ApiResponse) {
                        hideProgress()
                        reloadHomeworks()
                    }

                    if (it is SearchEvent) {
                        viewModel.batchId = it.batchId
                    }
                }.also { busDisposable = it }
        )
    }

    /**
     * Parses ISO-style UTC timestamps into a lowercase month-and-year label, used as the header
     * text when sorting by creation date.
     */
    private fun formatDateToMonthYear(date: String?): String? {
        val inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val outputPattern = "MMM yyyy"
        return DateFormatter.convertDate(date, inputPattern, outputPattern)?.lowercase(Locale.ROOT)
    }

    private fun groupByDate(
        lastItem: HomeworkDateItem?,
        homeworks: ArrayList<HomeworkDateItem>?,
    ): ArrayList<HomeworkDateItem> {
        val list = ArrayList<HomeworkDateItem>()
        // The active sort decides the header key: month-year of createdAt for CREATED_AT,
        // otherwise the item's category.
        val isSortCreatedBy = viewModel.filter.equals(AppConstants.SortField.CREATED_AT.value, true)
        println("isSortCreatedBy: $isSortCreatedBy")
        homeworks?.forEachIndexed { index, homeworkItem ->
            val previousItem =
                if (lastItem != null && index == 0) lastItem else if (index == 0) null else homeworks[index - 1]
            // Only a first page (null lastItem) goes here, and it always opens with a header. For
            // example, categories ongoing, ongoing, upcoming become header, item, item, header,
            // item.
            if (previousItem == null && index == 0) {
                val dateToShow = if (isSortCreatedBy) formatDateToMonthYear(homeworks[index].createdAt) else homeworks[index].category
                list.add(HomeworkDateItem(true, dateToShow))
                list.add(homeworks[index])
            } else {
                if(isSortCreatedBy) {
                    if (previousItem != null && formatDateToMonthYear(homeworkItem.createdAt) != formatDateToMonthYear(previousItem.createdAt)) {
                        list.add(HomeworkDateItem(true, formatDateToMonthYear(homeworkItem.createdAt)))
                    }
                } else {
                    if (previousItem != null && homeworkItem.category != previousItem.category) {
                        list.add(HomeworkDateItem(true, homeworkItem.category))
                    }
                }

                list.add(homeworkItem)
            }
        }
        return list
    }

    /**
     * The sort field is pushed to the adapter before the rows are added, so new rows are bound
     * under the current sort.
     */
    private fun showHomeworks(homeworks: ArrayList<HomeworkDateItem>, totalStudentsInBatch: Int) {
        adapter?.setSortField(viewModel.filter)
        if (adapter?.itemCount == 0) {
            adapter?.addItems(groupByDate(null, homeworks))
        } else {
            adapter?.addItems(groupByDate(adapter?.getLastItem(), homeworks))
        }
        totalStudents = totalStudentsInBatch
        if (adapter?.itemCount == 0) {
            binding.emptyLayout.visibility = View.VISIBLE
            // While a search is active, the search icon stays visible on an empty result so the
            // user can still change or clear the query.
            if (TextUtils.isEmpty(viewModel.searchText)) {
                binding.searchLayout.searchIcon.visibility = View.GONE
                binding.fabContainer.visibility = View.GONE
            }

            // The empty title tells "no match for the search" apart from "no assignments yet", and
            // the add prompt appears only for tutors with no query.
            binding.tvEmptyTitle.setText(if (binding.searchLayout.searchView.query.isNotEmpty()) R.string.no_assignment_found else R.string.no_assignment)
            binding.tvEmptyMessage.visibility = (viewModel.isTutor() && binding.searchLayout.searchView.query.isEmpty()).toVisibility()
            binding.btnEmptyAdd.visibility = (viewModel.isTutor() && binding.searchLayout.searchView.query.isEmpty()).toVisibility()
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.searchLayout.searchIcon.visibility = View.VISIBLE
            binding.fabContainer.visibility = viewModel.isTutor().toVisibility()
        }

        // Updated after every page, so the add buttons follow the student count from the newest
        // response.
        hasStudents = totalStudentsInBatch > 0
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun refreshOnResume() {
        // Skips refreshes that arrive before setupView has created the view model and the adapter.
        if (this::viewModel.isInitialized && adapter != null) {
            reloadHomeworks()
            refreshData(true)
        }
    }

    private fun showAddAssignmentOptions() {
        // Built on every call but shown only when the batch has no students, and it offers to open
        // the host's add-student screen.
        val dialog = ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.no_student_in_batch_to_allot_assignment),
            getString(R.string.add_students),
            object : ConfirmDialog2.ConfirmListener {
                override fun onConfirm(actionId: Int) {
                    listener?.openAddStudentScreen()
                }

                override fun onCancel(actionId: Int) = Unit
            },
            true,
            getString(R.string.cancel_caps),
            true
        )
        if (listener?.isTutorView() == true) {
            // With students present, the click is tracked and then leads to the add screen if the
            // homework permission passes. With none, only the batch owner or a co-owner with
            // student-management permission sees the add-students dialog.
            if (hasStudents) {
                val trackingProperties = HashMap<String, Any?>()
                trackingProperties["batch_id"] = viewModel.entityId
                batchName?.let { trackingProperties["batch_name"] = it }
                trackingProperties["tutor_id"] = viewModel.dataManager.getUserId()
                Analytics.logEvent(
                    "batch_assignment_add_click",
                    trackingProperties, requireContext()
                )
                if (hasHomeworkPermission()) {
                    val i = Intent(activity, AddHomeworkActivity::class.java)
                    i.putExtra("PARAM_BATCH_ID", viewModel.entityId)
                    i.putExtra("PARAM_BATCH_CODE", viewModel.batchId)
                    i.putExtra("PARAM_BATCH_NAME", batchName)
                    i.putExtra("PARAM_TOTAL_STU", totalStudents)
                    resultLauncher.launch(i)
                } else {
                    showMessage(R.string.faculty_access_error)
                }
            } else {
                if (viewModel.isOwnId(batchOwnerId) || viewModel.coownerSettings?.studentManagementPermission == AppConstants.YesNo.YES.value) {
                    // Guards against stacking a second copy of the dialog.
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                } else {
                    showErrorMessage(R.string.faculty_access_error)
                }
            }
        }
    }

    private fun refreshHomeworks() {
        reloadHomeworks()
    }

    private fun setupSearch() {
        binding.searchLayout.searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchSubject = PublishSubject.create()
        // Debouncing by 750 ms means a burst of keystrokes triggers a single reload with the last
        // text; the result is observed on the main thread because it touches the adapter.
        val subscribe = searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // A blank or whitespace-only query is stored as null, which clears the search
                // filter.
                if (!TextUtils.isEmpty(it.trim())) {
                    viewModel.searchText = it.trim()
                } else viewModel.searchText = null

                refreshHomeworks()
            }, {
                it.printStackTrace()
            })

        if (subscribe != null) {
            disposables.add(subscribe)
        }

        binding.searchLayout.searchView.setOnCloseListener {
            binding.searchLayout.searchHint.visibility = View.VISIBLE
            false
        }

        binding.searchLayout.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to SearchView; the search runs from text
                // changes alone.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })

        binding.searchLayout.searchView.setOnSearchClickListener {
            binding.searchLayout.searchHint.visibility = View.GONE
        }

        binding.searchLayout.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Collapses the box and restores the hint only when focus leaves with an empty
                // query, so an active search stays visible.
                if (binding.searchLayout.searchView.query.toString().isEmpty()) {
                    binding.searchLayout.searchView.onActionViewCollapsed()
                    binding.searchLayout.searchHint.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun hasHomeworkPermission(): Boolean {
        // Without a known owner id (-1) or without co-owner settings, access is granted. Otherwise
        // it requires being the owner or having homework-management permission set to YES.
        return if (batchOwnerId != -1 && viewModel.coownerSettings != null) {
            viewModel.isOwnId(batchOwnerId) ||
                    (viewModel.coownerSettings?.homeworkManagementPermission == AppConstants.YesNo.YES.value)
        } else {
            true
        }
    }

    /**
     * Lets the host push updated co-owner settings, which the next permission checks read.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        viewModel.coownerSettings = coownerSettings
    }

    private fun observeViewModel() {
        // The ERROR branch shows a message only for the "HOMEWORK_DATA_ERROR" text; other errors
        // just stop the spinner.
        viewModel.getHomeworksLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.ERROR -> {
                    hideLoading()
                    if (it.error?.message == "HOMEWORK_DATA_ERROR") {
                        showMessage(getString(R.string.error_occurred))
                    }
                }

                Status.SUCCESS -> {
                    hideLoading()
                    val homeworkList: HomeworkList? = it.data
                    homeworkList?.let {
                        showHomeworks(it.homework, it.totalStudentsInBatch)
                    }
                }
            }
        }
    }

    /**
     * Each option changes the sort field and reloads from the first page, because the header
     * grouping depends on that field.
     */
    private fun setupSortMenu() {
        assignmentSortMenu = PopupMenu(activity, binding.searchLayout.sortIcon)
        assignmentSortMenu.menuInflater?.inflate(R.menu.menu_batches_sort_assignments, assignmentSortMenu.menu)
        assignmentSortMenu.setOnMenuItemClickListener { it ->
            return@setOnMenuItemClickListener when (it.itemId) {
                R.id.sort_option_date_created -> {
                    viewModel.filter = AppConstants.SortField.CREATED_AT.value
                    reloadHomeworks()
                    true
                }
                R.id.sort_option_submission_date -> {
                    viewModel.filter = AppConstants.SortField.SUBMISSION_DATE.value
                    reloadHomeworks()
                    true
                }
                else -> false
            }
        }
    }
}
