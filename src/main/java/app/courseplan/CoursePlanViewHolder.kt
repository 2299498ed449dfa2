/*
 * Row holder for a course plan whose bind call makes the whole row a click target that reports to
 * the listener without a position.
 */
package app.courseplan

import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.CoursePlanBinding

class CoursePlanViewHolder(val binding: CoursePlanBinding, private val listener: CoursePlanListener) : RecyclerView.ViewHolder(binding.root) {
    fun bind() {
        binding.root.setOnClickListener {
            listener.onItemClicked()
        }
    }
}
