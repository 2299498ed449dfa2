/*
 * The batch settings screen, which the batch details screen opens from the faculty list. It is the
 * screen for DrasaVexView (ActivityComponent names it): archiving the batch closes it with a
 * change for the batch details screen, errors and co-owner permission changes show as messages.
 * Nothing in the app loads the settings into it yet.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import android.app.Activity
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.settings.DrasaVexModel
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.ui.base.BaseActivity
import drasavex.DrasaVexView

class DrasaVexActivity : BaseActivity(), DrasaVexView {

    override fun onDrasaVexLoaded(drasaVex: DrasaVexModel.DrasaVex) {
    }

    override fun onArchiveDataLoaded(archiveData: ArchiveBatchesResponse.ArchiveData, batchIndex: Int) {
    }

    override fun onBatchArchived() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(message: String) = onError(message)

    override fun onCoownerPermissionAdded(permission: BatchCoownerSettings.PERMISSIONS) = showMessage(permission.name)

    override fun onCoownerPermissionRemoved(permission: BatchCoownerSettings.PERMISSIONS) = showMessage(permission.name)
}
