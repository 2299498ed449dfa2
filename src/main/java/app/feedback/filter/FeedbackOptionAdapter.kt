/*
 * The options of a feedback question as chips (CustomerFeedbackFilterSheet). A tap picks the option
 * (alone, or beside the others when the question takes several) or drops it, and hands the picked
 * set and the tapped position to the sheet.
 */
package app.feedback.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.ItemFeedbackOptionBinding
import co.valmera.app.data.model.feedback.Option
import java.util.HashSet

class FeedbackOptionAdapter(
    private var options: ArrayList<Option>,
    private var multiselect: Boolean,
    private val onPicked: (HashSet<Option>, Int) -> Unit
) : RecyclerView.Adapter<FeedbackOptionAdapter.ViewHolder>() {

    private var picked = HashSet<Option>()

    class ViewHolder(val binding: ItemFeedbackOptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemFeedbackOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.binding.tvOption.text = option.responseText
        holder.binding.tvOption.isSelected = option in picked
        holder.binding.tvOption.setOnClickListener {
            val tapped = holder.bindingAdapterPosition
            val now = HashSet(if (multiselect) picked else emptySet())
            if (option in picked) now.remove(option) else now.add(option)
            picked = now
            notifyDataSetChanged()
            onPicked(HashSet(picked), tapped)
        }
    }

    override fun getItemCount() = options.size

    fun updateOptions(options: ArrayList<Option>, multiselect: Boolean) {
        this.options = options
        this.multiselect = multiselect
        picked = HashSet()
        notifyDataSetChanged()
    }
}
