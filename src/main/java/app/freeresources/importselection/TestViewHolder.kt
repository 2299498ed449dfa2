/*
 * Binds one test row in the import list. It shows the name and the radio button and hides the
 * other row controls. Radio taps are reported to the adapter by position, and row taps open the
 * test's preview deeplink.
 */
package app.freeresources.importselection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DeeplinkHelper
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.lynde.yhklp.databinding.TestItemBinding

class TestViewHolder(
    val binding: TestItemBinding,
    val onRBClick : (Int) -> (Unit)
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(listItem: TestFolderListItem, selectedPosition: Int) {
        with(binding) {
            tvTestName.text = listItem.name
            ll2.visibility = View.GONE
            tvTestTime.visibility = View.GONE
            llAttempt.visibility = View.GONE
            tvPreviewbtn.visibility = View.GONE
            btnPractice.visibility = View.GONE
            btnAttempt.visibility = View.VISIBLE
            rbTest.visibility = View.VISIBLE
            // Only the row whose current adapter position equals the adapter's selected position
            // is checked, so rebinding after a selection change unchecks the others.
            rbTest.isChecked = absoluteAdapterPosition == selectedPosition
        }
        itemView.setOnClickListener {
            onPreviewClicked(listItem)
        }

        binding.rbTest.setOnClickListener { onClick() }
    }

    private fun onClick() {
        // The position is read at tap time, so it reflects any moves since bind.
        onRBClick(absoluteAdapterPosition)

    }

    private fun onPreviewClicked(item: TestFolderListItem) {
        // Does nothing when the item has no preview or no deeplink.
        item.testPreview?.deeplink?.let {
            DeeplinkHelper.openDeeplink(
                itemView.context, it, null
            )
        }
    }

}
