/*
 * The rows of one level of study material: its folders first, then its files. A folder row opens
 * the folder, and with edit rights offers edit and delete; a file row opens the file (asking for
 * storage permission first when it is missing), and with edit rights offers rename and delete.
 */
package app.studymaterial2

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemStudyMaterialBinding
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import utils.ViewUtils

/**
 * Keeps folders and files in two lists shown one after the other, so a position below folders.size
 * is a folder and any other is the file at position minus folders.size. The three flags are set
 * from outside and read when rows are bound or tapped. Each change to the lists notifies the
 * RecyclerView of the rows it touched and then calls onDataSetChanged on the listener. Taps go to
 * the listener, except opening a file, which starts CommonWebViewActivity with the file's URL.
 */
class StudyMaterialAdapter(
    private val folders: ArrayList<FolderModel>,
    private val attachments: ArrayList<Attachment>,
    private val listener: AdapterListener
) : RecyclerView.Adapter<StudyMaterialAdapter.ItemViewHolder>() {

    private var isFreeResource = false
    /**
     * Read only in onBindViewHolder, so a change shows only on rows bound after it.
     */
    private var canEdit = false
    /**
     * Read when a file row is tapped, so a grant takes effect on the next tap without a rebind.
     */
    private var storagePermissionGranted = false

    interface AdapterListener {
        fun getTitle(): String
        fun onPermissionRetry()
        fun isFilterVisible(): Boolean
        fun onFolderOpen(folderModel: FolderModel)
        fun shouldInterceptBack(): Boolean
        fun onFolderEdit(folderModel: FolderModel)
        fun onAttachmentRemove(attachment: Attachment)
        fun onDataSetChanged()
        fun onFolderDelete(folderModel: FolderModel)
        fun onAttachmentRename(attachment: Attachment, position: Int)
    }

    class ItemViewHolder(val binding: ItemStudyMaterialBinding) : RecyclerView.ViewHolder(binding.root)

    fun setFreeResource(isFreeResource: Boolean) {
        this.isFreeResource = isFreeResource
    }

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    fun setStoragePermissionGranted(granted: Boolean) {
        storagePermissionGranted = granted
    }

    fun addFolders(list: List<FolderModel>?, query: String?) {
        // A null or empty list changes nothing and does not call the listener.
        if (list.isNullOrEmpty()) return
        // Folders go after the folders already shown, ahead of the files.
        folders.addAll(list)
        // The new range starts at the old folder count: with 3 folders and 2 files, adding 2
        // folders inserts rows 3 and 4 and moves the files to rows 5 and 6.
        notifyItemRangeInserted(folders.size - list.size, list.size)
        listener.onDataSetChanged()
    }

    fun addAttachments(list: List<Attachment>?, query: String?) {
        if (list.isNullOrEmpty()) return
        // Read before adding, so the range begins at the old end: 3 folders and 2 files give start
        // 5.
        val start = itemCount
        attachments.addAll(list)
        notifyItemRangeInserted(start, list.size)
        listener.onDataSetChanged()
    }

    /**
     * Both lists are emptied, then one full redraw and the same listener call that the adds make.
     */
    fun clearData() {
        folders.clear()
        attachments.clear()
        notifyDataSetChanged()
        listener.onDataSetChanged()
    }

    /** position is the row's adapter position, as onAttachmentRename reported it. */
    fun renameItem(name: String, position: Int) {
        // With 3 folders, position 4 maps to the second file. A position on a folder row or past
        // the end gives an index outside attachments, and nothing changes.
        val index = position - folders.size
        if (index in attachments.indices) {
            attachments[index].fileName = name
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = folders.size + attachments.size

    /**
     * Uses the same split as onBindViewHolder, which checks the position itself rather than the
     * view type.
     */
    override fun getItemViewType(position: Int): Int = if (position < folders.size) TYPE_FOLDER else TYPE_FILE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemStudyMaterialBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding
        // Set on every bind because a holder can be reused for a folder or a file row and after
        // canEdit changes.
        binding.ivEdit.visibility = ViewUtils.toVisibility(canEdit)
        binding.ivDelete.visibility = ViewUtils.toVisibility(canEdit)
        if (position < folders.size) {
            val folder = folders[position]
            binding.ivType.setImageResource(R.drawable.ic_folder_new)
            binding.tvName.text = folder.name
            binding.root.setOnClickListener { listener.onFolderOpen(folder) }
            binding.ivEdit.setOnClickListener { listener.onFolderEdit(folder) }
            binding.ivDelete.setOnClickListener { listener.onFolderDelete(folder) }
        } else {
            val attachment = attachments[position - folders.size]
            binding.ivType.setImageResource(R.drawable.ic_upload_documents)
            binding.tvName.text = attachment.fileName
            // Without the permission flag, a tap asks the listener to retry instead of opening the
            // file.
            binding.root.setOnClickListener {
                if (storagePermissionGranted) {
                    it.context.startActivity(
                        Intent(it.context, CommonWebViewActivity::class.java).putExtra("PARAM_URL", attachment.url)
                    )
                } else {
                    listener.onPermissionRetry()
                }
            }
            // bindingAdapterPosition is read at the tap, so it counts rows inserted after this row
            // was bound; renameItem takes this position back.
            binding.ivEdit.setOnClickListener { listener.onAttachmentRename(attachment, holder.bindingAdapterPosition) }
            binding.ivDelete.setOnClickListener { listener.onAttachmentRemove(attachment) }
        }
    }

    companion object {
        private const val TYPE_FOLDER = 1
        private const val TYPE_FILE = 2
    }
}
