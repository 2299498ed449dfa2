/*
 * Shows a live-session poll to a student and reports their answers through the
 * LiveSessionViewModel it shares with the host activity. The view model is fetched in onCreate,
 * and the view-based observers are attached later, so the view model is always set before any
 * LiveData callback runs. Poll data flows into bindPollData, which styles the screen, sorts the
 * options and submits them to the adapter. Once the list is applied, the submit callback either
 * tallies results through showResultCounts or prepares the options for answering, restoring any
 * earlier submitted choice. The showingResults flag is shared with the timer observer, so an
 * outcome message stays on screen and is not overwritten by countdown text.
 */
package app.livesession.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import adapters.PollOptionsAdapter
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.ui.antmedia.ui.session.LiveClassDemoTracker
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils as DimensionUtils
import co.lynde.yhklp.R
import utils.ViewUtils
import co.lynde.yhklp.databinding.FragmentPollsBinding
import live.session.viewmodel.LiveSessionViewModel
import timer.TimerState

class PollsFragment : Fragment() {
    lateinit var mLiveSessionViewModel: LiveSessionViewModel
    /**
     * Set true by showResultCounts and false by bindPollData. While it is true, timer ticks and
     * the finish event leave the timer text alone.
     */
    var showingResults=false
    /**
     * Holds the correct option's list position, or -1 when the poll has none. onOptionSelected
     * compares it with the tapped position to record correctness.
     */
    var correctAnswer: Int? = -1

    /**
     * Throws if used before onCreateView has inflated the binding.
     */
    private val requireBinding get() = binding!!

    /**
     * Created lazily so one adapter survives every rebind. Its callback sends each option tap to
     * onOptionSelected.
     */
    private val adapter: PollOptionsAdapter by lazy {
        PollOptionsAdapter { option ->
            onOptionSelected(option)
        }
    }

    private var binding: FragmentPollsBinding? = null
    /**
     * Filled in only inside the submitList callback, so it stays empty until the first poll's
     * options are applied.
     */
    var pollId = ""

    companion object {
        val TAG: String = PollsFragment::class.java.simpleName

        fun newInstance(): PollsFragment {
            return PollsFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares state with the host and any other
        // fragment that uses the same provider.
        mLiveSessionViewModel = ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
        mLiveSessionViewModel.getStudentPollResults()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentPollsBinding.inflate(inflater, container, false)
        // Needs the freshly inflated binding, so it must run after inflate.
        setupListeners()
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed, not when the fragment is.
        observeViewModel()
    }


    private fun observeViewModel() {
        mLiveSessionViewModel.getCreatedPollLive().observe(viewLifecycleOwner) { pollData ->
            mLiveSessionViewModel.setPollAvailable(pollData != null)
            if (pollData != null) {
                bindPollData(pollData)
            } else {
                // When there is no poll, only the placeholder is shown.
                ViewUtils.show(requireBinding.noPoll)
                ViewUtils.hide(requireBinding.mainLayout)
            }
        }

        // Applies to non-tutors only. A true flag strips the close button and header and paints a
        // plain white panel, while false restores them with the rounded background.
        mLiveSessionViewModel.sessionFlagLiveData().observe(viewLifecycleOwner) { toRemove ->
            if (!isAdded) return@observe
            if (!mLiveSessionViewModel.isTutor) {
                if (toRemove) {
                    requireBinding.closeIv.visibility = View.GONE
                    requireBinding.headerLayout.visibility = View.GONE
                    requireBinding.headerDivider.visibility = View.GONE
                    // Clears the rounded drawable first so that the plain colour replaces it.
                    requireBinding.pollContainer.setBackgroundResource(0)
                    requireBinding.pollContainer.setBackgroundColor(resources.getColor(com.otpless.R.color.white))
                } else {
                    requireBinding.closeIv.visibility = View.VISIBLE
                    requireBinding.headerLayout.visibility = View.VISIBLE
                    requireBinding.headerDivider.visibility = View.VISIBLE
                    requireBinding.pollContainer.setBackgroundResource(R.drawable.less_rounded_corners)
                }
            }
        }

        // The tick shows whole seconds. Integer division truncates, so 12800 ms is shown as 12.
        mLiveSessionViewModel.getPollTimerEventLive().observe(viewLifecycleOwner) { state ->
            when (state) {
                is TimerState.Tick -> {
                    if(showingResults){
                        println("OnLeaderboard pollResultStatsExecuted")
                        return@observe
                    }
                    // Portrait and landscape use separate timer views with different text colours.
                    if (!mLiveSessionViewModel.isLandscape) {
                        requireBinding.timerTvPortrait.text = getString(R.string.time_left_poll, state.millisUntilFinished / 1000)
                        requireBinding.timerTvPortrait.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0A1629))
                    } else {
                        requireBinding.timerTv.text = getString(R.string.time_left_poll, state.millisUntilFinished / 1000)
                        requireBinding.timerTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_32A22A))
                    }
                }

                is TimerState.Finished -> {
                    if(showingResults){
                        println("OnLeaderboard OnPollTimerFinished")
                        return@observe
                    }
                    showTimeOver()
                }
            }
        }
    }
    /**
     * For a student who is not subscribed, the tap only logs a demo-purchase entry for polls and
     * disables the options. Otherwise the tap becomes the current selection.
     */
    fun onOptionSelected(option: OptionData){
        if(!ViewUtils.isSubscribed(mLiveSessionViewModel.isStudentSubscribed)){
            mLiveSessionViewModel.clickHouseLiveClassHandler?.trackDemoPurchaseOpen(
                LiveClassDemoTracker.DemoPurchaseEntrypoint.POLL,
                mLiveSessionViewModel.baseCourseId.toString()
            )
            mLiveSessionViewModel.setPollOptionsEnabled(false)
        } else {
            // Selection flags change only while the poll is open, but selectOption below is called
            // either way.
            if (!mLiveSessionViewModel.isPollClosed()) {
                // The tapped option is matched by its index field, while the report uses its list
                // position.
                adapter.currentList.forEachIndexed() {index,it->
                    it.isSelected = it.index == option.index
                    // In result view the flags are still updated, but no selection is reported.
                    if(adapter.isResultView()) return@forEachIndexed
                    if(ViewUtils.isTrue(it.isSelected)){
                        // Correctness is correctAnswer compared with the list position. For
                        // example, correctAnswer 2 and a tap on the third item give toInt(true).
                        mLiveSessionViewModel.updateSelectedPollOption(SelectedPollOption(index, pollId, ViewUtils.toInt(correctAnswer ==index)))
                    }
                }
                // The items were changed in place, so a diff of the list would find nothing new. A
                // full refresh redraws the selection.
                adapter.notifyDataSetChanged()
            }
            mLiveSessionViewModel.setOptionData(option)
        }
    }

    /**
     * Toggles the whole correct, wrong and unattempted stats block at once.
     */
    fun setOptionsVisibility(visibility: Int){
        requireBinding.correctStatsLayout.visibility = visibility
        requireBinding.wrongStatsLayout.visibility = visibility
        requireBinding.unattemptedStatsLayout.visibility = visibility
        requireBinding.statsHeader.visibility = visibility
    }

    fun showResultCounts(pollData: CreatedPollData) {
        showingResults=true
        val isPortrait = !mLiveSessionViewModel.isLandscape
        // The stats block is shown only in portrait.
        setOptionsVisibility(ViewUtils.toVisibility(isPortrait))
        // If nothing has been submitted yet, the timer view shows the adapter's own answer state.
        // Outside result view, that state is also recorded as the selection.
        if (!mLiveSessionViewModel.isPollSubmitted()) {
            val correctView = if (isPortrait) requireBinding.timerTvPortrait else requireBinding.timerTv
            correctView.setTimerText(adapter.answerState())
            if (!adapter.isResultView()) {
                mLiveSessionViewModel.updateSelectedPollOption(
                    SelectedPollOption(
                        adapter.getSelectedIndex(),
                        pollId,
                        adapter.answerState()
                    )
                )
            }
        }

        val results = mLiveSessionViewModel.getStudentPollResults()
        var correctCount = 0;  var wrongCount = 0; var invalidCount = 0
        // Entries for this poll mark the saved choice and show its outcome once the poll is
        // submitted. The tallies count every entry in the list, whatever its pollId.
        results?.pollOptionsList?.forEach { option ->
            if (mLiveSessionViewModel.isPollSubmitted() && (pollData.pollId.toString().equals(option.pollId, ignoreCase = true))) {
                markSelectedOption(pollData, option)
                val correctView = if (isPortrait) requireBinding.timerTvPortrait else requireBinding.timerTv
                correctView.setTimerText(option.isCorrect)
                mLiveSessionViewModel.setWaitingForPoll(false)
            }
            when (option.isCorrect) {
                AppConstants.YesNo.YES.value -> correctCount++
                AppConstants.YesNo.NO.value -> wrongCount++
                AppConstants.YesNo.INVALID.value -> invalidCount++
            }
        }
        if (isPortrait) {
            requireBinding.correctCountTv.text = correctCount.toString()
            requireBinding.wrongCountTv.text = wrongCount.toString()
            requireBinding.unattemptedCountTv.text = invalidCount.toString()
        }
        // With no entries at all, the stats block is hidden again, including in portrait.
        if (correctCount==0&&wrongCount==0&&invalidCount==0) setOptionsVisibility(View.GONE)
    }

    fun setQuestionMargins(left: Int, top: Int) {
        (requireBinding.questionTv.layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, 0, 0)
    }

    /**
     * Uses the dark colour while answering and the red colour in result view.
     */
    fun showTimeOver() {
        val view = if (!mLiveSessionViewModel.isLandscape) requireBinding.timerTvPortrait else requireBinding.timerTv
        view.text = getString(R.string.time_over_poll)
        view.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (!adapter.isResultView()) R.color.color_0A1629 else R.color.color_FF4058
            )
        )
    }

    /**
     * Declared inside the fragment so it can read the adapter and string resources. In result view
     * it falls back to the time-over text.
     */
    fun TextView.setTimerText(isCorrect:Int?) {
        if(adapter.isResultView()){
            showTimeOver()
            return; }
        println("OnLeaderboard setTimerTextResult")
        // Any value that is neither correct nor wrong, including null, reads as not attempted.
        text = when {
            ViewUtils.isCorrect(isCorrect) -> getString(R.string.you_got_the_correct_answer)
            ViewUtils.isWrong(isCorrect) -> getString(R.string.you_got_the_wrong_answer)
            else -> getString(R.string.you_have_not_attempted_answer)
        }
        setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0A1629))
    }



    // Orders options by their numeric index
    class OptionIndexComparator : Comparator<OptionData> {
        /**
         * compareValues puts nulls first, so options with no index sort ahead of numbered ones.
         */
        override fun compare(o1: OptionData?, o2: OptionData?): Int {
            return compareValues(o1?.index?.toInt(), o2?.index?.toInt())
        }
    }

    /**
     * Resets showingResults so the timer can drive the text again for the new poll.
     */
    fun bindPollData(pollData: CreatedPollData) {
        showingResults=false
        val isPortrait = !mLiveSessionViewModel.isLandscape
        requireBinding.timerLayoutPortrait.visibility = ViewUtils.toVisibility(isPortrait)
        requireBinding.timerTv.visibility = ViewUtils.toVisibility(isPortrait.not())
        ViewUtils.hide(requireBinding.noPoll)
        ViewUtils.show(requireBinding.mainLayout)

        // A selectable poll gets an outlined question with 15dp and 16dp margins. Otherwise the
        // screen is titled as a result, with no background and zero margins.
        adapter.setKind(pollData.kind.toString())
        if (adapter.isSelectable()) {
            requireBinding.pollTitleTv.text = getString(R.string.please_select_your_answer)
            requireBinding.questionTv.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_black_r16)
            setQuestionMargins(DimensionUtils.dpToPx(15f), DimensionUtils.dpToPx(16f))
        } else {
            requireBinding.pollTitleTv.text = getString(R.string.poll_result)
            requireBinding.questionTv.background = null
            setQuestionMargins(DimensionUtils.dpToPx(0f), DimensionUtils.dpToPx(0f))
        }

        // A null or blank question hides the question view instead of showing an empty format.
        if(pollData.question.isNullOrBlank()){
            ViewUtils.hide(requireBinding.questionTv)
        } else {
            requireBinding.questionTv.text = String.format(getString(R.string.question_str), pollData.question)
            ViewUtils.show(requireBinding.questionTv)
        }

        requireBinding.optionsRv.adapter = adapter
        // The kind, correct answer and subscription state are set before submitList, so the
        // adapter has them when it binds the new rows.
        adapter.setKind(pollData.kind.toString())
        adapter.setCorrectAnswer(pollData.correctAnswer)
        adapter.setSubscribed(ViewUtils.isTrue(mLiveSessionViewModel.isStudentSubscribed))
        // Sorting a copy makes the display follow the index field regardless of the order in which
        // options arrive.
        val sortedList = pollData.optionList?.sortedWith(OptionIndexComparator())

        // Runs once the sorted options have been applied to the list
        adapter.submitList(sortedList) {
            // Until this callback runs, pollId still holds the previous poll's id.
            pollId = pollData.pollId.toString()
            if (!adapter.isSelectable()) {
                showResultCounts(pollData)
            } else {
                if (adapter.isSelectable() && !adapter.isResultView()) {
                    correctAnswer = pollData.correctAnswer.let { it ?: -1 }
                    var selectedIndex = -1
                    // Restores a prior submission. If several entries match, the last one's
                    // selection wins, and a null selection becomes -1.
                    if (mLiveSessionViewModel.isPollSubmitted()) {
                        val results = mLiveSessionViewModel.getStudentPollResults()
                        results?.pollOptionsList?.forEach { option ->
                            if (pollData.pollId.toString().equals(option.pollId, ignoreCase = true)) {
                                selectedIndex = option.selection ?: -1
                                markSelectedOption(pollData, option)
                            }
                        }
                    }
                    mLiveSessionViewModel.setWaitingForPoll(false)
                    // Records the restored position, or -1, with a correctness of -1, so no
                    // outcome is implied yet.
                    mLiveSessionViewModel.updateSelectedPollOption(
                        SelectedPollOption(
                            selectedIndex,
                            pollId,
                            -1
                        )
                    )
                    setOptionsVisibility(View.GONE)
                } else {
                    setOptionsVisibility(View.GONE)
                }
            }
        }

    }

    /**
     * Forwards to the adapter, which decides whether the options accept taps.
     */
    fun setAnswerVisibility(visible: Boolean) {
        adapter.setOptionsEnabled(visible)
    }

    /**
     * Flags the saved choice on the poll's own option list and resubmits it. It acts only when a
     * selection exists and ViewUtils.isValidIndex accepts it for the list size.
     */
    fun markSelectedOption(pollData: CreatedPollData?, option: SelectedPollOption) {
        val options = pollData?.optionList?.sortedWith(OptionIndexComparator())
        if(options != null&& ViewUtils.hasSelection(option.selection) && ViewUtils.isValidIndex(options.size, option.selection.let { it ?: -1 })) {
            options[option.selection.let { it ?: 0 }].isSelected = true
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupListeners() {
        // Closing logs a screen event and hides the poll only while the fragment is still
        // attached.
        requireBinding.closeIv.setOnClickListener {
            mLiveSessionViewModel.trackScreen(TAG)
            if (this.isAdded) {
                mLiveSessionViewModel.setPollVisible(false)
            }
        }
        // The placeholder stays visible until the first poll data arrives.
        ViewUtils.show(requireBinding.noPoll)
    }

}
