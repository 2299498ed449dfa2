/*
 * The category sheet's list: one choosable row per category, the chosen one checked.
 */
package adapters

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

/**
 * The list handed in is the one shown, and updateCategories changes it in place.
 */
class CategoryAdapter(
    private val categories: ArrayList<CategoryItem>,
    private val extras: HashMap<String, Any>?
) : RecyclerView.Adapter<CategoryAdapter.CategoryHolder>() {

    /**
     * This is the position of the checked row, where -1 means none, so getSelectedCategory returns
     * null through getOrNull.
     */
    private var selected = -1

    fun getSelectedCategory(): CategoryItem? = categories.getOrNull(selected)

    fun updateCategories(list: ArrayList<CategoryItem>) {
        categories.clear()
        categories.addAll(list)
        // A new list drops the choice, because the old position could now point at a different
        // category.
        selected = -1
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(RadioButton(parent.context))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.button.text = categories[position].name
        holder.button.isChecked = position == selected
        holder.button.setOnClickListener {
            // The position is read at tap time rather than at bind time, so a row that has moved
            // still selects itself; the full refresh then unchecks the row checked before.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
        }
    }

    class CategoryHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)
}
