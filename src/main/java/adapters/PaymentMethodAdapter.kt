/*
 * The payment methods of the payment-method sheet, one row each with the method's name; a tap picks
 * the method.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.ItemPaymentMethodBinding
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/**
 * The given list is shown as it stands and is never changed here, so the owner must notify the
 * adapter after changing it.
 */
class PaymentMethodAdapter(
    private val methods: ArrayList<GatewayMethodModel>,
    private val onSelected: (GatewayMethodModel) -> Unit
) : RecyclerView.Adapter<PaymentMethodAdapter.MethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MethodViewHolder(ItemPaymentMethodBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = methods.size

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        val method = methods[position]
        holder.binding.tvMethodName.text = method.name
        // The listener holds the method bound to this row; when a recycled row is bound again, the
        // listener is replaced before the row shows another method.
        holder.binding.root.setOnClickListener { onSelected(method) }
    }

    class MethodViewHolder(val binding: ItemPaymentMethodBinding) : RecyclerView.ViewHolder(binding.root)
}
