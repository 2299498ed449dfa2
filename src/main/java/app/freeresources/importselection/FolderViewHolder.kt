/*
 * Binds one folder row: its name, a summary of how many subfolders and tests it holds, and either
 * a radio button or a check box. Which control shows depends on whether the listener reports
 * selection mode. Radio taps go back to the adapter by position, and row taps go to the
 * AdapterListener with the item.
 */
package app.freeresources.importselection

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FolderItemBinding
import utils.ViewUtils

class FolderViewHolder(
    val binding: FolderItemBinding,
    var adapterListener: TestFolderAdapter.AdapterListener,
        val onRBClick: (position: Int) -> Unit,
    ) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(listItem: TestFolderListItem, selectedPosition: Int) {
        binding.tvFolderName.text = listItem.name
        val durationBuilder = StringBuilder("")

        // For example, 2 folders and 5 tests give each count followed by its string resource,
        // joined by ", ". A count that is not above 0 is skipped, and a lone test count gets no
        // leading separator.
        if (ViewUtils.isGreaterThan(listItem.folderCount, 0))
            durationBuilder.append(listItem.folderCount)
                .append(itemView.context.getString(R.string.folder_holder))

        if (ViewUtils.isGreaterThan(listItem.testCount, 0)) {
            if (durationBuilder.isNotEmpty())
                durationBuilder.append(", ").append(listItem.testCount)
                    .append(itemView.context.getString(R.string.test_with_space))
            else
                durationBuilder.append(listItem.testCount)
                    .append(itemView.context.getString(R.string.test_with_space))
        }

        binding.tvFolderContentOverall.text = when {
            // When both counts are missing or zero, the no-content string is shown.
            durationBuilder.isEmpty() -> itemView.context.getString(R.string.no_content_available)
            else -> durationBuilder.toString()
        }

        //Radio button shows when selection mode is off, check box when it is on
        binding.rbFolderSelect.visibility =
            ViewUtils.toVisibility(ViewUtils.negate(adapterListener.isSelectionEnabled()))
        binding.cbFolderSelect.visibility = ViewUtils.toVisibility(adapterListener.isSelectionEnabled())
        // The radio state is set even while the radio is hidden in selection mode.
        binding.rbFolderSelect.isChecked = absoluteAdapterPosition == selectedPosition
        binding.rbFolderSelect.setOnClickListener { onClick() }

        itemView.setOnClickListener {
            // Row taps go to the listener and never change the radio selection.
            onItemClick(listItem)
        }
    }

    private fun onClick() {
        onRBClick(absoluteAdapterPosition)
    }

    private fun onItemClick(item: TestFolderListItem) {
        adapterListener.onItemClick(item)
    }
}
