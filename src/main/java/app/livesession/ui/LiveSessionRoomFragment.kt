/*
 * Shows the people in a live session as a searchable list, split into purchased and demo tabs when
 * the organisation enables sharing and the role filter is 1. Participants come from the
 * activity-scoped session view model: they are sorted into two tab lists and handed to the
 * adapter. Search text goes to the fragment's own view model, and the filtered result comes back
 * through its listUpdated observer. onCreate must obtain that view model before onCreateView binds
 * it, and the list is set up before the search watcher and observers are attached.
 */
package app.livesession.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.lynde.yhklp.R
import app.di.BaseFragment
import app.helpers.AppLogger
import utils.ViewUtils
import co.lynde.yhklp.databinding.RoomFragmentBinding
import kotlinx.coroutines.launch
import adapters.ParticipantsAdapter
import live.session.viewmodel.CourseViewModel
import live.session.viewmodel.LiveSessionViewModel
import session.LiveSessionManager
import java.util.concurrent.CopyOnWriteArrayList

class LiveSessionRoomFragment : BaseFragment() {


    /**
     * Assigned in onCreateView, so any method touching views must run after it.
     */
    private lateinit var binding: RoomFragmentBinding
    /**
     * Fragment-scoped and created in onCreate from the injected factory; it owns search state and
     * the filtered list.
     */
    private lateinit var roomViewModel: CourseViewModel
    /**
     * Each tab keeps its own query, so switching tabs can restore the last search made on that
     * tab.
     */
    private var demoTabSelected = false
    private var demoSearchText = ""
    private var purchasedSearchText = ""
    /**
     * Scoped to the activity, so this fragment sees the same instance as others in that activity.
     */
    private val sessionViewModel: LiveSessionViewModel by lazy {
        ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
    }
    /**
     * Created on first use, after the session view model is reachable. Its callbacks send block
     * checks, block toggles, the hand-raise limit and counter changes back through this fragment.
     */
    private val participantsAdapter by lazy {
        ParticipantsAdapter(
            CopyOnWriteArrayList(), !sessionViewModel.isTutor, sessionViewModel.isTutor, parentFragmentManager,
            { isBlockedUser(it) },
            { uid, status, source -> onBlockStatusUpdate(uid, status, source) },
            { isHandRaiseLimitAvailable() },
            { updateHandRaiseCounter(it) }
        )
    }
    /**
     * Copy-on-write lists let iteration go on while other code adds or clears entries, since
     * iterators see a snapshot.
     */
    private val purchasedParticipants = CopyOnWriteArrayList<RoomParticipants>()
    private val demoParticipants = CopyOnWriteArrayList<RoomParticipants>()


    /**
     * Rebuilds both tab lists from scratch on every call, so removed participants drop out instead
     * of piling up.
     */
    fun updateParticipantLists() {
        demoParticipants.clear()
        purchasedParticipants.clear()
        sessionViewModel.getParticipants().forEach { categorizeParticipant(it) }
        // The purchased label shows the list size minus one, so five entries display 4, while the
        // demo label shows its plain size.
        val purchasedLabel = String.format(getString(R.string.purchased_count), (purchasedParticipants.size - 1).toString())
        ViewUtils.setTextAndStyle(binding.tvPurchasedTitle, purchasedLabel)
        val demoLabel = String.format(getString(R.string.demo_count), demoParticipants.size.toString())
        ViewUtils.setTextAndStyle(binding.tvDemoTitle, demoLabel)
    }

    /**
     * The role name is matched ignoring case against the two demo role names; anything else lands
     * in the purchased list.
     */
    fun categorizeParticipant(participant: RoomParticipants) {
        val role = participant.hmsPeer?.hmsRole?.name
        if (ViewUtils.isTrue(role?.equals("demostudent", true)) ||
            ViewUtils.isTrue(role?.equals("demostudentwebrtc", true))
        ) {
            demoParticipants.add(participant)
        } else {
            purchasedParticipants.add(participant)
        }
    }

    /**
     * Passed to the adapter as the callback of each list update, so it runs every time a list is
     * shown.
     */
    private fun checkIfNoPeerJoined() {
        roomViewModel.reloadParticipants()
    }

    /**
     * Clearing the text fires the search watcher with an empty query, and then the full list of
     * the current tab, or of the room without tabs, is shown again.
     */
    fun resetSearch() {
        binding.etSearch.setText("")
        ViewUtils.hide(binding.llNoSearchResult)
        if (binding.llLivePersonTabs.isVisible) {
            showParticipants(if (demoTabSelected) demoParticipants else purchasedParticipants)
        } else {
            showParticipants(sessionViewModel.getParticipants())
        }
    }

    /**
     * Reads the search text stored by the view model, so it must run after a search has updated
     * it, as afterTextChanged does.
     */
    fun updateClearSearchIcon() {
        if (roomViewModel.searchText.isNotEmpty()) ViewUtils.show(binding.ivClearSearchText) else ViewUtils.hide(binding.ivClearSearchText)
    }

    private fun isBlockedUser(targetUid: String?): Boolean = sessionViewModel.isBlockedUser(targetUid)
    private fun isHandRaiseLimitAvailable(): Boolean = sessionViewModel.isHandRaiseLimitAvailable()

    private fun observeViewModels() {
        // On every change of the shared list count, the tab lists are rebuilt and the selected one
        // is shown, or the full list when tabs are hidden. Updates that arrive while the fragment
        // is detached are ignored.
        LiveSessionManager.getInstance().listUpdateCount.observe(viewLifecycleOwner) { count ->
            if (!isAdded) return@observe
            lifecycleScope.launch {
                if (binding.llLivePersonTabs.isVisible) {
                    updateParticipantLists()
                    showParticipants(if (demoTabSelected) demoParticipants else purchasedParticipants)
                } else {
                    showParticipants(sessionViewModel.getParticipants())
                }
            }
        }

        // For each uid blocked or unblocked since the last change, every row of the shown list
        // whose connection ID matches is redrawn.
        var shownBlocked = emptySet<String>()
        sessionViewModel.getMetaDataLive().observe(viewLifecycleOwner) { data ->
            val blocked = data.blocked.orEmpty().toSet()
            ((blocked - shownBlocked) + (shownBlocked - blocked)).forEach { uid ->
                participantsAdapter.participants.forEachIndexed { index, roomParticipant ->
                    if (roomParticipant.connectionID == uid) binding.rvParticipants.adapter?.notifyItemChanged(index)
                }
            }
            shownBlocked = blocked
        }

        // A hand raise that was accepted and then withdrawn lowers the shared counter by one.
        sessionViewModel.getRoomParticipantsLive().observe(viewLifecycleOwner) { participant ->
            participantsAdapter.addOrUpdateParticipant(participant)
            if (participant.studentMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name)
                updateHandRaiseCounter(false)
        }

        // The filtered list is shown while the search box has text; an empty box shows the tab's
        // or the room's whole list, as the clear icon does.
        roomViewModel.listUpdated.observe(viewLifecycleOwner) { isListUpdated ->
            if (!isAdded) return@observe
            if (isListUpdated) {
                lifecycleScope.launch {
                    if (ViewUtils.isNotNullOrEmpty(binding.etSearch.text.toString())) {
                        showParticipants(roomViewModel.getFilteredList())
                    } else if (binding.llLivePersonTabs.isVisible) {
                        showParticipants(if (demoTabSelected) demoParticipants else purchasedParticipants)
                    } else {
                        showParticipants(sessionViewModel.getParticipants())
                    }
                }
            }
        }

        roomViewModel.noPeerFoundOnSearch.observe(viewLifecycleOwner) { noPeerFound ->
            if (noPeerFound) {
                ViewUtils.show(binding.llNoSearchResult)
                // The no-result message includes the query that found nothing.
                binding.tvNoSearchResultDesc.text = getString(R.string.live_class_no_result_desc, roomViewModel.searchText)
            } else {
                ViewUtils.hide(binding.llNoSearchResult)
            }
        }

        roomViewModel.noPeerJoined.observe(viewLifecycleOwner) { noPeerJoined ->
            if (noPeerJoined) {
                ViewUtils.show(binding.liveClassEmptyChatLayout)
            } else {
                ViewUtils.hide(binding.liveClassEmptyChatLayout)
            }
        }

        // Three label modes: a plain "people" label, a count formatted by the view model, or the
        // raw count.
        sessionViewModel.getParticipantCountLive().observe(viewLifecycleOwner) {
            if (sessionViewModel.isPeopleOnly()) {
                binding.tvPeopleCount.text = getString(R.string.people)
            } else if (sessionViewModel.isPeopleCountEnabled()) {
                binding.tvPeopleCount.text = String.format(getString(R.string.people_count), sessionViewModel.formatCount(it, 1))
            } else {
                binding.tvPeopleCount.text = String.format(getString(R.string.people_count), it)
            }
        }
    }

    /**
     * position is the adapter row to redraw after the toggle; a null uid does nothing.
     */
    private fun onBlockStatusUpdate(uid: String?, position: Int, source: String?) {
        uid?.let {
            sessionViewModel.updateBlockedUserHmsSessionMetaData(it, source)
            binding.rvParticipants.adapter?.notifyItemChanged(position)
        }
    }

    private fun showParticipants(list: CopyOnWriteArrayList<RoomParticipants>) {
        participantsAdapter.updateList(list) { checkIfNoPeerJoined() }
    }

    /**
     * The active tab gets the primary colour, double layout weight and bold text; the other gets
     * grey, weight 1 and normal text.
     */
    private fun highlightTab(activeView: View, activeText: TextView, inactiveView: View, inactiveText: TextView) {
        inactiveView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.separator_grey))
        ViewUtils.setLayoutWeight(inactiveView, 1f)
        inactiveText.setTypeface(inactiveText.typeface, Typeface.NORMAL)
        activeView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        ViewUtils.setLayoutWeight(activeView, 2f)
        activeText.setTypeface(activeText.typeface, Typeface.BOLD)
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Without tabs, the search runs over the manager's full list; with tabs, over the
                // selected tab's list, and that tab's query is saved.
                var list: CopyOnWriteArrayList<RoomParticipants>? = LiveSessionManager.getInstance().getParticipants()
                if (binding.llLivePersonTabs.isVisible) {
                    if (demoTabSelected) {
                        list = demoParticipants
                        demoSearchText = editable.toString().trim()
                    } else {
                        list = purchasedParticipants
                        purchasedSearchText = editable.toString().trim()
                    }
                }
                // The query is trimmed before searching, so a query of only spaces searches with
                // an empty string.
                roomViewModel.search(editable.toString().trim(), list)
                updateClearSearchIcon()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Clearing resets the box and search results but not the saved per-tab query, which is
        // overwritten by the watcher's next run.
        binding.ivClearSearchText.setOnClickListener { resetSearch() }
    }

    /**
     * The adapter must be attached here, before observers start pushing updates into it.
     */
    private fun setupTabsAndList() {
        val layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.rvParticipants.layoutManager = layoutManager
        binding.rvParticipants.setHasFixedSize(true)
        binding.rvParticipants.adapter = participantsAdapter

        val orgInfo = roomViewModel.getOrganizationDetails()
        // Tabs appear only when live class sharing is enabled for the organisation and the
        // session's role filter equals 1.
        binding.llLivePersonTabs.visibility = ViewUtils.toVisibility(
            ViewUtils.isTrue(orgInfo?.getIsLiveClassShareEnabled())
                && ViewUtils.isEqual(sessionViewModel.getRoleFilter(), 1)
        )
        if (binding.llLivePersonTabs.isVisible) {
            // Opening always starts on the purchased tab.
            demoTabSelected = false
            updateParticipantLists()
            showParticipants(purchasedParticipants)
            highlightTab(binding.viewPurchased, binding.tvPurchasedTitle, binding.viewDemo, binding.tvDemoTitle)
            binding.llPurchasedTab.setOnClickListener {
                demoTabSelected = false
                highlightTab(binding.viewPurchased, binding.tvPurchasedTitle, binding.viewDemo, binding.tvDemoTitle)
                participantsAdapter.setDemoMode(false)
                showParticipants(purchasedParticipants)
                val label = String.format(getString(R.string.purchased_count), (purchasedParticipants.size - 1).toString())
                ViewUtils.setTextAndStyle(binding.tvPurchasedTitle, label)
                // Restoring the saved query with setText triggers the watcher, which searches
                // within this tab's list.
                if (ViewUtils.isNotNullOrEmpty(purchasedSearchText)) binding.etSearch.setText(purchasedSearchText) else resetSearch()
            }
            binding.llDemoTab.setOnClickListener {
                demoTabSelected = true
                highlightTab(binding.viewDemo, binding.tvDemoTitle, binding.viewPurchased, binding.tvPurchasedTitle)
                participantsAdapter.setDemoMode(true)
                showParticipants(demoParticipants)
                val label = String.format(getString(R.string.demo_count), demoParticipants.size.toString())
                ViewUtils.setTextAndStyle(binding.tvDemoTitle, label)
                // With no saved demo query, resetSearch clears the box and shows the whole demo
                // list.
                if (ViewUtils.isNotNullOrEmpty(demoSearchText)) binding.etSearch.setText(demoSearchText) else resetSearch()
            }
        } else {
            // Without tabs, the unsplit participant list is shown directly.
            showParticipants(sessionViewModel.getParticipants())
        }
    }

    /**
     * Also passed to the adapter, so rows can change the shared hand-raise count.
     */
    fun updateHandRaiseCounter(add: Boolean) {
        sessionViewModel.updateHandRaiseCounter(add)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug("@@RoomFragment", "onCreate: ")
        super.onCreate(savedInstanceState)
        // Injection must come before the view model lookup, because the factory is an injected
        // field.
        activityComponent?.inject(this)
        roomViewModel = ViewModelProvider(this, vmFactory).get(CourseViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug("@@RoomFragment", "onCreateView: ")
        binding = DataBindingUtil.inflate(inflater, R.layout.room_fragment, container, false)
        binding.viewModel = roomViewModel
        // Lets bound layout expressions observe the view model's live data.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.ivClose.setOnClickListener {
            sessionViewModel.trackScreen("@@RoomFragment")
            // Hiding the panel is skipped if the fragment is no longer attached.
            if (isAdded) sessionViewModel.setPanelVisible(false)
        }

        // The list and adapter are set up first, then the search watcher, and observers last, so
        // no update reaches an unset adapter.
        setupTabsAndList()
        setupSearch()
        observeViewModels()
        return binding.root
    }

    public override fun onResume() {
        super.onResume()
        // Brings the clear icon in line with any search text kept while the fragment was paused.
        updateClearSearchIcon()
    }

    override fun onViewCreated(view: View) {
    }

    companion object {
        fun newInstance(): LiveSessionRoomFragment = LiveSessionRoomFragment()
    }
}
