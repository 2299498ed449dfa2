/*
 * Shows one level of a study-material tree, either free resources or a batch's material, as
 * folders and attachments in a paged list that can be searched, sorted and filtered by tag. The
 * fragment sends every fetch and change to StudyMaterialViewModel and draws the results in the
 * observer callbacks: the list comes through onFolderListResult into bindFolderContent, and every
 * other change ends in a reset loadContent call. The fields searchQuery, sortKey and selectedTags
 * hold the state that loadContent sends, so each search, sort or tag change updates its field and
 * then reloads from the first page. Adding, uploading, renaming and deleting go through bottom
 * sheets, dialogs and activities started for a result, and onActivityResult reloads the list when
 * each one finishes.
 */
package app.studymaterial2

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.StudyMaterialModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.AttachmentUtils
import co.lynde.yhklp.R
import analytics.Analytics
import app.bottomsheet.BottomSheetListener
import app.bottomsheet.MyBottomSheet
import co.lynde.yhklp.databinding.FragmentStudyMaterialBinding
import co.lynde.yhklp.databinding.HomeworkHeaderBinding
import co.lynde.yhklp.databinding.LayoutHeaderBinding
import co.lynde.yhklp.databinding.SearchBarBinding
import app.di.ApiError
import app.di.BaseFragment
import app.di.Resource
import app.dialoglisteners.ConfirmListener
import app.dialoglisteners.TextInputListener
import app.dialogs.ConfirmDialog
import dialogs.ConfirmDialog2
import app.dialogs.TextInputDialog
import events.BatchCodeEvent as BatchCodeUpdatedEvent
import utils.gone
import utils.isNotNullOrEmpty
import utils.visible
import app.helpers.DateHelper
import app.helpers.DeeplinkHelper
import app.upload.UploadDialog
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as the adapter's callback for row actions and as the bottom sheet's listener. Guests get a
 * separate listener instead, built by createListener. The host activity must implement
 * StudyMaterialListener.
 */
class StudyMaterialFragment :
    BaseFragment(),
    StudyMaterialAdapter.AdapterListener,
    BottomSheetListener {

    /**
     * Set in initViews during onCreateView; loadContent checks isInitialized because the broadcast
     * receiver and the search stream can call it.
     */
    private lateinit var viewModel: StudyMaterialViewModel
    lateinit var viewBinding: FragmentStudyMaterialBinding
    lateinit var sectionBinding: HomeworkHeaderBinding
    lateinit var searchBinding: SearchBarBinding
    lateinit var headerBinding: LayoutHeaderBinding

    private var bottomSheet: MyBottomSheet? = null
    private var sortMenu: PopupMenu? = null

    /**
     * The host activity, set in onAttach and cleared in onDestroy. canEdit() on it guards every
     * add, edit, delete and folder-open action.
     */
    private var listener: StudyMaterialListener? = null
    /**
     * Sort field sent with each load; onViewCreated sets it to CREATED_AT and onSortItemSelected
     * changes it.
     */
    private var sortKey: String? = null
    /**
     * Latest debounced search text. The adapter also gets it when rows are added, and
     * bindFolderContent uses it to pick the no-results text.
     */
    private var searchQuery: String? = null
    private var adapter: StudyMaterialAdapter? = null
    /**
     * Null for free resources and for newFilterInstance. Batch mode casts it to BatchList for
     * permission checks, and onBatchCodeChanged updates its batchCode in place.
     */
    private var batch: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null

    /**
     * Subscription to the application-wide rx bus; disposed in onDestroy.
     */
    private var batchCodeSubscription: Disposable? = null
    private var searchSubscriptions: CompositeDisposable? = null
    /**
     * Takes raw query text from the SearchView. The debounced subscription in setupSearch reads it
     * and reloads.
     */
    private var searchSubject: PublishSubject<String>? = null

    /**
     * Defaults to true when the argument is missing, so an instance with no batch argument behaves
     * as free resources.
     */
    private var isFreeResource: Boolean = true
    /**
     * Tag list with per-item selection flags. AppUtils.getSelectedTagIds turns it into the filter
     * string, and it is replaced after each trip to the tag selector.
     */
    private var selectedTags = ArrayList<NameId>()
    /**
     * True when at least one tag in selectedTags is selected; worked out again in onActivityResult
     * after tag selection.
     */
    private var hasSelectedTags = false
    /**
     * External link record from the last folder response. It drives the link row, the "add
     * external link" sheet item and the extra +1 in the total count.
     */
    private var studyMaterial: StudyMaterialModel? = null
    /**
     * Staging list for picked files. It is filled in onActivityResult, its pending entries are
     * replaced with the upload results, and it is cleared on cancel or dismiss.
     */
    private val attachments = ArrayList<Attachment>()
    /**
     * Id of the folder being shown; 0 means the top level, where the batch external link may
     * appear.
     */
    private var folderId = 0
    /**
     * Registered in onViewCreated for the "API_CREATE_FREE_RES_FOLDER" local broadcast; any such
     * broadcast reloads the list from the first page.
     */
    private val folderCreatedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadContent(true)
        }
    }

    /**
     * Reads all fragment arguments here, so requireArguments() must have been set, as newInstance
     * and newFilterInstance do.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StudyMaterialListener) {
            listener = context
            batch = requireArguments().getParcelable<BatchBaseModel>("param_batch_details")
            coownerSettings =
                requireArguments().getParcelable<BatchCoownerSettings>("param_coowner_settings")
            isFreeResource = requireArguments().getBoolean("PARAM_IS_FREE_RESOURCE", true)
            folderId = requireArguments().getInt("PARAM_FOLDER_ID", 0)
        } else {
            // A host that does not implement StudyMaterialListener makes attach fail at once, so
            // no later code needs to handle a null host.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater instead of the given one, without
        // attaching to the container. The three child bindings must be taken before initViews uses
        // the views.
        viewBinding = FragmentStudyMaterialBinding.inflate(layoutInflater)
        sectionBinding = viewBinding.layoutSection
        searchBinding = viewBinding.llCommonSearchView
        headerBinding = viewBinding.layoutHeader

        initViews(viewBinding.root)
        return viewBinding.root
    }

    private fun initViews(view: View) {
        // Injection must run before the ViewModelProvider line, because vmFactory comes from the
        // injected component.
        activityComponent.inject(this)
        // Hands the inflated root to BaseFragment before the view model exists, so
        // onViewCreated(view) runs after this with viewModel already set.
        initRootView(view as ViewGroup)
        viewModel = ViewModelProvider(this, vmFactory)[StudyMaterialViewModel::class.java]
    }

    /**
     * Order matters: observers and view-model parameters (batch id, resource type 1 for batch and
     * 0 for free, folder id) are set before anything can trigger loadContent.
     */
    override fun onViewCreated(view: View) {
        setupClickListeners()
        observeViewModel()
        if (!isFreeResource) {
            viewModel.setBatchId(batch?.batchId ?: 0)
        }
        viewModel.setResourceType(if (!isFreeResource) 1 else 0)
        viewModel.setFolderId(folderId)
        bottomSheet = MyBottomSheet(this.childFragmentManager, this, false)
        initSortMenu()
        setupSearch()
        // canLoad is the management right: canManageFreeResources for free resources, or
        // canManageBatch for a batch. It alone decides whether the add header, hint and
        // link-options icon are shown.
        var canLoad = false
        if (isFreeResource) {
            canLoad = viewModel.canAccessFolders()
        } else {
            canLoad = viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)
        }
        if (canLoad) {
            headerBinding.root.visibility = View.VISIBLE
            viewBinding.tvNoDataHint.visibility = View.VISIBLE
            viewBinding.ivLinkOptions.visibility = View.VISIBLE
        } else {
            // Parents see the "only accessible by your child's account" text with the banner and
            // search hidden. loadContent also returns early for parents, so the list stays empty.
            if (viewModel.isParent()) {
                viewBinding.llNoData.visibility = View.VISIBLE
                viewBinding.tvNoData.setText(R.string.this_will_only_accessible_by_your_childs_account)
                sectionBinding.banner.gone()
                searchBinding.root.visibility = View.GONE
            }
            headerBinding.root.visibility = View.GONE
            viewBinding.tvNoDataHint.visibility = View.GONE
            viewBinding.ivLinkOptions.visibility = View.GONE
        }

        if (!isFreeResource) {
            headerBinding.tvMessage.setText(R.string.file_will_be_visible_all_students_in_batch)
        }

        // guests get a listener that redirects every action to the login screen
        val stmListener: StudyMaterialAdapter.AdapterListener =
            if (viewModel.isGuest()) createListener() else this

        // Starts with empty folder and attachment lists; rows arrive later through addFolders and
        // addAttachments in bindFolderContent.
        adapter = StudyMaterialAdapter(ArrayList(), ArrayList(), stmListener)
        adapter?.setFreeResource(this.isFreeResource)
        viewBinding.rvStudyMaterial.adapter = adapter
        // Edit rights are set here and again on every bind, so a change in coownerSettings is
        // picked up on the next load.
        adapter?.setCanEdit(
            if (isFreeResource) viewModel.canAccessFolders()
            else viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)
        )

        with(viewBinding.rvStudyMaterial) {
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Paging is triggered from the outer NestedScrollView's scroll position, not from the
        // RecyclerView, because nested scrolling is turned off below.
        viewBinding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            onListScrolled()
        })

        // With nested scrolling off, the RecyclerView lays out at full height inside the scroll
        // view, which is what makes the bottom-edge test in onListScrolled work.
        ViewCompat.setNestedScrollingEnabled(viewBinding.rvStudyMaterial, false)

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            onPullToRefresh()
        }

        // Default sort is by creation time; the sort menu can switch it to name or title.
        sortKey = AppConstants.SortType.CREATED_AT.value
        sectionBinding.tvTotalCount.setText(R.string.folder)

        sectionBinding.llSortType.visible()
        // Tag filtering is offered only for batch material; free resources hide the filter button.
        if (isFreeResource) {
            sectionBinding.llFilter.gone()
        } else {
            sectionBinding.llFilter.visible()
        }
        // onViewCreated makes no loadContent call itself; it only asks the host to refresh.
        listener?.refreshContent()


        // Any local broadcast with this action reloads the list. The receiver stays registered
        // until onDestroy.
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(folderCreatedReceiver, IntentFilter("API_CREATE_FREE_RES_FOLDER"))
        viewBinding.ivLinkOptions.setOnClickListener {
            onAddFabClick(it)
        }

        viewBinding.llStudyMaterialLink.setOnClickListener {
            openStudyMaterialLink(it)
        }

        // Keeps batch.batchCode current for getTitle, tag fetching and external-link updates when
        // another screen changes the code.
        subscribeBatchCodeChanges()
        // Passes the filter-visible argument (default true) to the view model; getCanLoad later
        // reads it back for the adapter and for child screens.
        viewModel.setCanLoad(requireArguments().getBoolean("PARAM_FILTER_VISIBLE", true))

    }

    /**
     * Guest listener: opening a folder, retrying permission and pressing back all send the user to
     * login, while edit, delete and rename callbacks do nothing.
     */
    private fun createListener(): StudyMaterialAdapter.AdapterListener {
       return object  : StudyMaterialAdapter.AdapterListener {
            override fun getTitle(): String {
                return this@StudyMaterialFragment.getTitle()
            }

            override fun onPermissionRetry() {
                openGuestLogin()
            }

            override fun isFilterVisible(): Boolean {
               return viewModel.getCanLoad()
            }

            override fun onFolderOpen(folderModel: FolderModel) {
                openGuestLogin()
            }

            /**
             * Returns true after starting login, so the adapter treats back as handled for guests;
             * the fragment's own version returns false.
             */
            override fun shouldInterceptBack(): Boolean {
                openGuestLogin();
                return true;
            }

            override fun onFolderEdit(folderModel: FolderModel) {
            }

            override fun onAttachmentRemove(attachment: Attachment) {
            }

            override fun onDataSetChanged() {

            }

            override fun onFolderDelete(folderModel: FolderModel) {
            }

            override fun onAttachmentRename(attachment: Attachment, position: Int) {
            }

        };
    }

    /**
     * Filter visibility comes from the view model's getCanLoad, the same value that onViewCreated
     * set through setFilterVisible.
     */
    override fun isFilterVisible(): Boolean {
      return viewModel.getCanLoad()
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

    private fun onSearchFocusChanged(
        view: View,
        queryTextFocused: Boolean
    ) {
        // Collapses the SearchView and shows the title again only when focus is lost with an empty
        // query; a non-empty query keeps the search open.
        if (!queryTextFocused && !searchBinding.searchView.query.toString().isNotNullOrEmpty()) {
            searchBinding.searchView.onActionViewCollapsed()
            searchBinding.llSearchTitle.setVisibility(View.VISIBLE)
        }
    }

    private fun onSearchOpened(it: View) {
        searchBinding.llSearchTitle.setVisibility(View.GONE)
    }

    private fun onSearchClosed(): Boolean {
        searchBinding.llSearchTitle.setVisibility(View.VISIBLE)
        return false
    }

    /**
     * Runs on the main thread after the debounce. Every new query reloads from the first page with
     * the current sort and tags.
     */
    private fun onSearchQueryChanged(it: String?) {
        searchQuery = it
        loadContent(true)
    }

    private fun setupSearch() {
        // findViewById must find this plate id inside the SearchView; if it returns null, the next
        // call throws.
        val searchPlate = searchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
        searchPlate.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.otpless.R.color.white
            )
        )
        // Both subject and subscription are created each time the view is set up;
        // searchSubscriptions is disposed in onDestroy.
        searchSubject = PublishSubject.create()
        searchSubscriptions = CompositeDisposable()
        // With the 750 ms debounce, only the last text of a typing burst goes through: typing "p",
        // "ph", "phy" within 750 ms emits only "phy", so one load runs.
        val subscription = searchSubject
            ?.debounce(750L, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { onSearchQueryChanged(it) },
                { logError(it) }
            )
        if (subscription != null) {
            searchSubscriptions?.add(subscription)
        }
        searchBinding.searchView.setOnCloseListener { onSearchClosed() }
        // Submitting does nothing extra (returns false); search runs on each text change through
        // the subject.
        searchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Returns true so the SearchView treats the change as handled; even an empty string is
            // emitted, which clears the search.
            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
        searchBinding.searchView.setOnSearchClickListener { onSearchOpened(it) }
        searchBinding.searchView.setOnQueryTextFocusChangeListener { view, queryTextFocused ->
            onSearchFocusChanged(view, queryTextFocused)
        }
    }

    /**
     * Adapter asks for storage permission again; requestStoragePermission updates the adapter flag
     * and may start a 2347 request.
     */
    override fun onPermissionRetry() {
        requestStoragePermission()
    }

    /**
     * Despite the name, this fetches tags (refreshBatchInfo), which then opens the tag selector.
     */
    override fun onRefreshRequested() {
        refreshBatchInfo()
    }

    /**
     * Reloads from the first page, then marks data as loaded through the base class.
     */
    override fun onReloadRequested() {
        loadContent(true)
        setDataLoaded(true)
    }

    /**
     * Tags from the server are merged with the current selection before the selector opens, so
     * earlier choices stay ticked.
     */
    private fun onTagsLoaded(tags: ArrayList<NameId>) {
        mergeSelectedTags(tags)
        openTagSelector()
    }

    // keeps the selection state of the current tags on the freshly loaded ones
    private fun mergeSelectedTags(tags: ArrayList<NameId>) {
        // A SparseArray keyed by tag id, so a duplicate id in the loaded list keeps only the last
        // one. Its values come out in ascending id order.
        val tagsById = SparseArray<NameId>()
        for (tag in tags) {
            tagsById.put(tag.id, tag)
        }
        // Only selected tags that still exist in the loaded list carry over. For example, loaded
        // ids 5 and 7 with 7 and 9 selected give [5, 7*]; id 9 is dropped.
        for (tag in selectedTags) {
            if (tag.isSelected) {
                val loadedTag = tagsById.get(tag.id)
                loadedTag?.setIsSelected(true)
            }
        }
        val mergedTags = ArrayList<NameId>()
        // Rebuilds the list from the SparseArray, so selectedTags becomes exactly the loaded tags
        // in ascending id order, with the merged flags.
        for (i in 0 until tagsById.size()) {
            mergedTags.add(tagsById.valueAt(i))
        }
        selectedTags = mergedTags
    }

    /**
     * Each LiveData is observed with the fragment as owner, not the view lifecycle owner; every
     * handler follows the LOADING, SUCCESS, ERROR pattern.
     */
    private fun observeViewModel() {
        viewModel.getFoldersLiveData().observe(
            this
        ) { x -> onFolderListResult(x) }
        viewModel.getStudyMaterialUrlLiveData().observe(
            this
        ) { x -> onExternalLinkResult(x) }
        viewModel.getAddAttachmentResult().observe(
            this
        ) { x -> onGenericResult(x) }
        viewModel.getDeleteAttachmentResult().observe(
            this
        ) { x -> onAttachmentDeleteResult(x) }
        viewModel.getDeleteFolderResult().observe(
            this
        ) { x -> onFolderDeleteResult(x) }
        viewModel.getTagsLiveData().observe(
            this
        ) { x -> onTagsResult(x) }
        viewModel.getRenameLiveData().observe(
            this
        ) { x -> onRenameResult(x) }
    }

    private fun onTagsResult(x: Resource<TagsListModel.TagsList>) {
        when (x.status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                hideLoading()
                // A missing data list is treated as no tags, so the selector still opens, just
                // empty.
                val list = x.data?.list ?: ArrayList();
                onTagsLoaded(list);
            }
            Status.ERROR -> {
                hideLoading()
                showError(x.error)
            }
            else -> {}
        }
    }

    /**
     * Rename success updates the one row in place through renamedItemPosition, without a reload.
     */
    private fun onRenameResult(x: Resource<ResourceRenameModel>) {

        when (x.status) {
            Status.LOADING -> {
                showProgress()
            }

            Status.SUCCESS -> {
                hideLoading()
                // When data is null, only the loading indicator is hidden and no message is shown.
                x.data?.let { response ->
                    adapter?.renameItem(
                        response.updatedName,
                        response.renamedItemPosition
                    )
                    showMessage(response.responseMessage)
                }

            }

            Status.ERROR -> {
                hideLoading()
                showError(x.error)
            }

            else -> {}
        }
    }

    /**
     * Folder delete reloads the whole list from page one after success.
     */
    private fun onFolderDeleteResult(x: Resource<Any>) {
        when (x.status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                hideLoading();
                reloadContent();
            }
            Status.ERROR -> {
                hideLoading()
                showError(x.error)
            }
            else -> {}
        }
    }

    private fun onAttachmentDeleteResult(x: Resource<Any>) {
        when (x.status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                hideLoading();
                loadContent(true);
            }
            Status.ERROR -> {
                hideLoading()
                showError(x.error)
            }
            else -> {}
        }
    }

    /**
     * Uses hideProgress, not hideLoading, and any status other than success or error also hides
     * the progress dialog.
     */
    private fun onGenericResult(x: Resource<Any>) {
        when (x.status) {
            Status.SUCCESS -> {
                hideProgress();
                loadContent(true);
            }
            Status.ERROR -> {
                hideProgress()
                showError(x.error)
            }
            else -> hideProgress()

        }
    }

    /**
     * A non-empty server message from an ApiError is shown as is; every other case, including a
     * null error, goes to onError(null) in the base class.
     */
    private fun showError(e: Error?) {
        if (e is ApiError) {
            if (e.exception != null && e.exception?.errorMessage.isNotNullOrEmpty()) {
                onError(e.exception?.errorMessage)
                return
            }
        }
        onError(null)
    }

    /**
     * The pair carries the link text and an edit flag. An empty link means the link was removed,
     * so it is reported as deleted whatever the flag says.
     */
    private fun onExternalLinkResult(x: Resource<Pair<String, Boolean>>) {
        when (x.status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                hideLoading();
                // Order of checks: an empty link gives "deleted"; otherwise edit flag true gives
                // "edited" and false gives "added". The list is then reloaded in every success
                // case.
                if (x.data?.first.isNotNullOrEmpty()) {
                    if (x.data?.second == true) {
                        showToast(R.string.external_link_edited_successfully)
                    } else {
                        showToast(R.string.external_link_added_successfully)
                    }
                } else {
                    showToast(R.string.external_link_deleted)
                }

                loadContent(true);
            }
            Status.ERROR -> {
                hideLoading()
                showError(x.error)
            }
            else -> {}
        }
    }

    /**
     * LOADING uses the swipe-refresh spinner instead of a progress dialog, so paging and reloads
     * show only the pull indicator.
     */
    private fun onFolderListResult(x: Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>) {
        when (x.status) {
            Status.LOADING -> {
                showRefresh()
            }
            Status.SUCCESS -> {
                hideRefresh();

                // When the flag is true the adapter is cleared first, so the response replaces the
                // rows; otherwise the new folders and attachments are added after the existing
                // ones.
                if (x.data?.second == true) {
                    adapter?.clearData()
                }
                bindFolderContent(x.data?.first)
            }
            Status.ERROR -> {
                hideRefresh()
                showError(x.error)
            }
            else -> {}
        }
    }

    /**
     * Handles the link options popup: option_1 opens the link dialog filled with the current URL
     * in edit mode, option_2 asks for confirmation before removing.
     */
    private fun onLinkMenuItemSelected(it: MenuItem) : Boolean {
        if (it.itemId == R.id.option_1) {
            showExternalLinkDialog(
                studyMaterial?.batchStudyMaterialUrl ?: "",
                true
            )
        } else if (it.itemId == R.id.option_2) { // delete
            ConfirmDialog2(
                requireContext(),
                3,
                R.drawable.ic_delete_dialog,
                getString(R.string.remove_confirmation),
                getString(R.string.are_you_sure_wanna_remove_external_link),
                getString(R.string.yes_remove),
                object : ConfirmDialog2.ActionListener {
                    override fun onPositiveClick(id: Int) {
                        // Removal is sent as an update with an empty link and edit flag false;
                        // onExternalLinkResult then shows the "deleted" toast.
                        viewModel.postStudyMaterialUrl(
                            batch?.batchCode,
                            "",
                            false
                        );
                    }

                    override fun onNegativeClick(id: Int) {}

                },
                true,
                getString(R.string.cancel_caps),
                true
            ).show()

        }
        // Returns true for any item, so the popup treats every click as consumed.
        return true
    }

    private fun hideRefresh() {
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    fun showRefresh() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Turns off the pull indicator right away; onFolderListResult turns it back on when LOADING
     * arrives.
     */
    private fun onPullToRefresh() {
        viewBinding.swipeRefreshLayout.isRefreshing = false
        reloadContent()
    }

    /**
     * Draws one folder response. It refreshes permission and edit flags on the adapter, adds rows
     * filtered by searchQuery, and then picks between the empty state and the list state.
     */
    private fun bindFolderContent(folder: MultilevelFolderResponse.MultilevelFolder?) {
        // Only WRITE_EXTERNAL_STORAGE is checked here, although opening folders and adding files
        // also check CAMERA.
        adapter?.setStoragePermissionGranted(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        adapter?.setCanEdit(
            if (isFreeResource) viewModel.canAccessFolders()
            else viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)
        )
        adapter?.addFolders(folder?.folders, searchQuery)
        adapter?.addAttachments(folder?.attachments, searchQuery)
        studyMaterial = folder?.studyMaterialUrl
        // The count is taken after adding, so it covers rows from earlier pages as well as this
        // response.
        val count = adapter?.itemCount ?: 0;
        // The empty state needs both no rows and no external link URL; an existing link keeps the
        // list layout visible even with zero rows.
        if (count < 1 && (studyMaterial == null || TextUtils.isEmpty(
                studyMaterial?.batchStudyMaterialUrl
            ))
        ) {
            searchBinding.root.visibility = View.GONE
            viewBinding.llNoData.visibility = View.VISIBLE

            sectionBinding.root.visibility = View.GONE

            // Batch material shows the add header only to tutors who can manage the batch; free
            // resources depend only on canManageFreeResources.
            var showHeaderSection = false
            if (isFreeResource) {
                showHeaderSection = viewModel.canAccessFolders()
            } else {
                if (viewModel.isTutor()) {
                    showHeaderSection = viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)
                }
            }

            if (showHeaderSection) {
                viewBinding.tvNoDataHint.visibility = View.VISIBLE
                headerBinding.root.visibility = View.VISIBLE
            } else {
                if (viewModel.isParent()) {
                    viewBinding.tvNoData.setText(R.string.this_will_only_accessible_by_your_childs_account)
                    viewBinding.tvNoDataHint.visibility = View.GONE
                    headerBinding.root.visibility = View.GONE
                } else {
                    viewBinding.tvNoData.setText(R.string.not_study_material)
                    viewBinding.tvNoDataHint.visibility = View.GONE
                    headerBinding.root.visibility = View.GONE
                }
            }

            // With an active tag filter, search stays visible on an empty result so the user can
            // change the query. The count shown is the server's folders plus attachments.
            if (hasSelectedTags) {
                searchBinding.root.visibility = View.VISIBLE
                if (folder != null) {
                    sectionBinding.tvTotalCount.text = getString(
                        R.string.total_x,
                        folder.foldersCount + folder.attachmentsCount
                    )
                    sectionBinding.tvTotalCount.text = String.format(
                        Locale.getDefault(),
                        getString(R.string.total_folder_count),
                        folder.foldersCount + folder.attachmentsCount
                    )
                }
            }

            // A non-empty search overrides the no-data text set above with "no results" and keeps
            // the search bar visible.
            if (searchQuery.isNotNullOrEmpty()) {
                viewBinding.tvNoData.setText(R.string.no_results_found)
                searchBinding.root.visibility = View.VISIBLE
            }

        } else {

            searchBinding.root.visibility = View.VISIBLE
            if (folder != null) {
                // The link row counts as one extra item only for batch material at the top level
                // (folderId 0) with a non-empty URL. For example, 2 folders, 3 attachments and a
                // link give a total of 6.
                val showStudyMaterialUrl =
                    !isFreeResource && folderId == 0 && studyMaterial != null && !TextUtils.isEmpty(
                        studyMaterial?.batchStudyMaterialUrl
                    )
                sectionBinding.tvTotalCount.text = getString(
                    R.string.total_x,
                    if (showStudyMaterialUrl) folder.foldersCount + folder.attachmentsCount + 1 else folder.foldersCount + folder.attachmentsCount
                )
            }
            viewBinding.llNoData.visibility = View.GONE
            sectionBinding.root.visibility = View.VISIBLE
            var showHeaderSection = false
            if (isFreeResource) {
                showHeaderSection = viewModel.canAccessFolders()
            } else {
                if (viewModel.isTutor()) {
                    showHeaderSection = viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)
                }
            }

            if (showHeaderSection) {
                headerBinding.root.visibility = View.VISIBLE
            } else {
                headerBinding.root.visibility = View.GONE
            }
        }

        // The link row is shown only for batch material at the top level with a non-empty URL; in
        // that case it also hides llNoData and shows search again, undoing the empty-state
        // settings above.
        if (isFreeResource || folderId != 0 || studyMaterial == null || TextUtils.isEmpty(
                studyMaterial?.batchStudyMaterialUrl
            )
        ) {
            viewBinding.llStudyMaterialLink.visibility = View.GONE
        } else {
            viewBinding.llStudyMaterialLink.visibility = View.VISIBLE
            viewBinding.tvLinkUrl.text = studyMaterial?.batchStudyMaterialUrl
            viewBinding.tvLinkName.text = studyMaterial?.name
            viewBinding.tvLinkCreatedBy.text = getString(
                R.string.by_created_name,
                studyMaterial?.createdByName
            )
            viewBinding.llNoData.visibility = View.GONE
            searchBinding.root.visibility = View.VISIBLE
        }
    }

    private fun refreshBatchInfo() {
        // Free resources fetch tags with an empty key; batch material uses getTitle, which is the
        // batch code.
        viewModel.fetchTags(if (isFreeResource) "" else getTitle())
    }

    override fun getTitle(): String {
        // Falls back to a fixed label with a trailing space when there is no batch or the batch
        // has no code.
        return batch?.batchCode ?: "Free Study Material "
    }

    private fun onSortClick(it: View) {
        showSortMenu()
    }

    private fun showSearchView(it: View) {
        expandSearch()
    }

    private fun onAddClick(it: View) {
        // The add-click event is tracked only for batch material; the add sheet opens in both
        // modes.
        if (!isFreeResource) {
            trackEvent("batch_study_material_add_click")
        }
        showAddSheet()
    }

    private fun setupClickListeners() {
        headerBinding.llAdd.setOnClickListener { this.onAddClick(it) }
        searchBinding.ivSearch.setOnClickListener { this.showSearchView(it) }
        sectionBinding.llSortType.setOnClickListener { this.onSortClick(it) }
        sectionBinding.llFilter.setOnClickListener { this.onFilterClick(it) }
    }

    private fun onFilterClick(it: View) {
        refreshBatchInfo()
    }

    private fun showSortMenu() {
        sortMenu?.show()
    }

    private fun initSortMenu() {
        sortMenu = PopupMenu(requireContext(), this.sectionBinding.llSortType)
        sortMenu?.inflate(R.menu.menu_sort)
        sortMenu?.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { it ->
            onSortItemSelected(
                it
            )
        })
    }

    private fun expandSearch() {
        if (searchBinding.searchView.isIconified) {
            searchBinding.llSearchTitle.visibility = View.GONE
            searchBinding.searchView.isIconified = false
        }
    }

    /**
     * Both options reload from page one. Sorting by name uses NAME for free resources and TITLE
     * for batch material; other menu ids return false.
     */
    private fun onSortItemSelected(it: MenuItem): Boolean {
        if (it.itemId == R.id.sort_option_recently_added) {
            this.sortKey = AppConstants.SortType.CREATED_AT.value
            loadContent(true)
            return true
        } else if (it.itemId == R.id.sort_option_name) {
            this.sortKey =
                if (isFreeResource) AppConstants.SortType.NAME.value else AppConstants.SortType.TITLE.value
            loadContent(true)
            return true
        }
        return false
    }

    /**
     * Asks for the next page only when the outer scroll view is at the very bottom, no load is
     * running and the view model reports more data.
     */
    private fun onListScrolled() {

        // An exact match is required: if the list bottom is 2400, the scroll view height 1800 and
        // scrollY 600, then 2400 - (1800 + 600) = 0 and a page loads. Being 1 pixel off does not
        // trigger it.
        if (viewBinding.nestedScrollView.findViewById<View>(R.id.rv_study_material).bottom - (viewBinding.nestedScrollView.height + viewBinding.nestedScrollView.getScrollY()) == 0) {
            if (!viewModel.isLoading()) {
                if (viewModel.hasMorePages()) {
                    loadContent(false)
                }
            }
        }
    }

    private fun showAddSheet() {
        // Only hosts whose canEdit() returns true get the add sheet; otherwise the click is
        // ignored.
        if (listener == null || !listener!!.canEdit()) {
            return
        }

        val sheetItems = ArrayList<MyBottomSheetDTO>()
        // "Add external link" (type 4) is offered only for batch material at the top level when no
        // link exists yet, so a batch has at most one link.
        if (!isFreeResource && folderId == 0 && (studyMaterial == null || TextUtils.isEmpty(
                studyMaterial?.batchStudyMaterialUrl
            ))
        ) {
            sheetItems.add(
                MyBottomSheetDTO(
                    getString(R.string.label_study_material_add_external_link),
                    R.drawable.ic_link,
                    4
                )
            )
        }
        sheetItems.add(
            MyBottomSheetDTO(
                getString(R.string.label_study_material_add_new_folder),
                R.drawable.ic_folder_plus,
                1
            )
        )
        sheetItems.add(
            MyBottomSheetDTO(
                getString(R.string.label_upload_image),
                R.drawable.ic_upload_image,
                2
            )
        )
        sheetItems.add(
            MyBottomSheetDTO(
                getString(R.string.label_study_material_upload_document),
                R.drawable.ic_upload_documents,
                3
            )
        )
        // The sheet id is checked in onBottomSheetAction to route the chosen item.
        bottomSheet?.showItems(sheetItems, "ADD_STUDY_MATERIAL_SHEET")
    }

    /**
     * Item types: 1 new folder, 2 image picker (permission request 2345), 3 document picker
     * (request 2346), 4 external link dialog. Each file action needs both CAMERA and storage
     * permission.
     */
    override fun onBottomSheetAction(item: MyBottomSheetDTO, sheetId: String?) {
        if ("ADD_STUDY_MATERIAL_SHEET" == sheetId) {
            bottomSheet?.dismiss()
            when (item.type) {
                1 -> {
                    if (hasPermission(Manifest.permission.CAMERA) &&
                        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        openNewFolder(1, null)
                    } else {
                        // getPermissions decides which of the two permissions are actually
                        // requested; the result comes back in onPermissionResult under the same
                        // code.
                        requestPermissions(1, *viewModel.getPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ))
                    }
                }
                4 -> {
                    showExternalLinkDialog("", false)
                }
                3 -> {
                    if (hasPermission(Manifest.permission.CAMERA) &&
                        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        launchDocumentPicker()
                    } else {
                        requestPermissions(2346, *viewModel.getPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ))
                    }
                }
                2 -> {
                    if (hasPermission(Manifest.permission.CAMERA) &&
                        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        launchImagePicker()
                    } else {
                        requestPermissions(2345, *viewModel.getPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Type 4 opens NewFolderActivity to edit an existing folder (its id, name and tags, parent
     * -1); type 1 creates a folder under the current folderId. Both use request code 123.
     */
    private fun openNewFolder(type: Int, model: FolderModel?) {

        when (type) {
            // A missing batch is sent as id -1; model fields may be null when no folder is given.
            4 -> startActivityForResult(
                Intent(requireActivity(), NewFolderActivity::class.java)
                    .putExtra(
                        "PARAM_TYPE",
                        4
                    )
                    .putExtra(
                        "PARAM_BATCH_RESOURCE_ID",
                        batch?.batchId ?: -1
                    )
                    .putExtra("PARAM_PARENT_FOLDER", -1)
                    .putExtra("PARAM_ID", model?.id)
                    .putExtra("PARAM_NAME", model?.name)
                    .putExtra("PARAM_FILTER_VISIBLE", viewModel.getCanLoad())
                    .putParcelableArrayListExtra("PARAM_TAGS", model?.tags),
                123
            )
            1 -> startActivityForResult(
                Intent(
                    requireActivity(),
                    NewFolderActivity::class.java
                ).putExtra("PARAM_TYPE", 1)
                    .putExtra("PARAM_FILTER_VISIBLE", viewModel.getCanLoad())
                    .putExtra("PARAM_BATCH_RESOURCE_ID", batch?.batchId ?: -1)
                    .putExtra("PARAM_PARENT_FOLDER", folderId), 123
            )
        }
    }

    private fun reloadContent() {
        loadContent(true)
    }

    /**
     * reset true asks for the first page; false asks for the next page during scroll paging.
     */
    private fun loadContent(reset: Boolean) {
        // Returns silently before the view model exists, so an early broadcast or search cannot
        // crash. Parents never make a request.
        if (!this::viewModel.isInitialized || viewModel.isParent()) {
            return
        }
        viewModel.fetchFolders(
            reset,
            getSelectedTagsString(),
            searchQuery,
            sortKey
        )
    }

    private fun getSelectedTagsString() : String? {
        // With no host, the tag filter is sent as null instead of the selected ids.
        return if (listener != null) AppUtils.getSelectedTagIds(selectedTags) else null
    }

    override fun onFolderDelete(folderModel: FolderModel) {
        if (this.listener != null && this.listener!!.canEdit()) {
            confirmDeleteFolder(folderModel)
        }
    }

    /**
     * Asks the view model to delete only after the user confirms; the reload happens when the
     * delete result comes back in onFolderDeleteResult.
     */
    private fun confirmDeleteFolder(model: FolderModel) {
        val dialog = ConfirmDialog.newInstance(
            getString(us.zoom.core.R.string.cancel),
            getString(R.string.delete),
            getString(R.string.delete_folder),
            null
        )

        dialog.setListener(object : ConfirmListener {
            override fun onPositiveClick() {
                viewModel.deleteFolder(model.id)
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })
        // Shown on the activity's fragment manager, while the attachment delete dialog uses
        // childFragmentManager.
        dialog.show(requireActivity().supportFragmentManager, ConfirmDialog.TAG)
    }

    override fun onFolderEdit(folderModel: FolderModel) {
        if (this.listener != null && this.listener!!.canEdit()) {
            openNewFolder(4, folderModel)
        }
    }

    override fun onAttachmentRemove(attachment: Attachment) {
        confirmDeleteAttachment(attachment)
    }

    private fun onAddFabClick(it: View) {
        showItemMenu()
    }

    private fun showItemMenu() {

        if (listener != null && listener!!.canEdit()) {

            val popupMenu = android.widget.PopupMenu(requireContext(), viewBinding.ivLinkOptions);
            popupMenu.menuInflater.inflate(
                R.menu.menu_two_options,
                popupMenu.menu
            )
            //show popUp For Edit and Delete
            popupMenu.menu.findItem(R.id.option_1).setTitle(R.string.edit)
            popupMenu.menu.findItem(R.id.option_2).setTitle(R.string.delete)
            popupMenu.setOnMenuItemClickListener { item2: MenuItem ->
                onLinkMenuItemSelected(
                    item2
                )
            }
            popupMenu.show()
        }
    }

    private fun confirmDeleteAttachment(attachment: Attachment) {
        val dialog = ConfirmDialog.newInstance(
            getString(us.zoom.core.R.string.cancel),
            getString(R.string.delete),
            getString(R.string.delete_the_attachment),
            null
        )
        dialog.setListener(object : ConfirmListener {
            override fun onPositiveClick() {
                viewModel.deleteAttachment(attachment)
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, ConfirmDialog.TAG)
    }

    /**
     * Opening a folder needs edit rights and both CAMERA and storage permission. The child screen
     * gets the same batch, settings, mode and filter flag plus the folder's own tags.
     */
    override fun onFolderOpen(folderModel: FolderModel) {
        if (this.listener != null && this.listener!!.canEdit()) {
            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                MultilevelFolderDetailsActivity.start(
                    requireActivity(),
                    folderModel.name,
                    folderModel.id,
                    this.batch,
                    this.coownerSettings,
                    this.isFreeResource,
                    "StudyMaterialFragment",
                    folderModel.tags,
                    viewModel.getCanLoad()
                )

                requireActivity().overridePendingTransition(
                    R.anim.anim_enter_from_right,
                    R.anim.anim_exit_to_left
                )
            } else {
                requestPermissions(1, *viewModel.getPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ))
            }
        }
    }

    /**
     * Called with the request code used when permission was asked. Any denial shows one message
     * and stops, whatever the code.
     */
    override fun onPermissionResult(
        requestCode: Int,
        allGranted: Boolean
    ) {
        if (!allGranted) {
            showMessage(getString(R.string.camera_and_storage_permission_required_for_viewing_resources))
            return
        }

        when (requestCode) {
            2345 -> launchImagePicker()
            2346 -> launchDocumentPicker()
            // 2347 comes from requestStoragePermission; on grant, all rows are redrawn so they
            // pick up the new storage flag.
            2347 -> {
                if (adapter != null) {
                    if (viewModel.isStoragePermissionGranted()) {
                        adapter?.setStoragePermissionGranted(true)
                        adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
                    }
                }
            }
        }
    }

    /**
     * Sets the adapter flag to match the current permission, and asks for it only when it is
     * missing.
     */
    private fun requestStoragePermission() {
        if (hasPermission((Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            adapter?.setStoragePermissionGranted(true)
        } else {
            adapter?.setStoragePermissionGranted(false)
            requestPermissions(2347, *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    private fun launchImagePicker() {
        val files = ArrayList<Uri>()
        FilePickerBuilder.instance
            .setMaxCount(20)
            .setSelectedFiles(files)
            .enableDocSupport(true)
            .sortDocumentsBy(SortingTypes.NAME)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    private fun launchDocumentPicker() {
        val files = ArrayList<Uri>()
        FilePickerBuilder.instance
            .setMaxCount(20)
            .setSelectedFiles(files)
            .enableDocSupport(true)
            .sortDocumentsBy(SortingTypes.NAME)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickFile(this)
    }

    /**
     * Sends the merged tag list with its selection flags; the result comes back as request 1234
     * with the edited list.
     */
    private fun openTagSelector() {
        startActivityForResult(
            Intent(requireContext(), SelectTagsActivity::class.java)
                .putParcelableArrayListExtra(
                    "param_selectable_list",
                    selectedTags
                )
                .putExtra("PARAM_SHOW_ADD_OPTION", false),
            1234
        )
    }

    /**
     * link fills the dialog and isEdit is kept by the listener, so the same dialog both adds
     * (empty, false) and edits (current URL, true).
     */
    private fun showExternalLinkDialog(link: String, isEdit: Boolean) {
        val dialog = TextInputDialog.newInstance(
            getString(R.string.enter_study_material_link),
            getString(us.zoom.core.R.string.cancel),
            getString(R.string.save),
            getString(R.string.please_url_here),
            false,
            link
        )
        dialog.setListener(ExternalLinkListener(dialog, this, isEdit))
        dialog.show(childFragmentManager, TextInputDialog.TAG)
    }

    override fun onAttachmentRename(attachment: Attachment, position: Int) {
        showRenameDialog(attachment, position)
    }

    override fun onDataSetChanged() {
    }

    override fun shouldInterceptBack(): Boolean {
        return false
    }

    /**
     * Splits at the first dot. For example, "notes.final.pdf" shows "notes" for editing and keeps
     * ".final.pdf" as the suffix, so entering "lecture" gives "lecture.final.pdf".
     */
    private fun showRenameDialog(attachment: Attachment, position: Int) {
        val extension: String
        val fileName: String
        if (attachment.fileName.contains(".")) {
            extension =
                attachment.fileName.substring(attachment.fileName.indexOf("."));
            fileName =
                attachment.fileName.substring(0, attachment.fileName.indexOf("."));
        } else {
            extension = ""
            fileName = attachment.fileName
        }

        val dialog = TextInputDialog.newInstance(
            getString(R.string.enter_file_name),
            getString(us.zoom.core.R.string.cancel),
            getString(R.string.rename),
            getString(R.string.please_enter_name_here),
            false,
            fileName
        )
        dialog.setListener(RenameListener(dialog, this, attachment, extension, position))
        dialog.show(childFragmentManager, TextInputDialog.TAG)
    }

    /**
     * Request codes: 456 and 123 reload (123 also tracks a new batch folder), 233 photos, 234
     * documents, 1234 tag selection.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            loadContent(true)
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("IS_BATCH_NEW_FOLDER", false)) {
                trackEvent(
                    "batch_study_material_added",
                    "Add New Folder"
                )
            }
            loadContent(true)
        } else if (requestCode == 233) { // images
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") != null) {
                    if ((data.getStringArrayListExtra("SELECTED_PHOTOS")?.size
                            ?: 0) > 0
                    ) {
                        if (viewModel.isTutor()) {
                            trackEvent(
                                "batch_study_material_added",
                                "Photo"
                            )
                        }
                        val paths = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                        // The staging list is cleared before new picks are added, so an earlier
                        // failed batch is not uploaded again with the new one.
                        attachments.clear()
                        if (paths != null) {
                            for (uri in paths) {
                                val attachment =
                                    AttachmentUtils.fromUri(uri.toString(), requireContext())
                                attachments.add(attachment)
                            }
                            uploadAttachments()
                        }
                    }
                }
            }
        } else if (requestCode == 234) { // documents
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS") != null) {
                    val paths = data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                    if ((paths?.size ?: 0) > 0) {
                        if (viewModel.isTutor()) {
                            trackEvent(
                                "batch_study_material_added",
                                "Document"
                            )
                        }
                        val paths1 = data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                        attachments.clear()
                        if (paths1 != null) {
                            for (uri in paths1) {
                                val attachment =
                                    AttachmentUtils.fromUri(uri.toString(), requireContext())
                                attachments.add(attachment)
                            }
                            uploadAttachments()
                        }
                    }
                }
            }
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            val items =
                data?.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")

            // The selector's list replaces the old one wholesale; a missing result extra clears
            // all tags.
            selectedTags = items ?: ArrayList()
            setSelectedTags(selectedTags)
            reloadContent()

            // hasSelectedTags is recomputed after the reload call, but loadContent reads
            // selectedTags directly, so the reload already uses the new filter.
            hasSelectedTags = false
            for (i in selectedTags) {
                if (i.isSelected) {
                    hasSelectedTags = true
                    break
                }
            }

            // The host is told whether a filter is active, and the filter icon switches between
            // the marked and outline drawables.
            listener?.setFilterActive(hasSelectedTags)

            if (hasSelectedTags) {
                sectionBinding.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
            } else {
                sectionBinding.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
            }
        }
    }

    /**
     * Opens the link in the in-app web view only when a link record exists and its URL is not
     * empty.
     */
    private fun openStudyMaterialLink(it: View) {
        if (studyMaterial != null) {
            if (!TextUtils.isEmpty(
                    studyMaterial?.batchStudyMaterialUrl
                )
            ) {
                val intent = Intent(
                    requireActivity(),
                    CommonWebViewActivity::class.java
                )
                intent.putExtra(
                    "PARAM_URL",
                    studyMaterial?.batchStudyMaterialUrl
                )
                startActivity(intent)
            }
        }
    }

    /**
     * Uploads only attachments without a remote URL. When nothing is pending, no dialog opens and
     * addAttachments is not called.
     */
    private fun uploadAttachments() {
        val pathsToUpload =
            collectLocalPaths(attachments)

        if (pathsToUpload.size > 0) {
            // Captured before the dialog runs, so the completion check compares against the number
            // of files actually sent.
            val totalPaths = pathsToUpload.size
            val uploadDialog = UploadDialog(
                requireContext(),
                pathsToUpload,
                viewModel.getDataManager(),
                object : UploadDialog.UploadListener {
                    override fun onUploadCancelled() {
                        attachments.clear()
                        showMessage(getString(R.string.attachment_upload_cancelled))
                    }

                    override fun onUploadComplete(attachmentsArray: ArrayList<Attachment>) {
                        attachments.removeAll { a -> TextUtils.isEmpty(a.url.trim { c -> c <= ' ' }) }
                        attachments.addAll(attachmentsArray)
                        // Counts results whose isUploaded is 2, and that count is what the error
                        // dialog reports as failed. With 3 files, 3 such results give the "all
                        // failed" text, 1 gives "1" plus the partial text, and 0 saves the list
                        // through addAttachments.
                        val uploaded = countUploaded(attachmentsArray)
                        if (uploaded > 0) {
                            if (uploaded == totalPaths) {
                                showUploadError(
                                    uploaded,
                                    true
                                )
                            } else {
                                showUploadError(
                                    uploaded,
                                    false
                                )
                            }
                        } else {
                            // Sends the whole result list, including entries that already had URLs
                            // before this upload.
                            viewModel.addAttachments(
                                attachments
                            )
                        }
                    }
                }
            )

            uploadDialog.show()
        }
    }

    // local paths of the attachments that have no remote url yet
    private fun collectLocalPaths(attachments: ArrayList<Attachment>): ArrayList<String> {
        val paths = ArrayList<String>()
        for (attachment in attachments) {
            // The URL is trimmed of control characters and spaces first, so a blank-but-spaced URL
            // still counts as pending.
            if (TextUtils.isEmpty(attachment.url.trim { it <= ' ' })) {
                paths.add(attachment.localPath)
            }
        }
        return paths
    }

    private fun countUploaded(attachments: ArrayList<Attachment>): Int {
        var count = 0

        for (i in attachments) {
            if (i.isUploaded == 2) {
                count++
            }
        }

        return count
    }

    /**
     * When all is true, a fixed message is shown; otherwise the count is put in front of the
     * partial-failure text. Try again reruns uploadAttachments on the current staging list, and
     * dismiss clears it.
     */
    private fun showUploadError(failed: Int, all: Boolean) {
        val message: String
        if (all) {
            message = getString(R.string.selected_files_failed_to_upload)
        } else {
            message = "$failed${getString(R.string.x_files_failed_to_upload)}"
        }
        ConfirmDialog2(
            requireContext(),
            3,
            R.drawable.ic_error,
            getString(R.string.failed_to_upload),
            message,
            getString(R.string.try_again_caps),
            object : ConfirmDialog2.ActionListener {
                override fun onNegativeClick(id: Int) {
                    attachments.clear()
                }

                override fun onPositiveClick(id: Int) {
                    uploadAttachments()
                }

            },
            true,
            getString(R.string.dismiss),
            true
        ).show()
    }

    /**
     * Guests are sent to the login and registration deeplink with level_0 as the first parameter.
     */
    private fun openGuestLogin() {
        val model = DeeplinkModel()
        model.setScreen("UTIL_LOGIN_REGISTRATION")
        model.setParamOne("level_0")
        DeeplinkHelper.openDeeplink(requireContext(), model, AppConstants.UserType.GUEST.value)
    }

    /**
     * attachmentType is sent only for "batch_study_material_added". Tutor id, batch id and name
     * are added when present, and screen_name tells the two modes apart.
     */
    private fun trackEvent(
       event: String,
       attachmentType: String = ""
    ) {
        // Any exception while building or sending the event is logged and swallowed, so analytics
        // can never break the calling action.
        try {
            val properties = HashMap<String, Any>();
            if (viewModel.isTutor()) {
                properties["tutor_id"] = viewModel.getLoggedInUser().id
            }
            batch?.let {
                properties["batch_id"] = it.batchId
            }
            batch?.let {
                if (it.name != null) {
                    properties["batch_name"] = it.name
                }
            }
            if (event == "batch_study_material_added") {
                properties["attachment_type"] = attachmentType
            }
            properties["screen_name"] = if (isFreeResource) "free_study_material_screen" else "batch_study_material_screen"
            Analytics.logEvent(event, properties, requireContext())
        } catch (e: Exception) {
            DateHelper.logException(e)
        }
    }

    /**
     * The bus stream is not filtered here; onBatchCodeChanged ignores anything that is not a
     * BatchCodeUpdatedEvent.
     */
    private fun subscribeBatchCodeChanges() {
        batchCodeSubscription = CompositeDisposable()
        batchCodeSubscription = (requireActivity().applicationContext as ValmeraApplication).rxBus
            .toObservable()
            .subscribe { onBatchCodeChanged(it) }
    }

    /**
     * Only batch mode updates the code. Because the stored batch is changed in place, later
     * getTitle calls and link updates use the new code.
     */
    private fun onBatchCodeChanged(o: Any?) {
        if (o is BatchCodeUpdatedEvent && !isFreeResource) {
            batch?.batchCode = o.batchCode
        }
    }

    override fun hideProgress() {
        DateHelper.hideProgressDialog()
    }

    /**
     * Undoes what onViewCreated set up: the local receiver, the bus subscription and the search
     * stream. It also drops the host so later callbacks skip their edit checks.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(folderCreatedReceiver)
        listener = null
        if (batchCodeSubscription != null && batchCodeSubscription?.isDisposed == false) {
            batchCodeSubscription?.dispose()
        }
        if (searchSubscriptions != null && searchSubscriptions?.isDisposed == false) {
            searchSubscriptions?.dispose()
        }
        super.onDestroy()
    }

    /**
     * Listener for the rename dialog. It keeps the original extension and the row position so the
     * result can update the right row.
     */
    private class RenameListener(
        private val dialog: TextInputDialog,
        fragment: StudyMaterialFragment,
        private val attachment: Attachment,
        private val suffix: String,
        private val position: Int
    ) : TextInputListener {
        private val fragment: StudyMaterialFragment

        init {
            this.fragment = fragment
        }

        override fun onNegativeClick(text: String) {
            with(dialog) {
                setText("")
                dismiss()
            }
        }

        /**
         * The typed name is sent with the kept suffix added, with no check for an empty name; the
         * row updates later in onRenameResult.
         */
        override fun onPositiveClick(output: String) {
            fragment.viewModel.renameAttachment(attachment.id, output + suffix, position)
            dialog.dismiss()
        }
    }

    /**
     * Listener for the external link dialog; isEdit tells the view model whether this is an edit
     * or a new link.
     */
    private class ExternalLinkListener(
        private val dialog: TextInputDialog,
        fragment: StudyMaterialFragment,
        private val isEdit: Boolean
    ) : TextInputListener {
        private val fragment: StudyMaterialFragment

        init {
            this.fragment = fragment
        }

        override fun onNegativeClick(text: String) {
            with(dialog) {
                setText("")
                dismiss()
            }
        }

        /**
         * An empty input leaves the dialog open and sends nothing; a non-empty one is tracked for
         * tutors and sent with the current batch code.
         */
        override fun onPositiveClick(output: String) {
            if (output.isNotNullOrEmpty()) {
                if (fragment.viewModel.isTutor()) {
                    fragment.trackEvent(
                        "batch_study_material_added",
                        "Add External Link"
                    )
                }
                fragment.viewModel.postStudyMaterialUrl(
                    fragment.batch?.batchCode,
                    output, isEdit
                )
                dialog.setText("")
                dialog.dismiss()
            }
        }

    }

    /**
     * Lets the host replace the settings; the new value is used on the next bind and the next
     * folder open.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Replaces the tag list without reloading; the next loadContent uses it.
     */
    fun setSelectedTags(selectedTags: ArrayList<NameId>) {
        this.selectedTags = selectedTags
    }


    companion object {

        /**
         * Writes every argument onAttach reads. folderId 0 opens the top level, and filterVisible
         * defaults to true.
         */
        fun newInstance(
            batch: BatchBaseModel?,
            coownerSettings: BatchCoownerSettings?,
            free: Boolean,
            folderId: Int,
            filterVisible: Boolean = true,
        ): StudyMaterialFragment {
            val args = Bundle()
            args.putParcelable("param_batch_details", batch)
            args.putParcelable("param_coowner_settings", coownerSettings)
            args.putBoolean("PARAM_IS_FREE_RESOURCE", free)
            args.putBoolean("PARAM_FILTER_VISIBLE", filterVisible)
            args.putInt("PARAM_FOLDER_ID", folderId)
            val fragment = StudyMaterialFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets only the filter flag, so onAttach falls back to free-resource mode, folder 0 and no
         * batch.
         */
        fun newFilterInstance(
            filterVisible: Boolean
        ): StudyMaterialFragment {
            val fragment = StudyMaterialFragment()
            val args = Bundle()
            args.putBoolean("PARAM_FILTER_VISIBLE", filterVisible)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Contract for the host activity: canEdit guards changes, refreshContent is called once the
     * view is ready, and setFilterActive reports whether any tag is selected.
     */
    interface StudyMaterialListener {
        fun setFilterActive(active : Boolean)

        fun canEdit(): Boolean
        fun refreshContent()
    }
}
