/*
 * A live poll's options, in the order the poll fragment gives them: a tap on an open option goes
 * to the fragment; the chosen row is marked, and once the options are closed the correct row is
 * shown instead.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemPollOptionBinding
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.utils.AppConstants

class PollOptionsAdapter(private val onOptionClick: (OptionData) -> Unit) :
    ListAdapter<OptionData, PollOptionsAdapter.OptionHolder>(DIFF) {

    private var kind: String? = null
    private var correctAnswer: Int? = null
    private var subscribed = true
    private var optionsEnabled = true

    fun setKind(kind: String) {
        this.kind = kind
    }

    fun setCorrectAnswer(answer: Int?) {
        correctAnswer = answer
    }

    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
    }

    fun setOptionsEnabled(enabled: Boolean) {
        optionsEnabled = enabled
        notifyDataSetChanged()
    }

    /** A RESULT poll only shows its outcome; every other kind is answered. */
    fun isSelectable() = !RESULT.equals(kind, ignoreCase = true)

    /** Closed options show the correct row and take no taps. */
    fun isResultView() = !optionsEnabled

    fun getSelectedIndex(): Int? = currentList.indexOfFirst { it.isSelected }.takeIf { it >= 0 }

    /** The chosen position against the correct one; nothing chosen is INVALID. */
    fun answerState(): Int? {
        val selected = getSelectedIndex() ?: return AppConstants.YesNo.INVALID.value
        return if (selected == correctAnswer) AppConstants.YesNo.YES.value else AppConstants.YesNo.NO.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(ItemPollOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = getItem(position)
        val row = holder.binding.optionTv
        row.text = option.text
        row.isSelected = option.isSelected
        row.alpha = if (subscribed) 1f else 0.5f
        val color = when {
            isResultView() && position == correctAnswer -> R.color.color_32A22A
            option.isSelected -> R.color.color_0A1629
            else -> R.color.colorSecondaryText
        }
        row.setTextColor(ContextCompat.getColor(row.context, color))
        row.setOnClickListener { if (!isResultView()) onOptionClick(option) }
    }

    class OptionHolder(val binding: ItemPollOptionBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val RESULT = "RESULT"

        private val DIFF = object : DiffUtil.ItemCallback<OptionData>() {
            override fun areItemsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem.index == newItem.index
            override fun areContentsTheSame(oldItem: OptionData, newItem: OptionData) =
                oldItem.text == newItem.text && oldItem.isSelected == newItem.isSelected
        }
    }
}
