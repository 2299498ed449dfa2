/*
 * Callbacks the free-resources presenter makes on its ui scheduler after folder and attachment
 * requests.
 */
package app.freeresources

import co.valmera.app.data.model.freeresources.FolderDetailModel
import app.di.MvpView

interface FreeResourcesView : MvpView {
    fun onFolderDeleted()
    fun showFolderDetail(folderDetail: FolderDetailModel.FolderDetail)
    fun onAttachmentAdded()
    fun onAttachmentDeleted()
    fun hideProgressDialog()

}
