/*
 * Shows the student's batches in a paged, searchable and sortable list, and lets the student
 * request a batch by code or open study materials. setupScreen, an override of the base fragment,
 * wires the adapter, scroll paging, search, sort menu, code dialog, LiveData observers and
 * event-bus subscription. Every load goes through viewModel.fetchBatches with a reset flag, a
 * query and the shared sortBy value. Results come back through batchesData and batchRequestData
 * and are sent to showBatches or a toast. The swipe-refresh spinner doubles as the loading
 * indicator for both streams.
 */
package app.batches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ApiError
import app.di.BaseFragment
import app.di.HomeActivity2
import app.di.Resource
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentBatchBinding
import co.lynde.yhklp.databinding.LayoutBatchBinding
import app.helpers.DeeplinkHelper
import app.dialogs.TextInputDialog
import events.RefreshBatchesEvent
import listeners.TextInputListener
import utils.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import home.SearchQueryListener

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws before any
 * view is created.
 */
class StudentBatchesFragment : BaseFragment(), SearchQueryListener {

    private lateinit var binding: FragmentBatchBinding
    private lateinit var layoutBatchBinding: LayoutBatchBinding

    private lateinit var viewModel: BatchListViewModel

    private var batchAdapter: BatchListAdapter? = null
    private var sortMenu: PopupMenu? = null

    private var listener: OnFragmentInteractionListener? = null
    private var batchCodeDialog: TextInputDialog? = null
    private var disposables: CompositeDisposable? = null
    private var subscription: Disposable? = null

    /**
     * Receives every search text change from onQueryTextChange. It is created in setupSearch and
     * completed in onDestroy, so the search pipeline stops with the fragment.
     */
    private var querySubject: PublishSubject<String>? = null
    /**
     * Sort key sent with every fetch. onSortOptionSelected switches it between createdAt and
     * batchName, while paging, search and refresh reuse whatever value it currently holds.
     */
    private var sortBy = "createdAt"

    interface OnFragmentInteractionListener

    companion object Factory {
        /**
         * Stores only the batch code and the tab. TO_PERFORM_API_WORK is absent, so onAttach reads
         * the default false and setupScreen loads only if the fragment is already visible.
         */
        fun newInstance(batchCode: String?, openTab: String?): StudentBatchesFragment {
            val args = Bundle().apply {
                putString("param_batch_code", batchCode)
                putString("param_open_tab", openTab)
            }
            return StudentBatchesFragment().apply { arguments = args }
        }

        /**
         * Same as newInstance but also stores TO_PERFORM_API_WORK. onAttach copies it into
         * performApiWork, which lets setupScreen load batches even while the fragment is not
         * visible.
         */
        fun newInstanceWithApiWork(
            batchCode: String?,
            openTab: String?,
            performApiWork: Boolean
        ): StudentBatchesFragment {
            val args = Bundle().apply {
                putString("param_batch_code", batchCode)
                putString("param_open_tab", openTab)
                putBoolean("TO_PERFORM_API_WORK", performApiWork)
            }
            return StudentBatchesFragment().apply { arguments = args }
        }
    }

    /* ********************************* Lifecycle ******************************************* */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBatchBinding.inflate(inflater, container, false)
        val root = binding.root
        layoutBatchBinding = binding.layoutBatch
        injectViews(root)
        // The ViewModel exists only from this point on. That is why sorting, swipe refresh and
        // refreshOnResume check this::viewModel.isInitialized before they call fetchBatches.
        viewModel = ViewModelProvider(this, vmFactory)[BatchListViewModel::class.java]
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // This runs before onCreateView, so performApiWork is already set when setupScreen reads
        // it.
        arguments?.let { performApiWork = it.getBoolean("TO_PERFORM_API_WORK", false) }
    }

    override fun onDestroy() {
        // Tears down the search pipeline and the event-bus subscription. This stops debounced
        // queries and refresh events from reaching a destroyed fragment.
        disposables?.let {
            if (!it.isDisposed) it.dispose()
        }
        subscription?.let { if (!it.isDisposed) it.dispose() }
        querySubject?.onComplete()
        super.onDestroy()
    }

    /* ********************************* View Model Observers ******************************** */

    private fun observeViewModel() {
        // Both observers use the view lifecycle owner, so they stay registered until the
        // fragment's view is destroyed.
        viewModel.getBatchesData().observe(viewLifecycleOwner) { handleBatchesResult(it) }

        viewModel.getBatchRequestData().observe(viewLifecycleOwner) { handleToggleResult(it) }
    }

    /**
     * The pair holds a batch page and a reset flag that is passed on to the adapter. A success
     * with a null page changes nothing except hiding the spinner. Errors show a message only when
     * the error is an ApiError carrying an exception.
     */
    private fun handleBatchesResult(resource: Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>) {
        when (resource.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.exception?.let { onError(it.errorMessage) }
            }
            Status.SUCCESS -> {
                hideLoading()
                resource.data?.let { result ->
                    result.first?.let { showBatches(it, result.second) }
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the reply to requestBatch from the code dialog; on success the server's message is
     * shown as a toast.
     */
    private fun handleToggleResult(resource: Resource<BaseResponseModel>) {
        when (resource.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.exception?.let { onError(it.errorMessage) }
            }
            Status.SUCCESS -> {
                hideLoading()
                resource.data?.let {
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    /* ********************************* Initialization Methods ******************************** */

    override fun onViewCreated(view: View) {
        // Show list container immediately
        layoutBatchBinding.listGroup.visibility = View.VISIBLE

        // The two branches differ only in the empty-state text: the ward message appears when the
        // device is connected and isProgressVisible is true. Either way listGroup and batchesGroup
        // end up hidden until showBatches finds items.
        if (viewModel.isConnected && viewModel.isProgressVisible) {
            layoutBatchBinding.progressBar.visibility = View.GONE
            layoutBatchBinding.batchesGroup.visibility = View.GONE
            layoutBatchBinding.listGroup.visibility = View.GONE
            layoutBatchBinding.emptyText.setText(R.string.your_ward_not_added_to_batch)
        } else {
            layoutBatchBinding.listGroup.visibility = View.GONE
            layoutBatchBinding.batchesGroup.visibility = View.GONE
            layoutBatchBinding.progressBar.visibility = View.GONE
            layoutBatchBinding.emptyText.setText(R.string.label_no_batches_to_display)
        }

        layoutBatchBinding.batchRecycler.setHasFixedSize(true)
        layoutBatchBinding.batchRecycler.layoutManager = LinearLayoutManager(activity)
        batchAdapter = BatchListAdapter(requireContext(), ArrayList())
        batchAdapter?.setOnBatchClickListener(object : BatchListAdapter.OnBatchClickListener {
            override fun onBatchClick(batch: BatchesListingModel.BatchNew) {
                openBatchDetails(batch)
            }
        })
        layoutBatchBinding.batchRecycler.adapter = batchAdapter

        // Infinite paging works like this: once the last item is visible, the next page is
        // requested with reset false, the current query and sortBy. For example, with 20 items,
        // last visible index 19 gives 19 + 1 == 20 and triggers a fetch.
        layoutBatchBinding.batchRecycler.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.layoutManager != null) {
                        // The cast relies on the LinearLayoutManager set a few lines above.
                        val lm = recyclerView.layoutManager as LinearLayoutManager
                        val lastVisiblePosition = lm.findLastVisibleItemPosition()
                        val adapter = recyclerView.adapter
                        if (adapter != null && lastVisiblePosition + 1 == adapter.itemCount) {
                            // isLoading prevents a second request while one is in flight, and
                            // isHasMore stops requests after the final page.
                            if (!viewModel.isLoading && viewModel.isHasMore()) {
                                viewModel.fetchBatches(
                                    false,
                                    layoutBatchBinding.searchView.query.toString(),
                                    sortBy
                                )
                            }
                        }
                    }
                }
            }
        )

        binding.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }

        setupSearch()
        setupSortMenu()
        createBatchCodeDialog()
        setupClickListeners()
        observeViewModel()

        layoutBatchBinding.materialsButton.visibility = View.VISIBLE

        layoutBatchBinding.contentLayout.visibility = View.VISIBLE

        // The first load happens only when the caller asked for it or the fragment is visible, and
        // only if isWorkDone reports it has not been done yet.
        if (performApiWork || this.isVisible) {
            if (!isWorkDone()) refreshOnResume()
        }
        subscribeToEvents()
    }

    fun injectViews(view: View) {
        // Runs from onCreateView before the ViewModelProvider call, so injection is complete
        // before the ViewModel is built.
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    /* ********************************* Click Listeners ******************************** */

    private fun setupClickListeners() {
        layoutBatchBinding.sortLayout.setOnClickListener { showSortMenu(it) }
        layoutBatchBinding.materialsButton.setOnClickListener { onMaterialsClicked(it) }
        layoutBatchBinding.searchButton.setOnClickListener { onSearchIconClicked(it) }
    }

    /* ********************************* Search Setup ******************************** */

    private fun setupSearch() {
        layoutBatchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
            .setBackgroundColor(resources.getColor(com.otpless.R.color.white))

        disposables?.dispose()
        disposables = CompositeDisposable()
        querySubject = PublishSubject.create()

        // Text changes are debounced for 750 ms before onSearchQuery runs. Typing a, ab, abc
        // quickly therefore produces a single reset fetch for abc, handled back on the thread
        // chosen by observeOn.
        disposables?.add(querySubject!!
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSearchQuery(it) }) { onSearchError(it) })

        layoutBatchBinding.searchView.setOnCloseListener { onSearchClosed() }
        layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does not trigger a search of its own: the search runs only from text
            // changes, and returning false leaves submit to SearchView's default handling.
            override fun onQueryTextSubmit(query: String): Boolean { return false }
            override fun onQueryTextChange(newText: String): Boolean {
                querySubject?.onNext(newText)
                return true
            }
        })
        layoutBatchBinding.searchView.setOnSearchClickListener { onSearchOpened(it) }
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(view, hasFocus)
        }
    }

    /* ********************************* Sort UI ******************************** */

    private fun setupSortMenu() {
        // The popup is anchored to sortLayout and built once here; showSortMenu only displays it.
        sortMenu = PopupMenu(activity, layoutBatchBinding.sortLayout).apply {
            menuInflater.inflate(R.menu.menu_batches_sort_student, menu)
            setOnMenuItemClickListener { onSortOptionSelected(it) }
        }
    }

    private fun showSortMenu(view: View) { sortMenu?.show() }

    private fun onSortOptionSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_option_batch_name -> {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
                // The label always updates, but a new reset fetch is sent only when the sort key
                // actually changes, so picking the current option does not reload. The same rule
                // applies to the recently-added branch.
                if (this::viewModel.isInitialized && sortBy != "batchName") {
                    sortBy = "batchName"
                    viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy)
                }
                return true
            }
            R.id.sort_option_recently_added -> {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
                if (this::viewModel.isInitialized && sortBy != "createdAt") {
                    sortBy = "createdAt"
                    viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy)
                }
                return true
            }
        }
        // Returning false for any other id leaves that item unhandled.
        return false
    }

    /* ********************************* Search Callbacks ******************************** */

    private fun onSearchQuery(query: String) {
        // Reset is true because a new query replaces the list rather than appending to it.
        viewModel.fetchBatches(true, query, sortBy)
    }
    private fun onSearchError(throwable: Throwable) { throwable.printStackTrace() }
    /**
     * Returning false lets SearchView perform its normal close, and the overlay is shown again
     * over the collapsed search.
     */
    private fun onSearchClosed(): Boolean {
        layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
        return false
    }
    private fun onSearchOpened(view: View) { layoutBatchBinding.searchOverlay.visibility = View.GONE }
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        // Leaving an empty search collapses it back behind the overlay. A non-empty query keeps
        // the search open.
        if (!hasFocus && layoutBatchBinding.searchView.query.toString().isEmpty()) {
            layoutBatchBinding.searchView.onActionViewCollapsed()
            layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
        }
    }

    /* ********************************* Batch List Rendering ******************************** */

    private fun showBatches(tbn: BatchesListingModel.TotalBatchesNew?, reset: Boolean?) {
        // The adapter applies the page first, so itemCount below already includes the new rows.
        // For example, a reset page with no batches gives count 0, which shows emptyView and
        // leaves the groups as they were.
        if (tbn != null) {
            tbn.batchList?.let { batchAdapter?.updateBatches(it, reset) }
            // A missing total becomes -1, the value updateBatchCount treats as "hide the count".
            tbn.totalBatchesCount?.let { updateBatchCount(it.toInt()) } ?: updateBatchCount(-1)

            batchAdapter?.let { adapter ->
                val count = adapter.itemCount
                layoutBatchBinding.emptyView.visibility = ViewUtils.toVisibility(!ViewUtils.isGreaterThan(count, 0))
                if (count > 0) {
                    layoutBatchBinding.batchesGroup.visibility = View.VISIBLE
                    layoutBatchBinding.listGroup.visibility = View.VISIBLE
                }
            }
        } else {
            layoutBatchBinding.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * For example, count 1 selects the singular plural form and 5 the plural one. Zero still
     * shows, because only -1 hides the text.
     */
    private fun updateBatchCount(count: Int) {
        if (count != -1) {
            layoutBatchBinding.batchCountText.visibility = View.VISIBLE
            layoutBatchBinding.batchCountText.text = resources.getQuantityString(R.plurals.x_batch, count, count)
        } else {
            layoutBatchBinding.batchCountText.visibility = View.GONE
        }
    }

    /* ********************************* Batch Request Dialog ******************************** */

    private fun createBatchCodeDialog() {
        // The dialog is built once per setupScreen and reused. showBatchCodeDialog checks isAdded
        // so the same instance is never shown twice.
        batchCodeDialog = TextInputDialog
            .newInstance(
                getString(R.string.enter_batch_code),
                getString(us.zoom.core.R.string.cancel),
                getString(us.zoom.core.R.string.ok),
                getString(R.string.fragment_overview_id_tv_batch_code_text),
                false, null
            )
        batchCodeDialog?.setListener(object : TextInputListener {
            override fun onNegativeButtonClick(text: String) {
                // Clears the input so the next opening starts empty.
                batchCodeDialog?.setInputText("")
                batchCodeDialog?.dismiss()
            }
            override fun onPositiveButtonClick(text: String) {
                // Empty input leaves the dialog open. Otherwise the code is lowercased with the
                // root locale before requestBatch, whose result arrives in handleToggleResult.
                if (!TextUtils.isEmpty(text)) {
                    batchCodeDialog?.setInputText("")
                    hideKeyboard()
                    viewModel.requestBatch(text.lowercase(Locale.ROOT))
                    batchCodeDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Public entry point for showing the code dialog.
     */
    fun showBatchCodeDialog() {
        batchCodeDialog?.let { if (!it.isAdded) it.show(childFragmentManager, TextInputDialog.TAG) }
    }

    /* ********************************* Navigation ******************************** */

    private fun openBatchDetails(batch: BatchesListingModel.BatchNew) {
        // Collapses search before leaving, so the list shows the overlay again on return. The
        // batch is identified to the details screen only by its batch code.
        layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
        layoutBatchBinding.searchView.onActionViewCollapsed()
        val intent = Intent(activity, StudentBatchDetailsActivity::class.java).apply {
            putExtra("PARAM_BATCH_CODE", batch.batchCode)
        }
        startActivity(intent)
    }

    private fun openMaterialDeeplink() {
        val deeplinkModel = DeeplinkModel().apply {
            // Materials are opened through the deeplink helper, using the SCREEN_MATERIAL screen
            // and the user type from viewModel.userData.
            screen = "SCREEN_MATERIAL"
        }
        DeeplinkHelper.openDeeplink(requireContext(), deeplinkModel, viewModel.userData?.type)
    }

    private fun onMaterialsClicked(view: View) { openMaterialDeeplink() }

    private fun onSearchIconClicked(view: View) {
        expandSearch()
    }

    private fun expandSearch() {
        // Expands only when collapsed. The overlay is hidden first so the now-open SearchView is
        // visible and usable.
        if (layoutBatchBinding.searchView.isIconified) {
            layoutBatchBinding.searchOverlay.visibility = View.GONE
            layoutBatchBinding.searchView.isIconified = false
        }
    }

    /* ********************************* Swipe Refresh & Updates ******************************** */

    private fun onSwipeRefresh() {
        // Only proceeds while the swipe layout is in its refreshing state
        if (!isNotRefreshing()) {
            // Sets the label to match sortBy and reloads from the first page with an empty
            // query, keeping the current sortBy. If text remains in a collapsed search, the search
            // is expanded so that text is visible.
            if (sortBy == "batchName") layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
            else layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
            if (this::viewModel.isInitialized) {
                if (layoutBatchBinding.searchView.query.isNotEmpty()) {
                    if (layoutBatchBinding.searchView.isIconified) {
                        layoutBatchBinding.searchOverlay.visibility = View.GONE
                        layoutBatchBinding.searchView.isIconified = false
                    }
                }
                viewModel.fetchBatches(true, "", sortBy)
            }
        }
    }

    /**
     * Every bus event arrives here, and only RefreshBatchesEvent triggers a reload.
     */
    private fun onRefreshEvent(event: Any) { if (event is RefreshBatchesEvent) refreshOnResume() }

    private fun subscribeToEvents() {
        subscription?.dispose()
        // Subscribes to the application-wide event bus. The resulting subscription is the one
        // disposed in onDestroy.
        val eventBus = (requireActivity().applicationContext as ValmeraApplication).getRxBus()
        subscription = eventBus.toObservable().subscribe { onRefreshEvent(it) }
    }

    /* ********************************* Base Overrides ******************************** */

    /** Shown in a home screen, the page filters its list by the home's search text. */
    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity2)?.setSearchListener(this)
    }

    override fun onPause() {
        super.onPause()
        (activity as? HomeActivity2)?.takeIf { it.getSearchListener() == this }?.setSearchListener(null)
    }

    override fun onSearch(title: String, text: String) {
        querySubject?.onNext(text)
    }

    override fun refreshOnResume() {
        // Does nothing before onCreateView. Otherwise it sets the label to match sortBy and
        // reloads from the first page with an empty query.
        if (this::viewModel.isInitialized) {
            if (sortBy == "batchName") layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
            else layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
            viewModel.fetchBatches(true, "", sortBy)
            updateLoading(true)
        }
    }

    /**
     * The swipe spinner is the only loading indicator. isNotRefreshing reads the same flag, so
     * onSwipeRefresh proceeds only while the layout reports it is refreshing.
     */
    override fun showLoading() { binding.swipeRefresh.isRefreshing = true }
    override fun hideLoading() { binding.swipeRefresh.isRefreshing = false }
    override fun isNotRefreshing(): Boolean { return !binding.swipeRefresh.isRefreshing }
}
