/*
 * Shows one level of a course folder tree as a paged, searchable list from which the user picks
 * and confirms a folder. The fragment reads the course ids, the parent folder and the preselected
 * folder from its arguments. It asks GlobalFolderViewModel for pages of folders and renders the
 * Resource states the view model publishes into FolderStructureAdapter. Scrolling to the bottom
 * asks for the next page, while the search box resets paging with a new query. Opening a subfolder
 * and confirming a selection are both handed to the host activity through
 * GlobalFolderStructureCallback.
 */
package app.liveclass.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.BaseFragment
import co.valmera.app.data.model.liveClasses.FolderDetailsResult
import co.valmera.app.ui.base.Status
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.GlobalFolderBinding
import utils.isGreaterThan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class GlobalFolderStructureFragment : BaseFragment(),
    FolderStructureAdapter.FolderStructureListener {

    companion object {
        /**
         * Stores the values in a Bundle that onCreate reads back. A null parentFolderId is stored
         * as 0, a null selectedParentFolderId as -1, and a null name as the select_folder string.
         */
        fun newInstance(
            context: Context,
            courseIds: ArrayList<Int>,
            selectedParentFolderId: Int?,
            parentFolderId: Int?,
            parentFolderName: String? = null
        ): GlobalFolderStructureFragment {
            val fragment = GlobalFolderStructureFragment()

            val args = Bundle()
            args.putIntegerArrayList("param_course_ids", courseIds)
            args.putInt("param_parent_folder_id", parentFolderId ?: 0)
            args.putInt("param_selected_parent_folder_id", selectedParentFolderId ?: -1)
            args.putString("param_parent_folder_name", parentFolderName ?: context.getString(R.string.select_folder))
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in onAttach, which throws if the host context does not implement
     * GlobalFolderStructureCallback.
     */
    private var callback: GlobalFolderStructureCallback? = null
    private lateinit var binding: GlobalFolderBinding
    private lateinit var viewModel: GlobalFolderViewModel
    private var courseIds: ArrayList<Int>? = null
    private var parentFolderId = 0
    /**
     * Passed to the adapter when it is built in setupViews, so the argument must already be read
     * in onCreate.
     */
    private var selectedParentFolderId: Int? = -1
    private lateinit var folderStructureAdapter: FolderStructureAdapter

    /**
     * Created only in setupSearch, after the text watcher is attached; the watcher uses a
     * null-safe call, so text changes before creation are dropped.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null
    private var parentFolderName: String? = ""

    interface GlobalFolderStructureCallback {
        fun onFolderSelectedCallback(selectedFolder: FolderDetailsResult)
        fun onFolderConfirmed(selectedFolder: FolderDetailsResult)
    }

    /**
     * Ignores its argument and only enables the confirm button at full opacity. The confirm click
     * reads the chosen folder from the adapter instead.
     */
    override fun onFolderSelected(selectedFolder: FolderDetailsResult) {
        if (!binding.btnConfirm.isEnabled) {
            binding.btnConfirm.isEnabled = true
            binding.btnConfirm.alpha = 1.0f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is GlobalFolderStructureCallback) {
            throw RuntimeException("$context must implement GlobalFolderStructureFragmentCallback")
        } else {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            courseIds = it.getIntegerArrayList("param_course_ids")
            parentFolderId = it.getInt("param_parent_folder_id")
            selectedParentFolderId = it.getInt("param_selected_parent_folder_id")
            parentFolderName = it.getString("param_parent_folder_name")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GlobalFolderBinding.inflate(inflater,container,false)
        val view = binding.root
        injectDependencies(view)
        // Injection runs first because ViewModelProvider reads vmFactory.
        viewModel = ViewModelProvider(this, vmFactory).get(GlobalFolderViewModel::class.java)
        observeFolders()
        // setupViews must come before requestFolders(true). That call clears
        // folderStructureAdapter, which is lateinit and is assigned only in setupViews.
        onViewCreated(view)
        requestFolders(true)
        return view
    }

    /**
     * Does nothing while courseIds is null. On a reload it empties the adapter, and the view model
     * resets its offset, so the first page replaces the old list instead of being appended.
     */
    private fun requestFolders(reloadCall: Boolean) {
        courseIds?.let { ids ->
            if (reloadCall)
                folderStructureAdapter.clearFolders()
            viewModel.fetchFolders(
                reload = reloadCall,
                courseIds = ids,
                parentId = parentFolderId,
                searchQuery = viewModel.searchQuery
            )
        }
    }

    /**
     * With no active query, the search bar and separator are hidden too. During a search they stay
     * visible and the message changes to no_folder_found, so the user can edit the query.
     */
    private fun showEmptyState() {
        binding.layoutNoData.llNoData.visibility = View.VISIBLE
        binding.llFolders.visibility = View.GONE
        if (viewModel.searchQuery.isNullOrEmpty()) {
            binding.layoutSearch.llSearch.visibility = View.GONE
            binding.viewSeparator.visibility = View.GONE
        } else {
            binding.layoutNoData.tvNoData.text = requireContext().getString(R.string.no_folder_found)
        }
    }

    fun injectDependencies(rootView: View) {
        activityComponent.inject(this)
    }

    override fun onViewCreated(view: View) {
        folderStructureAdapter =
            FolderStructureAdapter(ArrayList(),this,selectedParentFolderId)
        binding.rvFolders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = folderStructureAdapter
        }

        binding.ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Confirms only while the adapter holds a selection, since selectedPosition -1 means
        // nothing is picked.
        binding.btnConfirm.setOnClickListener {
            if (folderStructureAdapter.selectedPosition != -1) {
                callback?.onFolderConfirmed(folderStructureAdapter.selectedFolder)
            }
        }
        binding.rvFolders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Asks for the next page only once the list cannot scroll further down and has
                // stopped moving. The isLoading and hasMorePages checks keep this from sending
                // overlapping requests or requesting past the last page.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (viewModel.isLoading.not() && viewModel.hasMorePages) {
                        requestFolders(false)
                    }
                }
            }
        })
        setupSearch()
    }

    private fun observeFolders() {
        viewModel.folders.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                // An error always switches to the empty state, whatever the adapter already holds.
                Status.ERROR -> {
                    hideLoading()
                    showEmptyState()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    it.data?.let{ folders ->
                        folders.folderDetailsResult?.let { folderList ->
                            if (folderList.size.isGreaterThan(0)) {
                                folderStructureAdapter.addFolders(folderList)
                            }
                        }
                    }
                    // The check uses the adapter's accumulated itemCount rather than the page just
                    // received.
                    if (folderStructureAdapter.itemCount.isGreaterThan(0).not())
                        showEmptyState()
                    else {
                        binding.layoutNoData.llNoData.visibility = View.INVISIBLE
                        binding.llFolders.visibility = View.VISIBLE
                    }

                    // The title joins the parent name with the count from the response, for
                    // example "Maths (12)".
                    binding.tvTitle.text = "$parentFolderName (${it.data?.folderCount})"
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Opening a subfolder is forwarded to the host as onFolderSelectedCallback, so the host
     * decides how to navigate.
     */
    override fun onOpenSubFolders(folder: FolderDetailsResult) {
        callback?.onFolderSelectedCallback(folder)
    }

    override fun onDestroyView() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    private fun setupSearch() {
        searchDisposable?.dispose()
        binding.layoutSearch.ivFilter.visibility = View.GONE
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The text is trimmed, so "  maths " is searched as "maths" and input of only
                // spaces becomes empty.
                searchSubject?.onNext(s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        searchSubject = PublishSubject.create()
        // Each trimmed query is debounced by 750 ms before it updates the view model and triggers
        // a reload.
        searchDisposable = searchSubject
            ?.debounce(
                750L,
                TimeUnit.MILLISECONDS
            )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    // An empty query is stored as null, so fetchFolders receives null rather than
                    // an empty string.
                    viewModel.searchQuery = if (it.isNullOrEmpty()) null else it
                    requestFolders(true)
                },
                { error ->
                    error.printStackTrace()
                }
            )
    }
}
