/*
 * The rows of the resources list: its folders first, then its videos, each page appended as it
 * comes. A folder opens on a tap; a video plays on a tap and shows its length and, when there is
 * something to share, a share button. With editing allowed, a row's menu renames, hides or shows
 * (batch videos only) and deletes. An empty list asks the screen for its first page once the list
 * is shown.
 */
package app.batch.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemResourceBinding
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.resources.ResourceItem
import co.valmera.app.utils.AppConstants

/**
 * folders and videos are the caller's lists, changed in place by clearItems and the add methods;
 * positions run over all folders first, then the videos.
 */
class ResourceAdapter(
    private val folders: ArrayList<FolderModel>,
    private val videos: ArrayList<ResourceItem>,
    private val callback: Callback,
    private val isFreeResource: Boolean,
    private val canEdit: Boolean
) : RecyclerView.Adapter<ResourceAdapter.ViewHolder>() {

    interface Callback {
        fun onShareClick(resourceItem: ResourceItem)
        fun hasSharableData(): Boolean
        fun loadMoreOrRefresh()
        fun onVideoStatusChanged(resourceItem: ResourceItem, position: Int)
        fun onFolderEdit(folderModel: FolderModel)
        fun onFolderDelete(folderModel: FolderModel)
        fun onFolderOpen(folderModel: FolderModel)
        fun onItemClick(resourceItem: ResourceItem)
        fun formatDuration(duration: String): String
        fun onDeleteClick(resourceItem: ResourceItem)
        fun onVisibilityClick(resourceItem: ResourceItem)
    }

    class ViewHolder(val binding: ItemResourceBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only an empty adapter asks for data when attached, so reattaching a filled list fetches
     * nothing.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (itemCount == 0) callback.loadMoreOrRefresh()
    }

    /**
     * With 2 folders and 3 videos there are 5 rows, and position 3 shows videos[1].
     */
    override fun getItemCount() = folders.size + videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemResourceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        if (position < folders.size) {
            val folder = folders[position]
            binding.ivIcon.setImageResource(R.drawable.ic_folder_new)
            binding.tvTitle.text = folder.name
            // The info line is cleared and share is hidden so that a recycled video row's duration
            // and share button do not stay on a folder.
            binding.tvInfo.text = null
            binding.ivShare.visibility = View.GONE
            binding.root.setOnClickListener { callback.onFolderOpen(folder) }
            showMenu(binding.ivMenu, listOf(
                R.string.edit to { callback.onFolderEdit(folder) },
                R.string.delete to { callback.onFolderDelete(folder) }
            ))
        } else {
            // Video rows are indexed after the folders, so position 3 with 2 folders gives
            // videos[1].
            val video = videos[position - folders.size]
            binding.ivIcon.setImageResource(R.drawable.ic_add_video)
            binding.tvTitle.text = video.title
            // A video with no duration leaves the info line empty.
            binding.tvInfo.text = video.duration?.let { callback.formatDuration(it) }
            binding.ivShare.visibility = if (callback.hasSharableData()) View.VISIBLE else View.GONE
            binding.ivShare.setOnClickListener { callback.onShareClick(video) }
            binding.root.setOnClickListener { callback.onItemClick(video) }
            // isHidden equal to NO means the video is shown, so the menu offers make_inactive; any
            // other value offers make_active.
            val visible = video.isHidden == AppConstants.YesNo.NO.value
            // Rename passes the row's current adapter position, which renameItem turns back into a
            // video index by subtracting the folder count.
            val actions = mutableListOf<Pair<Int, () -> Unit>>(R.string.rename to { callback.onVideoStatusChanged(video, holder.bindingAdapterPosition) })
            // Free resources get no visibility action, so their menu has only rename and delete.
            if (!isFreeResource) actions.add((if (visible) R.string.make_inactive else R.string.make_active) to { callback.onVisibilityClick(video) })
            actions.add(R.string.delete to { callback.onDeleteClick(video) })
            showMenu(binding.ivMenu, actions)
        }
    }

    /**
     * Each menu item's id is its index in actions, which is how the click handler finds its
     * action; the popup is built anew on every tap.
     */
    private fun showMenu(anchor: View, actions: List<Pair<Int, () -> Unit>>) {
        // Without edit rights the menu button is hidden, so none of these actions can run.
        anchor.visibility = if (canEdit) View.VISIBLE else View.GONE
        anchor.setOnClickListener {
            val popup = PopupMenu(anchor.context, anchor)
            actions.forEachIndexed { index, action -> popup.menu.add(0, index, index, action.first) }
            popup.setOnMenuItemClickListener { actions[it.itemId].second(); true }
            popup.show()
        }
    }

    /**
     * Both lists are emptied before the next first page is appended.
     */
    fun clearItems() {
        folders.clear()
        videos.clear()
        notifyDataSetChanged()
    }

    /**
     * Adding folders while videos are shown moves every video row down by the number added, which
     * the full refresh covers.
     */
    fun addFolders(items: List<FolderModel>) {
        folders.addAll(items)
        notifyDataSetChanged()
    }

    fun addVideos(items: List<ResourceItem>) {
        videos.addAll(items)
        notifyDataSetChanged()
    }

    /** Renames the video row at this position (folders come first). */
    fun renameItem(name: String, position: Int) {
        // A position within the folder range or past the last video gives no item, so nothing
        // changes.
        videos.getOrNull(position - folders.size)?.let {
            it.title = name
            notifyItemChanged(position)
        }
    }
}
