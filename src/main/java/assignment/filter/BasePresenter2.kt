/*
 * The assignments page's list (an adapter, under the name the page gives it): the filter header,
 * whose icon opens the filter sheet, then a row for each assignment; a tap on a row goes to the
 * attached Listener.
 */
package assignment.filter

import android.view.View
import android.widget.TextView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import student.performance.ProfileListAdapter

class BasePresenter2(onFilterClick: () -> Unit) : ProfileListAdapter<AssignmentModel>({ onFilterClick() }) {

    interface Listener {
        fun onBatchClick(model: AssignmentModel)
    }

    private var listener: Listener? = null

    fun attach(listener: Listener) {
        this.listener = listener
    }

    fun setFilterIconActive(active: Boolean) = setActive(active)

    fun clear() = clearItems()

    override fun bindRow(title: TextView, subtitle: TextView, item: AssignmentModel) {
        title.text = item.name
        subtitle.visibility = View.GONE
    }

    override fun onRowClick(item: AssignmentModel) {
        listener?.onBatchClick(item)
    }
}
