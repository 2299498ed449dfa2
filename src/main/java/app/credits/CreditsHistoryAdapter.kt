/*
 * Binds a growing list of credit history entries into a RecyclerView, one row per entry showing
 * amount, action and formatted date. The adapter works directly on the list passed to its
 * constructor, so addItems and clearItems change the caller's list too. Each change is followed by
 * the matching notify call. Dates are formatted by the presenter, which keeps the date pattern in
 * one place.
 */
package app.credits

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.credit.CreditsHistory
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.CreditsHistoryItemBinding
import kotlin.math.abs

class CreditsHistoryAdapter(
    private val creditsHistories: ArrayList<CreditsHistory>,
    context: Context?,
    private val presenter: CreditsPresenter<CreditsView>
) :
    RecyclerView.Adapter<CreditsHistoryAdapter.CreditsViewHolder>() {

    /**
     * Built once from the constructor context and reused for every row inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        this.creditsHistories.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CreditsViewHolder, position: Int) {
        creditsHistories[position].apply {
            when {
                // Negative amounts are checked first, so they always read as debited with the sign
                // dropped, whatever the type: -30 shows as 30. A non-negative amount shows as
                // credited only when type is exactly "credit", and as deducted otherwise.
                amount < 0 -> {
                    holder.binding.tvAmount.text =
                        holder.binding.tvAmount.context.getString(R.string.coins_debited, abs(amount))
                }
                type == "credit" -> {
                    holder.binding.tvAmount.text =
                        holder.binding.tvAmount.context.getString(R.string.coins_credited, amount)
                }
                else -> {
                    holder.binding.tvAmount.text =
                        holder.binding.tvAmount.context.getString(R.string.coins_deducted, amount)
                }
            }

            holder.binding.tvAction.text = action
            holder.binding.tvDate.text = presenter.formatDate(createdAt)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditsViewHolder {
        val binding: CreditsHistoryItemBinding =
            CreditsHistoryItemBinding.inflate(inflater, parent, false)
        return CreditsViewHolder(binding)
    }

    fun addItems(dataList: ArrayList<CreditsHistory>) {
        if (dataList.isNotEmpty()) {
            creditsHistories.addAll(dataList)
            // New items are appended, so the inserted range starts at the old size. For example,
            // 10 existing items plus 5 added gives start 10, count 5. An empty list is skipped, so
            // no empty range is notified.
            notifyItemRangeInserted(creditsHistories.size - dataList.size, dataList.size)
        }
    }

    override fun getItemCount(): Int {
        return creditsHistories.size
    }

    inner class CreditsViewHolder(val binding: CreditsHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root)


    companion object
}
