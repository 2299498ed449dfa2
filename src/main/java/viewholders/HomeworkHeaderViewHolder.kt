/*
 * A header row of the homework list: the group's name (a month, or a category) and how many of the
 * list's homeworks fall in it.
 */
package viewholders

import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.HomeworkHeaderBinding
import co.valmera.app.data.model.homework.HomeworkDateItem
import java.util.Locale

class HomeworkHeaderViewHolder(private val binding: HomeworkHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindHeader(item: HomeworkDateItem, countsByKey: HashMap<String, Int>, isByMonth: Boolean) {
        val key = item.category?.lowercase(Locale.ROOT)
        binding.tvHeader.text = if (isByMonth) key?.replaceFirstChar { it.titlecase(Locale.ROOT) } else item.category
        binding.tvCount.text = (countsByKey[key] ?: 0).toString()
    }
}
