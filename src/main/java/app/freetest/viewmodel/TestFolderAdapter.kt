/*
 * The rows of the free-tests list: folders and tests in one list. A row tap opens a folder, or a
 * test (the tutor's preview, the student's shared test); the tutor's rows also share, show stats,
 * edit and delete. The fragment answers through ItemActionListener.
 */
package app.freetest.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemFreeTestBinding
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import utils.ViewUtils

/**
 * Keeps folder and test rows in one list that addItems appends to and clear empties, each followed
 * by a full refresh. RowHolder treats an item as a folder when its type equals "folder" in any
 * case, and otherwise as a test, then fills the name and info lines from it. The listener sets
 * each row's role. When isChildView is true, every row shows edit and delete, and tests also show
 * share and stats. isParentView changes where a tap on a test goes.
 */
class TestFolderAdapter(
    private val items: ArrayList<TestFolderListItem>,
    private val listener: ItemActionListener
) : RecyclerView.Adapter<TestFolderAdapter.RowHolder>() {

    // A full change, so that the fixed-size list is measured again.
    fun addItems(newItems: ArrayList<TestFolderListItem>) {
        // The list passed to the constructor is the same list appended to here, so whoever passed
        // it in sees the new rows too.
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(ItemFreeTestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(items[position])

    inner class RowHolder(private val binding: ItemFreeTestBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TestFolderListItem) {
            val context = itemView.context
            val isFolder = item.type.equals("folder", true)
            binding.tvName.text = item.name
            // A folder with folderCount null and testCount 3 reads 0, the folder_holder text, a
            // comma and 3 followed by the test_with_space text. A test with noOfAttempts -1 or
            // null shows the unlimited text after the attempts label, and one with 5 shows 5.
            binding.tvInfo.text = if (isFolder)
                "${item.folderCount ?: 0}${context.getString(R.string.folder_holder)}, ${item.testCount ?: 0}${context.getString(R.string.test_with_space)}"
            else
                "${context.getString(R.string.attempts)}: ${item.noOfAttempts?.takeIf { it != -1 } ?: context.getString(R.string.unlimited)}"
            // This is asked on every bind, so a rebound row shows its buttons for the listener's
            // current answer.
            val tutor = listener.isChildView()
            binding.btnShare.visibility = ViewUtils.toVisibility(tutor && !isFolder)
            binding.btnStats.visibility = ViewUtils.toVisibility(tutor && !isFolder)
            binding.btnEdit.visibility = ViewUtils.toVisibility(tutor)
            binding.btnDelete.visibility = ViewUtils.toVisibility(tutor)
            binding.btnShare.setOnClickListener { listener.showShareSheet(item) }
            binding.btnStats.setOnClickListener { listener.onStatsClick(item) }
            binding.btnEdit.setOnClickListener {
                if (isFolder) listener.onEditFolderClick(item) else listener.onEditTestClick(item)
            }
            binding.btnDelete.setOnClickListener {
                if (isFolder) listener.onDeleteFolderClick(item) else listener.onDeleteClick(item)
            }
            itemView.setOnClickListener {
                // Order matters here. Folders are checked first. In the parent view, a test whose
                // category is not UpComing (compared by name, in any case) goes to
                // onSharedTestClick. Every other test, including upcoming ones in the parent view,
                // goes to onTestClick.
                when {
                    isFolder -> listener.onFolderClick(item)
                    listener.isParentView() && !item.testCategory.equals(TestBaseModel.TestDateType.UpComing.name, true) ->
                        listener.onSharedTestClick(item)
                    else -> listener.onTestClick(item)
                }
            }
        }
    }

    interface ItemActionListener {
        fun onFolderClick(item: TestFolderListItem)
        fun onStatsClick(item: TestFolderListItem)
        fun onTestClick(item: TestFolderListItem)
        fun onEditTestClick(item: TestFolderListItem)
        fun onDeleteClick(item: TestFolderListItem)
        fun onDeleteFolderClick(item: TestFolderListItem)
        fun onSharedTestClick(item: TestFolderListItem)
        fun onEditFolderClick(item: TestFolderListItem)
        fun showShareSheet(item: TestFolderListItem)
        fun isChildView(): Boolean
        fun isParentView(): Boolean
        fun isEmptyState(): Boolean
        fun getSearchText(): String
        fun refreshList()
    }
}
