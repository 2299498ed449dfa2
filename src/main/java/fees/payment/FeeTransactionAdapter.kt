/*
 * Shows a list of fee transactions as RecyclerView rows with an instalment label, an amount that
 * includes tax, and a tutor name. A tap on a row's pay button is passed to a PayFeeListener as
 * that row's position. removeItem changes the same list the caller passed in, so rows after the
 * removed one shift down by one.
 */
package fees.payment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationConverter
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FeeTransactionItemBinding

class FeeTransactionAdapter(
    private val transactionsList: ArrayList<FeeTransaction>,
    private val payFeeListener: PayFeeListener
) : RecyclerView.Adapter<FeeTransactionAdapter.FeeViewHolder>() {

    /**
     * Receives the adapter position of the tapped row. The receiver can use it to find the
     * transaction in its own list or pass it to removeItem.
     */
    interface PayFeeListener {
        fun onPayFee(position: Int)
    }

    override fun getItemCount(): Int {
        return transactionsList.size
    }

    override fun onBindViewHolder(holder: FeeViewHolder, position: Int) {
        val feeTransaction = transactionsList[position]
        holder.binding.textInstallment.text = holder.itemView.context.getString(
            R.string.label_x_installment_x,
            feeTransaction.transactionName,
            feeTransaction.instalmentNumber
        )
        // Adds tax, computed from taxType and taxValue, to the discounted amount, and turns the
        // result into a String before formatting it for display.
        holder.binding.textAmount.text = DurationConverter.getInstance().formatAmount(
            AppUtils.calculateAmountWithTax(
                feeTransaction.discountedAmount,
                feeTransaction.taxType,
                feeTransaction.taxValue
            ).toString()
        )
        feeTransaction.tutor?.let {
            if (!TextUtils.isEmpty(it.name)) {
                holder.binding.textTutorName.text = it.name
            }
        }
        holder.binding.buttonPay.setOnClickListener { onPayButtonClick(holder, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeViewHolder {
        return FeeViewHolder(FeeTransactionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * position must lie inside the list, or removeAt throws. For example, removing index 1 from a
     * list of three moves the old index 2 to index 1.
     */
    fun removeItem(position: Int) {
        transactionsList.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun onPayButtonClick(holder: FeeViewHolder, view: View) {
        // The position is read when the button is tapped, not when the row was bound, so it
        // reflects any removals made since then.
        payFeeListener.onPayFee(holder.adapterPosition)
    }

    inner class FeeViewHolder(val binding: FeeTransactionItemBinding) : RecyclerView.ViewHolder(binding.root)
}
