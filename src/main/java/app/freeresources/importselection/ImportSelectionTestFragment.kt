/*
 * Lists tests or test folders for the host to import, paging them in through
 * FreeTestImportViewModel and passing the picked item to the host activity. onCreateView wires
 * everything in a fixed order: the view model is set up first because setupRecyclerView pushes the
 * argument values into it and starts the first load, and the observers then append each successful
 * page to the adapter. Typed search text goes through a debounced subject that updates the query
 * and reloads from scratch, while scrolling to the end loads the next page. The host must
 * implement ImportSelectionListener.
 */
package app.freeresources.importselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.BaseFragment
import app.di.Resource
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.Status
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentImportSelectionTestBinding
import co.lynde.yhklp.databinding.SearchBarBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import utils.ViewUtils

class ImportSelectionTestFragment : BaseFragment(), TestFolderAdapter.AdapterListener {

    private lateinit var binding: FragmentImportSelectionTestBinding
    /**
     * Points at the search bar included inside the main layout, taken from binding right after
     * inflation.
     */
    private lateinit var searchBinding: SearchBarBinding

    private lateinit var viewModel: FreeTestImportViewModel

    /**
     * The host activity itself, captured in onAttach.
     */
    private var listener: ImportSelectionListener? = null

    /**
     * Holds the debounced search subscription created in setupSearch and disposed in onDestroy.
     */
    private var disposable: io.reactivex.disposables.CompositeDisposable? = null
    /**
     * Receives every keystroke from the search view; only the debounced stream reaches the view
     * model.
     */
    private var querySubject: PublishSubject<String>? = null

    /**
     * Starts empty and gets this fragment as its AdapterListener, so item clicks and
     * isSelectionEnabled come back here.
     */
    private val adapter: TestFolderAdapter by lazy {
        TestFolderAdapter(
            ArrayList(),
            this
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that does not implement ImportSelectionListener fails at once rather
        // than at the first selection.
        if (context !is ImportSelectionListener) {
            throw RuntimeException("$context must implement ImportSelectionTestFragment")
        } else {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImportSelectionTestBinding.inflate(inflater, container, false)
        searchBinding = binding.llCommonSearchView
        val view = binding.root
        // Order matters: the view model must exist before setupRecyclerView calls into it, and
        // observers are registered before any result arrives on the main thread.
        setupViewModel()
        setupRecyclerView()
        observeViewModel()
        setupSearch()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the search subscription so a late debounced query cannot reach the view
        // model after the fragment is destroyed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    private fun setupSearch() {
        // The inner search_plate view is recoloured white to match the bar.
        searchBinding.searchView.findViewById<View>(R.id.search_plate).setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.white)
        )
        querySubject = PublishSubject.create()

        disposable = io.reactivex.disposables.CompositeDisposable()

        // Typing "al" then "alg" within 750 ms emits only "alg", 750 ms after the last keystroke;
        // results are observed on the main thread because the handler touches the adapter, and an
        // error is only printed but still ends this subscription.
        val searchAction = querySubject
            ?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { value: String? ->
                    onSearchQueryChanged(value)
                },
                { throwable: Throwable -> printError(throwable) }
            )

        searchAction?.let { disposable?.add(it) }

        // Returning false lets SearchView run its default close behaviour after the title is shown
        // again.
        searchBinding.searchView.setOnCloseListener { onSearchCloseClicked() }

        searchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; searching already
            // follows each text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                querySubject?.onNext(newText)
                return true
            }
        })

        // The title is hidden while the search field is expanded so the two do not overlap.
        searchBinding.searchView.setOnSearchClickListener { onSearchOpenClicked(it) }

        searchBinding.searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            onSearchFocusChanged(v, hasFocus)
        }
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun onSearchCloseClicked(): Boolean {
        searchBinding.tvTitle.visibility = View.VISIBLE
        return false
    }

    private fun onSearchOpenClicked(v: View) {
        searchBinding.tvTitle.visibility = View.GONE
    }

    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        // Losing focus collapses the search only when the query is empty; a typed query keeps it
        // open.
        if (!hasFocus) {
            if (!ViewUtils.isNotNullOrEmpty(searchBinding.searchView.query.toString())) {
                searchBinding.searchView.onActionViewCollapsed()
                searchBinding.tvTitle.visibility = View.VISIBLE
            }
        }
    }

    override fun isSelectionEnabled(): Boolean {
        // True only when organisation details exist and their buildType equals 6; null details
        // give false.
        return viewModel.getOrganizationDetails()?.buildType == 6
    }

    private fun onSearchQueryChanged(value: String?) {
        // Empty text is mapped to null so the view model searches with no query, and the list
        // always reloads from the first page.
        viewModel.searchQuery = if (value.isNullOrEmpty()) null else value
        loadTests(true)
    }

    private fun onSelectClicked(view: View) {
        // Does nothing when the adapter has no selected item.
        adapter.getSelectedItem()?.let {
            listener?.onTestSelected(it)
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        with(binding.recyclerView) {
            layoutManager = linearLayoutManager
            adapter = this@ImportSelectionTestFragment.adapter
        }

        // The overlay is shown exactly when selection is disabled.
        binding.viewSelectionDisabled.visibility = ViewUtils.toVisibility(!isSelectionEnabled())

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once the list has been scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Both guards stop repeated idle events at the bottom from requesting the same
                    // page twice or past the last page.
                    if (!viewModel.isLoading) {
                        if (viewModel.isHasMore) {
                            loadTests(false)
                        }
                    }
                }
            }
        })

        binding.btnSelect.setOnClickListener { onSelectClicked(it) }

        // Missing keys fall back to defaults: newInstance writes only the folder id, so test type
        // becomes -1 and searching false, which routes loads to loadTests.
        arguments?.let {
            viewModel.filter = it.getString("param_test_parent_folder_id")
            viewModel.testType = it.getInt("param_batch_id", -1)
            viewModel.isSearching = it.getBoolean("PARAM_IS_DIY_BATCH", false)
        }

        loadTests(true)
    }

    private fun loadTests(isRefresh: Boolean) {
        if (isRefresh) {
            // Clearing before the request makes the refreshed page replace the list, because the
            // observers only ever append.
            adapter.clearItems()
        }

        // The searching flag picks the source: folders when true, tests otherwise.
        when (viewModel.isSearching) {
            true -> {
                viewModel.loadFolders(isRefresh)
            }

            false -> {
                viewModel.loadTests(isRefresh)
            }
        }
    }

    private fun setupViewModel() {
        // Injection runs before ViewModelProvider reads vmFactory.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(
            this,
            vmFactory
        ).get(FreeTestImportViewModel::class.java)
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // registered again with the next view.
        viewModel.testList.observe(viewLifecycleOwner) {
            onPageOneLoaded(it)
        }

        viewModel.folderList.observe(viewLifecycleOwner) {
            onPageTwoLoaded(it)
        }
    }

    private fun onPageOneLoaded(it: Resource<java.util.ArrayList<TestFolderListItem>>) {
        // LOADING shows the spinner, ERROR hides it without changing the list, and SUCCESS appends
        // the page; null data adds nothing.
        when (it.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> hideLoading()
            Status.SUCCESS -> {
                hideLoading()
                it.data?.let {
                    adapter.addItems(
                        it
                    )
                }
            }
            else -> {}
        }
    }

    private fun onPageTwoLoaded(it: Resource<java.util.ArrayList<TestFolderListItem>>) {
        // Handles folder pages exactly as test pages are handled, appending to the same adapter.
        when (it.status) {
            Status.LOADING -> showLoading()
            Status.ERROR -> hideLoading()
            Status.SUCCESS -> {
                hideLoading()
                it.data?.let {
                    adapter.addItems(
                        it
                    )
                }
            }
            else -> {}
        }
    }

    override fun onItemClick(item: TestFolderListItem) {
        // Forwarded for every click, independent of the selection that the Select button reports.
        listener?.onTestItemClicked(item)
    }

    override fun onViewCreated(view: View) {}

    interface ImportSelectionListener {
        fun onTestSelected(item: TestFolderListItem)
        fun onTestItemClicked(item: TestFolderListItem)
    }

    companion object {
        private val PAGE_ONE_TAG: String = "ImportSelectionTestFragmentPageOne"
        private val PAGE_TWO_TAG: String = "ImportSelectionTestFragmentPageTwo"

        fun getPageOneTag(): String {
            return PAGE_ONE_TAG
        }

        fun getPageTwoTag(): String {
            return PAGE_TWO_TAG
        }

        /**
         * Only the folder id is stored, so the fragment loads tests with the default type.
         */
        fun newInstance(testFolderId: String?): ImportSelectionTestFragment {
            return ImportSelectionTestFragment().apply {
                arguments = Bundle().apply {
                    putString("param_test_parent_folder_id", testFolderId)
                }
            }
        }

        fun newDiyInstance(
            testFolderId: String?,
            batchId: Int?,
            isDiy: Boolean
        ): ImportSelectionTestFragment {
            val fragment = ImportSelectionTestFragment()
            val args = Bundle()
            args.putString("param_test_parent_folder_id", testFolderId)
            args.putBoolean("PARAM_IS_DIY_BATCH", isDiy)

            // A null batch id leaves the key absent, so setupRecyclerView reads -1 for the test
            // type.
            if (batchId != null) {
                args.putInt("param_batch_id", batchId)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
