/*
 * The free resources screen (ActivityComponent names it), the screen for FreeResourcesView: it
 * shows the folder given as PARAM_FOLDER_ID with its files; a file is removed by a long tap, the
 * folder by its delete button, which closes the screen with RESULT_OK.
 */
package co.valmera.app.ui.common.freeresources

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.freeresources.FreeResourcesPresenter
import app.freeresources.FreeResourcesView
import co.lynde.yhklp.databinding.ActivityFreeResourcesBinding
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Implements FreeResourcesView; every presenter callback ends in a refetch of the same folder, a
 * redraw of its rows or the closing of the screen.
 */
class FreeResourcesActivity : BaseActivity(), FreeResourcesView {

    @Inject
    lateinit var presenter: FreeResourcesPresenter<FreeResourcesView>

    private lateinit var binding: ActivityFreeResourcesBinding
    /**
     * Holds -1 when the extra is missing, and that same value is passed to every presenter call
     * that follows.
     */
    private var folderId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectFreeResourcesActivity(this)
        binding = ActivityFreeResourcesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.attachView(this)
        folderId = intent.getIntExtra("PARAM_FOLDER_ID", -1)
        // The folder id is set on the presenter before the first fetch.
        presenter.setSelectedFolderId(folderId)
        binding.btnDeleteFolder.setOnClickListener { presenter.deleteFolder(folderId) }
        presenter.fetchFolderDetail(folderId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showFolderDetail(folderDetail: FolderDetailModel.FolderDetail) {
        binding.tvFolderName.text = folderDetail.name
        // Old rows are removed first because this runs again after every added or deleted
        // attachment; without it the rows would be duplicated.
        binding.llAttachments.removeAllViews()
        folderDetail.attachments?.forEach { attachment ->
            binding.llAttachments.addView(TextView(this).apply {
                text = attachment.fileName
                // Returning true consumes the long press. When the deletion succeeds,
                // onAttachmentDeleted refetches the folder and this method redraws the rows.
                setOnLongClickListener {
                    presenter.deleteAttachment(folderId, attachment)
                    true
                }
            })
        }
    }

    override fun onFolderDeleted() {
        // RESULT_OK tells the caller that the folder no longer exists, so it can refresh its own
        // list.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onAttachmentAdded() = presenter.fetchFolderDetail(folderId)

    override fun onAttachmentDeleted() = presenter.fetchFolderDetail(folderId)

    /**
     * The presenter's hideProgressDialog is routed to BaseActivity's hideLoading.
     */
    override fun hideProgressDialog() = hideLoading()
}
