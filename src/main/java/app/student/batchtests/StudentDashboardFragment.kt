/*
 * Shows a student's test dashboard: a total-test count, a batch picker, a performance chart and a
 * list of tests split into offline and online groups. The fragment asks StudentDashboardPresenter
 * for the dashboard and then for the tests of one batch, and results come back through
 * showDashboard and showBatchTests. The text of tvSortBy is the only record of which group is on
 * screen, and both updateChart and refreshAdapterList read it. setupSortMenu must run before any
 * tests arrive, because it creates the two group lists that splitTestsByType fills.
 */
package app.student.batchtests

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.view.ViewCompat
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentStudentDashboardBinding
import app.charts.PerformanceChart
import app.di.BaseFragment
import javax.inject.Inject

class StudentDashboardFragment : BaseFragment(), StudentDashboardView {

    companion object {
        /**
         * Passes an empty argument bundle, so the TO_PERFORM_API_WORK flag read in onAttach and
         * setUp falls back to false.
         */
        fun newInstance(): StudentDashboardFragment {
            val fragment = StudentDashboardFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: FragmentStudentDashboardBinding
    /**
     * Batches from the latest dashboard. The list is cleared and refilled on each showDashboard
     * and passed whole to the batch picker.
     */
    var batchList: ArrayList<BatchBaseModel> = ArrayList()
    /**
     * Kept across dashboard reloads, so a picked batch survives a refresh. It is set from the
     * picker result, or defaults to the first batch.
     */
    var selectedBatch: BatchBaseModel? = null

    @Inject
    lateinit var presenter: StudentDashboardPresenter<StudentDashboardView>

    var adapter: StudentTestsAdapter? = null
    var sortMenu: PopupMenu? = null
    var performanceChart: PerformanceChart? = null
    /**
     * Both group lists stay null until setupSortMenu creates them. After that they are reused, and
     * each showBatchTests clears them in place.
     */
    var onlineTests: ArrayList<StudentBatchTest>? = null
    var offlineTests: ArrayList<StudentBatchTest>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            performApiWork = it.getBoolean("TO_PERFORM_API_WORK", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStudentDashboardBinding.inflate(inflater, container, false)
        initView(binding.root)
        return binding.root
    }

    fun initView(view: View?) {
        // Injection must come first, since presenter is lateinit and is set only by this inject
        // call.
        activityComponent.inject(this)
        presenter.attachView(this)
        initRootView(view as ViewGroup)
    }

    override fun onViewCreated(view: View) {
        ViewCompat.setNestedScrollingEnabled(binding.rvBatches, false)
        ViewCompat.setNestedScrollingEnabled(binding.tvOfflineTitle, false)
        ViewCompat.setNestedScrollingEnabled(binding.tvOnlineTitle, false)
        ViewCompat.setNestedScrollingEnabled(binding.llBatchSelector, false)
        ViewCompat.setNestedScrollingEnabled(binding.lcPerformance, false)

        // The adapter starts empty. Rows arrive later through updateItems, once the tests are
        // split into groups.
        adapter = StudentTestsAdapter(ArrayList(), activity, presenter)
        binding.rvBatches.layoutManager = LinearLayoutManager(activity)
        binding.rvBatches.adapter = adapter

        // loadDashboard runs only when isNotRefreshing is false, that is while the layout reports it
        // is refreshing, as it does after a user swipe.
        binding.swipeRefresh.setOnRefreshListener {
            if (!isNotRefreshing()) {
                loadDashboard()
            }
        }
        // setupSortMenu also creates the online and offline lists, so it has to run before any
        // call to showBatchTests.
        setupSortMenu()
        setClickListeners()
        arguments?.let {
            performApiWork = it.getBoolean("TO_PERFORM_API_WORK", false)
        }
        loadDashboard()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        showProgress()
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        hideProgress()
        binding.swipeRefresh.isRefreshing = false
    }

    // True while the swipe layout is not refreshing
    override fun isNotRefreshing(): Boolean {
        return binding.swipeRefresh != null && !binding.swipeRefresh.isRefreshing
    }

    override fun onRetry() {
        loadDashboard()
        setRetryVisible(true)
    }

    override fun showDashboard(studentDashboard: StudentDashboard?) {
        // A null dashboard blanks the count but still reaches refreshSelectedBatch, which
        // refetches tests for any batch picked earlier.
        binding.tvTotalTests.text = if (studentDashboard != null) {
            AppUtils.formatCount(studentDashboard.totalTests)
        } else {
            null
        }
        batchList.clear()
        studentDashboard?.batchList?.let { batchList.addAll(it) }
        refreshSelectedBatch()
    }

    override fun showBatchTests(tests: ArrayList<StudentBatchTest>?) {
        // Old results are cleared first. If the lists are still null, nothing is cleared and
        // splitTestsByType adds nothing.
        onlineTests?.clear()
        offlineTests?.clear()
        if (!tests.isNullOrEmpty()) {
            splitTestsByType(tests)
            updateChart()
            refreshAdapterList()
        } else {
            // Null or empty input clears the chart view directly, bypassing updateChart, and hands
            // the adapter an empty list.
            binding.lcPerformance.clear()
            adapter?.updateItems(arrayListOf())
        }
    }

    fun loadDashboard() {
        // Cached data with no request in progress fetches again; cached data with a request in
        // progress only stops the spinner; with no cache it always fetches.
        if (presenter.isDataCached()) {
            if (!presenter.isRequestInProgress()) {
                presenter.fetchDashboardDetails()
            } else {
                binding.swipeRefresh.isRefreshing = false
            }
        } else {
            presenter.fetchDashboardDetails()
        }
    }

    fun setClickListeners() {
        binding.llSortBy.setOnClickListener { showSortMenu() }
        binding.llBatchSelector.setOnClickListener { openBatchSelector() }
    }

    fun openBatchSelector() {
        // With no batches loaded, the picker is not opened.
        if (batchList.size > 0) {
            val intent = Intent(activity, SelectSingleItemActivity::class.java)
            intent.putParcelableArrayListExtra("param_selectable_list", batchList)
            selectedBatch?.let { intent.putExtra("param_selected_item", it) }
            // Request code 123 is matched in onActivityResult to take the picked batch.
            startActivityForResult(intent, 123)
        }
    }

    fun setupSortMenu() {
        if (offlineTests == null) {
            offlineTests = ArrayList()
        }
        if (onlineTests == null) {
            onlineTests = ArrayList()
        }

        // Offline is the starting group. This label text is later compared with the option strings
        // to decide which group to show.
        binding.tvSortBy.setText(R.string.sort_by_offline)
        sortMenu = PopupMenu(activity, binding.llSortBy).apply {
            menuInflater.inflate(R.menu.menu_test_sort, menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.sort_option_offline -> {
                        // Choosing the group already shown returns early, so the chart and list
                        // are not rebuilt.
                        if (binding.tvSortBy.text == getString(R.string.sort_by_offline)) {
                            return@setOnMenuItemClickListener true
                        }

                        binding.tvSortBy.setText(R.string.sort_by_offline)
                        updateChart()
                        refreshAdapterList()
                        true
                    }
                    R.id.sort_option_online -> {
                        if (binding.tvSortBy.text == getString(R.string.sort_by_online)) {
                            return@setOnMenuItemClickListener true
                        }

                        binding.tvSortBy.setText(R.string.sort_by_online)
                        updateChart()
                        refreshAdapterList()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    fun updateChart() {
        if (performanceChart == null) {
            // The chart is created once on first use and reused for every later group switch.
            performanceChart = PerformanceChart(requireContext(), binding.lcPerformance)
        }

        if (binding.tvSortBy.text == getString(R.string.sort_by_online)) {
            if (onlineTests != null && onlineTests!!.size > 0) {
                performanceChart?.setData(onlineTests)
            } else {
                performanceChart?.clear()
            }
        } else if (binding.tvSortBy.text == getString(R.string.sort_by_offline)) {
            // A missing offline list leaves the chart untouched
            if (offlineTests != null) {
                if (offlineTests!!.size > 0) {
                    performanceChart?.setData(offlineTests)
                } else {
                    performanceChart?.clear()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // A result with no data Intent sets selectedBatch to null, so the label clears and
            // tests are requested with a null batch code.
            selectedBatch = data?.getParcelableExtra("param_selected_item")
            binding.tvBatchName.text = selectedBatch?.name
            presenter.fetchBatchTests(selectedBatch?.batchCode)
        }
    }

    fun showSortMenu() {
        sortMenu?.show()
    }

    fun splitTestsByType(tests: ArrayList<StudentBatchTest>) {
        tests.forEach { test ->
            if (test.testType == AppConstants.TestType.Offline.value) {
                offlineTests?.add(test)
            } else {
                onlineTests?.add(test)
            }
        }
    }

    fun refreshAdapterList() {
        if (binding.tvSortBy.text == getString(R.string.sort_by_online)) {
            // If tvSortBy holds neither option string, the adapter is left as it is.
            adapter?.updateItems(onlineTests)
        } else if (binding.tvSortBy.text == getString(R.string.sort_by_offline)) {
            adapter?.updateItems(offlineTests)
        }
    }

    fun refreshSelectedBatch() {
        // An existing selection wins. Otherwise the first batch is taken, and with no batches and
        // no selection nothing is fetched.
        if (selectedBatch == null) {
            if (batchList.size <= 0) {
                return
            }
            selectedBatch = batchList[0]
        }
        binding.tvBatchName.text = selectedBatch?.name
        presenter.fetchBatchTests(selectedBatch?.batchCode)
    }
}
