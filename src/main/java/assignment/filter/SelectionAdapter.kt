/*
 * The filter sheet's options as the assignments page names them: FilterOptionsAdapter, its
 * listener under this page's names.
 */
package assignment.filter

import student.performance.FilterOptionsAdapter

class SelectionAdapter : FilterOptionsAdapter() {

    interface Callback {
        fun onSelectAllToggled(allSelected: Boolean)
        fun onSelectionCountChanged(count: Int)
    }

    fun setListener(callback: Callback) = setListener(object : FilterOptionListener {
        override fun onAllSelectedChanged(allSelected: Boolean) = callback.onSelectAllToggled(allSelected)
        override fun onCountChanged(count: Int) = callback.onSelectionCountChanged(count)
    })
}
