/*
 * The subject sheet's chips: one per subject, the chosen one (at first the one saved before)
 * checked.
 */
package adapters

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

class SubjectAdapter(private val subjects: ArrayList<CategoryItem>) : RecyclerView.Adapter<SubjectAdapter.SubjectHolder>() {

    /**
     * The chosen subject is held as an item rather than a position, and rows are checked by
     * equality with it; null means nothing is chosen.
     */
    private var selected: CategoryItem? = null

    fun getSelectedSubject(): CategoryItem? = selected

    fun updateSubjects(list: ArrayList<CategoryItem>, saved: Int?) {
        subjects.clear()
        subjects.addAll(list)
        // The first subject whose id equals saved is preselected; a saved id found in no subject
        // leaves nothing chosen.
        selected = list.firstOrNull { it.id == saved }
        notifyDataSetChanged()
    }

    override fun getItemCount() = subjects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SubjectHolder(CheckBox(parent.context))

    override fun onBindViewHolder(holder: SubjectHolder, position: Int) {
        val subject = subjects[position]
        holder.chip.text = subject.name
        holder.chip.isChecked = subject == selected
        // A tap always chooses and never clears: tapping the checked chip toggles it off, but the
        // refresh rebinds it as checked because it is still the selected subject.
        holder.chip.setOnClickListener {
            selected = subject
            notifyDataSetChanged()
        }
    }

    class SubjectHolder(val chip: CheckBox) : RecyclerView.ViewHolder(chip)
}
