/*
 * A homework row of the homework list: its title and category, with its creation date where the
 * list shows dates; a tap hands the homework to the list's listener.
 */
package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateFormatter
import app.homework.ui.HomeworkAdapter
import co.lynde.yhklp.databinding.HomeworkItemBinding
import co.valmera.app.data.model.homework.HomeworkDateItem

class HomeworkItemViewHolder(
    private val binding: HomeworkItemBinding,
    private val listener: HomeworkAdapter.HomeworkClickListener,
    private val items: ArrayList<HomeworkDateItem>,
    private val showDates: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) listener.onHomeworkClicked(items[bindingAdapterPosition])
        }
    }

    fun bindItem(item: HomeworkDateItem) {
        binding.tvTitle.text = item.title
        binding.tvCategory.text = item.category
        binding.tvDate.visibility = if (showDates) View.VISIBLE else View.GONE
        binding.tvDate.text = DateFormatter.convertDate(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy")
    }
}
