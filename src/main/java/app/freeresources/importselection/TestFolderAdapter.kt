/*
 * Shows a single-choice list that mixes folder rows and test rows, choosing the holder from each
 * item's type. Both holders report radio taps back through onRadioSelected. That stores the
 * selected position and rebinds every row so only that row stays checked, and getSelectedItem then
 * returns the item at that position. The AdapterListener goes to folder rows only, for item clicks
 * and for whether selection mode is on.
 */
package app.freeresources.importselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.lynde.yhklp.databinding.FolderItemBinding
import co.lynde.yhklp.databinding.TestItemBinding

class TestFolderAdapter(
    private var testListItems: ArrayList<TestFolderListItem>,
    private var adapterListener: AdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * NO_POSITION means nothing is selected. clearItems resets to it because old positions refer
     * to the list being emptied.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun getSelectedItem(): TestFolderListItem? {
        return if (selectedPosition != RecyclerView.NO_POSITION) testListItems[selectedPosition] else null
    }

    private fun onRadioSelected(position: Int){
        setSelectedPosition(position)
    }

    fun clearItems() {
        selectedPosition = RecyclerView.NO_POSITION
        val size = testListItems.size
        testListItems.clear()
        // The size is read before clear(), so the removal notice covers every old row.
        notifyItemRangeRemoved(0, size)
    }

    fun setSelectedPosition(position: Int) {
        // Tapping the row that is already selected triggers no rebind; any other tap rebinds all
        // rows so the old radio unchecks.
        if (selectedPosition != position) {
            selectedPosition = position
            notifyItemRangeChanged(0, testListItems.size)
        }
    }

    override fun getItemCount() = testListItems.size

    /**
     * Only the exact lowercase "folder" gives the folder view; any other value, including null,
     * gives a test row.
     */
    override fun getItemViewType(position: Int)= when (testListItems[position].type) {
        "folder" ->
            VIEW_TYPE_FOLDER
        else ->
            VIEW_TYPE_TEST
    }

    fun addItems(items: ArrayList<TestFolderListItem>) {
        testListItems.addAll(items)
        notifyItemRangeInserted(testListItems.size - items.size, items.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TestViewHolder -> {
                val listItem = testListItems[position]
                holder.bind(listItem,selectedPosition)
            }

            is FolderViewHolder -> {
                val listItem = testListItems[position]
                holder.bind(listItem,selectedPosition)
            }
        }
    }

    /**
     * Each holder gets a lambda into onRadioSelected instead of the adapter itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        VIEW_TYPE_FOLDER -> {
            val binding = FolderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            FolderViewHolder(binding, adapterListener, onRBClick = {
                onRadioSelected(it)
            })
        }
        VIEW_TYPE_TEST -> {
            val binding =  TestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
           TestViewHolder(binding, onRBClick = {
                onRadioSelected(it)
            } )
        }
        else -> throw Exception("Invalid ViewType")
    }

    companion object {
        const val VIEW_TYPE_FOLDER = 0
        const val VIEW_TYPE_TEST = 1
    }

    interface AdapterListener {
        fun onItemClick(item: TestFolderListItem)
        fun isSelectionEnabled(): Boolean
    }
}
