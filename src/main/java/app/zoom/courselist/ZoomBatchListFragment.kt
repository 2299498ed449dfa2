/*
 * Shows a searchable, paged list of Zoom batches in a RecyclerView, backed by an activity-scoped
 * LiveClassViewModel that other fragments of the same activity share. The list's first load and
 * every scroll to the end call loadBatches, and results come back through batchListLiveData, where
 * the adapter either replaces or appends its rows. Typing in the search box is debounced with a
 * Timer whose task posts back through a Handler, then sets the query and reloads. Selection counts
 * flow from adapter callbacks into the view model, and its selectedCourseCount observer enforces
 * the upper limit. onCreateView must run before everything else because it creates the binding and
 * viewModel that every other step uses.
 */
package app.zoom.courselist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.isPositive
import co.valmera.app.data.model.zoomAuth.ZoomBatchListModel
import co.valmera.app.data.model.zoomAuth.ZoomBatchModel
import co.valmera.app.ui.base.Status
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ZoomCourseListBinding
import app.liveclass.ui.LiveClassViewModel
import app.di.BaseFragment
import app.di.Resource
import java.util.Timer
import java.util.TimerTask

/**
 * Serves as the adapter's callback, so rows report selections and messages back through the
 * overridden methods below.
 */
class ZoomBatchListFragment : BaseFragment(), ZoomBatchAdapter.Callback {

    private lateinit var binding: ZoomCourseListBinding

    private var adapter: ZoomBatchAdapter? = null

    private lateinit var viewModel: LiveClassViewModel

    private val page = 1
    /**
     * Uses the looper of the thread that constructs the fragment; SearchTask posts through it so
     * that search work leaves the Timer thread.
     */
    private val handler = Handler()
    /**
     * A cancelled Timer cannot schedule again, so each keystroke replaces this with a new one.
     */
    private var searchTimer = Timer()

    companion object Factory {
        fun newInstance(type: String) = ZoomBatchListFragment().apply {
            arguments = Bundle().apply {
                putString("PARAM_TYPE_VIEW", type)
            }
        }
    }

    override fun onViewCreated(view: View) {
        arguments?.getString("PARAM_TYPE_VIEW")
        ArrayList<Any>()

        // setupRecyclerView runs before observeViewModel so that a value LiveData delivers
        // immediately on observe already finds the adapter in place.
        setupSearch()
        setupRecyclerView()
        observeViewModel()
        binding.tvMaxBatches.setText(getString(R.string.zoom_max_batches))
    }

    // Runs the debounced search on the main thread once typing has paused
    private class SearchTask(
        private val fragment: ZoomBatchListFragment,
        private val sequence: CharSequence?
    ) : TimerTask() {

        /**
         * Runs on the Timer's background thread, so it only posts to the handler.
         */
        override fun run() {
            fragment.handler.post {
                applySearch(sequence, fragment)
            }
        }

        companion object {
            private fun applySearch(sequence: CharSequence?, fragment: ZoomBatchListFragment) {
                // Null or empty text sets the query to null, so clearing the box reloads without a
                // query.
                if (!sequence.isNullOrEmpty()) {
                    fragment.viewModel.batchSearchQuery = sequence.toString()
                } else {
                    fragment.viewModel.batchSearchQuery = null
                }
                // The flag goes to loadBatches unchanged, together with page.
                fragment.fetchBatches(true)
            }
        }
    }

    override fun onDestroyView() {
        searchTimer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun setupSearch() {
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancelling drops the pending task, so only the text left 500 ms after the last
                // change is searched; typing three letters quickly schedules three tasks but only
                // the last one runs.
                searchTimer.cancel()
                searchTimer = Timer()
                searchTimer.schedule(SearchTask(this@ZoomBatchListFragment, s), 500)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun displayMessage(i: Int) {
        showMessage(getString(i))
    }

    override fun updateSelectedCount(i: Int) {
        viewModel.addSelectedCourseCount(i)
    }

    override fun getSelectedCount(): Int? {
        return viewModel.selectedCourseCount.value
    }

    override fun onBatchSelected(liveBatchModel: ZoomBatchModel, i: Int, z: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results are ignored; an OK result without PARAM_CODE
        // shows the auth error.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            val code = data?.getStringExtra("PARAM_CODE")
            if (code != null) {
                println(code)
                viewModel.updateSearchQuery(code)
            } else {
                showMessage(getString(R.string.zoom_auth_error))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ZoomCourseListBinding.inflate(inflater, container, false)

        val view = binding.root

        initRootView(view)

        // Scoping to the activity means selection counts and batch state are shared with other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(LiveClassViewModel::class.java)

        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes the count and the adapter's empty-selection state only when the fragment is
        // both resumed and visible; selectedBatchCount must hold a value by then.
        if (isResumed && isVisibleToUser) {
            viewModel.selectedCourseCount.value?.let { viewModel.postSelectionCount(it) }
            adapter?.setSelectionEmpty(viewModel.selectedBatchCount.value!! <= 0)
            adapter?.notifyDataSetChanged()
        }
    }

    fun submitSelection() {
        // Can be called before onCreateView; the adapter must also exist when viewModel does.
        if (::viewModel.isInitialized) {
            viewModel.addEntities(adapter?.getSelectedEntities()!!, 3)
        }
    }

    private fun fetchBatches(boolean: Boolean) {
        viewModel.loadBatches(boolean, page)
    }

    private fun observeViewModel() {
        viewModel.batchListLiveData.observe(viewLifecycleOwner) { result ->
            handleBatchState(result)
        }
        viewModel.selectedCourseCount.observe(viewLifecycleOwner) { count ->
            handleSelectedCount(count ?: 0)
        }
    }

    private fun handleBatchState(result: Resource<Pair<Boolean, ZoomBatchListModel>>) {
        when (result.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                // If the count is not positive, the label's visibility is left as it was.
                if (result.data?.second?.count.isPositive()) {
                    with(binding.tvBatchCount) {
                        visibility = View.VISIBLE
                        text = getString(R.string.batches_recipientList, result.data?.second?.count)
                    }
                }
                // first decides whether to append or replace; SUCCESS is expected to carry data.
                showBatches(result.data?.first!!, result.data!!.second)
            }
            Status.ERROR -> {
                hideLoading()
                // Falls back to a generic message when the error has no localized text.
                val errorMessage = result.error?.localizedMessage ?: getString(R.string.some_error_occurred)
                onError(errorMessage)
            }
            else -> {}
        }
    }

    private fun showBatches(shouldAppend: Boolean, model: ZoomBatchListModel) {
        // The scroll listener only requests another page while batchLoading is false.
        viewModel.batchLoading = false
        model.zoomBatchModel?.let {
            adapter?.updateBatches(shouldAppend, it)
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        adapter = ZoomBatchAdapter(ArrayList(), this)
        with(binding.rvBatches) {
            layoutManager = linearLayoutManager
            adapter = this@ZoomBatchListFragment.adapter
        }
        viewModel.loadBatches(false, page)
        binding.rvBatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once the list has been scrolled to its end
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !viewModel.batchLoading && viewModel.batchHasMore) {
                    fetchBatches(false)
                }
            }
        })
    }

    private fun handleSelectedCount(count: Int) {
        viewModel.postSelectionCount(count)

        // An eleventh selection gives 11 > 10, so the error shows and -1 is passed to
        // addSelectedCourseCount, which can fire this observer again.
        if (count > 10) {
            showMessageRes(R.string.zoom_max_batches_error)
            viewModel.addSelectedCourseCount(-1)
        }
    }
}
