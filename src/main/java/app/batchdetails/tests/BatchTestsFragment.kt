/*
 * Shows a batch's tests in a list with search, paging, pull-to-refresh and, for students,
 * challenge and reward cards. The fragment watches three view-model streams (test list, search
 * links, test attempt) and maps each Resource status onto the two swipe-refresh layouts and the
 * empty-state views. User actions flow from adapter callbacks or buttons into the view model, or
 * start activities whose results come back through onActivityResult and trigger reloadTests. An
 * app-wide event bus can also force a reload or update the batch code. onCreateView must run
 * before onViewCreated, since it injects the factory and creates the view model that every later
 * step uses.
 */
package app.batchdetails.tests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import app.helpers.DateHelper
import app.helpers.DeeplinkHelper
import utils.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity
import co.valmera.app.ui.student.testdetails.givetest.WebTestActivity
import co.valmera.app.ui.tutor.createtest.CreateTestActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import com.google.android.material.appbar.AppBarLayout
import dialogs.ConfirmDialog2
import co.lynde.yhklp.databinding.FragmentBatchTestsBinding
import events.BatchCodeEvent
import events.RefreshTestsEvent
import rebus.permissionutils.PermissionEnum
import io.reactivex.disposables.Disposable
import listeners.TestItemActions
import sharing.AppSharingDialog

class BatchTestsFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener, BatchTestsView,
    TestItemActions {
    /**
     * Implemented by the host activity; onAttach enforces this, so listener is non-null from
     * attach until destroy.
     */
    interface BatchTestsListener {
        fun onAddStudentsConfirmed()
        fun isFacultyAccess(): Boolean
    }

    private lateinit var binding: FragmentBatchTestsBinding

    private lateinit var viewModel: BatchTestsViewModel
    private var batchModel: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null
    private var listener: BatchTestsListener? = null
    private var testsAdapter: TestsAdapter? = null
    private var rxDisposable: Disposable? = null
    private var helpVideoData: HelpVideoData? = null
    /**
     * Starts true and is recomputed on each full list load; showAddStudentsDialog branches on it
     * to choose between creating a test and asking for students.
     */
    private var hasTests = true
    /**
     * Set when the search text changes so that only the first result page of a new search scrolls
     * the list to the top; later pages of the same search leave the scroll position alone.
     */
    private var refreshPending = false
    /**
     * Set by clearSearch just before it empties the query, so the resulting empty-text callback
     * consumes the flag instead of resubmitting the cached list and scrolling.
     */
    private var clearingSearch = false

    override fun onViewCreated(view: View) {
        // Arguments written by newInstance are read here, so any values passed earlier through
        // setBatchModel or setCoownerSettings are replaced, with null if no arguments exist.
        this.batchModel = arguments?.getParcelable("param_batch_details")
        this.coownerSettings = arguments?.getParcelable("param_coowner_settings")
        binding.layoutEmptyState.llTutorOptions.visibility = ViewUtils.toVisibility(viewModel.isTutor())
        setLoadingVisible(viewModel.isTutor())
        showHelpVideo()
        // The adapter is handed the view model's own list instance, so the two share it rather
        // than holding separate copies.
        testsAdapter = TestsAdapter(viewModel.testList() as MutableList<TestListUiModel>, this)
        binding.rvTests.layoutManager = LinearLayoutManager(activity)
        binding.rvTests.adapter = testsAdapter
        binding.rvTests.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                // canScrollVertically(1) false means the bottom is reached, and state 0 is
                // RecyclerView's idle state, so a page is requested once per fling that settles at
                // the end.
                if (!recyclerView.canScrollVertically(1) && i == 0) {
                    // Captured at request time; the lambda below reports true if the search box
                    // has since gone from empty to non-empty or back, letting the view model tell
                    // that the request no longer matches the current mode.
                    val hasSearchText = hasSearchText()
                    batchModel?.let {
                        viewModel.loadMoreTests(it.batchCode, getSearchQuery()) {
                            hasSearchText() != hasSearchText
                        }
                    }
                }
            }
        })
        setupSearch()
        binding.swipeRefreshEmpty.setOnRefreshListener { onBatchRefresh() }
        binding.swipeRefreshTests.setOnRefreshListener { onBatchSearchRefresh() }
        subscribeToRxBus()
        observeViewModel()
        binding.layoutSearch.searchContainer.setOnClickListener { view2 -> this.onSearchIconClick(view2) }
        binding.fabCreateTest.setOnClickListener { view2 -> this.onFabClick(view2) }
        binding.layoutEmptyState.btnAddTest.setOnClickListener { view2 -> this.onAddButtonClick(view2) }
        onRetry()
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        when (i) {
            // These request codes come from the performance screens, the CMS web view and the
            // peer-challenge screen; the list reloads whatever result code they return.
            101, 102, 777, 1231 -> reloadTests()
            434 -> {
                // -1 is Activity.RESULT_OK; a cancelled test creation leaves the list untouched.
                if (i2 == -1) {
                    val test = intent?.getParcelableExtra<TestBaseModel>("param_test") as? TestBaseModel
                    val parcelableExtra = if (intent != null) {
                        intent.getParcelableExtra("PARAM_SHAREABILITY_DATA") as AppSharingData?
                    } else {
                        null
                    }
                    val appSharingData: AppSharingData? =
                        if (parcelableExtra is AppSharingData) parcelableExtra else null
                    if (appSharingData != null) {
                        // The sharing dialog appears only when the create-test screen returned
                        // sharing data; the reload happens either way.
                        AppSharingDialog.create(requireContext(), appSharingData, this).show()
                    }
                    reloadTests()
                }
                return
            }
            // Result from WebTestActivity; reloads only on RESULT_OK.
            1324 -> if (i2 == -1) {
                reloadTests()
                return
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BatchTestsListener) {
            listener = context
            return
        }
        // Fails fast so that later listener calls can assume a host implementing
        // BatchTestsListener.
        throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding =
            FragmentBatchTestsBinding.inflate(layoutInflater, viewGroup, false)
        // Injection must come before ViewModelProvider because it supplies vmFactory.
        injectAndAttach(binding.root)
        viewModel = ViewModelProvider(this, vmFactory).get(
            BatchTestsViewModel::class.java
        )
        return binding.root
    }

    override fun onDestroy() {
        // Disposed here rather than in onDestroyView, so the bus subscription lives as long as the
        // fragment instance.
        if (rxDisposable?.isDisposed == false) {
            rxDisposable?.dispose()
        }
        listener = null
        super.onDestroy()
    }

    fun injectAndAttach(view: View?) {
        activityComponent.inject(this)
        initRootView(view as ViewGroup)
    }

    fun subscribeToRxBus() {
        this.rxDisposable?.dispose()
        // Every bus event is passed to onRxEvent; events of other types are ignored there.
        this.rxDisposable = (requireActivity().applicationContext as ValmeraApplication)
            .getRxBus().toObservable().subscribe { onRxEvent(it) }
    }

    private fun onRxEvent(event: Any?) {
        if (event is RefreshTestsEvent) {
            reloadTests()
        }
        if (event is BatchCodeEvent) {
            // Later fetches, searches and pages read batchCode from batchModel, so they use the
            // new code from here on.
            batchModel?.batchCode = event.batchCode
        }
    }

    fun setupSearch() {
        binding.layoutSearch.searchView.findViewById<View>(com.draw.vj.R.id.search_plate).setBackgroundColor(
            resources.getColor(
                com.otpless.R.color.white
            )
        )
        binding.layoutSearch.searchView.setOnSearchClickListener { onSearchOpened(it) }
        binding.layoutSearch.searchView.setOnCloseListener { onSearchClosed() }
        binding.layoutSearch.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // trim { it <= ' ' } drops spaces and control characters, so a query of only
                // spaces counts as empty and returns the screen to the full list.
                if (newText.trim { it <= ' ' }.isEmpty()) {
                    viewModel.clearSearchResults()
                    if (clearingSearch) {
                        clearingSearch = false
                    } else {
                        // Restores the unfiltered list and top position when the user erases the
                        // search; skipped when clearSearch caused the change, because a fresh
                        // fetch follows it.
                        testsAdapter?.submitList(viewModel.testList())
                        scrollToTop()
                    }
                    // After clearing, either the empty state or the header is shown, based on what
                    // the adapter now holds.
                    if (testsAdapter?.itemCount == 0) {
                        ViewUtils.hide(binding.clHeader)
                        ViewUtils.show(binding.llNoTests)
                        setLoadingVisible(
                            viewModel.isTutor()
                        )
                    } else {
                        ViewUtils.show(binding.llUpperData)
                        ViewUtils.show(binding.clHeader)
                        ViewUtils.hide(binding.llNoTests)
                    }
                } else {
                    refreshPending = true
                    // Every keystroke with real text starts a search; results arrive through
                    // testLinkState and showTestLinks.
                    batchModel?.let { viewModel.searchTests(it.batchCode, newText) }
                }
                return true
            }
        })
    }

    private fun showTestLinks(
        query: String?,
        reset: Boolean,
        links: List<TestListUiModel>
    ) {
        // A null or empty query means the result belongs to the plain list, so it replaces the
        // adapter contents and shows the upper data section.
        if (query.isNullOrEmpty()) {
            testsAdapter?.submitList(links)
            ViewUtils.show(binding.llUpperData)
        } else {
            // Without reset, as for a follow-up page, the adapter's current list is not replaced
            // here.
            if (reset) testsAdapter?.submitList(links)
            if (refreshPending) {
                refreshPending = false
                scrollToTop()
            }
            // An empty search result hides the header and the create-test controls even for
            // tutors, unlike the plain empty state, which keeps them for tutors.
            if (links.size == 0) {
                setLoadingVisible(false)
                ViewUtils.show(binding.llNoTests)
                ViewUtils.hide(binding.clHeader)
            } else {
                ViewUtils.hide(binding.llUpperData)
                ViewUtils.hide(binding.llNoTests)
                ViewUtils.show(binding.clHeader)
            }
        }
    }

    fun showTestList(
        list: List<TestListUiModel>,
        total: Int,
        summary: ScoreBoardSummary?,
        card: FooterCard?
    ) {
        // A total of -1 or 0 both count as no tests; for example total 5 gives true, total -1
        // gives false.
        hasTests = total != -1 && total > 0
        testsAdapter?.submitList(list)
        scrollToTop()
        // Must follow submitList because it decides which refresh layout is enabled from the list
        // size.
        updateTestsVisibility(list.size)
        showChallengeCards(summary, card)
    }

    override fun showProgress() {
        // updateTestsVisibility enables exactly one of the two layouts, so the spinner goes on the
        // one the user can currently see.
        if (binding.swipeRefreshEmpty.isEnabled) {
            binding.swipeRefreshEmpty.isRefreshing = true
        } else {
            binding.swipeRefreshTests.isRefreshing = true
        }
    }

    override fun hideProgress() {
        binding.swipeRefreshTests.isRefreshing = false
        binding.swipeRefreshEmpty.isRefreshing = false
    }

    override fun onRetry() {
        batchModel?.let {
            viewModel.fetchTests(it.batchCode)
            // Called by the base retry flow; it refetches the first page without touching the
            // search box.
            setDataLoaded(true)
        }
    }

    override fun getOrganizationDetails() = viewModel.getOrgDetails()

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // The tests layout accepts a pull only when the app bar is fully expanded (offset 0),
        // which also overrides the enabled state that updateTestsVisibility set.
        binding.swipeRefreshTests.isEnabled = offset == 0
    }

    override fun onAttemptTest(test: TestBaseModel) {
        // Only online and practice tests can be attempted; other types are ignored without a
        // message.
        if (test.testType == AppConstants.TestType.Online.value || test.testType == AppConstants.TestType.Practice.value) {
            if (viewModel.isStudent()) {
                // A peer-enabled test with a deeplink opens the challenge web view; otherwise the
                // view model starts the attempt and its result arrives through testAttemptState.
                if (test.attemptDeeplink != null && ViewUtils.isTrue(test.peerEnabledForOrg)) {
                    var url = test.attemptDeeplink?.paramOne
                    // The {hash} placeholder is replaced with the session hash, e.g. a/{hash}/b
                    // with hash abc becomes a/abc/b; with no hash the URL becomes null and the
                    // activity is still launched.
                    if (url?.contains("{hash}") == true) {
                        val hash = viewModel.getSessionData().getHash()
                        url = if (hash != null && url != null) {
                            url.replace("{hash}", hash)
                        } else {
                            null
                        }
                    }
                    val intent = Intent(requireContext(), PeerChallengeWebViewActivity::class.java)
                    intent.putExtra("PARAM_URL", url)
                    intent.putExtra("PARAM_TEST_NAME", test.testName)
                    intent.putExtra("PARAM_TITLE", batchModel?.name)
                    startActivityForResult(intent, 1231)
                } else {
                    viewModel.startTest(test)
                }
            } else {
                showMessage(getString(R.string.only_students_can_give_test))
            }
        }
    }

    private fun openTestLink(testLink: TestLinkModel.TestLink?, test: TestBaseModel?) {
        // Links of the one online test type checked here open in WebTestActivity with the test
        // attached, and its result reloads only on success; every other link, including a null
        // one, opens in the CMS web view.
        if (testLink != null && testLink.onlineTestType == AppConstants.OnlineTestType.PRO_PROFS.value) {
            startActivityForResult(
                Intent(activity, WebTestActivity::class.java)
                    .putExtra("PARAM_TEST", test as Parcelable?)
                    .putExtra("PARAM_URL", testLink.url), 1324
            )
        } else {
            startActivityForResult(
                Intent(
                    activity,
                    CMSWebviewActivity::class.java
                ).putExtra("PARAM_CMS_URL", testLink?.url), 101
            )
        }
    }

    override fun isStudent() = viewModel.isStudent()

    // True when the currently enabled refresh layout is not refreshing.
    override fun isRefreshing(): Boolean {
        return if (binding.swipeRefreshEmpty.isEnabled) {
            !binding.swipeRefreshEmpty.isRefreshing
        } else !binding.swipeRefreshTests.isRefreshing
    }

    fun observeViewModel() {
        // Observers are tied to the fragment's lifecycle, so updates are delivered only while it
        // is at least started.
        viewModel.testLinkState().removeObservers(this)
        viewModel.testListState().removeObservers(this)
        viewModel.testAttemptState().removeObservers(this)
        viewModel.testLinkState().observe(this) { handleTestLinkState(it) }
        viewModel.testListState().observe(this) { handleTestListState(it) }
        viewModel.testAttemptState().observe(this) { handleTestAttemptState(it) }
    }

    private fun handleTestLinkState(state: Resource<TestLinksData>) {
        when (state.status) {
            // Search traffic drives only the tests layout's spinner, since search results are
            // shown in that layout.
            Status.LOADING -> setRefreshing(true)
            Status.ERROR -> setRefreshing(false)
            Status.SUCCESS -> {
                setRefreshing(false)
                state.data?.let {
                    showTestLinks(
                        it.query,
                        it.resetList,
                        it.links
                    )
                }
            }

            else -> {}
        }
    }

    private fun handleTestListState(state: Resource<TestListData>) {
        when (state.status) {
            // Full loads and attempts use showProgress/hideProgress, which choose between the two
            // layouts.
            Status.LOADING -> showProgress()
            Status.ERROR -> hideProgress()
            Status.SUCCESS -> {
                hideProgress()
                state.data?.let {
                    showTestList(
                        it.testList,
                        it.totalCount,
                        it.summary,
                        it.footer
                    )
                }
            }

            else -> {}
        }
    }

    private fun handleTestAttemptState(state: Resource<TestAttemptData>) {
        when (state.status) {
            Status.LOADING -> showProgress()
            Status.ERROR -> hideProgress()
            // A successful attempt yields the link to open, which openTestLink routes by test
            // type.
            Status.SUCCESS -> {
                hideProgress()
                state.data?.let {
                    openTestLink(
                        it.link,
                        it.test
                    )
                }
            }

            else -> {}
        }
    }

    override fun getPermissionRequests(vararg strArr: String): Array<PermissionEnum> {
        return viewModel.checkPermissions(*strArr)
    }

    fun reloadTests() {
        // Clearing the search first makes the fetch show the unfiltered list and keeps the
        // empty-text callback from resubmitting the stale list.
        clearSearch()
        batchModel?.batchCode?.let { viewModel.fetchTests(it) }
    }

    override fun onTestSelected(testBaseModel: TestBaseModel) {
        // A tutor with faculty access opens the tutor performance screen when allowed; everyone
        // else follows the student rules below.
        if (viewModel.isTutor() && listener?.isFacultyAccess() == true) {
            if (canManageTests()) {
                openTestPerformance(testBaseModel, true)
            } else {
                showError(R.string.faculty_access_error)
            }
        } else {
            // A testDateType of 2 opens the student performance screen with retake disabled;
            // online or practice tests open it with retake enabled, and only once attempted.
            if (testBaseModel.testDateType == 2) {
                openStudentPerformance(testBaseModel, false)
            } else if (testBaseModel.testType == AppConstants.TestType.Online.value ||
                testBaseModel.testType == AppConstants.TestType.Practice.value
            ) {
                if (ViewUtils.isTrue(testBaseModel.isAttempted)) {
                    openStudentPerformance(testBaseModel, true)
                }
            }
        }
    }

    /**
     * Request code 102; its result always triggers a reload.
     */
    fun openStudentPerformance(testBaseModel: TestBaseModel?, allowRetakeTest: Boolean) {
        startActivityForResult(
            Intent(activity, StudentTestPerformanceActivity::class.java)
                .putExtra("param_test", testBaseModel as Parcelable?)
                .putExtra("param_batch_details", batchModel)
                .putExtra(StudentTestPerformanceActivity.PARAM_ALLOW_RETAKE, allowRetakeTest), 102
        )
    }

    /**
     * Request code 777; passes coowner settings so the next screen can apply the same permissions.
     */
    fun openTestPerformance(testBaseModel: TestBaseModel?, isOngoing: Boolean) {
        startActivityForResult(
            Intent(activity, TestPerformanceActivity::class.java)
                .putExtra("param_test", testBaseModel as Parcelable?)
                .putExtra("param_batch_details", batchModel)
                .putExtra("param_coowner_settings", coownerSettings)
                .putExtra("param_is_ongoing", isOngoing), 777
        )
    }

    fun showChallengeCards(summary: ScoreBoardSummary?, card: FooterCard?) {
        // Challenge and reward cards are only ever touched for students; for tutors these views
        // keep their layout defaults.
        if (viewModel.isStudent()) {
            // A null summary hides the whole challenge block; a summary without a scoreboard card
            // shows only the title and block.
            if (summary != null) {
                ViewUtils.show(binding.tvChallenges)
                ViewUtils.show(binding.llChallenges.layoutChallenges)
                binding.tvChallenges.text = summary.title
                summary.scoreboardCard?.let { card ->
                    val info = card.info
                    // Each image falls back to a local drawable when the card supplies no icon.
                    ImageUtils.loadImage(
                        binding.llChallenges.ivInfoIcon,
                        info?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_rank
                        )
                    )
                    binding.llChallenges.tvInfoSubHeading.text = info?.subHeading
                    binding.llChallenges.tvInfoHeading.text = info?.heading
                    val info2 = card.info2
                    ImageUtils.loadImage(
                        binding.llChallenges.ivInfo2Icon,
                        info2?.icon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_price_cut
                        )
                    )
                    binding.llChallenges.tvInfo2SubHeading.text = info2?.subHeading
                    binding.llChallenges.tvInfo2Heading.text = info2?.heading
                    ImageUtils.loadImage(binding.llChallenges.ivBackground, card.backgroundUrl)
                    val cta = card.cta
                    binding.llChallenges.tvCta.text = cta?.text
                    // Colours fall back to the hex defaults given when the card's colour is
                    // missing.
                    ImageUtils.setTextColor(binding.llChallenges.tvCta, cta?.textColor, "#009AE0")
                    binding.llChallenges.tvCta.setOnClickListener { view -> onChallengeCtaClick(card, view) }
                    // The footer row is shown and wired only when the card has a footer, otherwise
                    // it is hidden so it does not keep a previous card's content.
                    if (card.footer != null) {
                        ViewUtils.show(binding.llChallenges.rlWinPoints)
                        val footer = card.footer
                        ImageUtils.loadImage(
                            binding.llChallenges.ivFooterLeftIcon,
                            footer?.leftIcon,
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_flag_circle)
                        )
                        ImageUtils.loadImage(
                            binding.llChallenges.ivFooterRightIcon,
                            card.footer?.rightIcon,
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_navigate_next_black)
                        )
                        binding.llChallenges.tvFooterText.text = card.footer?.text
                        ImageUtils.setTextColor(binding.llChallenges.tvFooterText, card.footer?.textColor, "#000000")
                        binding.llChallenges.rlWinPoints.setOnClickListener { view -> onChallengeFooterClick(card, view) }
                    } else {
                        ViewUtils.hide(binding.llChallenges.rlWinPoints)
                    }
                }
            } else {
                ViewUtils.hide(binding.tvChallenges)
                ViewUtils.hide(binding.llChallenges.layoutChallenges)
            }
            // The footer card is separate from the summary; with no footer card the win-points row
            // is hidden.
            card?.let {
                ViewUtils.show(binding.llWinCard.llWinPoints)
                ImageUtils.loadImage(
                    binding.llWinCard.ivWinLeftIcon,
                    it.leftIcon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_navigate_next_black)
                )
                binding.llWinCard.tvWinText.text = it.text
                ImageUtils.setTextColor(binding.llWinCard.tvWinText, it.textColor, "#000000")
                binding.llWinCard.llWinPoints.setOnClickListener { view -> onWinPointsClick(it, view) }
            } ?: run {
                ViewUtils.hide(binding.llWinCard.llWinPoints)
            }
        }
    }

    fun showHelpVideo() {
        val list = viewModel.getHelpVideos()
        if (list != null) {
            for (data in list) {
                // Picks the first non-null help video of the assign-test type; later matches are
                // ignored.
                if (data != null && data.type == AppConstants.HelpVideoType.ASSIGN_TEST.value) {
                    helpVideoData = data
                    break
                }
            }
            // Only tutors see the help card; with a null list, visibility and the click handler
            // are left untouched.
            if (helpVideoData != null && viewModel.isTutor()) {
                ViewUtils.show(binding.llHelpVideos.cvHelpVideosParent)
                binding.llHelpVideos.tvHelpText.text = helpVideoData?.buttonText
            } else {
                ViewUtils.hide(binding.llHelpVideos.cvHelpVideosParent)
            }
            binding.llHelpVideos.cvHelpVideosParent.setOnClickListener { view -> onHelpVideoClick(view) }
        }
    }


    // ----- UI callbacks -----


    private fun onChallengeCtaClick(card: ScoreBoardCard?, eventView: View) {
        card?.cta?.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, null)
        }
    }

    private fun onChallengeFooterClick(card: ScoreBoardCard?, eventView: View) {
        card?.footer?.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, null)
        }
    }

    private fun onWinPointsClick(card: FooterCard?, eventView: View) {
        card?.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, null)
        }
    }

    private fun onAddButtonClick(view: View) {
        showAddStudentsDialogFromButton()

    }

    private fun onHelpVideoClick(view: View) {
        helpVideoData?.let {
            DeeplinkHelper.openHelpVideo(requireActivity(), it)
        }
    }

    private fun onBatchRefresh() {
        clearSearch()
        // The fetch runs only while isRefreshing() is false, which by its logic means the enabled
        // layout is showing its spinner, as it is right after a pull gesture.
        if (!isRefreshing()) {
            batchModel?.let { viewModel.fetchTests(it.batchCode) }
        }
    }

    private fun onBatchSearchRefresh() {
        // With a non-blank query the pull repeats the search; otherwise it refetches the full
        // list.
        if (isRefreshing()) return
        getSearchQuery()?.let {
            batchModel?.let { model ->
                viewModel.searchTests(model.batchCode, it)
            }
        } ?: batchModel?.let { viewModel.fetchTests(it.batchCode) }
    }


    private fun onSearchIconClick(view: View) {
        expandSearch()
    }

    private fun onSearchOpened(view: View) {
        ViewUtils.hide(binding.layoutSearch.tvSearch)
    }

    private fun onSearchClosed(): Boolean {
        ViewUtils.show(binding.layoutSearch.tvSearch)
        return false
    }

    private fun onFabClick(view: View) {
        showAddStudentsDialogFromButton()
    }

    private fun scrollToTop() {
        binding.rvTests.scrollToPosition(0)
    }

    fun setBatchModel(model: BatchBaseModel?) {
        this.batchModel = model
    }

    fun setCoownerSettings(settings: BatchCoownerSettings?) {
        this.coownerSettings = settings
    }

    fun showAddStudentsDialogFromButton() {
        showAddStudentsDialog("BUTTON")
    }

    fun expandSearch() {
        // Only acts when collapsed; opening the view programmatically is paired with hiding the
        // search label, as onSearchOpened does for user taps.
        if (binding.layoutSearch.searchView.isIconified) {
            ViewUtils.hide(binding.layoutSearch.tvSearch)
            binding.layoutSearch.searchView.isIconified = false
        }
    }

    fun updateTestsVisibility(count: Int) {

        // Exactly one refresh layout is enabled at a time: the empty-state one when there are no
        // tests, the list one otherwise; showProgress and isRefreshing rely on this.
        if (count > 0) {
            ViewUtils.show(binding.clHeader)
            ViewUtils.hide(binding.llNoTests)
            ViewUtils.show(binding.rlTestsPresent)
            binding.swipeRefreshEmpty.isEnabled = false
            binding.swipeRefreshTests.isEnabled = true
        } else {
            ViewUtils.show(binding.llNoTests)
            setLoadingVisible(viewModel.isTutor())
            binding.swipeRefreshEmpty.isEnabled = true
            binding.swipeRefreshTests.isEnabled = false
            ViewUtils.hide(binding.rlTestsPresent)

        }
    }

    fun clearSearch() {
        clearingSearch = true
        // Passing false does not submit; a text change reaches onQueryTextChange at once, which
        // consumes clearingSearch. A box with nothing to clear calls nothing, so the flag is
        // dropped here too.
        binding.layoutSearch.searchView.setQuery("", false)
        clearingSearch = false
        binding.layoutSearch.searchView.clearFocus()
        // Setting iconified back to true collapses the view to its icon.
        binding.layoutSearch.searchView.isIconified = true
    }

    private fun getSearchQuery(): String? {
        val query = binding.layoutSearch.searchView.query
        if (query.isEmpty()) return null
        val trimmed = query.toString().trim { it <= ' ' }
        // Whitespace-only input yields null, but real queries are returned untrimmed; for example
        // "  math " is returned as "  math ".
        return if (trimmed.isEmpty()) null else query.toString()
    }

    private fun hasSearchText(): Boolean {
        return getSearchQuery() != null
    }

    fun canManageTests(): Boolean {
        // With no batch model, only the coowner test permission can grant access.
        val isBatchOwner = batchModel?.let { viewModel.isCoowner(it.ownerId) } ?: false
        return isBatchOwner || ViewUtils.isTrue(coownerSettings?.testPermission)
    }

    fun showAddStudentsDialog(from: String) {
        val confirmDialogCallback: ConfirmDialog2.ConfirmDialogCallback = object : ConfirmDialog2.ConfirmDialogCallback {
            override fun onYESClick(i: Int) {
                listener?.onAddStudentsConfirmed()
            }

            override fun onNoClick(i: Int) {
            }
        }

        // The dialog is built on every call but shown only on the no-tests branch below.
        val dialog = ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.no_students_in_batch_please_add_students),
            getString(R.string.add_students),
            confirmDialogCallback,
            true,
            getString(us.zoom.core.R.string.cancel),
            true
        )
        try {
            val jsonObject: HashMap<String, Any> = HashMap<String, Any>()
            jsonObject["from"] = from
            if (this.batchModel != null) {
                jsonObject["batchId"] = this.batchModel!!.batchId
                jsonObject["batchCode"] = this.batchModel!!.batchCode
            }
        } catch (e: java.lang.Exception) {
            DateHelper.logException(e)
        }
        // Nothing happens at all unless the host reports faculty access.
        listener?.takeIf { it.isFacultyAccess() }?.let {
            if (canManageTests()) {
                // With tests already present the tutor goes straight to test creation (request
                // code 434), whose result may open the sharing dialog.
                if (hasTests) {
                    startActivityForResult(
                        Intent(
                            activity,
                            CreateTestActivity::class.java
                        ).putExtra(
                            "param_batch_details", batchModel
                        ), 434
                    )
                } else {
                    val isBatchOwner = batchModel?.let { model -> viewModel.isCoowner(model.ownerId) } ?: false
                    // Adding students needs the same owner check or the student management
                    // permission; otherwise an alert is shown instead of the dialog.
                    if (!isBatchOwner && !ViewUtils.isTrue(coownerSettings?.studentManagementPermission)) {
                        showAlert(R.string.faculty_access_error)
                        return
                    }
                    if (!dialog.isShowing) {
                        dialog.show()
                    }
                }
            } else {
                showError(R.string.faculty_access_error)
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        // The create-test button and its label always share one visibility.
        binding.fabCreateTest.visibility = ViewUtils.toVisibility(visible)
        binding.tvCreateTest.visibility = ViewUtils.toVisibility(visible)
    }

    fun setRefreshing(refreshing: Boolean) {
        // Drives only the tests layout, which holds the search results.
        binding.swipeRefreshTests.isRefreshing = refreshing
    }

    companion object {
        /**
         * The argument keys match those read in onViewCreated; a null model or settings is stored
         * as null.
         */
        fun newInstance(model: BatchBaseModel?, settings: BatchCoownerSettings?): BatchTestsFragment {
            val bundle = Bundle()
            bundle.putParcelable("param_batch_details", model)
            bundle.putParcelable("param_coowner_settings", settings)
            val fragment = BatchTestsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
