/*
 * Shows one level of folders as rows with a radio button, a name and an expand icon, and tells a
 * listener when a row is picked or opened. Tapping the radio or the name records the row as
 * selectedPosition, rebinds every row so that only one stays checked, and reports the folder. An
 * optional selectedFolderId checks the matching row the first time it is bound.
 */
package app.liveclass.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.liveClasses.FolderDetailsResult
import co.lynde.yhklp.databinding.ItemFolderStructureBinding as GlobalFolderBinding
import utils.isTrue
import utils.toVisibility

/**
 * The adapter holds the caller's list itself rather than a copy, so clearFolders and addFolders
 * change that list too.
 */
class FolderStructureAdapter(
    folderDetailsResultList: ArrayList<FolderDetailsResult>,
    folderStructureAdapterListener: FolderStructureListener,
    private var selectedFolderId: Int?,
) : RecyclerView.Adapter<FolderStructureAdapter.FolderViewHolder>() {

    private var folders = folderDetailsResultList
    private var listener = folderStructureAdapterListener
    /**
     * -1 means no row has been picked yet; clearFolders sets it back to -1.
     */
    var selectedPosition = -1
        private set

    inner class FolderViewHolder(val binding: GlobalFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(folderDetailsResult: FolderDetailsResult) {
            binding.tvFolderName.text = folderDetailsResult.folderName
            // The check state is recomputed on every bind, so a reused holder never keeps an old
            // check mark.
            binding.rbFolder.isChecked = absoluteAdapterPosition == selectedPosition
            binding.ivSubFolders.visibility =
                folderDetailsResult.hasSubFolders.isTrue().toVisibility()

            // Listeners are set again on every bind so each one refers to the folder now shown by
            // the reused holder.
            binding.rbFolder.setOnClickListener { onRadioClick(this@FolderStructureAdapter, this@FolderViewHolder, folderDetailsResult, it) }
            binding.tvFolderName.setOnClickListener { onNameClick(this@FolderStructureAdapter, this@FolderViewHolder, folderDetailsResult, it) }
            binding.ivSubFolders.setOnClickListener { onExpandClick(folderDetailsResult, this@FolderStructureAdapter, it) }

            // Checks the initially selected folder once, then clears the pending id
            selectedFolderId.let { folderId ->
                if (folderId != -1 && !binding.rbFolder.isChecked && folderId == folderDetailsResult.folderId) {
                    binding.rbFolder.isChecked = true
                    selectedPosition = absoluteAdapterPosition
                    listener.onFolderSelected(folderDetailsResult)
                    // Setting -1 makes the initial selection apply to one row only, not again on
                    // later binds.
                    selectedFolderId = -1
                }
            }
        }
    }


    /**
     * Valid only after a row has been tapped; it indexes folders with selectedPosition.
     */
    val selectedFolder: FolderDetailsResult
        get() = folders[selectedPosition]

    fun clearFolders(){
        // The size is read before clearing because the removal notice needs the old count.
        val size = folders.size
        folders.clear()
        selectedPosition = -1
        notifyItemRangeRemoved(0,size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val binding = GlobalFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FolderViewHolder(binding)
    }

    override fun getItemCount() = folders.size
    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(folders[position])
    }

    fun addFolders(folderDetailsResultList: ArrayList<FolderDetailsResult>) {
        val oldSize = folders.size
        folders.addAll(folderDetailsResultList)
        notifyItemRangeInserted(oldSize, folderDetailsResultList.size)
    }

    /**
     * Tapping the row that is already selected returns early, so the listener is not told twice;
     * otherwise the whole range is rebound so the old row unchecks.
     */
    private fun onRadioClick(adapter: FolderStructureAdapter, holder: FolderViewHolder, folderDetailsResult: FolderDetailsResult, view: View) {
        if(adapter.selectedPosition == holder.absoluteAdapterPosition) return
        adapter.selectedPosition = holder.absoluteAdapterPosition
        adapter.notifyItemRangeChanged(0,adapter.folders.size)
        adapter.listener.onFolderSelected(folderDetailsResult)
    }

    /**
     * A tap on the name behaves exactly like a tap on the radio button.
     */
    private fun onNameClick(adapter: FolderStructureAdapter, holder: FolderViewHolder, folderDetailsResult: FolderDetailsResult, view: View) {
        if(adapter.selectedPosition == holder.absoluteAdapterPosition) return
        adapter.selectedPosition = holder.absoluteAdapterPosition
        adapter.notifyItemRangeChanged(0,adapter.folders.size)
        adapter.listener.onFolderSelected(folderDetailsResult)
    }

    private fun onExpandClick(folderDetailsResult: FolderDetailsResult, adapter: FolderStructureAdapter, view: View) {
        // The listener is only called for folders flagged as having subfolders, matching when the
        // icon is visible.
        if(folderDetailsResult.hasSubFolders.isTrue()){
            adapter.listener.onOpenSubFolders(folderDetailsResult)
        }
    }

    interface FolderStructureListener{
        fun onOpenSubFolders(folderDetailsResult: FolderDetailsResult)
        fun onFolderSelected(folderDetailsResult: FolderDetailsResult)
    }
}
