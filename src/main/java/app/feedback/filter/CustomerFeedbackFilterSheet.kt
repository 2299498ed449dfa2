/*
 * Shows one feedback question as a bottom sheet of selectable option chips and reports the answer
 * to a host listener. The question model arrives through the arguments written by newInstance, and
 * bindContent and setupOptionsList render it once the view exists. The adapter callback keeps
 * selectedOptions and selectedOption current and toggles the apply button. Apply sends both
 * listener callbacks and then clears the selection, while updateFeedback swaps in another question
 * and reuses the same adapter and views.
 */
package app.feedback.filter

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackModel
import co.valmera.app.data.model.feedback.Option
import co.lynde.yhklp.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import co.lynde.yhklp.databinding.FeedbackBottomSheetBinding
import java.util.ArrayList
import java.util.HashSet
import utils.ViewUtils

class CustomerFeedbackFilterSheet : BottomSheetDialogFragment() {
    /**
     * Set by the host through setListener; every callback is null-safe, so nothing is reported
     * until it is set.
     */
    private var mListener: FeedbackSheetListener? = null
    private var optionsAdapter: FeedbackOptionAdapter? = null
    private var feedbackModel: CustomerFeedbackModel? = null
    private var selectedOption: Option? = null
    private var binding: FeedbackBottomSheetBinding? = null
    /**
     * Replaced wholesale by the adapter callback on each tap and emptied after apply, so a new
     * question starts with no answers.
     */
    private var selectedOptions: HashSet<Option> = HashSet()
    /**
     * Starts true and is recomputed by updateSubmitLabel for each question shown.
     */
    private var isLastQuestion: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the same key that newInstance writes; without arguments the model stays null
            // and the sheet shows empty headings.
            feedbackModel = it.getParcelable("PARAM_INITIAL_FEEDBACK_QUESTION")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FeedbackBottomSheetBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the view can be released; getBinding() throws after this, which is why
        // showLoading and hideLoading check binding first.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, whether from apply flow, a swipe or the host.
        mListener?.onSheetDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        setupOptionsList()

        getBinding().btnApplyFilter.setOnClickListener {
            onApplyClicked(it)
        }
    }

    fun handleToggle(status: Boolean) {}

    private fun onApplyClicked(view: View) {
        feedbackModel?.apply {
            mListener?.onFeedbackSubmitted(id, HashSet(selectedOptions))
        }
        // If no option is selected or it has no child question, the null id becomes the string
        // "null" through toString, so the host receives that text rather than a null.
        mListener?.onOptionChosen(
            selectedOption?.childQuestionId.toString(),
            selectedOption?.responseText,
            selectedOption?.deeplinkModel
        )
        // Cleared after both callbacks so the next question shown through updateFeedback does not
        // inherit this answer.
        selectedOptions = HashSet()
        selectedOption = null
    }

    private fun setApplyButtonState(button: Button, status: Boolean) {
        button.isEnabled = status
        if (status) {
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        } else {
            button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray))
        }
    }

    fun setListener(mListener: FeedbackSheetListener) {
        this.mListener = mListener
    }

    /**
     * Needs a live view because it goes through getBinding(); the button is disabled first since
     * the new question has no answer yet.
     */
    fun updateFeedback(customerFeedbackModel: CustomerFeedbackModel) {
        with(getBinding()) {
            setApplyButtonState(btnApplyFilter, false)
            updateSubmitLabel(customerFeedbackModel)
            feedbackModel = customerFeedbackModel
            tvHeading.text = customerFeedbackModel.heading
            tvSubHeading.text = customerFeedbackModel.subHeading
            // The existing adapter is refilled, so the callback's positions now index into the new
            // model's options, picked alone or several as the new question takes them.
            optionsAdapter?.updateOptions(feedbackModel?.options ?: ArrayList(), ViewUtils.isTrue(feedbackModel?.isMultiselect))
        }
    }

    private fun getBinding() = binding!!

    private fun setupOptionsList() {
        val options = feedbackModel?.options ?: ArrayList()
        optionsAdapter = FeedbackOptionAdapter(
            options,
            ViewUtils.isTrue(feedbackModel?.isMultiselect)
        ) { answers, selectedCardPos ->
            selectedOptions = answers
            // The tapped position indexes the current model's options, so it must match the list
            // order the adapter was given.
            selectedOption = feedbackModel?.options?.get(selectedCardPos)
            setApplyButtonState(getBinding().btnApplyFilter, ViewUtils.isGreaterThan(selectedOptions.size, 0))
        }

        val categoryRecyclerView = getBinding().rvOptions
        // Chips are laid out by a Flexbox manager, configured by the three calls below before it
        // is attached.
        val container = FlexboxLayoutManager(requireContext())
        with(container) {
            setFlexDirection(0)
            setFlexWrap(1)
            setJustifyContent(0)
        }

        categoryRecyclerView.layoutManager = container
        categoryRecyclerView.adapter = optionsAdapter
    }

    private fun updateSubmitLabel(model: CustomerFeedbackModel) {
        // The last question is the one where no option leads to a follow-up question
        isLastQuestion = true
        // For options with child ids [null, 12] one non-null id sets the label to NEXT; all null,
        // or no options, leaves DONE.
        model.options?.forEach {
            if (it.childQuestionId != null) {
                isLastQuestion = false
            }
        }
        getBinding().btnApplyFilter.text = if (isLastQuestion) "DONE" else "NEXT"
    }

    private fun bindContent() {
        setApplyButtonState(getBinding().btnApplyFilter, false)
        feedbackModel?.let {
            val options = it.options
            // A question with no options is not shown as answerable; the listener is told the
            // sheet was dismissed instead.
            if (options != null && ViewUtils.isGreaterThan(options.size, 0)) {
                updateSubmitLabel(it)
            } else {
                mListener?.onSheetDismissed()
            }
        }
        getBinding().tvHeading.text = feedbackModel?.heading
        getBinding().tvSubHeading.text = feedbackModel?.subHeading
    }

    fun showLoading() {
        // isVisible and the binding check keep these calls harmless when the host calls them
        // before the view exists or after it is gone.
        if (isVisible && binding != null) {
            getBinding().progressBar.visibility = View.VISIBLE
            getBinding().layoutContent.visibility = View.GONE
        }
    }

    fun hideLoading() {
        if (isVisible && binding != null) {
            getBinding().progressBar.visibility = View.GONE
            getBinding().layoutContent.visibility = View.VISIBLE
        }
    }

    companion object {

        fun newInstance(customerFeedbackModel: CustomerFeedbackModel): CustomerFeedbackFilterSheet {
            val bundle = Bundle().apply {
                putParcelable("PARAM_INITIAL_FEEDBACK_QUESTION", customerFeedbackModel)
            }
            return CustomerFeedbackFilterSheet().apply {
                arguments = bundle
            }
        }
    }

    /**
     * onFeedbackSubmitted gets the model id with the chosen set, and onOptionChosen gets the last
     * tapped option's follow-up details.
     */
    interface FeedbackSheetListener {
        fun onFeedbackSubmitted(feedbackCategoryId: Int, answers: HashSet<Option>)
        fun onSheetDismissed()
        fun onOptionChosen(
            childQuestionId: String?,
            responseText: String?,
            deeplinkModel: DeeplinkModel?
        )
    }
}
