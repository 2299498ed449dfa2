/*
 * Shows a searchable, pageable list of courses the user can tick, backed by a LiveClassViewModel
 * shared with the host activity. onViewCreated wires up three things: a debounced search box, the
 * list with end-of-scroll paging, and observers that feed loaded pages into the adapter and cap
 * the selection count. Typed text waits 500 ms on a Timer, then hops through the handler to store
 * the query and reload from startPage. The host calls submitSelection to hand the ticked course
 * ids to the view model as a JSON array.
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
import app.di.BaseFragment
import app.di.Resource
import app.liveclass.ui.LiveClassViewModel
import utils.ViewUtils
import co.valmera.app.data.model.liveClasses.courseList.CourseListModel
import co.valmera.app.data.model.liveClasses.courseList.LiveCourseModel
import co.valmera.app.ui.base.Status
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ZoomCourseListBinding
import courses.CourseListAdapter
import json.JsonArrayBuilder
import java.util.Timer
import java.util.TimerTask

/**
 * As the adapter's selection listener, it routes count changes into the activity-scoped view
 * model, so the count is not kept in the fragment.
 */
class ZoomCourseListFragment : BaseFragment(), CourseListAdapter.CourseSelectionListener {
    lateinit var binding: ZoomCourseListBinding

    var adapter: CourseListAdapter? = null
    var courses: ArrayList<LiveCourseModel>? = null
    /**
     * Holds at most one pending search; each keystroke cancels it and installs a fresh one.
     */
    private var timer = Timer()
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; SearchTask posts through it.
     */
    private val handler = Handler()
    /**
     * Every load request passes this same page value, including the scroll-triggered ones.
     */
    val startPage = 1

    companion object {

        /**
         * The type is stored in the arguments bundle under PARAM_TYPE_VIEW, so the framework
         * restores it when it recreates the fragment.
         */
        fun newInstance(type: String): ZoomCourseListFragment {
            return ZoomCourseListFragment().apply {
                arguments = Bundle().apply {
                    putString("PARAM_TYPE_VIEW", type)
                }
            }
        }
    }

    lateinit var viewModel: LiveClassViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ZoomCourseListBinding.inflate(inflater, container, false)
        initRootView(binding.root)
        // Scoped to the activity, so other fragments of the same activity share these counts and
        // course results.
        viewModel = ViewModelProvider(requireActivity())[LiveClassViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View) {
        arguments?.getString("PARAM_TYPE_VIEW")
        // Keeps a list that was set before the view existed; otherwise starts empty, so
        // getSelectedCourseIds has a list to scan.
        courses = courses ?: arrayListOf()
        setupSearch()
        setupRecyclerView()
        observeViewModel()
        binding.tvMaxCourses.text = getString(R.string.zoom_max_courses)
    }

    override fun onDestroyView() {
        timer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    /**
     * When the page becomes visible while resumed, it re-publishes the shared count and tells the
     * adapter whether nothing is selected; selectedCourseCount must already hold a value or the !!
     * throws.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && isVisibleToUser) {
            viewModel.selectedBatchCount.value?.let { viewModel.postSelectionCount(it) }
            adapter?.setSelectionEmpty(viewModel.selectedCourseCount.value!! <= 0)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupSearch() {
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // remove previous task if any
                timer.cancel()
                timer = Timer() // re-initialize timer because you can't reuse canceled timer.
                // For example, typing "ab" quickly schedules a task for "a", cancels it on "b",
                // and only the "ab" task runs, 500 ms after the last keystroke.
                timer.schedule(SearchTask(s), 500)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupRecyclerView() {
        with(binding.rvCourses) {
            layoutManager = LinearLayoutManager(activity)
            this@ZoomCourseListFragment.adapter =
                CourseListAdapter(arrayListOf(), this@ZoomCourseListFragment, -1)
            adapter = this@ZoomCourseListFragment.adapter
            // The first page is requested as a non-refresh load, sending along any ids already
            // ticked.
            viewModel.loadCourses(false, getSelectedCourseIds(), startPage)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Loads more only when the list cannot scroll further down, scrolling has
                    // stopped, no load is in flight and the view model reports more pages;
                    // applyCourseList clears courseLoading again.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (!viewModel.courseLoading) {
                                if (viewModel.courseHasMore) requestCourses(false)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 10001 with an OK result, the PARAM_CODE extra becomes the search query; a
        // missing extra shows the auth error toast instead.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("PARAM_CODE")?.let {
                println(it)
                viewModel.updateSearchQuery(it)
            } ?: run {
                showToast(getString(R.string.zoom_auth_error))
            }
        }
    }

    private fun observeViewModel() {
        viewModel.courseListLiveData.observe(viewLifecycleOwner) {
            handleCourseListResult(it)
        }
        viewModel.selectedBatchCount.observe(viewLifecycleOwner) {
            handleCountChanged(it ?: 0)
        }
    }

    /**
     * Republishes each new count; above 10 it shows an error and steps the count back by one, for
     * example from 11 to 10.
     */
    private fun handleCountChanged(count: Int) {
        viewModel.postSelectionCount(count)
        if (count > 10) {
            showErrorMessage(R.string.zoom_max_courses_error)
            viewModel.addSelectedBatchCount(-1)
        }
    }

    /**
     * data is treated as a Pair of refresh flag and page model; the count label changes only when
     * ViewUtils.hasValue accepts the count, and a null Pair on success throws at the !!.
     */
    private fun handleCourseListResult(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> showLoading()
            Status.SUCCESS -> {
                hideLoading()
                val result = it.data as Pair<Boolean, CourseListModel>?
                if (ViewUtils.hasValue(result?.second?.count)) {
                    binding.tvCourseCount.text =
                        getString(R.string.courses_recipientList, result?.second?.count)
                    binding.tvCourseCount.visibility = View.VISIBLE
                }
                applyCourseList(result!!.first, result.second)
            }

            Status.ERROR -> {
                hideLoading()
                onError(it.error?.localizedMessage ?: getString(R.string.some_error_occurred))
            }

            else -> {}
        }
    }

    /**
     * Clears the loading flag so the scroll listener can ask for the next page; a null course list
     * leaves the adapter unchanged.
     */
    private fun applyCourseList(isRefresh: Boolean, courseListModel: CourseListModel) {
        viewModel.courseLoading = false
        courseListModel.liveCourseListModel?.let { adapter?.updateCourses(isRefresh, it) }
    }


    /**
     * Does nothing if called before onCreateView has set the view model; the 2 is passed to
     * addEntities as is.
     */
    fun submitSelection() {
        if (::viewModel.isInitialized)
            viewModel.addEntities(buildRequestBody(), 2)
    }

    private fun requestCourses(isRefresh: Boolean) {
        viewModel.loadCourses(isRefresh, getSelectedCourseIds(), startPage)
    }


    /**
     * Merges ticked ids from courses with the adapter's selectedIds; nothing removes repeats, so
     * an id present in both appears twice.
     */
    private fun getSelectedCourseIds(): ArrayList<Int> {
        val selectedCourseIds = ArrayList<Int>()
        courses?.let { courses ->
            for (course in courses) {
                if (ViewUtils.isChecked(course.isSelected))
                    course.courseId?.let { selectedCourseIds.add(it.toInt()) }
            }
        }
        adapter?.selectedIds?.let { selectedCourseIds.addAll(it) }
        return selectedCourseIds
    }

    /**
     * run executes on the Timer's background thread; posting to the handler moves the query update
     * and the refresh load onto the handler's thread.
     */
    inner class SearchTask(private val sequence: CharSequence?) : TimerTask() {
        private fun searchCourses(s: CharSequence?) {
            viewModel.courseSearchQuery = s.toString()
            requestCourses(true)
        }

        override fun run() {
            handler.post { searchCourses(sequence) }
        }

    }

    /**
     * Reads the adapter's current courses, not the courses field, and adds an id only if it is
     * ticked and ViewUtils.isInvalidId rejects it not; a missing id is tested as -1.
     */
    private fun buildRequestBody(): JsonArrayBuilder {
        val builder = JsonArrayBuilder()
        adapter?.courses?.forEach { course ->
            if (!ViewUtils.isInvalidId(course.courseId?.toInt() ?: -1) && ViewUtils.isChecked(course.isSelected))
                builder.add(course.courseId)
        }
        return builder
    }

    override fun showMessage(messageId: Int) {
        showToast(getString(messageId))
    }

    override fun onCourseSelectionChanged(
        liveCourseModel: LiveCourseModel,
        position: Int,
        isSelected: Boolean
    ) {

    }

    /**
     * Forwards the adapter's value to addSelectedBatchCount, the same call this fragment makes
     * with -1 to step the count down.
     */
    override fun setSelectedCount(position: Int) {
        viewModel.addSelectedBatchCount(position)

    }

    /**
     * Returns null until the view model has posted a count.
     */
    override fun getSelectedCount(): Int? {
        return viewModel.selectedBatchCount.value

    }

}
