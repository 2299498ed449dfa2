/*
 * Screen where a tutor picks batches or courses before starting a Zoom class. onCreate inflates
 * the layout, injects dependencies and gets the LiveClassViewModel, then subscribes to its auth,
 * meeting and selection-count results before building the pager and button. The start button's
 * text also works as state: while it shows the setup label, a click opens the stored deeplink, and
 * otherwise the visible fragment submits its selection. A successful auth stores the tokens and
 * switches the label. A successful meeting result stores the session id and tokens, starts the
 * meeting and closes the screen.
 */
package co.valmera.app.ui.tutor.zoom

import adapters.ViewPagerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.lynde.yhklp.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import app.zoom.courselist.ZoomBatchListFragment
import app.zoom.courselist.ZoomCourseListFragment
import co.lynde.yhklp.databinding.ActivitySelectBatchesCoursesBinding as ErrorResource
import app.helpers.DeeplinkHelper
import app.helpers.ZoomMeetingHelper
import utils.ViewUtils
import app.liveclass.ui.LiveClassViewModel

class SelectBatchesCoursesActivity : BaseActivity() {

    private var deeplinkModel: DeeplinkModel? = null
    lateinit var viewModel: LiveClassViewModel
    lateinit var binding: ErrorResource

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the Zoom authorization screen
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // The code extra is handed to the view model. If the result has no code, an error
            // toast is shown.
            data?.getStringExtra("PARAM_CODE")?.let {
                viewModel.updateSearchQuery(it)
            } ?: run {
                showToast(getString(R.string.zoom_auth_error))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ErrorResource.inflate(layoutInflater)
        setContentView(binding.root)

        // This order matters: observeViewModel and initViews read the lateinit viewModel, so it
        // must be assigned first.
        initViewModel()
        observeViewModel()
        initViews()
    }

    fun initViewModel() {
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(LiveClassViewModel::class.java)
    }

    fun observeViewModel() {
        // Observe Zoom auth result
        viewModel.base.zoomAuthResult().observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    val data = resource.data
                    viewModel.dataManager.setZoomAccessToken(data?.accessToken)
                    data?.refreshToken?.let { viewModel.dataManager.setZoomRefreshToken(it) }
                    // Switching to the start label means the next click submits the selection
                    // instead of reopening setup.
                    binding.btnStartClass.text = getString(R.string.start_zoom_class)
                }
                Status.ERROR -> {
                    hideLoading()
                }
                else -> {}
            }
        }

        // Observe Zoom meeting data result
        viewModel.base.zoomMeetingResult().observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    resource.data?.sessionId?.let {
                        // The session id is stored as an Int, so a value that is not a decimal
                        // integer makes toInt throw here.
                        viewModel.dataManager.setZoomSessionId(it.toInt())
                    }
                    resource.data?.zAccessToken?.let { viewModel.dataManager.setZoomAccessToken(it) }
                    resource.data?.zRefreshToken?.let { viewModel.dataManager.setZoomRefreshToken(it) }
                    // The current user's name and id are written into the meeting data before it
                    // is passed to the helper.
                    resource.data?.zoomUserName = viewModel.user.name
                    resource.data?.zoomUserId = viewModel.user.id.toString()
                    // The callback reports the stored Zoom session id through
                    // updateSelectionCount, and the activity finishes right after the start call.
                    ZoomMeetingHelper.startMeeting(this, resource.data) {
                        viewModel.updateSelectionCount(viewModel.dataManager.getZoomSessionId())
                    }
                    finish()
                }
                Status.ERROR -> {
                    hideLoading()
                    // Going back to the setup label makes the button open the deeplink again on
                    // the next click.
                    binding.btnStartClass.text = getString(R.string.setup_zoom_class)
                }
                else -> {}
            }
        }

        viewModel.selectionCount.observe(this) { count ->
            if (!binding.btnStartClass.text.equals(getString(R.string.setup_zoom_class))) {
                binding.btnStartClass.isEnabled = (count ?: 0) > 0
            }
        }
    }

    fun initViews() {
        setupToolbar()
        setupViewPager()

        // With both Zoom tokens stored a class can be started, otherwise Zoom has to be set up first
        if (ViewUtils.isValidId(viewModel.dataManager.getZoomAccessToken()) && ViewUtils.isValidId(viewModel.dataManager.getZoomRefreshToken())) {
            binding.btnStartClass.text = getString(R.string.start_zoom_class)
            // Start stays disabled until selectionCount reports at least one selected item.
            binding.btnStartClass.isEnabled = false
        } else {
            binding.btnStartClass.text = getString(R.string.setup_zoom_class)
            binding.btnStartClass.isEnabled = true
        }
    }

    fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.start_zoom_class)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setupViewPager() {
        val pagerAdapter = ViewPagerAdapter(supportFragmentManager)

        intent?.let {
            // Only the extra's presence matters. Each fragment gets a fixed type string, and if
            // neither extra is set the adapter has no pages.
            if (ViewUtils.isNotNullOrEmpty(it.getStringExtra("PARAM_BATCHES"))) {
                pagerAdapter.addFragment(ZoomBatchListFragment.newInstance("BATCHES"), getString(R.string.label_batches))
            }

            if (ViewUtils.isNotNullOrEmpty(it.getStringExtra("PARAM_COURSES"))) {
                pagerAdapter.addFragment(ZoomCourseListFragment.newInstance("COURSES"), getString(R.string.label_courses))
            }

            // Tabs are only shown when both batches and courses are present
            if (!ViewUtils.isNotNullOrEmpty(it.getStringExtra("PARAM_BATCHES")) || !ViewUtils.isNotNullOrEmpty(it.getStringExtra("PARAM_COURSES"))) {
                binding.tabLayout.visibility = View.GONE
            }

            // The deeplink is used only by the setup click. When it is absent, that click does
            // nothing.
            deeplinkModel = it.getParcelableExtra("PARAM_DEEP_LINK")
        }

        binding.viewPager.run {
            adapter = pagerAdapter
            offscreenPageLimit = 0
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        bindButtonClick(pagerAdapter)
    }

    fun bindButtonClick(pagerAdapter: ViewPagerAdapter) {
        binding.btnStartClass.setOnClickListener {
            // The label is compared as text, so the mode check depends on the exact string
            // resource.
            if (binding.btnStartClass.text == getString(R.string.setup_zoom_class)) {
                deeplinkModel?.let { deeplink ->
                    DeeplinkHelper.openDeeplink(this, deeplink, null)
                }
            } else {
                // The fragment at the visible pager position decides whether batches or courses
                // are submitted.
                val selectedFragment = pagerAdapter.getItem(binding.viewPager.currentItem)
                when (selectedFragment) {
                    is ZoomCourseListFragment -> selectedFragment.submitSelection()
                    is ZoomBatchListFragment -> selectedFragment.submitSelection()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
