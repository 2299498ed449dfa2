/*
 * Shows a paged list of folders and videos, either for one batch or for free study material, and
 * lets permitted users add, rename, hide, delete, filter, sort, search and share them. newInstance
 * packs the arguments, setUp copies them into BatchResourcesViewModel and wires menus, search,
 * scroll paging and LiveData observers. Each user action calls a view-model method, and its
 * Resource result comes back through one of those observers. Most successful changes end in
 * reloadResources, which clears the adapter, resets paging and lets loadMoreOrRefresh pick the
 * load call from mode and access. Child screens report back through onActivityResult under request
 * codes 4400, 1234 and 123.
 */
package app.batch.resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import app.callbacks.TutorViewCallback
import co.lynde.yhklp.databinding.BottomSheetAddResourceBinding
import co.lynde.yhklp.databinding.FragmentTestFolderBinding
import app.di.ApiError
import app.di.BaseFragment
import app.di.Resource
import app.dialogs.ConfirmDialog
import dialogs.ConfirmDialog2
import app.dialogs.TextInputDialog
import app.helpers.DeeplinkHelper
import reporting.CrashLogger as ErrorLogger
import sharing.AppSharingDialog
import utils.ViewUtils
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceItem
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DurationConverter
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import rebus.permissionutils.PermissionEnum

/**
 * Serves as the row callback for ResourceAdapter and as a TutorViewCallback, so rows ask this
 * fragment for permissions, search text, duration formatting and the next page.
 */
class ResourcesFragment : BaseFragment(), ResourceAdapter.Callback, TutorViewCallback {
    /**
     * Assigned in onCreateView, so every method that touches views must run after it.
     */
    lateinit var binding: FragmentTestFolderBinding
    /**
     * Assigned in onCreateView. loadMoreOrRefresh checks isInitialized first, so a paging request
     * that arrives before then does nothing.
     */
    lateinit var viewModel: BatchResourcesViewModel

    /**
     * Set in onAttach only when the host context implements ResourcesCallback. Several owner
     * checks compare isOwner() with true, so a null callback blocks folder deletion and adding
     * folders in batch mode.
     */
    private var callback: ResourcesCallback? = null
    /**
     * Stays null until setupSortMenu runs in setUp, so onSortClick does nothing before then.
     */
    private var sortMenu: PopupMenu? = null
    /**
     * Built lazily on the first show. Building needs requireContext and viewModel, and it also
     * calls setAddOptionClicked(false) that one time.
     */
    val addDialog: BottomSheetDialog by lazy { buildAddResourceDialog() }
    /**
     * Defaults to true, but onCreateView overwrites it from the organization flag. Every decision
     * about showing the add header also requires it.
     */
    private var batchVideoUploadEnabled: Boolean = true

    /**
     * Created on first access with empty folder and video lists. The fourth argument is true when
     * there is no batch. The fifth is a snapshot of canEditResources taken at that moment, so a
     * later updateCoownerSettings does not reach the adapter. The first access comes from
     * setupRecyclerView, after setUp has set batch and coownerSettings, and that order must be
     * kept.
     */
    val adapter: ResourceAdapter by lazy {
        ResourceAdapter(
            ArrayList(), ArrayList(), this,
            viewModel.batch == null, canEditResources()
        )
    }

    companion object {
        /**
         * Stores each argument under the bundle key that setUp reads back. A parentFolderId of 0
         * matches the default setUp uses when the key is missing.
         */
        fun newInstance(
            batch: BatchBaseModel?,
            coownerSettings: BatchCoownerSettings?,
            isFreeResourceMode: Boolean,
            parentFolderId: Int,
            isFilterVisible: Boolean = true
        ): ResourcesFragment {
            val fragment = ResourcesFragment()
            val bundle = Bundle()

            bundle.putParcelable("PARAM_BATCH_DETAILS", batch)
            bundle.putParcelable("PARAM_CO_OWNER_SETTINGS", coownerSettings)
            bundle.putBoolean("PARAM_FREE_RESOURCE", isFreeResourceMode)
            bundle.putBoolean("PARAM_FILTER_VISIBLE", isFilterVisible)
            bundle.putInt("PARAM_ID", parentFolderId)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTestFolderBinding.inflate(inflater, container, false)
        // Injection must run before ViewModelProvider, because vmFactory is supplied by it.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(BatchResourcesViewModel::class.java)
        // Read here, before setUp, because setUp and bindFreeResources both combine it with
        // permission checks.
        batchVideoUploadEnabled =
            ViewUtils.isFlagSet(viewModel.organizationDetails?.isBatchVideoUploadEnabled)
        return binding.root
    }

    /**
     * Copies the arguments into the view model. When there is no bundle, the fallbacks are false,
     * 0 and true. These fields must be set before setupRecyclerView creates the adapter, because
     * the adapter's flags come from batch and coownerSettings.
     */
    override fun onViewCreated(view: View?) {
        viewModel.batch = arguments?.getParcelable<BatchBaseModel>("PARAM_BATCH_DETAILS")
        viewModel.coownerSettings = arguments?.getParcelable<BatchCoownerSettings>("PARAM_CO_OWNER_SETTINGS")
        viewModel.isFreeResourceMode = arguments?.getBoolean("PARAM_FREE_RESOURCE", false) ?: false
        viewModel.parentFolderId = arguments?.getInt("PARAM_ID", 0) ?: 0
        viewModel.isFilterVisible = arguments?.getBoolean("PARAM_FILTER_VISIBLE", true) ?: true

        binding.layoutSection.tvlabel.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorSecondaryText)
        )

        setupSortMenu()
        setupSearchView()

        // Free mode asks canManageResources and batch mode asks canAccessBatch, and both also need
        // the upload flag. For example, a manager in free mode with the organization flag off gets
        // false, so the add header stays hidden.
        val canManageResources = if (viewModel.isFreeResourceMode) {
            viewModel.canManageResources() && batchVideoUploadEnabled
        } else {
            viewModel.canAccessBatch() && batchVideoUploadEnabled
        }
        if (canManageResources) {
            ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            ViewUtils.show(binding.tvEmptySubMsg)
        } else {
            // A logged-in user without manage rights gets the empty-state layout with a message
            // about a child's account, and no banner or search. A logged-out user only loses the
            // header and the sub-message.
            if (viewModel.isLoggedIn) {
                ViewUtils.show(binding.llNoResources)
                ViewUtils.hide(binding.layoutSection.banner)
                ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvNotVideo.setText(R.string.this_will_only_accessible_by_your_childs_account)
            }
            ViewUtils.hide(binding.tvEmptySubMsg)
            ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
        }

        if (!viewModel.isFreeResourceMode) {
            binding.layoutHeader.tvSubtitle.setText(R.string.file_will_be_visible_all_students_in_batch)
        }

        // The list sits inside the nested scroll view, so paging listens to that view's scroll
        // changes and not to the RecyclerView.
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> onScrollChanged() })
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }

        // Every setUp resets the sort to created-at, whatever was picked in the menu before.
        viewModel.sortOrder = AppConstants.SortOrder.CREATED_AT.value
        binding.layoutSection.tvNumber.setText(R.string.total)

        if (viewModel.isFreeResourceMode) {
            // The filter chip is never offered in free mode.
            ViewUtils.hide(binding.layoutSection.llFilter)
        }

        setupHelpVideo()
        setupRecyclerView()
        setupClickListeners()
        // Tells the host once all views and listeners are wired.
        callback?.onDetailsLoaded()
    }

    fun setupClickListeners() {
        binding.layoutSection.ivSort.setOnClickListener(this::onSortClick)
        // Tapping the filter chip fetches tags, and onTagsResult then opens the tag selector. It
        // does not retry a failed load.
        binding.layoutSection.llFilter.setOnClickListener(this::onRetryClick)
        binding.layoutHeader.ivAdd.setOnClickListener(this::onAddClick)
        binding.llCommonSearchView.ivSearch.setOnClickListener(this::onSearchIconClick)

        // Every emission reloads from the first page. The emitted Boolean is ignored.
        viewModel.getSearchTriggered().observe(viewLifecycleOwner, this::onRefreshSignal)
        viewModel.getFreeResources().observe(viewLifecycleOwner, this::onResourcesLoaded)
        viewModel.getRenameResult().observe(viewLifecycleOwner, this::onRenameResult)
        viewModel.getTagsResult().observe(viewLifecycleOwner, this::onTagsResult)
        viewModel.getDeleteResourcesResult().observe(viewLifecycleOwner, this::onDeleteResult)
        viewModel.getActiveInactiveResult().observe(viewLifecycleOwner, this::onActiveStatusResult)
        viewModel.getDeleteFolderResult().observe(viewLifecycleOwner, this::onRefreshResult)
    }

    fun setupRecyclerView() {
        // Pulls the lazy adapter for the first time, which creates it with the current permission
        // snapshot.
        binding.rvItems.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvItems.layoutManager = layoutManager
        binding.rvItems.adapter = adapter
    }

    /**
     * Observes folder deletions and reloads only when the result data is true. Errors show a
     * message only when they are an ApiError with details, and any other error just ends the
     * loading state. A null resource falls into the empty else branch.
     */
    private fun onRefreshResult(x: Resource<Boolean>?) {
        when (x?.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                if (x.data == true) onDataChanged()
            }

            Status.ERROR -> {
                hideLoading()
                if (x.error is ApiError && x.error.exception != null) {
                    onError(x.error.exception.errorMessage)
                }
            }

            else -> {
            }
        }
    }

    /**
     * On success, a true result selects the "made active" text. The message helper also reloads
     * the list.
     */
    private fun onActiveStatusResult(x: Resource<Boolean>?) {
        when (x?.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                showActiveStatusMessage(x.data == true)
            }

            Status.ERROR -> {
                hideLoading()
                if (x.error is ApiError && x.error.exception != null) {
                    onError(x.error.exception.errorMessage)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Any success shows the deleted message and reloads the whole list, whatever the payload
     * holds.
     */
    private fun onDeleteResult(x: Resource<*>?) {
        when (x?.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                showMessage(R.string.deleted_successfully)
                reloadResources()
            }

            Status.ERROR -> {
                hideLoading()
                if (x.error is ApiError && x.error.exception != null) {
                    onError(x.error.exception.errorMessage)
                }
            }

            else -> {
            }
        }
    }

    /**
     * The fetched tag list is only checked for null. The selector is opened with
     * viewModel.selectedTags, not with this data.
     */
    private fun onTagsResult(x: Resource<ArrayList<NameId>>?) {
        when (x?.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                if (x.data != null) {
                    openTagSelector()
                }
            }

            Status.ERROR -> {
                hideLoading()
                if (x.error is ApiError && x.error.exception != null) {
                    onError(x.error.exception.errorMessage)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Updates the renamed row in place at renamedItemPosition instead of reloading, then shows the
     * server's response message.
     */
    private fun onRenameResult(x: Resource<ResourceRenameModel>?) {
        when (x?.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                x.data?.let {
                    adapter.renameItem(it.updatedName, it.renamedItemPosition)
                    showToast(it.responseMessage)
                }
            }

            Status.ERROR -> {
                hideLoading()
                if (x.error is ApiError && x.error.exception != null) {
                    onError(x.error.exception.errorMessage)
                }
            }

            else -> {
            }
        }
    }

    private fun onSortClick(view: View?) {
        sortMenu?.show()
    }

    private fun onRetryClick(view: View?) {
        viewModel.loadTags()
    }

    private fun onAddClick(view: View?) {
        // Only an owner, as reported by the host, gets the add sheet.
        if (ViewUtils.isTrue(callback?.isOwner())) addDialog.show()
    }

    /**
     * Expands the SearchView only when it is collapsed, and hides the placeholder label it would
     * otherwise overlap.
     */
    private fun onSearchIconClick(view: View?) {
        if (binding.llCommonSearchView.svSearch.isIconified) {
            ViewUtils.hide(binding.llCommonSearchView.tvSearch)
            binding.llCommonSearchView.svSearch.setIconified(false)
        }
    }

    private fun onRefreshSignal(value: Boolean?) {
        reloadResources()
    }

    /**
     * Both success and error stop the pull-to-refresh spinner. A successful page is appended by
     * bindFreeResources, not swapped in.
     */
    private fun onResourcesLoaded(x: Resource<FreeResourceV2ApiModel>?) {
        when (x?.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                x.data?.let { bindFreeResources(it) }
            }

            Status.ERROR -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                if (x.error is ApiError && x.error.exception != null) {
                    onError(x.error.exception.errorMessage)
                }
            }

            else -> {
            }
        }
    }

    // Loads the next page once the list has been scrolled to its end
    private fun onScrollChanged() {
        val bottom = binding.rvItems.bottom
        val height = binding.nestedScrollView.height
        // The list's bottom edge equals the viewport height plus the scroll offset only at the
        // very end. For example, bottom 2400, height 1800 and scrollY 600 give 0, so the next page
        // loads; one pixel short does not.
        if (bottom - (height + binding.nestedScrollView.scrollY) == 0) {
            // These guards stop duplicate requests while a page is in flight, and stop requests
            // once the view model reports there are no more items.
            if (!viewModel.loading && viewModel.morePagesAvailable) {
                loadMoreOrRefresh()
            }
        }
    }

    private fun onRefresh() {
        // Pull-to-refresh is ignored while isLoading() is true, so an ongoing load is never
        // cleared and restarted.
        if (!isLoading()) {
            binding.swipeRefreshLayout.isRefreshing = true
            reloadResources()
        }
    }

    fun setupSortMenu() {
        // The popup is anchored to the section label, although the sort icon is what opens it.
        sortMenu = PopupMenu(context, binding.layoutSection.tvlabel).apply {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener(::onSortItemSelected)
        }
    }

    fun setupSearchView() {
        // Repaints the SearchView's inner plate by looking it up by id, because the widget does
        // not expose it directly.
        binding.llCommonSearchView.svSearch.findViewById<View>(com.draw.vj.R.id.search_plate)
            .setBackgroundColor(resources.getColor(com.otpless.R.color.white))
        binding.llCommonSearchView.svSearch.setOnCloseListener { onSearchClosed() }
        binding.llCommonSearchView.svSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke, including clearing the text, is pushed into searchSubject.
                // Returning true marks the change as handled.
                viewModel.publisher.onNext(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView. The query is already
                // sent keystroke by keystroke.
                return false
            }
        })
        binding.llCommonSearchView.svSearch.setOnSearchClickListener(this::onSearchOpened)
        binding.llCommonSearchView.svSearch.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged)
    }

    /**
     * Returning false lets the SearchView carry out its normal collapse after the label is
     * restored.
     */
    private fun onSearchClosed(): Boolean {
        ViewUtils.show(binding.llCommonSearchView.tvSearch)
        return false
    }

    private fun onSearchOpened(view: View?) {
        ViewUtils.hide(binding.llCommonSearchView.tvSearch)
    }

    fun setupHelpVideo() {
        // The help card is shown only when a help video exists and the user can access the batch.
        // The click listener is attached either way, but onHelpVideoClick does nothing when there
        // is no help video.
        if (viewModel.addMaterialHelpVideo != null && viewModel.canAccessBatch()) {
            ViewUtils.show(binding.llHelpVideos.llHelpVideoContainer)
            binding.llHelpVideos.tvInfo.text = viewModel.addMaterialHelpVideo?.buttonText
        } else {
            ViewUtils.hide(binding.llHelpVideos.llHelpVideoContainer)
        }
        binding.llHelpVideos.llHelpVideoContainer.setOnClickListener(this::onHelpVideoClick)
    }

    private fun onHelpVideoClick(view: View?) {
        viewModel.addMaterialHelpVideo?.let {
            DeeplinkHelper.openHelpVideo(requireActivity(), it)
        }
    }

    private fun onSearchFocusChanged(view: View?, hasFocus: Boolean) {
        // Collapses only when focus is lost with an empty query. A typed query keeps the search
        // open so the filtered list stays explained.
        if (!hasFocus && binding.llCommonSearchView.svSearch.query.toString().isEmpty()) {
            binding.llCommonSearchView.svSearch.onActionViewCollapsed()
            ViewUtils.show(binding.llCommonSearchView.tvSearch)
        }
    }

    /**
     * Both sort options reset paging through reloadResources. The name option sends NAME in free
     * mode and TITLE in batch mode. Unknown items return false so the menu can handle them.
     */
    private fun onSortItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_recently_added -> {
                viewModel.sortOrder = AppConstants.SortOrder.CREATED_AT.value
                reloadResources()
                true
            }

            R.id.sort_option_name -> {
                if (viewModel.isFreeResourceMode) {
                    viewModel.sortOrder = AppConstants.SortOrder.NAME.value
                } else {
                    viewModel.sortOrder = AppConstants.SortOrder.TITLE.value
                }
                reloadResources()
                true
            }

            else -> false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ResourcesCallback leaves callback null. Owner-only
        // actions then treat the user as not an owner.
        if (context is ResourcesCallback) callback = context
    }

    /**
     * The order matters. Clearing first keeps the new first page from being appended to stale
     * rows, and resetPaging before loading makes the request start from the first page.
     */
    fun reloadResources() {
        adapter.clearItems()
        viewModel.resetPaging()
        loadMoreOrRefresh()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return viewModel.activeOrganization
    }

    override fun getSearchText(): String? {
        return viewModel.searchQuery
    }

    /**
     * Writes the item's title, key and built message into the shared sharingData object, so that
     * object keeps the last shared item's values. The dialog opens only when both the model and
     * its template exist. selectedIndex is set and the click is tracked even when no dialog opens.
     */
    override fun onShareClick(resourceItem: ResourceItem) {
        val model = viewModel.sharingData
        if (model != null && model.templateData() != null) {
            model.templateData()?.setTitle(resourceItem.title)
            model.templateData()?.setKey(resourceItem.key)
            model.setShareMessage(
                viewModel.buildShareMessage(
                    model.baseMessage(),
                    resourceItem.title,
                    resourceItem.key
                )
            )

            val properties = HashMap<String, Any>()
            properties["video_id"] = resourceItem.id
            if (viewModel.isOwnerAccess) {
                properties["student_id"] = viewModel.loggedInUser.id
            }
            if (viewModel.isFreeResourceMode) {
                properties["screen_name"] = "free_study_material_screen"
            } else {
                properties["screen_name"] = "batch_videos_screen"
            }

            showShareDialog(model)
        }
        viewModel.selectedIndex = resourceItem.id
        trackEvent("shareability_share_video_icon_click")
    }

    override fun hasSharableData(): Boolean = viewModel.sharingData != null

    override fun isLoading(): Boolean = viewModel.loading

    override fun setLoading(loading: Boolean) {
        viewModel.loading = loading
    }

    /**
     * True for the batch owner, for a co-owner whose resource-management setting is YES, or for a
     * manager in free mode. With no batch, the owner id falls back to -1. For example, a co-owner
     * with YES who is not the owner gets true.
     */
    fun canEditResources(): Boolean {
        return viewModel.run {
            isCurrentUser(batch?.ownerId ?: -1) ||
                    coownerSettings?.resourceManagementPermission == AppConstants.YesNo.YES.value ||
                    (canManageResources() && isFreeResourceMode)
        }
    }

    override fun isTutorView(): Boolean = viewModel.canAccessBatch()

    override fun isFilterVisible(): Boolean = viewModel.isFilterVisible

    /**
     * Unlike canEditResources, every user in free mode passes here without a canManageResources
     * check.
     */
    override fun hasManagePermission() = viewModel.isFreeResourceMode || viewModel.isCurrentUser(
        viewModel.batch?.ownerId ?: -1
    ) || viewModel.coownerSettings?.resourceManagementPermission == AppConstants.YesNo.YES.value

    /**
     * With no batch, free resources are loaded. With a batch, users with access get batch
     * resources, and logged-out users get the student variant. A logged-in user without access
     * only has the spinners stopped. updateLoadingState(true) runs after every branch, including
     * the one that makes no request.
     */
    override fun loadMoreOrRefresh() {
        if (this::viewModel.isInitialized) {
            if (viewModel.batch == null) {
                viewModel.loadFreeResources()
            } else {
                if (viewModel.canAccessBatch()) {
                    viewModel.loadBatchResources()
                } else if (!viewModel.isLoggedIn) {
                    viewModel.loadBatchResourcesForStudent()
                } else {
                    hideLoading()
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
            updateLoadingState(true)
        }
    }

    /**
     * A status change from a row opens the rename dialog for that row. The position is kept for
     * the in-place update.
     */
    override fun onVideoStatusChanged(resourceItem: ResourceItem, position: Int) {
        showRenameDialog(resourceItem, position)
    }

    override fun onFolderEdit(folderModel: FolderModel) {
        // Free mode opens the editor as type 5 with no owner check. Batch mode uses type 6 and
        // only for owners.
        if (viewModel.isFreeResourceMode) launchFolderEditor(5, folderModel)
        else if (ViewUtils.isTrue(callback?.isOwner())) launchFolderEditor(6, folderModel)
    }

    override fun onFolderDelete(folderModel: FolderModel) {
        // Needs isOwner() to be exactly true, so a null callback never opens the dialog.
        if (callback?.isOwner() == true) showDeleteFolderDialog(folderModel)
    }

    override fun onFolderOpen(folderModel: FolderModel) {
        // Opens the nested folder screen with the same batch, settings, mode and filter flag, so
        // permissions carry over to the deeper level.
        if (ViewUtils.isTrue(callback?.isOwner())) {
            MultilevelFolderDetailsActivity.open(
                requireActivity(),
                folderModel.name, folderModel.id,
                viewModel.batch, viewModel.coownerSettings,
                viewModel.isFreeResourceMode,
                "ResourcesFragment",
                folderModel.tags,
                viewModel.isFilterVisible
            )
            requireActivity().overridePendingTransition(
                R.anim.anim_enter_from_right,
                R.anim.anim_exit_to_left
            )
        }
    }

    /**
     * The first matching branch wins, so learner mode sends every type to login. The source label
     * "Batch" and the batch id are null when there is no batch. The first Boolean is true only for
     * the YOUTUBE_HTML type, and the second only when speed control is YES.
     */
    override fun onItemClick(resourceItem: ResourceItem) {
        when {
            viewModel.isLearnerMode -> openLoginRegistration()
            ViewUtils.isVideoType(resourceItem.type) -> {
                val batchSource = viewModel.batch?.let { "Batch" }
                val sourceId = viewModel.batch?.batchId?.toString()
                startActivity(
                    YTPlayerActivity.newIntent(
                        requireContext(),
                        resourceItem.type?.contentEquals(DurationConverter.VideoType.YOUTUBE_HTML.type) == true,
                        resourceItem.speedControl == AppConstants.YesNo.YES.value,
                        resourceItem.key,
                        sourceId,
                        batchSource,
                        resourceItem.id,
                        buildShareData(resourceItem)
                    )
                )
            }
            // Calling equals on the constant keeps a null item type from throwing.
            DurationConverter.VideoType.EXO_HOSTED.type.equals(resourceItem.type) -> {
                // The online player gets a minimal model that carries only id, host, url and
                // watermark.
                val item = ContentBaseModel().apply {
                    id = resourceItem.id
                    host = resourceItem.host
                    url = resourceItem.url
                    watermarkUrl = resourceItem.watermarkUrl
                }

                startActivity(
                    OnlineExoPlayerActivity.newIntent(
                        requireContext(), item,
                        2
                    )
                )
            }
            else -> openVideoPlayer(resourceItem)
        }
    }

    override fun formatDuration(duration: String): String {
        return viewModel.formatDuration(duration)
    }

    /**
     * Appends the page's folders and videos, then switches between the empty layout and the list
     * layout based on the adapter's total count. When the page is empty after a reset, the empty
     * layout is shown.
     */
    fun bindFreeResources(data: FreeResourceV2ApiModel) {

        data.data?.let { list ->
            list.folders?.let { adapter.addFolders(it) }
            list.videos?.let { adapter.addVideos(it) }
        }

        if (adapter.itemCount < 1) {
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.show(binding.llNoResources)
            ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
            // In the empty state, free mode checks canAccessBatch, while the non-empty branch
            // checks canManageResources. The two branches can therefore differ on whether to show
            // the add header.
            val canShowAddVideo = if (!viewModel.isFreeResourceMode) {
                viewModel.canAccessBatch() && hasManagePermission() && batchVideoUploadEnabled
            } else {
                viewModel.canAccessBatch() && batchVideoUploadEnabled
            }

            if (canShowAddVideo) {
                ViewUtils.show(binding.tvEmptySubMsg)
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                binding.tvNotVideo.setText(R.string.not_videos)
                ViewUtils.hide(binding.tvEmptySubMsg)
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }

            // With a tag filter active, the banner stays visible with the totals, so an empty
            // result reads as filtered and not as missing content.
            if (viewModel.isSelectionMode) {
                ViewUtils.show(binding.layoutSection.banner)
                // Missing counts count as 0. For example, 3 folders and 12 videos give 15 for the
                // total_x text.
                val total = (data.data?.foldersCount ?: 0) + (data.data?.videoCount ?: 0)
                binding.layoutSection.tvNumber.text = getString(
                    R.string.total_x,
                    total
                )
            }
            // A non-empty query overrides the earlier text with "no results" and brings the search
            // box back, so the user can change the query. Without a query, the text set earlier is
            // kept.
            if (ViewUtils.isNotNullOrEmpty(viewModel.searchQuery)) {
                binding.tvNotVideo.setText(R.string.no_results_found)
                ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            } else {
                binding.tvNotVideo.setText(R.string.not_videos)
            }
        } else {
            // The totals come from the server's counts, not from adapter.itemCount. With paging,
            // the banner can show 40 while only 20 rows are loaded.
            if (data.data != null) {
                ViewUtils.show(binding.layoutSection.banner)
                val total = (data.data?.foldersCount ?: 0) + (data.data?.videoCount ?: 0)
                binding.layoutSection.tvNumber.text = getString(R.string.total_x, total)
            }
            ViewUtils.hide(binding.llNoResources)
            ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            val canShowAddVideo = if (!viewModel.isFreeResourceMode) {
                viewModel.canAccessBatch() && hasManagePermission() && batchVideoUploadEnabled
            } else {
                viewModel.canManageResources() && batchVideoUploadEnabled
            }
            if (canShowAddVideo) {
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }
        }
    }

    /**
     * Delegates permission state to the view model, which returns the library's result array.
     */
    override fun requestPermissions(vararg permissions: String): Array<PermissionEnum> {
        return viewModel.checkPermissions(*permissions)
    }

    override fun onPermissionDenied(requestCode: Int, deniedPermanently: Boolean) {
        // A permanent denial shows nothing, because asking again would not prompt.
        if (!deniedPermanently) {
            showMessage(R.string.storage_permission_for_announcements)
        }
    }

    fun showDeleteVideoDialog(resourceItem: ResourceItem) {
        // Confirming passes the item id to deleteVideo. Cancel does nothing.
        ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_video),
            getString(R.string.sure_to_delete_video),
            getString(R.string.yes_delete),
            object : ConfirmDialog2.Listener {
                override fun onPositiveClick(id: Int) {
                    viewModel.deleteResources(resourceItem.id)
                }

                override fun onNegativeClick(id: Int) {
                }
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    fun showDeleteFolderDialog(folderModel: FolderModel) {
        ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            object : ConfirmDialog2.Listener {
                override fun onPositiveClick(id: Int) {
                    // Free mode deletes through deleteFolder with true. Batch mode uses
                    // deleteBatchFolder.
                    if (viewModel.isFreeResourceMode) {
                        viewModel.deleteFolder(folderModel.id, true)
                    } else {
                        viewModel.deleteBatchResourceFolder(folderModel.id)
                    }
                }

                override fun onNegativeClick(id: Int) {
                }
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    fun showToggleVisibilityDialog(resourceItem: ResourceItem) {
        // An item counts as visible when isHidden equals NO. The dialog texts flip on that value.
        // For example, a visible item offers "make inactive" and then calls updateVisibility(id,
        // false), the new visibility.
        val isVisible = resourceItem.isHidden == AppConstants.YesNo.NO.value
        val dialog = ConfirmDialog.newInstance(
            getString(us.zoom.core.R.string.cancel),
            getString(if (isVisible) R.string.make_inactive else R.string.make_active),
            getString(if (isVisible) R.string.make_video_inactive else R.string.make_video_active),
            getString(if (isVisible) R.string.video_wont_be_visible else R.string.video_will_be_visible)
        )
        dialog.setListener(object : ConfirmDialog.Callback {
            override fun onLeftButtonClicked() {
                dialog.dismiss()
            }

            override fun onRightButtonClicked() {
                viewModel.updateActiveStatus(resourceItem.id, !isVisible)
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, ConfirmDialog.TAG)
    }

    /**
     * Sends a guest to the login-registration screen through the deeplink helper at level_0.
     */
    fun openLoginRegistration() {
        val model = DeeplinkModel()
        model.screen = "UTIL_LOGIN_REGISTRATION"
        model.paramOne = "level_0"
        DeeplinkHelper.openDeeplink(requireContext(), model, AppConstants.UserType.GUEST.value)
    }

    /**
     * Changes only the view model. The adapter's edit flag was fixed when it was created.
     */
    fun updateCoownerSettings(settings: BatchCoownerSettings?) {
        viewModel.coownerSettings = settings
    }

    /**
     * Reads selectedIndex, so it must be called after that field is set, as onShareClick does.
     * student_id is added only for owner access. Any exception is logged and never propagated.
     */
    fun trackEvent(eventName: String) {
        try {
            val properties = HashMap<String, Any>()

            properties["video_id"] = viewModel.selectedIndex
            if (viewModel.isOwnerAccess) {
                properties["student_id"] = viewModel.loggedInUser.id
            }
            if (viewModel.isFreeResourceMode) {
                properties["screen_name"] = "free_study_material_screen"
            } else {
                properties["screen_name"] = "batch_videos_screen"
            }

            Analytics.logEvent(eventName, properties, requireContext())
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun onDeleteClick(resourceItem: ResourceItem) {
        // Learner mode goes to login. An owner without manage permission gets an error message. A
        // user who is not an owner gets no response at all.
        when {
            viewModel.isLearnerMode -> openLoginRegistration()
            ViewUtils.isTrue(callback?.isOwner()) -> {
                if (hasManagePermission()) {
                    showDeleteVideoDialog(
                        resourceItem
                    )
                } else {
                    showMessage(R.string.faculty_access_error)
                }
            }
        }
    }

    override fun onVisibilityClick(resourceItem: ResourceItem) {
        // Same owner and permission gate as delete. A non-owner tap does nothing.
        if (ViewUtils.isTrue(callback?.isOwner())) {
            if (hasManagePermission()) {
                showToggleVisibilityDialog(resourceItem)
            } else {
                showMessage(R.string.faculty_access_error)
            }
        }
    }

    fun openVideoPlayer(resourceItem: ResourceItem) {
        val intent = Intent(activity, PlayVideoActivity::class.java)
        // True when the type is non-empty and is not YOUTUBE_LIVE, and that value is sent under
        // PARAM_IS_HIDE_SUGGESTION.
        val showAlternateSuggestions = !resourceItem.type.isNullOrEmpty() &&
                !(resourceItem.type?.contentEquals(DurationConverter.VideoType.YOUTUBE_LIVE.type) ?: true)
        // A failure while adding the batch source is logged, and the player still opens without
        // source extras.
        try {
            viewModel.batch?.let {
                intent.putExtra("PARAM_SOURCE", "Batch")
                intent.putExtra("PARAM_SOURCE_ID", it.batchId.toString())
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        intent.putExtra(
            "PARAM_IS_HIDE_SUGGESTION",
            showAlternateSuggestions
        )
        intent.putExtra(
            "PARAM_VIDEO_ID", resourceItem.key
        )
        intent.putExtra(
            "PARAM_VIDEO_RESOURCE_ID", resourceItem.id
        )
        intent.putExtra(
            "PARAM_SHAREABILITY_DATA", buildShareData(resourceItem)
        )
        startActivity(intent)
    }

    /**
     * Starts from the current selection with adding disabled. The result returns under request
     * code 1234.
     */
    fun openTagSelector() {
        val intent = Intent(activity, SelectTagsActivity::class.java)
            .putParcelableArrayListExtra("param_selectable_list", viewModel.tags)
            .putExtra("PARAM_SHOW_ADD_OPTION", false)
        startActivityForResult(intent, 1234)
    }

    /**
     * Writes the item and organization data into the shared sharingData instance and returns that
     * same instance, or null when there is none. The player screens therefore receive the mutated
     * object.
     */
    fun buildShareData(item: ResourceItem): AppSharingData? {
        val model = viewModel.sharingData
        model?.let {
            it.templateData()?.let { template ->
                template.setTitle(item.title)
                template.setKey(item.key)
                viewModel.activeOrganization?.let { org ->
                    template.setAppIconUrl(org.appIconUrl)
                    template.setOrgName(org.orgName)
                }
                it.setShareMessage(
                    viewModel.buildShareMessage(
                        it.baseMessage(),
                        item.title,
                        item.key
                    )
                )
            }
        }
        return model
    }

    fun showShareDialog(appSharingData: AppSharingData) {
        AppSharingDialog.create(requireContext(), appSharingData, this).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // After a successful add, the list is reloaded. If the add screen returned share data,
            // the share dialog opens for it.
            4400 -> {
                if (resultCode != Activity.RESULT_OK) return
                reloadResources()
                val dialogData = intent?.getParcelableExtra<AppSharingData>("SHAREABILITY_DIALOG_DATA")
                if (dialogData != null) {
                    showShareDialog(dialogData)
                }
            }
            1234 -> {
                // Returned tags replace the selection and trigger a reload. Selection mode is then
                // recomputed: it is true if any tag is selected. The recompute runs even when no
                // list came back, using the previous tags, and the filter icon and host flag
                // follow it.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")?.let {
                        viewModel.tags = it
                        setSelectedTags(it)
                        reloadResources()
                    }
                    viewModel.isSelectionMode = false
                    for (tag in viewModel.tags) {
                        if (tag.isSelected) {
                            viewModel.isSelectionMode = true
                            break
                        } else continue
                    }
                    if (viewModel.isSelectionMode)
                        binding.layoutSection.cvFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
                    else
                        binding.layoutSection.cvFilter.setBackgroundResource(R.drawable.ic_filter_outline)
                    callback?.setFilterApplied(viewModel.isSelectionMode)
                }
            }
            // The folder editor's result reloads the list whatever the result code.
            123 -> reloadResources()
        }
    }

    fun launchFolderEditor(
        type: Int,
        model: FolderModel? = null
    ) {
        // Type 2 creates a folder in free mode and type 3 in a batch. Types 5 and 6 edit an
        // existing folder and pass its id, name and tags. Any other type launches nothing. All of
        // them return under code 123.
        when (type) {
            2 -> startActivityForResult(
                Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 2)
                    .putExtra(
                        "PARAM_FILTER_VISIBLE",
                        viewModel.isFilterVisible
                    )
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId),
                123
            )
            3 -> startActivityForResult(
                Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 3)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode),
                123
            )
            5 -> startActivityForResult(
                Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 5)
                    .putExtra("PARAM_ID", model?.id)
                    .putExtra("PARAM_NAME", model?.name)
                    .putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putParcelableArrayListExtra("PARAM_TAGS", model?.tags),
                123
            )
            6 -> startActivityForResult(
                Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 6)
                    .putExtra("PARAM_ID", model?.id)
                    .putExtra("PARAM_NAME", model?.name)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode)
                    .putParcelableArrayListExtra("PARAM_TAGS", model?.tags),
                123
            )
        }
    }

    fun showRenameDialog(resourceItem: ResourceItem, position: Int) {
        val textInputDialog = TextInputDialog.newInstance(
            getString(R.string.enter_file_name),
            getString(us.zoom.core.R.string.cancel),
            getString(R.string.rename),
            getString(R.string.please_enter_name_here),
            false,
            resourceItem.title
        )
        textInputDialog.setListener(object : TextInputDialog.Callback {

            override fun onRightButtonClicked(inputText: String?) {
                // A null input is sent as an empty string. The position goes with the request, and
                // onRenameResult updates the row at renamedItemPosition.
                if (viewModel.isFreeResourceMode) viewModel.renameFreeResource(resourceItem.id, inputText ?: "", position)
                else viewModel.renameBatchResource(resourceItem.id, inputText ?: "", position)
                textInputDialog.dismiss()
            }

            override fun onLeftButtonClicked() {
                textInputDialog.dismiss()
            }
        })
        textInputDialog.show(childFragmentManager, TextInputDialog.TAG)
    }

    /**
     * Builds the sheet with the header hidden and two options: new folder and new video. Each
     * option's handler dismisses the sheet before acting.
     */
    fun buildAddResourceDialog(): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val view = BottomSheetAddResourceBinding.inflate(layoutInflater)
        val tvAddFolder = view.tvOption1
        val tvAddVideo = view.tvOption2
        val tvCancel = view.tvCancel
        val viewBase = view.llHeader

        ViewUtils.hide(viewBase)
        tvAddFolder.setText(R.string.label_study_material_add_new_folder)
        tvAddVideo.setText(R.string.new_video)
        ViewUtils.show(tvAddFolder)
        ViewUtils.show(tvAddVideo)
        tvAddFolder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_folder, 0, 0, 0)
        tvAddVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_video, 0, 0, 0)
        tvAddFolder.setOnClickListener { view -> onAddFolderClick(bottomSheetDialog, view) }
        tvAddVideo.setOnClickListener { view -> onAddVideoClick(bottomSheetDialog, view) }
        tvCancel.setOnClickListener { view -> onDialogCancelClick(bottomSheetDialog, view) }

        bottomSheetDialog.setContentView(view.root)
        // Resets the add-option flag when the sheet is built. Each option click sets it to true.
        viewModel.setAddOptionClicked(false)
        return bottomSheetDialog
    }

    private fun onAddFolderClick(addResourceDialog: BottomSheetDialog, view: View?) {
        viewModel.setAddOptionClicked(true)
        addResourceDialog.dismiss()
        // Free mode opens the editor without an owner check. Batch mode needs an owner with manage
        // permission, and otherwise shows an error. A user who is not an owner gets nothing.
        if (viewModel.isFreeResourceMode) {
            launchFolderEditor(2)
        } else if (callback?.isOwner() == true) {
            if (hasManagePermission()) {
                launchFolderEditor(3)
            } else {
                showMessage(R.string.owner_access_error)
            }
        }
    }

    private fun onAddVideoClick(addResourceDialog: BottomSheetDialog, view: View?) {
        viewModel.setAddOptionClicked(true)
        addResourceDialog.dismiss()
        if (ViewUtils.isTrue(callback?.isOwner())) {
            if (hasManagePermission()) {
                try {
                    val properties = HashMap<String, Any>()
                    // The click is tracked only when there is a batch, and tutor_id only when the
                    // user can access the batch. An analytics failure is logged and does not stop
                    // the add screen.
                    viewModel.batch?.let {
                        properties["batch_id"] = it.batchId
                        properties["batch_name"] = it.name
                        if (viewModel.canAccessBatch()) {
                            properties["tutor_id"] = viewModel.dataManager.tutorId
                        }
                        Analytics.logEvent("batch_video_add_new_click", properties, requireContext())
                    }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
                val intent = Intent(activity, AddResourceActivity::class.java)
                intent.putExtra("param_batch_details", viewModel.batch)
                intent.putExtra("PARAM_FREE_RESOURCE", viewModel.isFreeResourceMode)
                intent.putExtra("PARENT_FOLDER_ID", viewModel.parentFolderId)
                intent.putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible)
                // Uses request code 4400, so a successful add reloads the list and may open the
                // share dialog.
                startActivityForResult(intent, 4400)
            } else {
                showMessage(R.string.owner_access_error)
            }
        }
    }

    private fun onDialogCancelClick(addResourceDialog: BottomSheetDialog, view: View?) {
        addResourceDialog.dismiss()
    }

    fun showAddDialog() {
        addDialog.show()
    }

    /**
     * Also reloads the list, so the row shows its new status.
     */
    fun showActiveStatusMessage(isActive: Boolean) {
        showSnackbar(
            if (isActive) getString(R.string.successfully_made_active)
            else getString(R.string.successsfully_made_inactive)
        )
        reloadResources()
    }

    override fun onReload() {
        // Does the same as the filter chip: it fetches tags, which then opens the selector.
        viewModel.loadTags()
    }

    fun onDataChanged() {
        reloadResources()
    }

    fun setSelectedTags(tags: ArrayList<NameId>) {
        viewModel.tags = tags
    }

    /**
     * The host must implement this interface. isOwner gates most editing actions, setFilterApplied
     * receives the new filter state after tags are chosen, and onDetailsLoaded is called once
     * setUp finishes.
     */
    interface ResourcesCallback {
        fun setFilterApplied(value: Boolean)
        fun isOwner(): Boolean
        fun onDetailsLoaded()
    }
}
