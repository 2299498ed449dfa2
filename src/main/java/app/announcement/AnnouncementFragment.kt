/*
 * Shows the paged announcement (notice) history for either a batch or an online course, and lets
 * permitted users start a new announcement, search, mark items read and download attachments. The
 * companion factories put the mode and identifiers into the arguments. onCreateView binds views
 * and creates the view model, and initView then reads those arguments and wires the list, search,
 * observers and the app event bus, so the view model must exist before initView runs. Each page
 * arrives through the view model's live data and goes to appendNotices, which grows the shared
 * notices list behind the adapter. refreshData clears that list and restarts paging from the first
 * page.
 */
package app.announcement

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.notices.history.AnnouncementHistoryData
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.tutor.composemessage.CreateMessageActivity
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import app.di.BaseFragment
import app.di.Resource
import utils.isTrue
import utils.toVisibility
import dialogs.ConfirmDialog2
import f9.ApiResponse
import co.lynde.yhklp.databinding.FragmentAnnouncementBinding
import app.helpers.DeeplinkHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.concurrent.TimeUnit
import lg.BatchCodeEvent
import lg.RefreshEvent
import analytics.Analytics

class AnnouncementFragment : BaseFragment(), ApiResponse,
    NoticeHistoryAdapter.ItemClickListener, NoticeHistoryAdapter.ReadStatusListener {

    companion object {
        /**
         * Builds a batch-mode instance. When batchId is null its key is left out, so initView
         * reads 0 for it. Passing -1 as batchOwnerId makes canCreateAnnouncement allow creation
         * without checking co-owner settings.
         */
        fun newBatchInstance(
            batchCode: String?, batchId: Int?, batchOwnerId: Int,
            settings: BatchCoownerSettings?, batchName: String?,
        ): AnnouncementFragment {
            val args = Bundle()
            args.putString("PARAM_BATCH_CODE", batchCode)
            if (batchId != null) {
                args.putInt("PARAM_BATCH_ID", batchId)
            }
            args.putInt("PARAM_BATCH_OWNER_ID", batchOwnerId)
            args.putParcelable("param_coowner_settings", settings)
            args.putString("PARAM_BATCH_NAME", batchName)
            val fragment = AnnouncementFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a course-mode instance. No owner id is stored, so initView falls back to -1 and
         * canCreateAnnouncement returns true for this mode.
         */
        fun newCourseInstance(isOnlineCourse: Boolean, courseId: Int): AnnouncementFragment {
            val args = Bundle()
            args.putBoolean("PARAM_IS_ONLINE_COURSE", isOnlineCourse)
            args.putInt("PARAM_COURSE_ID", courseId)
            val fragment = AnnouncementFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces. The fragment delegates starting
     * the add-students flow, downloads, the announce gate and scroll-to-top state to it.
     */
    interface AnnouncementListener {
        fun onCreateRequested()
        fun onDownloadRequested(data: NoticeHistoryItem)
        fun canAnnounce(): Boolean
        fun setScrollTop(bool: Boolean)
    }

    private lateinit var viewModel: AnnouncementViewModel
    private var adapter: NoticeHistoryAdapter? = null
    private var batchCode: String? = null
    /**
     * Stays 0 when the arguments carry no batch id, for example in course mode.
     */
    private var batchId = 0
    /**
     * -1 means no owner was supplied, and canCreateAnnouncement then allows creation.
     */
    private var batchOwnerId = 0
    private var courseId = 0
    private var isOnlineCourse = false
    private var batchName: String? = null
    /**
     * Accumulated list of every loaded page, submitted to the adapter. Adapter positions index
     * into it in onReadStatusChanged and onDownloadItem.
     */
    private var notices: ArrayList<NoticeHistoryItem>? = null

    /**
     * Receives every search text change from setupSearch, and its debounced output drives
     * onSearchQuery.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var listener: AnnouncementListener? = null

    private lateinit var binding: FragmentAnnouncementBinding
    private var coownerSettings: BatchCoownerSettings? = null
    private var helpVideoData: HelpVideoData? = null
    /**
     * Taken from the history response and 0 when absent. In batch mode, showCreateDialog opens the
     * add-students dialog instead of the composer while this is 0.
     */
    private var totalStudents = 0

    /**
     * Holds the search and event-bus subscriptions so onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()
    private var busDisposable: Disposable? = null

    private val handler = Handler()

    private var timer: Timer? = null

    /**
     * Grants creation when no owner id or no co-owner settings are known, or when the current user
     * owns the batch. Otherwise it requires announcementPermission to equal the YES value.
     * Example: batchOwnerId 12 with settings present and a user who is not the owner depends only
     * on that permission flag.
     */
    private fun canCreateAnnouncement(): Boolean {
        return if ((batchOwnerId == -1 || coownerSettings == null)) true else {
            if (viewModel.isBatchOwner(batchOwnerId)) true else coownerSettings?.announcementPermission == AppConstants.YesNo.YES.value
        }
    }

    /**
     * Observes with the fragment as lifecycle owner. All three streams toggle the refresh spinner,
     * and only successful results change the list.
     */
    private fun observeViewModel() {
        viewModel.announcementHistoryLiveData.observe(viewLifecycleOwner, Observer { handleAnnouncementHistory(it) })
        viewModel.noticeListLiveData.observe(viewLifecycleOwner, Observer { handleNoticeList(it) })
        viewModel.refreshLiveData.observe(viewLifecycleOwner, Observer { handleRefreshResult(it) })
    }

    /**
     * On success this appends the page and also records the batch student count that gates
     * creation in showCreateDialog. Errors only stop the spinner.
     */
    private fun handleAnnouncementHistory(resource: Resource<AnnouncementHistoryData>) {
        when (resource.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> hideLoading()
            Status.SUCCESS -> {
                hideLoading()
                resource.data?.let { data ->
                    data.announcementData?.let { appendNotices(it) }
                    totalStudents = data.totalStudentsInBatch ?: 0
                }
            }
        }
    }

    /**
     * Same as the history handler but for a plain list result, without the student count.
     */
    private fun handleNoticeList(resource: Resource<ArrayList<NoticeHistoryItem>>) {
        when (resource.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> hideLoading()
            Status.SUCCESS -> {
                hideLoading()
                resource.data?.let { appendNotices(it) }
            }
        }
    }

    /**
     * A successful refresh-type operation reloads the list from the first page through
     * onDataUpdated.
     */
    private fun handleRefreshResult(resource: Resource<*>) {
        when (resource.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> hideLoading()
            Status.SUCCESS -> {
                hideLoading()
                onDataUpdated()
            }
        }
    }

    /**
     * The first page (when notices is null or empty) is merged with no previous item and becomes
     * the list. Later pages are merged against the current last item and appended in place.
     * Empty-state handling then differs by role.
     */
    private fun appendNotices(newNotices: ArrayList<NoticeHistoryItem>) {
        if (notices == null || notices?.isEmpty() == true) {
            notices = viewModel.mergeNotices(isOnlineCourse, null, newNotices)
        } else {
            // The last item is passed so the view model can relate the new page to what is already
            // shown.
            val lastItem = notices!![notices!!.size - 1]
            val merged: ArrayList<NoticeHistoryItem> = viewModel.mergeNotices(isOnlineCourse, lastItem, newNotices)
            notices!!.addAll(merged)
        }
        notices?.let { adapter?.submitList(it) }
        // Faculty users need more than one adapter item before the list is shown. Otherwise the
        // empty view explains whether a search found nothing or nothing exists yet, and offers the
        // add action only in the latter case.
        if (viewModel.isFacultyUser()) {
            if (adapter != null) {
                if (adapter!!.itemCount > 1) {
                    binding.noDataView.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                } else {
                    // Trims spaces and control characters, so a query of only blanks counts as no
                    // search.
                    val searchTerm = binding.searchBar.etSearch.query.toString().trim { it <= ' ' }
                    if (searchTerm.isNotEmpty()) {
                        binding.tvNoData.text = getString(R.string.no_search_results)
                        binding.tvNoDataSubtitle.visibility = View.INVISIBLE
                        binding.tvAddAnnouncement.visibility = View.INVISIBLE
                    } else {
                        val orgDetails = if (isOnlineCourse) viewModel.getOrganizationDetails() else null
                        // Build type 6 switches the empty-state wording to notices. It is only
                        // looked up for online courses, so batch mode always gets the announcement
                        // wording.
                        if (orgDetails?.buildType == 6) {
                            binding.tvNoData.text = getString(R.string.no_notice)
                            binding.tvNoDataSubtitle.text = getString(R.string.common_empty_sub_msg_notice)
                        } else {
                            binding.tvNoData.text = getString(R.string.no_announcements)
                        }
                        binding.tvNoDataSubtitle.visibility = View.VISIBLE
                        binding.tvAddAnnouncement.visibility = View.VISIBLE
                    }
                    binding.noDataView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        } else {
            // Other users see the empty view only when the adapter exists and has no items. A null
            // adapter falls through to showing the list.
            if (adapter?.itemCount != null && adapter!!.itemCount <= 0) {
                binding.noDataView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.noDataView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Takes the first help video whose type matches MAKE_ANNOUNCEMENT and shows its button only to
     * faculty users. The click handler does nothing while helpVideoData is null.
     */
    private fun setupHelpVideo() {
        viewModel.getHelpVideoList()?.let { videos ->
            videos.firstOrNull { it?.type == AppConstants.HelpVideoType.MAKE_ANNOUNCEMENT.value }
                ?.let { helpVideoData = it }
        }
        if (helpVideoData != null && viewModel.isFacultyUser()) {
            binding.helpVideoLayout.helpVideoLayout.visibility = View.VISIBLE
            binding.helpVideoLayout.tvHelpVideoTitle.text = helpVideoData?.buttonText
            binding.helpVideoLayout.helpVideoLayout.setOnClickListener { onHelpVideoClick(it) }
        } else {
            binding.helpVideoLayout.helpVideoLayout.visibility = View.GONE
            binding.helpVideoLayout.helpVideoLayout.setOnClickListener { onHelpVideoClick(it) }
        }
    }

    /**
     * Batch-mode creation path. It requires the host's canAnnounce, then a non-zero student count,
     * then canCreateAnnouncement, before opening the composer with request code 555 and logging an
     * analytics event.
     */
    private fun showCreateDialog() {
        val createAnnouncementDialog = ConfirmDialog2(requireContext(), 4, R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added), getString(R.string.no_student_in_batch_to_allot_announcement),
            getString(R.string.add_students), object : ConfirmDialog2.ConfirmListener {
                // Accepting the no-students dialog hands control to the host to add students
                // rather than opening the composer.
                override fun onPositiveClick(dialogId: Int) {
                    listener?.onCreateRequested()
                }
                override fun onNegativeClick(dialogId: Int) {}
            }, true, getString(R.string.cancel_caps), true)

        if (listener?.canAnnounce().isTrue()) {
            // totalStudents comes only from a successful history response, so before one arrives
            // this branch shows the dialog.
            if (totalStudents > 0) {
                if (canCreateAnnouncement()) {
                    val intent = Intent(activity, CreateMessageActivity::class.java)
                    // The message type extra tells the composer whether the target is a course or
                    // a batch. Each mode sends only its own identifiers.
                    if (isOnlineCourse) {
                        intent.putExtra("PARAM_COURSE_ID", courseId)
                        intent.putExtra("PARAM_IS_ONLINE_COURSE", isOnlineCourse)
                        intent.putExtra("param_message_type", "type_online_course_announcement")
                    } else {
                        intent.putExtra("PARAM_BATCH_CODE", batchCode)
                        intent.putExtra("PARAM_BATCH_ID", batchId)
                        intent.putExtra("PARAM_BATCH_NAME", batchName)
                        intent.putExtra("param_message_type", "type_announcement")
                    }
                    startActivityForResult(intent, 555)
                    val params: HashMap<String, Any> = hashMapOf()
                    batchName?.let { params["batch_name"] = it }
                    params["batch_id"] = batchId
                    // tutor_id is the logged-in user's id from the data manager.
                    params["tutor_id"] = viewModel.dataManager.userId
                    Analytics.logEvent("batch_announcement_create_announcement_click", params, requireContext())
                } else {
                    showMessage(R.string.faculty_access_error)
                }
            } else {
                if (!createAnnouncementDialog.isShowing) {
                    createAnnouncementDialog.show()
                }
            }
        }
    }

    /**
     * Called after onCreateView, since it relies on binding and viewModel. The mode fields are
     * read here, so anything that depends on isOnlineCourse is only valid after this point.
     */
    public override fun onViewCreated(view: View) {
        setupSearch()
        this.batchName = requireArguments().getString("PARAM_BATCH_NAME")
        this.batchCode = requireArguments().getString("PARAM_BATCH_CODE")
        this.batchId = requireArguments().getInt("PARAM_BATCH_ID")
        // The -1 default marks an absent owner id, for example in course mode.
        this.batchOwnerId = requireArguments().getInt("PARAM_BATCH_OWNER_ID", -1)
        this.coownerSettings = requireArguments().getParcelable("param_coowner_settings")
        this.isOnlineCourse = requireArguments().getBoolean("PARAM_IS_ONLINE_COURSE")
        this.courseId = requireArguments().getInt("PARAM_COURSE_ID")

        if (viewModel.isFacultyUser() && isOnlineCourse) {
            val orgDetails = viewModel.getOrganizationDetails()
            if (orgDetails != null && orgDetails.buildType == 6) {
                binding.tvAddAnnouncement.text = getString(R.string.create_notice)
            }
        }

        binding.tvAddAnnouncement.setVisibility(viewModel.isFacultyUser().toVisibility())
        binding.tvNoDataSubtitle.setVisibility(viewModel.isFacultyUser().toVisibility())

        // The fragment itself is passed as the click and read-status listener, which is why it
        // implements the adapter's interfaces.
        adapter = NoticeHistoryAdapter(baseActivity, viewModel, ArrayList(), viewModel.isFacultyUser(),
            this, this, this)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Requests the next page when the last item becomes visible, no load is running and
            // more pages exist. Example: with 20 items and last visible position 19, 19 + 1 == 20
            // triggers a fetch. It also tells the host whether the list has scrolled past its
            // first item.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.itemCount
                    && !viewModel.isLoading() && viewModel.hasMore()) {
                    // Marks paging as busy before fetching, so repeated scroll callbacks don't
                    // request the same page twice.
                    viewModel.setPageLoading(true)
                    if (isOnlineCourse) {
                        viewModel.fetchCourseNotices(courseId)
                    } else {
                        viewModel.fetchBatchNotices(batchId)
                    }
                }
                if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0) {
                    listener?.setScrollTop(true)
                } else {
                    listener?.setScrollTop(false)
                }
            }
        })

        observeViewModel()
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        timer?.cancel()
        timer = Timer()

        // The help video is offered only in batch mode.
        if (!isOnlineCourse) {
            setupHelpVideo()
        }
        subscribeToRxBus()
        refreshData()
    }

    /**
     * Text changes are pushed into searchSubject and debounced by 750 ms, so only the text left
     * after a pause reaches onSearchQuery on the main thread. Errors are only logged.
     */
    private fun setupSearch() {
        binding.searchBar.etSearch.findViewById<View>(com.draw.vj.R.id.search_plate)
            ?.setBackgroundColor(resources.getColor(com.otpless.R.color.white))
        searchSubject = PublishSubject.create()
        searchSubject?.let { subject ->
            disposables.add(subject.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ query -> onSearchQuery(query) }, { throwable -> logError(throwable) })
            )
        }
        binding.searchBar.etSearch.setOnCloseListener { onSearchClose() }
        binding.searchBar.etSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Returning true marks the change as handled. Submitting returns false and relies
                // on the debounced change instead.
                searchSubject?.onNext(newText)
                return true
            }
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        binding.searchBar.etSearch.setOnSearchClickListener { onSearchOpen(it) }
        binding.searchBar.etSearch.setOnQueryTextFocusChangeListener { v, hasFocus -> onSearchFocusChange(v, hasFocus) }
    }

    private fun setupSearchClick() {
        binding.searchBar.searchContainer.setOnClickListener { onSearchIconClick(it) }
    }

    /**
     * Inflates the binding and creates the view model before initView needs them. The click
     * handler for the add action is attached here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAnnouncementBinding.inflate(inflater, container, false)
        val view = binding.root
        injectAndBind(view)
        viewModel = ViewModelProvider(this, vmFactory)[AnnouncementViewModel::class.java]
        setupSearchClick()

        if (isOnlineCourse) {
            val orgDetails = viewModel.getOrganizationDetails()
            if (orgDetails != null && orgDetails.buildType == 6) {
                binding.tvAddAnnouncement.text = getString(R.string.create_notice)
            }
        }

        binding.tvAddAnnouncement.setOnClickListener { onCreateClick(it) }

        return view
    }

    /**
     * Injection must run before the ViewModelProvider call, because it supplies vmFactory.
     */
    fun injectAndBind(view: View) {
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    /**
     * Listens to the application-wide event bus for batch code and refresh events. The
     * subscription is disposed in onDestroy.
     */
    private fun subscribeToRxBus() {
        busDisposable?.let { disposables.remove(it) }
        val disposable = (requireActivity().applicationContext as ValmeraApplication)
            .getRxBus().toObservable()
            .subscribe { event -> onRxEvent(event) }
        busDisposable = disposable
        disposables.add(disposable)
    }

    /**
     * Lets the host update batch info after creation. This affects later permission checks and the
     * batch code sent to the composer.
     */
    fun setBatchInfo(batchCode: String?, batchOwnerId: Int) {
        this.batchCode = batchCode
        this.batchOwnerId = batchOwnerId
    }

    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Full reload: clears the shared list in place, shows it empty, resets paging and fetches the
     * first page for the current mode and search query.
     */
    override fun refreshData() {
        resetListState()
        if (notices != null) {
            notices?.clear()
            notices?.let { adapter?.submitList(it) }
        }
        viewModel.resetPagination()
        if (isOnlineCourse) {
            viewModel.fetchCourseNotices(courseId)
        } else {
            viewModel.fetchBatchNotices(batchId)
        }
    }

    /**
     * Course-mode creation path. Unlike showCreateDialog it skips the student-count check and the
     * dialog.
     */
    private fun createAnnouncement() {
        if (listener?.canAnnounce() == true) {
            if (canCreateAnnouncement()) {
                val intent = Intent(activity, CreateMessageActivity::class.java)
                if (isOnlineCourse) {
                    intent.putExtra("PARAM_COURSE_ID", courseId)
                    intent.putExtra("PARAM_IS_ONLINE_COURSE", isOnlineCourse)
                    intent.putExtra("param_message_type", "type_online_course_announcement")
                } else {
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    intent.putExtra("PARAM_BATCH_ID", batchId)
                    intent.putExtra("PARAM_BATCH_NAME", batchName)
                    intent.putExtra("param_message_type", "type_announcement")
                }
                startActivityForResult(intent, 555)
                val params: HashMap<String, Any> = hashMapOf()
                batchName?.let { params["batch_name"] = it }
                params["batch_id"] = batchId
                params["tutor_id"] = viewModel.dataManager.userId
                Analytics.logEvent("batch_announcement_create_announcement_click", params, requireContext())
            } else {
                showMessage(R.string.faculty_access_error)
            }
        }
    }

    /**
     * Fetches without clearing notices or resetting paging, so the result goes through
     * appendNotices and is merged after the current last item.
     */
    override fun refreshOnResume() {
        if (isOnlineCourse) {
            viewModel.fetchCourseNotices(courseId)
        } else {
            viewModel.fetchBatchNotices(batchId)
        }
        setLoading(true)
    }

    public override fun showLoading() {
        binding.refreshLayout.isRefreshing = true
    }

    public override fun hideLoading() {
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * True while the refresh spinner is hidden. The spinner doubles as the loading indicator for
     * every request here.
     */
    override fun isNotRefreshing(): Boolean {
        return !binding.refreshLayout.isRefreshing
    }

    override fun onItemClick(position: Int) {
        onDownloadItem(position)
    }

    /**
     * Position indexes the accumulated notices list, so it must match the adapter's item order.
     */
    override fun onReadStatusChanged(readStatus: Int, position: Int) {
        notices?.let { viewModel.markAsRead(it[position].id, readStatus) }
    }

    fun onCreateClick(view: View) {
        if (isOnlineCourse) {
            createAnnouncement()
        } else {
            showCreateDialog()
        }
    }

    /**
     * Expands the collapsed search view and hides the separate search icon while it is open.
     */
    fun onSearchIconClick(view: View) {
        if (binding.searchBar.etSearch.isIconified) {
            binding.searchBar.ivSearch.visibility = View.GONE
            binding.searchBar.etSearch.isIconified = false
        }
    }

    fun onRetryClick() {
        refreshData()
    }

    fun onHelpVideoClick(view: View) {
        helpVideoData?.let { DeeplinkHelper.openHelpVideo(requireActivity(), it) }
    }

    /**
     * Blank or null queries clear the search filter. Example: "  math " searches "math", while "
     * " resets to the unfiltered list. Either way the list reloads from page one.
     */
    fun onSearchQuery(query: String?) {
        if (query != null) {
            val trimmed = query.trim { it <= ' ' }
            if (!TextUtils.isEmpty(trimmed)) {
                viewModel.setSearchQuery(trimmed)
                refreshData()
                return
            }
        }
        viewModel.setSearchQuery(null)
        refreshData()
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Returns false so the search view still performs its own close handling.
     */
    fun onSearchClose(): Boolean {
        binding.searchBar.ivSearch.visibility = View.VISIBLE
        return false
    }

    fun onSearchOpen(view: View) {
        binding.searchBar.ivSearch.visibility = View.GONE
    }

    /**
     * Collapses the search view when it loses focus with no text, restoring the icon.
     */
    fun onSearchFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && binding.searchBar.etSearch.query.toString().isEmpty()) {
            binding.searchBar.etSearch.onActionViewCollapsed()
            binding.searchBar.ivSearch.visibility = View.VISIBLE
        }
    }

    fun onDataUpdated() {
        refreshData()
    }

    fun onRetryLoadClick() {
        refreshData()
    }

    /**
     * A new batch code is applied only in batch mode. Refresh events reload the list in either
     * mode.
     */
    fun onRxEvent(event: Any) {
        if (event is BatchCodeEvent) {
            if (!isOnlineCourse) {
                batchCode = event.batchCode
            }
        } else if (event is RefreshEvent) {
            refreshData()
        }
    }

    /**
     * The swipe layout is already refreshing when this listener fires, so the check passes for a
     * user pull and triggers the reload.
     */
    fun onRefresh() {
        if (!isNotRefreshing()) {
            refreshData()
        }
    }

    /**
     * Same routing as onCreateClick: course mode skips the student check.
     */
    override fun onFabClick() {
        if (isOnlineCourse) {
            createAnnouncement()
        } else {
            showCreateDialog()
        }
    }

    /**
     * Items with status 2 are ignored. Otherwise the download is handed to the host once storage
     * write permission is held, or the permission is requested with request code 1.
     */
    private fun onDownloadItem(position: Int) {
        if (notices?.get(position)?.status == 2) {
            return
        }
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            notices?.let { listener?.onDownloadRequested(it[position]) }
        } else {
            requestPermission(1, *viewModel.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * Only a denial is reported. A grant does not resume the download, so the user taps the item
     * again.
     */
    override fun onPermissionResult(requestCode: Int, isPermissionsGranted: Boolean) {
        if (!isPermissionsGranted) {
            showMessage(R.string.storage_permission_for_announcements)
        }
    }

    fun onPermissionRetry() {
        refreshData()
    }

    /**
     * Throws if the host does not implement AnnouncementListener, so the listener can be relied on
     * while the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnnouncementListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Drops the host reference and disposes the search and bus subscriptions so they stop calling
     * into this fragment. It also clears any pending handler callbacks.
     */
    override fun onDestroy() {
        listener = null
        if (!disposables.isDisposed()) {
            disposables.dispose()
        }
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
