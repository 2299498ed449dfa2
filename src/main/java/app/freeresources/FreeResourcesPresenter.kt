/*
 * Declares the folder operations a free-resources presenter offers: choosing, deleting and loading
 * folders, and adding or removing attachments.
 */
package app.freeresources

import co.valmera.app.data.model.notices.history.Attachment
import app.di.MvpPresenter as MvpPresenterBase

interface FreeResourcesPresenter<V : FreeResourcesView> : MvpPresenterBase<V> {
    fun setSelectedFolderId(folderId: Int)
    fun deleteFolder(folderId: Int)
    fun fetchFolderDetail(folderId: Int)
    fun addAttachment(folderId: Int, attachment: Attachment?)
    fun deleteAttachment(folderId: Int, attachment: Attachment?)
    fun getFileName(attachment: String): String
    fun getFileExtension(attachment: String): String
    fun getThumbnailUrl(fileUrl: String): String
}
