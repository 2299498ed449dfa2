/*
 * Shows a list of RecommendUser recipients as rows with a name and an optional remove icon, backed
 * directly by the caller's ArrayList. Rows are bound from recipients by position. Tapping the
 * remove icon drops that entry and refreshes every row, and updateRecipients swaps the contents in
 * place, so the list reference passed in always matches what is shown.
 */
package app.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.RecipientItemBinding
import java.util.ArrayList

/**
 * The inflater defaults to one built from context, and showRemove fixes the icon's visibility for
 * every row alike.
 */
class RecipientAdapter(context: Context,
                       val recipients: ArrayList<RecommendUser>,
                       private val showRemove: Boolean,
                       private val listener: DeleteItemListener,
                       private val inflater: LayoutInflater = LayoutInflater.from(context)) :
        RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    /**
     * Overwritten on each onCreateViewHolder, so it holds only the latest inflated row; each
     * holder keeps and uses its own binding.
     */
    private lateinit var binding: RecipientItemBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        binding = RecipientItemBinding.inflate(inflater, parent, false)
        return RecipientViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return recipients.size
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        holder.binding.tvName.text = recipients[position].name
        // Both branches set visibility because holders are reused across rows and would otherwise
        // keep a previous row's state.
        if (showRemove) {
            holder.removeIcon.visibility = View.VISIBLE
        } else {
            holder.removeIcon.visibility = View.GONE
        }
        holder.removeIcon.setOnClickListener {
            onDeleteClicked(position, it)
        }
    }

    private fun onDeleteClicked(position: Int, deleteButton: View) {
        // An empty list returns early; otherwise remove(element) drops the first entry equal to
        // recipients[position].
        if (recipients.size < 1) return
        recipients.remove(recipients[position])
        notifyDataSetChanged()
    }

    fun updateRecipients(newRecipients: ArrayList<RecommendUser>) {
        // Clears before copying, so passing this adapter's own recipients list as newRecipients
        // leaves it empty.
        recipients.clear()
        recipients.addAll(newRecipients)
        notifyDataSetChanged()
    }

    inner class RecipientViewHolder(val binding: RecipientItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val removeIcon: ImageView = itemView.findViewById(R.id.iv_remove)
    }

    interface DeleteItemListener

}
