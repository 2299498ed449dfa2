/*
 * Lists sub-category names for one category id and can let the user delete rows down to a minimum
 * count. The adapter keeps the caller's list instance, so deletions and replaceItems change that
 * list in place.
 */
package app.courseplan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId
import co.lynde.yhklp.databinding.SubCategoryBinding

class SubCategoryAdapter(var categoryId: Int, var subCategories: ArrayList<NameId>, var showDelete: Boolean, var minimumCount: Int, private var deleteListener: DeleteItemListener) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {

    interface DeleteItemListener {
        fun onDelete(context: Context, id: Int, minimum: Int)
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        holder.binding.tvName.text = subCategories[position].name

        if (showDelete) {
            // The delete icon hides once the list size reaches minimumCount. With minimumCount 2
            // and two names, neither row can be deleted.
            if (subCategories.size == minimumCount) {
                holder.binding.ivDelete.visibility = View.GONE
            } else {
                holder.binding.ivDelete.visibility = View.VISIBLE
            }
        } else {
            holder.binding.ivDelete.visibility = View.GONE
        }

        // The item at the bound position is removed and the rows refreshed before the listener
        // runs. The listener's third argument receives the minimum count.
        holder.binding.ivDelete.setOnClickListener {
            subCategories.remove(subCategories[position])
            notifyDataSetChanged()
            deleteListener.onDelete(it.context, categoryId, minimumCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val binding = SubCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubCategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return subCategories.size
    }

    /**
     * Clears and refills the same list object rather than swapping in a new one.
     */
    fun replaceItems(receipients: ArrayList<NameId>) {
        subCategories.clear()
        subCategories.addAll(receipients)
        notifyDataSetChanged()
    }

    inner class SubCategoryViewHolder(val binding: SubCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
