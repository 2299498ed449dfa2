/*
 * A row of filter tags; the selected tag is drawn in the given colour. Tapping a tag selects it in
 * place of the others and tells the listener.
 */
package tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemFilterTagBinding
import co.valmera.app.data.model.grow.common.MarketingFilterTag

class FilterTagAdapter(
    private val tags: ArrayList<MarketingFilterTag>?,
    private val selectedColor: Int,
    private val listener: OnTagClickListener
) : RecyclerView.Adapter<FilterTagAdapter.TagViewHolder>() {

    interface OnTagClickListener {
        fun onTagClick(tag: MarketingFilterTag, position: Int)
    }

    class TagViewHolder(val binding: ItemFilterTagBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null list gives no rows, so onBindViewHolder is never reached and the tags!! there never
     * sees null.
     */
    override fun getItemCount() = tags?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(ItemFilterTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags!![position]
        holder.binding.tvTag.text = tag.name
        // A null isSelected is drawn like an unselected tag.
        holder.binding.tvTag.setTextColor(
            if (tag.isSelected == true) selectedColor else ContextCompat.getColor(holder.itemView.context, R.color.colorSecondaryText)
        )
        holder.binding.tvTag.setOnClickListener {
            // The position is taken at tap time, so it matches the list as it is now.
            val at = holder.bindingAdapterPosition
            // Only the tapped tag stays selected: tapping index 2 of 4 leaves only index 2 true.
            tags.forEachIndexed { i, t -> t.isSelected = i == at }
            // Every row is redrawn so the tag that was selected before loses its colour.
            notifyDataSetChanged()
            listener.onTagClick(tags[at], at)
        }
    }
}
