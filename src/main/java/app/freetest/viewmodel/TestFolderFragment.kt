/*
 * Shows a paged list of tests and test folders for one batch, with search, sort, import, edit,
 * delete and share actions. Pages come from FreeTestListViewModel through fetchTutorList or
 * fetchStudentList, depending on whether the view model reports a child or a parent view. The
 * LiveData observers pass each successful page to showTestFolders, which appends it to the adapter
 * and switches between the list and the empty state. Any action that changes the data ends in
 * reloadList, which clears the adapter, resets pagination and fetches the first page again, while
 * scrolling to the bottom calls refreshList to append the next page. The view model is created in
 * onCreateView, before onViewCreated and the adapter callbacks use it.
 */
package app.freetest.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import app.di.BaseFragment
import utils.ViewUtils
import dialogs.ConfirmDialog2
import co.lynde.yhklp.databinding.FragmentTestFolderBinding
import co.lynde.yhklp.databinding.ShareSheetBinding
import app.helpers.DateFormatter
import app.helpers.DateHelper
import app.helpers.DeeplinkHelper
import testing.sheet.DateRangeDialog

/**
 * Serves as the adapter's ItemActionListener, so the adapter both reports row clicks here and asks
 * for view mode, search text and empty state through the overrides below.
 */
class TestFolderFragment : BaseFragment(), TestFolderAdapter.ItemActionListener {

    private lateinit var binding: FragmentTestFolderBinding

    /**
     * Starts empty and grows one page at a time through showTestFolders; only reloadList clears
     * it.
     */
    private val adapter by lazy { TestFolderAdapter(items = arrayListOf(), this) }

    private lateinit var viewModel: FreeTestListViewModel

    /**
     * Stays null until setupSortMenu runs in onViewCreated, so a sort tap before that does nothing
     * because of the safe call.
     */
    private var sortMenu: PopupMenu? = null

    /**
     * Set only when the host activity implements ParentListener; otherwise it stays null and the
     * refresh notification is skipped.
     */
    private var listener: ParentListener? = null

    /**
     * Read from the fragment arguments, and passed on to the folder details screen and the folder
     * edit screen.
     */
    private var filterVisible: Boolean = true

    /**
     * The four launchers are registered as property initializers, which keeps registration before
     * the fragment starts, as the Activity Result API requires. Each one reloads only on
     * RESULT_OK, so a cancelled screen leaves the current list and scroll position as they are.
     */
    private val webviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }

    private val importTestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }

    private val newFolderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }

    private val editTestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ParentListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // setupViewModel must run before observeViewModel, because the observers read the
        // viewModel property.
        binding = FragmentTestFolderBinding.inflate(inflater, container, false)
        setupViewModel()
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun setupViewModel() {
        // Injection supplies vmFactory, so it must come before the ViewModelProvider call. The
        // provider is scoped to this fragment, so each instance gets its own view model and
        // pagination state.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(
            this, vmFactory
        )[FreeTestListViewModel::class.java]
    }

    override fun onViewCreated(view: View) {
        setupRecycler()
        // Missing arguments give an empty batch id, not null.
        val paramId = arguments?.getString("PARAM_ID") ?: ""
        viewModel.batchId = paramId
        // Defaults to true when there are no arguments or the key is absent.
        filterVisible = arguments?.getBoolean("PARAM_IS_FILTER_VISIBLE", true) ?: true

        binding.layoutHeader.headerBackground.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_document_type_color)
        binding.layoutHeader.ivHeader.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.ic_test_new
            )
        )
        binding.layoutHeader.tvHeaderDescription.text =
            getString(R.string.test_header_description)
        binding.layoutSection.viewDivider.visibility = View.GONE

        // Starts hidden; showTestFolders shows it again once a page with at least one item
        // arrives.
        binding.layoutSection.llSort.visibility = View.GONE
        // For a child account, the empty-state panel is shown up front with its own title, and the
        // banner and search box are hidden. A later successful load can still change these views
        // through showTestFolders.
        if (viewModel.isChildAccount()) {
            ViewUtils.show(binding.llNoResources)
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
            binding.tvEmptyTitle.setText(R.string.this_will_only_accessible_by_your_childs_account)
        }

        if (viewModel.canAccessFreeTests())
            ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
        else ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
        // Notifies the host, if it implements ParentListener, after this view is set up.
        listener?.onRefreshRequired()
        setupListeners()
        setupSearchView()
        setupSortMenu()
    }

    private fun setupListeners() {
        binding.layoutHeader.btnImport.setOnClickListener {
            val intent = Intent(activity, ImportFreeTestActivity::class.java)
            importTestLauncher.launch(intent)
        }
        binding.swipeRefresh.setOnRefreshListener {
            // The swipe spinner is cleared at once; loading feedback then comes from showProgress
            // in the observers.
            binding.swipeRefresh.isRefreshing = false
            reloadList()
        }
        binding.llCommonSearchView.btnSearch.setOnClickListener {
            if (binding.llCommonSearchView.searchView.isIconified) {
                ViewUtils.hide(binding.llCommonSearchView.tvSearch)
                binding.llCommonSearchView.searchView.isIconified = false
            }
        }
        // Loads the next page once the list has been scrolled to its end
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            // Fires only when the scroll position reaches exactly the recycler's bottom edge. For
            // example, with a recycler bottom of 2400, a scroll view height of 800 and scrollY at
            // 1600, the difference is 0 and the next page is requested.
            if (binding.recyclerView.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY) == 0) {
                // Blocks a second request while one is in flight, and stops requesting once the
                // view model reports no more pages.
                if (!viewModel.isRefreshing) {
                    if (viewModel.isHasMore)
                        refreshList()
                }
            }
        })
        binding.layoutSection.llSort.setOnClickListener {
            sortMenu?.show()
        }
    }

    private fun setupRecycler() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(getBaseContext())
        binding.recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        // The tutor and student observers behave the same way; the list that receives data is the
        // one the current view mode fetched. On error only the progress is hidden, so rows already
        // shown stay in place.
        viewModel.tutorListLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.let { data ->
                        showTestFolders(data)
                    }
                }

                Status.ERROR -> {
                    hideProgress()
                }

                else -> {}
            }
        }
        viewModel.studentListLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.let { data ->
                        showTestFolders(data)
                    }
                }

                Status.ERROR -> {
                    hideProgress()
                }

                else -> {}
            }
        }
        // After a delete the list is reloaded from page one rather than patched, because the
        // server's page offsets have shifted.
        viewModel.deleteTestLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    reloadList()
                }

                Status.ERROR -> {
                    hideProgress()
                }

                else -> {}
            }
        }
        // Reloads from the first page whenever the view model emits a search trigger; the query
        // itself was already pushed through searchPublisher.
        viewModel.searchTriggerLiveData.observe(viewLifecycleOwner) {
            reloadList()
        }
        viewModel.deleteFolderLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    reloadList()
                }
                Status.ERROR -> hideProgress()
                else -> {}
            }
        }
        // Opens the fetched shared-test link in the CMS web view. A successful reload follows only
        // if that screen returns RESULT_OK.
        viewModel.testLinkLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideProgress()
                    openCmsUrl(it.data)
                }

                Status.ERROR -> hideProgress()
                Status.LOADING -> showProgress()
                else -> {}
            }
        }
    }

    /**
     * An empty page is not added, so a trailing empty page leaves earlier rows untouched. The
     * empty state is judged on the adapter's total count, not on this page. For example, page 2
     * coming back empty after 20 rows keeps the list and updates the total.
     */
    private fun showTestFolders(data: ResponseData) {
        data.testFolderList?.let {
            if (it.isNotEmpty()) {
                adapter.addItems(it)
            }
        }
        ViewUtils.show(binding.layoutSection.banner)
        binding.layoutSection.llSort.visibility =
            ViewUtils.toVisibility(adapter.itemCount > 0)
        // Header visibility now follows isChildView, which replaces the canAccessFreeTests choice
        // made in onViewCreated.
        binding.layoutHeader.llItemAnnouncementsHeader.visibility =
            ViewUtils.toVisibility(viewModel.isChildView())
        if (adapter.itemCount < 1) {
            binding.ivEmpty.setImageDrawable(
                DateHelper.getDrawable(
                    R.drawable.ic_empty_free_test, requireActivity()
                )
            )
            // Only parent view changes the empty message; otherwise the layout's own text stays.
            if (viewModel.isParentView())
                binding.tvEmptyMessage.text =
                    getText(R.string.free_tests_which_have_not_started_yet_will_appear_here)
            // With an active query the search box stays visible, so the user can edit or clear it
            // from the "no results" state.
            if (ViewUtils.isNotNullOrEmpty(viewModel.searchText)) {
                ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvEmptyTitle.setText(R.string.no_results_found)
            } else {
                ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvEmptyTitle.setText(R.string.no_tests_found)
            }
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.show(binding.llNoResources)
        } else {
            ViewUtils.hide(binding.llNoResources)
            // The total comes from the response, not from the adapter count, so it covers pages
            // not yet loaded.
            binding.layoutSection.tvTotal.text = getString(R.string.total_x, data.total)
        }
    }

    private fun setupSearchView() {
        binding.llCommonSearchView.searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
            .setBackgroundColor(
                resources.getColor(
                    R.color.white
                )
            )
        // Returning false lets SearchView carry out its default collapse after the hint label is
        // restored.
        binding.llCommonSearchView.searchView.setOnCloseListener {
            ViewUtils.show(binding.llCommonSearchView.tvSearch)
            false
        }
        binding.llCommonSearchView.searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Submit returns false to keep SearchView's default behaviour, while every text change
            // is pushed to searchPublisher, including an empty string when the query is cleared.
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.publisher.onNext(newText)
                return true
            }
        })
        binding.llCommonSearchView.searchView.setOnSearchClickListener {
            ViewUtils.hide(binding.llCommonSearchView.tvSearch)
        }
        // Losing focus with an empty query collapses the search view and shows the hint label
        // again; a non-empty query stays expanded.
        binding.llCommonSearchView.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val query = binding.llCommonSearchView.searchView.query.toString()
                if (query.isEmpty()) {
                    binding.llCommonSearchView.searchView.onActionViewCollapsed()
                    ViewUtils.show(binding.llCommonSearchView.tvSearch)
                }
            }
        }
    }

    /**
     * The menu is anchored to tvSort. Each choice stores its AppConstants.SortType value through
     * setSubjectId and reloads from the first page; unknown items return false so the menu does
     * not consume them.
     */
    private fun setupSortMenu() {
        sortMenu = PopupMenu(context, binding.layoutSection.tvSort).apply {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.sort_option_recently_added -> {
                        viewModel.subjectId = AppConstants.SortType.CREATED_AT.value
                        reloadList()
                        true
                    }

                    R.id.sort_option_name -> {
                        viewModel.subjectId = AppConstants.SortType.NAME.value
                        reloadList()
                        true
                    }

                    else -> {
                        false
                    }
                }
            }
        }
    }

    /**
     * The adapter is cleared before the fetch so the new first page isn't appended to old rows,
     * and pagination is reset before refreshList so the request starts from the beginning.
     */
    private fun reloadList() {
        adapter.clear()
        viewModel.resetPagination()
        refreshList()
    }

    /**
     * Fetches the next page for the current view mode. The isInitialized guard makes a call before
     * onCreateView has set the view model a no-op.
     */
    override fun refreshList() {
        if (::viewModel.isInitialized) {
            if (viewModel.isChildView()) {
                viewModel.fetchTutorList()
            } else if (viewModel.isParentView()) {
                viewModel.fetchStudentList()
            }
            setLoading(true)
        }
    }

    override fun onFolderClick(item: TestFolderListItem) {
        // Opens the folder details, passing this fragment's class name as the source, no extra
        // value, and the filter flag, followed by a slide-in transition.
        MultilevelFolderDetailsActivity.launch(
            requireActivity(),
            item.name,
            item.id,
            TestFolderFragment::class.simpleName,
            null,
            filterVisible
        )
        requireActivity().overridePendingTransition(
            R.anim.anim_enter_from_right, R.anim.anim_exit_to_left
        )
    }

    override fun onStatsClick(item: TestFolderListItem) {
        // Without a stats deeplink the user gets a message instead of navigation.
        item.testStats?.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, viewModel.getUser().type)
        } ?: run {
            showMessage(getString(R.string.stats_not_available))
        }
    }

    override fun onTestClick(item: TestFolderListItem) {
        // Child view opens the test preview. Parent view shows a date-range dialog for tests whose
        // category matches UpComing, ignoring case, and opens stats for all others. A null
        // deeplink does nothing in either path.
        if (viewModel.isChildView()) {
            item.testPreview?.deeplink?.let {
                DeeplinkHelper.openDeeplink(requireContext(), it, null)
            }
        } else if (viewModel.isParentView()) {
            if (item.testCategory.equals(
                    TestBaseModel.TestDateType.UpComing.name, true
                )
            ) {
                DateRangeDialog(
                    item.epochStartTime, item.epochEndTime
                ).show(childFragmentManager, DateRangeDialog::class.simpleName)
            } else {
                item.testStats?.deeplink?.let {
                    DeeplinkHelper.openDeeplink(requireContext(), it, null)
                }
            }
        }
    }

    override fun onEditTestClick(item: TestFolderListItem) {
        // Opens the timeline screen in edit mode with the whole item; RESULT_OK triggers a full
        // reload.
        val intent = Intent(requireContext(), ImportTestTimelineActivity::class.java)
        intent.putExtra("param_test_folder_list_item", item)
        intent.putExtra("param_test_edit_type", true)
        editTestLauncher.launch(intent)
    }

    override fun onDeleteClick(item: TestFolderListItem) {
        confirmDeleteTest(item)
    }

    override fun onDeleteFolderClick(item: TestFolderListItem) {
        confirmDeleteFolder(item)
    }

    override fun onSharedTestClick(item: TestFolderListItem) {
        // Items without a shared test id do nothing; the link arrives later through
        // testLinkLiveData.
        item.sharedTestid?.let { sharedTestId ->
            viewModel.fetchSharedTestLink(sharedTestId)
        }
    }

    override fun onEditFolderClick(item: TestFolderListItem) {
        // Opens the folder screen in edit mode with the folder's id and name and the view model's
        // current parent folder id, so the edit applies within the same level.
        val intent = Intent(requireContext(), NewFolderActivity::class.java)
            .putExtra("PARAM_TYPE", 8)
            .putExtra("PARAM_TEST_FOLDER_ID", item.id)
            .putExtra("PARAM_NAME", item.name)
            .putExtra("PARAM_FILTER_VISIBLE", filterVisible)
            .putExtra("PARAM_TEST_PARENT_FOLDER_ID", viewModel.batchId)
        newFolderLauncher.launch(intent)
    }

    private fun confirmDeleteFolder(item: TestFolderListItem) {
        // Deletion runs only after confirmation, through FolderDeleteListener; the result arrives
        // through deleteFolderLiveData, which reloads the list.
        ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            FolderDeleteListener(item, this),
            true,
            getString(R.string.cancel_caps), true
        ).show()
    }

    private fun confirmDeleteTest(item: TestFolderListItem) {
        // Confirming calls deleteTest with the item's id, cancelling does nothing, and the dialog
        // also shows a note that removal finishes asynchronously.
        ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.sure_you_want_to_delete_test),
            "",
            getString(R.string.yes_comma_remove),
            object : ConfirmDialog2.ConfirmListener {
                override fun onConfirm(which: Int) {
                    viewModel.deleteTest(item.id)
                }

                override fun onCancel(which: Int) {

                }
            },
            true,
            getString(R.string.cancel_caps), true, false,
            getString(R.string.test_removed_async_info)
        ).show()
    }

    override fun isChildView(): Boolean {
        return viewModel.isChildView()
    }

    override fun isParentView(): Boolean {
        return viewModel.isParentView()
    }

    /**
     * Reports the empty state while the view model is loading, or when both the stored user id and
     * the access token are null or empty.
     */
    override fun isEmptyState(): Boolean {
        return viewModel.isLoadingState() || (ViewUtils.isNullOrZero(
            viewModel.dataManager.getUserId()
        ) && ViewUtils.isNullOrEmpty(viewModel.dataManager.getAccessToken()))
    }

    override fun getSearchText(): String {
        return viewModel.searchText.orEmpty()
    }

    @SuppressLint("SetTextI18n")
    override fun showShareSheet(item: TestFolderListItem) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())

        val bindingSheet = ShareSheetBinding.inflate(layoutInflater)

        bindingSheet.apply {

            btnWhatsapp.setOnClickListener {
                item.whatsappShare?.deeplink?.let {
                    DeeplinkHelper.openDeeplink(requireContext(), it, viewModel.getUser().type)
                }
            }

            btnClose.setOnClickListener {
                bottomSheetDialog.dismiss()
            }

            tvTestUrl.text = item.testURL

            btnCopyLink.setOnClickListener {
                DateHelper.copyToClipboard(requireContext(), item.testURL)
                showMessage(getString(R.string.copied_to_clipboard))
            }

            tvTestName.text = item.name
            // A null attempt count or -1 shows "unlimited"; for example, 3 shows "3".
            tvAttempts.text =
                if (!ViewUtils.isNull(item.noOfAttempts) && item.noOfAttempts != -1) item.noOfAttempts.toString() else getString(
                    R.string.unlimited
                )

            // Date text cases: no start and no end gives "anytime"; start with end gives "start -
            // end"; start alone gives "anytime"; end alone gives "anytime - end".
            if (ViewUtils.isNull(item.epochStartTime) && ViewUtils.isNull(item.epochEndTime)) {
                tvDateRange.text = getString(R.string.anytime)
            } else {
                item.epochStartTime?.toLong()?.let {
                    val endTime = item.epochEndTime?.toLong()
                    tvDateRange.text =
                        if (endTime != null) "${DateFormatter.format(it)} - ${DateFormatter.format(endTime)}"
                        else getString(R.string.anytime)
                } ?: run {
                    item.epochEndTime?.toLong()?.let { it1 ->
                        tvDateRange.text =
                            "${getString(R.string.anytime)} - ${DateFormatter.format(it1)}"
                    }
                }
            }


            ivTestType.setImageResource(
                when {
                    // The type is compared to "folder" ignoring case; any other or null type gets
                    // the test icon.
                    item.type?.equals("folder", true) == true -> R.drawable.ic_folder_new
                    else -> R.drawable.ic_test_new
                }
            )
        }

        bottomSheetDialog.setContentView(bindingSheet.root)

        bottomSheetDialog.show()

    }

    /**
     * Holds the fragment so it can call its view model on confirm; an item with a null id makes no
     * delete call.
     */
    private class FolderDeleteListener(
        private val item: TestFolderListItem, private val fragment: TestFolderFragment
    ) : ConfirmDialog2.ConfirmListener {
        override fun onConfirm(which: Int) {
            val id = item.id
            id?.let {
                fragment.viewModel.deleteFolder(it)
            }
        }

        override fun onCancel(which: Int) {}
    }

    companion object {
        /**
         * The argument keys here must match those read in onViewCreated, otherwise the batch id
         * becomes empty and the filter flag falls back to true.
         */
        fun newInstance(id: String, isFilterVisible: Boolean): TestFolderFragment {
            val fragment = TestFolderFragment()
            val bundle = Bundle()
            bundle.putString("PARAM_ID", id)
            bundle.putBoolean("PARAM_IS_FILTER_VISIBLE", isFilterVisible)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun openCmsUrl(url: String?) {
        // The URL is passed on as-is, even when null; only RESULT_OK from the web view reloads the
        // list.
        val intent = Intent(activity, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", url)
        webviewLauncher.launch(intent)
    }

    /**
     * Implemented by a host activity that wants to hear when this fragment's view is ready, so it
     * can refresh.
     */
    interface ParentListener {
        fun onRefreshRequired()
    }
}
