/*
 * Shows the user's batches in a paged list that can be searched and sorted, and shows guest users
 * only a login button. onCreateView inflates the bindings, injects dependencies and gets
 * BatchesViewModel. onViewReady then wires up the list, search, sort menu, help videos and
 * LiveData observers, and only after that may it trigger the first fetch. Every fetch goes through
 * viewModel.fetchBatches with the current query and sortBy, and its result returns through
 * batchesStatusMan to onBatchesLoaded, which fills the adapter and the counts. Search text passes
 * through a debounced PublishSubject, and an app-wide rxBus triggers refetches; onDestroy disposes
 * both subscriptions.
 */
package app.batches2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.BatchDetailsTab
import co.valmera.app.ui.tutor.createbatch.CreateBatchActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppConstants.HelpVideoType
import co.lynde.yhklp.R
import app.helpers.DateHelper
import app.helpers.DeeplinkHelper
import app.di.BaseFragment
import app.di.HomeActivity2
import utils.ViewUtils
import co.lynde.yhklp.databinding.LayoutBatchesBinding as LayoutBatchBinding
import co.lynde.yhklp.databinding.FragmentBatchesBinding as FragmentBatchBinding
import events.RefreshBatchesEvent as BatchRefreshEvent
import app.dialogs.CreateBatchLimitDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import home.SearchQueryListener

/**
 * The hosting Context must implement OnFragmentInteractionListener, or onAttach throws.
 */
class BatchesFragment : BaseFragment(), SearchQueryListener {
    /**
     * Assigned in onCreateView; refreshOnResume checks isInitialized on this binding and on
     * viewModel, so a call made before then touches neither.
     */
    private lateinit var binding: FragmentBatchBinding
    private lateinit var layoutBatchBinding: LayoutBatchBinding
    private lateinit var viewModel : BatchesViewModel

    /**
     * Created in setupSearch and completed in onDestroy; it carries every query text change into
     * the debounced chain.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposables: CompositeDisposable? = null
    /**
     * Stays null for guests, because onViewReady returns before creating it, so every use goes
     * through a safe call.
     */
    private var batchAdapter: BatchesAdapter? = null
    private var sortMenu: PopupMenu? = null
    private var interactionListener: OnFragmentInteractionListener? = null
    /**
     * helpBottom and helpCenter are picked from viewModel.helpVideos by type; if several videos
     * share a type, the last one wins.
     */
    private var helpBottom: HelpVideoData? = null
    private var helpCenter: HelpVideoData? = null
    /**
     * Makes sure setBannerVisible opens login at most once per fragment instance.
     */
    private var loginPrompted = false
    /**
     * Forwarded to CreateBatchActivity as TOTAL_BATCH_COUNT.
     */
    private var batchesCount: Int = 0
    private var openTab: String? = null
    private var eventDisposable: Disposable? = null

    /**
     * Only "createdAt" or "batchName" is ever assigned; refreshOnResume and the sort menu choose
     * the label shown from this value.
     */
    private var sortBy: String = "createdAt"

    /**
     * Observers use the view lifecycle owner, and onViewReady registers them once per view. A
     * batches ERROR only stops the spinner and shows no message, while a user-status ERROR also
     * reports through onError.
     */
    fun observeViewModel(){
        viewModel.batchesStatusMan.observe(viewLifecycleOwner){
            when(it.status){
                Status.LOADING -> showLoading()
                Status.ERROR -> hideLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // The pair's first value is the page payload and its second is forwarded as
                    // the refresh flag; a null payload is ignored, leaving the list unchanged.
                    it.data?.let { result ->
                        result.first?.let { batches ->
                            onBatchesLoaded(batches, result.second)
                        }
                    }
                }
                else -> {}
            }
        }
        viewModel.userStatusMan.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // The Boolean payload decides between showing the guest banner and prompting
                    // for login.
                    it.data?.let{
                        this.setBannerVisible(it)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    onError(it.error?.localizedMessage)
                }
                else -> {}
            }
        }
    }

    /**
     * The refresher's refreshing state serves as the loading indicator, and isNotRefreshing reads
     * it back.
     */
    override fun showLoading() {
        binding.refresher.isRefreshing = true
    }

    override fun hideLoading() {
        binding.refresher.isRefreshing = false
    }

    override fun onViewCreated(view: View) {

        // Guests get only the login button: pull-to-refresh is disabled, and the early return
        // skips the list, search, sort menu, observers and fetch.
        if (viewModel.isUserGuest()) {
            layoutBatchBinding.noBatches.visibility = View.GONE
            layoutBatchBinding.noSearchResult.visibility = View.GONE
            layoutBatchBinding.sortLayout.visibility = View.GONE
            layoutBatchBinding.btnCreateBatch.visibility = View.GONE
            binding.refresher.isEnabled = false
            layoutBatchBinding.btnLogin.visibility = View.VISIBLE
            layoutBatchBinding.btnLogin.setOnClickListener(::onLoginClick)
            return
        } else {
            // The default empty-state text; onSearchQuery swaps it to a no-results message while a
            // query is active.
            layoutBatchBinding.noBatches.text = getString(R.string.add_your_first_batch)
        }


        layoutBatchBinding.rv.layoutManager = LinearLayoutManager(requireContext())
        // The adapter starts empty, and rows arrive later through updateBatches in
        // onBatchesLoaded.
        batchAdapter = BatchesAdapter(requireContext(), arrayListOf()).apply {
            setListener(object : BatchesAdapter.BatchActionListener {
                override fun onBatchClick(batch: BatchesListingModel.BatchNew, openJoinTab: Boolean) {
                    if (openJoinTab) {
                        openBatch(batch, openTab, true)
                    } else {
                        openBatch(batch, openTab, false)
                    }
                }

                // When openStudentsTab is set, it overrides openTab with the students tab.
                override fun onBatchAction(batch: BatchesListingModel.BatchNew, openStudentsTab: Boolean) {
                    viewModel.isHelpVideoEnabled()
                    if (openStudentsTab) {
                        openBatch(batch, BatchDetailsTab.STUDENTS, false)
                    } else {
                        openBatch(batch, openTab, false)
                    }
                }
            })
        }
        layoutBatchBinding.rv.adapter = batchAdapter

        // Loads the next page once the last item becomes visible
        layoutBatchBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A page is requested when the last visible position plus one equals itemCount;
                // for example, with 20 items, position 19 on screen triggers it. The isLoading and
                // isFetchMore checks stop repeated scroll events from sending duplicate requests.
                // This is the only fetchBatches call with false as its first argument, and it
                // keeps the current query and sortBy.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalCount = layoutManager.findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                if (adapter != null && totalCount + 1 == adapter.itemCount) {
                    if (!viewModel.isLoading()) {
                        if (viewModel.isFetchMore()) {
                            viewModel.fetchBatches(false, layoutBatchBinding.etSearchBatch.query.toString(), sortBy, 0)
                        }
                    }
                }
            }
        })
        binding.refresher.setOnRefreshListener(::onRefresh)

        setupSearch()
        setupSortMenu()

        setupHelpVideos()

        observeViewModel()
        // performApiWork comes from the arguments in onAttach, and setDataLoaded in refreshOnResume
        // stops later onViewReady calls from fetching again.
        if (performApiWork) {
            if (!isDataLoaded())
                refreshOnResume()
        }
        layoutBatchBinding.sortLayout.setOnClickListener(::onSortClick)
        layoutBatchBinding.btnCreateBatch.setOnClickListener { openCreateBatch() }
        viewModel.isHelpVideoEnabled()
        subscribeToEvents()
    }

    /**
     * Does nothing unless the roles allow it. The limit dialog appears only when folderization is
     * off and courseSlot is not enabled; otherwise CreateBatchActivity starts with request code
     * 1231, which onActivityResult handles.
     */
    fun openCreateBatch() {
        if (viewModel.rolesPermissible()) {
            if (!viewModel.hasFolderizationBools() && !ViewUtils.isTrue(viewModel.getDataManager().courseSlot)) {
                val dialog = CreateBatchLimitDialog()
                dialog.show(childFragmentManager, CreateBatchLimitDialog.TAG)
            } else {
                val intent = Intent(activity, CreateBatchActivity::class.java)
                intent.putExtra("TOTAL_BATCH_COUNT", batchesCount)
                startActivityForResult(intent, 1231)
            }
        }
    }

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
        searchSubject?.onNext(text)
    }

    /**
     * Resets the sort label from sortBy and fetches the first page with an empty query, whatever
     * text the search box holds. Data is marked loaded only once the view model exists.
     */
    override fun refreshOnResume() {
        if (::layoutBatchBinding.isInitialized) {
            if (sortBy == "batchName") {
                layoutBatchBinding.sortText.setText(R.string.sort_by_batch_name)
            } else {
                layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
            }
        }
        if (::viewModel.isInitialized) {
            viewModel.fetchBatches(true, "", sortBy, 0)
            setDataLoaded(true)
        }
    }

    /**
     * Must run before ViewModelProvider in onCreateView, because injection supplies the vmFactory
     * used there.
     */
    private fun injectAndBind(view: View) {
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    /**
     * If helpVideos is null, both help views keep their layout state and get no click listeners.
     * Otherwise, each view is shown only when a video of its type exists and isHelpVideoEnabled is
     * true.
     */
    private fun setupHelpVideos() {
        val helpVideos: ArrayList<HelpVideoData?>? = viewModel.helpVideos
        if (helpVideos != null) {
            for (helpVideo in helpVideos) {
                if (helpVideo != null) {
                    if (helpVideo.type == HelpVideoType.HOME_BOTTOM.value) helpBottom = helpVideo
                    if (helpVideo.type == HelpVideoType.HOME_CENTER.value) helpCenter = helpVideo
                }
            }
            var enableBottom = helpBottom != null
            if (enableBottom) enableBottom = viewModel.isHelpVideoEnabled()
            layoutBatchBinding.help.root.visibility = ViewUtils.toVisibility(enableBottom)
            if (enableBottom) layoutBatchBinding.help.tvHelpText.text = helpBottom?.buttonText
            var enableCenter = helpCenter != null
            if (enableCenter) enableCenter = viewModel.isHelpVideoEnabled()
            layoutBatchBinding.helpEmpty.root.visibility = ViewUtils.toVisibility(enableCenter)
            if (enableCenter) layoutBatchBinding.helpEmpty.tvHelpText.text = helpCenter?.buttonText
            layoutBatchBinding.help.root.setOnClickListener(::onHelpBottomClick)
            layoutBatchBinding.helpEmpty.root.setOnClickListener(::onHelpCenterClick)
        }
    }

    private fun setupSortMenu() {
        // The menu is anchored to sortLayout, and onSortClick shows it.
        sortMenu = PopupMenu(activity, layoutBatchBinding.sortLayout)
        sortMenu?.menuInflater?.inflate(R.menu.menu_batches_sort, sortMenu?.menu)
        sortMenu?.setOnMenuItemClickListener(::onSortMenuItemClick)
    }

    /**
     * The label always updates, but a fetch runs only when the choice differs from sortBy, so
     * choosing the current option again does not refetch. The current query is kept, and unknown
     * ids return false, leaving the click unhandled.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_recently_added -> {
                layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
                if (sortBy != "createdAt") {
                    sortBy = "createdAt"
                    viewModel.fetchBatches( true, layoutBatchBinding.etSearchBatch.query.toString(), sortBy, 0 )
                }
                true
            }
            R.id.sort_option_batch_name -> {
                layoutBatchBinding.sortText.setText(R.string.sort_by_batch_name)
                if (sortBy != "batchName") {
                    sortBy = "batchName"
                    viewModel.fetchBatches( true, layoutBatchBinding.etSearchBatch.query.toString(), sortBy, 0 )
                }
                true
            }
            else -> false
        }
    }

    /**
     * Query changes pass through a 750 ms debounce, so typing "abc" quickly emits only "abc", 750
     * ms after the last key. Results reach onSearchQuery on the main thread. An error ends the Rx
     * chain, so later queries are not delivered.
     */
    private fun setupSearch() {
        val search_plate = layoutBatchBinding.etSearchBatch.findViewById<View>(com.draw.vj.R.id.search_plate)
        search_plate.setBackgroundColor(resources.getColor(com.otpless.R.color.white))
        layoutBatchBinding.searchLayout.setOnClickListener(::onSearchLayoutClick)

        searchSubject = PublishSubject.create<String>()
        val disposables = CompositeDisposable()
        searchDisposables = disposables
        // Queries are debounced before they reach the view model
        disposables.add(
                searchSubject!!
                        .debounce(750, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onSearchQuery, ::onSearchError)
        )
        layoutBatchBinding.etSearchBatch.setOnCloseListener(::onSearchClosed)
        layoutBatchBinding.etSearchBatch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every change is emitted, including clearing the box to "", which makes onSearchQuery
            // fetch the unfiltered list.
            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }

            // Returning false leaves submission to SearchView's default handling; searches run
            // only on text changes.
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }
        })
        layoutBatchBinding.etSearchBatch.setOnSearchClickListener(::onSearchOpened)
        layoutBatchBinding.etSearchBatch.setOnQueryTextFocusChangeListener(::onSearchFocusChanged)
    }

    /**
     * Expands a collapsed search view and hides the sort header while it is open.
     */
    private fun onSearchLayoutClick(view: View) {
        if (layoutBatchBinding.etSearchBatch.isIconified) {
            layoutBatchBinding.sortHeader.visibility = View.GONE
            layoutBatchBinding.etSearchBatch.isIconified = false
        }
    }

    /**
     * On losing focus, the search view collapses and the sort header returns only if the query is
     * empty; a non-empty query stays open.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (layoutBatchBinding.etSearchBatch.query.toString().length == 0) {
                layoutBatchBinding.etSearchBatch.onActionViewCollapsed()
                layoutBatchBinding.sortHeader.visibility = View.VISIBLE
            }
        }
    }

    private fun onSearchOpened(view: View) {
        layoutBatchBinding.sortHeader.visibility = View.GONE
    }

    private fun onSearchClosed(): Boolean {
        layoutBatchBinding.sortHeader.visibility = View.VISIBLE
        return false
    }

    private fun onSearchError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Each debounced query restarts at the first page with the current sortBy, and the empty-state
     * text follows whether the query is empty.
     */
    private fun onSearchQuery(query: String) {
        layoutBatchBinding.noSearchResult.visibility = ViewUtils.toVisibility(TextUtils.isEmpty(query))
        if (!TextUtils.isEmpty(query)) layoutBatchBinding.noBatches.text = getString(R.string.
            no_batch_found) else layoutBatchBinding.noBatches.text = getString(R.string.add_your_first_batch)
        viewModel.fetchBatches( true, query, sortBy, 0)
    }

    /**
     * true shows the guest banner and makes it clickable; false hides it and opens login, but only
     * the first time.
     */
    private fun setBannerVisible(visible: Boolean) {
        layoutBatchBinding.guestBanner.visibility = ViewUtils.toVisibility(visible)
        layoutBatchBinding.bannerCard.visibility = ViewUtils.toVisibility(visible)
        if (visible) {
            layoutBatchBinding.bannerCard.setOnClickListener(::onGuestClick)
        } else if (!loginPrompted) {
            loginPrompted = true
            openLoginRegistration()
        }
    }

    /**
     * Opens the login/registration screen through a deeplink with the GUEST user type.
     */
    private fun openLoginRegistration() {
        val model = DeeplinkModel()
        model.setScreen("UTIL_LOGIN_REGISTRATION")
        model.paramOne = "level_0"
        DeeplinkHelper.openDeeplink(requireContext(), model, AppConstants.UserType2.GUEST.value)
    }

    override fun isNotRefreshing(): Boolean {
        return !binding.refresher.isRefreshing
    }

    /**
     * The tab extra is added only for a non-empty tabName. Request code 1011 makes
     * onActivityResult refetch when the details screen returns result 12322.
     */
    private fun openBatch(batch: BatchesListingModel.BatchNew?, tabName: String?, openJoinTab: Boolean) {
        val intent = Intent(activity, BatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batch?.batchCode)
        intent.putExtra("PARAM_BATCH_ID", batch?.batchId)
        if (!TextUtils.isEmpty(tabName)) intent.putExtra("param_open_tab", tabName)
        intent.putExtra("PARAM_OPEN_TAB_JOIN", openJoinTab)
        startActivityForResult(intent, 1011)
    }

    /**
     * The rxBus subscription is kept in eventDisposable, and onDestroy disposes it.
     */
    private fun subscribeToEvents() {
        eventDisposable?.dispose()
        eventDisposable = (requireActivity().applicationContext as ValmeraApplication).getRxBus().toObservable().subscribe(::onBusEvent)
    }

    /**
     * Events of any other type are ignored.
     */
    private fun onBusEvent(o: Any) {
        if (o is BatchRefreshEvent) {
            refreshOnResume()
        }
    }

    /**
     * Returns at once when isNotRefreshing reports true. A non-empty query reopens the collapsed
     * search view so its text stays visible, and the refetch uses that query and sortBy.
     */
    private fun onRefresh(){
        if (isNotRefreshing()) return
        layoutBatchBinding.sortText.setText(if (sortBy == "batchName") R.string.sort_by_batch_name else R.string.sort_by_recently_added)
        if (!TextUtils.isEmpty(layoutBatchBinding.etSearchBatch.query)) {
            if (layoutBatchBinding.etSearchBatch.isIconified) {
                layoutBatchBinding.sortHeader.visibility = View.GONE
                layoutBatchBinding.etSearchBatch.isIconified = false
            }
        }
        viewModel.fetchBatches( true, layoutBatchBinding.etSearchBatch.query.toString(), sortBy, 0)
    }

    private fun onSortClick(v: View) {
        sortMenu?.show()
    }

    private fun onHelpCenterClick(v: View) {
        val helpVideo = helpCenter ?: return
        DeeplinkHelper.openHelpVideo(requireContext(), helpVideo)
    }

    private fun onGuestClick(v: View) {
        val model = DeeplinkModel()
        model.setScreen("SCREEN_MATERIAL")
        DeeplinkHelper.openDeeplink(requireContext(), model, AppConstants.UserType2.GUEST.value)
    }

    private fun onHelpBottomClick(v: View) {
        val helpVideo = helpBottom ?: return
        DeeplinkHelper.openHelpVideo(requireContext(), helpVideo)
    }

    private fun onLoginClick(v: View) {
        openLoginRegistration()
    }

    /**
     * Reading the lateinit viewModel before onCreateView throws an
     * UninitializedPropertyAccessException, which the catch logs instead of crashing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                if (viewModel.isUserGuest()) viewModel.getLocalBanner()
            } catch (ex: Exception) {
                DateHelper.logException(ex)
            }
        }
    }

    /**
     * When totalBatchesCount is missing, -1 is passed so the total is hidden. llBatches is hidden
     * when the adapter holds zero items after the update.
     */
    private fun onBatchesLoaded(response: BatchesListingModel.TotalBatchesNew, refresh: Boolean) {
        response.totalBatchesCount?.let { batchesCount = it.toInt() }
        response.batchList?.let { batchAdapter?.updateBatches(it, refresh) }
        if (response.totalBatchesCount != null) {
            updateBatchCount(response.totalBatchesCount!!)
        } else {
            updateBatchCount(-1)
        }
        layoutBatchBinding.llBatches.visibility = ViewUtils.toVisibility(!ViewUtils.isEqual(batchAdapter?.itemCount, 0))
        if (batchAdapter?.itemCount != null) {
            layoutBatchBinding.btnCreateBatch.visibility = View.VISIBLE
        }
    }

    // A count of -1 hides the total
    private fun updateBatchCount(count: Int) {
        // For a valid count, the plural resource picks its form by quantity: 1 uses the singular
        // form and 5 the plural one.
        layoutBatchBinding.txtTotalBatches.visibility = ViewUtils.toVisibility(ViewUtils.isValidId(count))
        if (count != -1) layoutBatchBinding.txtTotalBatches.text = resources.getQuantityString(R.plurals.x_batch, count, count)
    }

    /**
     * After a batch is created (RESULT_OK) or the details screen returns 12322, the search
     * collapses, the sort header returns and the first page is fetched with an empty query, so the
     * list matches the cleared box.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1231 -> {
                if (resultCode == Activity.RESULT_OK){
                    layoutBatchBinding.sortHeader.visibility = View.VISIBLE
                    layoutBatchBinding.etSearchBatch.onActionViewCollapsed()
                    viewModel.fetchBatches( true, "", sortBy, 0)
                }

            }
            1011 -> {
                if (resultCode == 12322){
                    layoutBatchBinding.sortHeader.visibility = View.VISIBLE
                    layoutBatchBinding.etSearchBatch.onActionViewCollapsed()
                    viewModel.fetchBatches( true, "", sortBy, 0)
                }
            }
        }
    }

    /**
     * Without arguments, performApiWork keeps its current value; with arguments but no flag, it
     * becomes false.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener")
        }
        arguments?.let {
            performApiWork = it.getBoolean(TO_PERFORM_API_WORK, false)
            openTab = it.getString("param_open_tab")
        }
    }

    /**
     * Order matters: bindings first, then injectAndBind, then the view model, which needs the
     * injected vmFactory.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentBatchBinding.inflate(inflater, container, false)
        layoutBatchBinding = binding.layoutBatch
        val layout = binding.root

        injectAndBind(layout)
        viewModel = ViewModelProvider(this, vmFactory).get(BatchesViewModel::class.java)
        return layout
    }

    /**
     * Disposes the search and bus subscriptions before completing the subject, so the debounced
     * chain stops sending queries to the view model.
     */
    override fun onDestroy() {
        searchDisposables?.apply { if (!isDisposed){  dispose() } }
        eventDisposable?.apply { if (!isDisposed){  dispose() } }
        searchSubject?.onComplete()
        super.onDestroy()
    }

    /**
     * A marker interface with no methods, used only for the type check in onAttach.
     */
    interface OnFragmentInteractionListener



    companion object {

        /**
         * Leaves out TO_PERFORM_API_WORK, so onAttach reads false and onViewReady does not start a
         * fetch.
         */
        fun newInstance(batchCode: String?, openTab: String?): BatchesFragment {
            val batchesFragment = BatchesFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            batchesFragment.arguments = args
            return batchesFragment
        }

        /**
         * Same as newInstance, but also stores the performApiWork flag that onAttach reads.
         */
        fun newInstanceWithApiWork(batchCode: String?, openTab: String?, performApiWork: Boolean): BatchesFragment {
            val batchesFragment = BatchesFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            args.putBoolean(TO_PERFORM_API_WORK, performApiWork)
            batchesFragment.arguments = args
            return batchesFragment
        }

        /**
         * The argument key shared by newInstanceWithApiWork and onAttach.
         */
        const val TO_PERFORM_API_WORK = "TO_PERFORM_API_WORK"

    }
}
