/*
 * Declares the callbacks a batch settings screen receives: loaded settings, archive data for the
 * batch at a given index, finished archiving, error messages, and co-owner permissions added or
 * removed.
 */
package drasavex

import app.di.MvpView
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.settings.DrasaVexModel
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse

interface DrasaVexView : MvpView {

    fun onDrasaVexLoaded(drasaVex: DrasaVexModel.DrasaVex)
    fun onArchiveDataLoaded(archiveData: ArchiveBatchesResponse.ArchiveData, batchIndex: Int)
    fun onBatchArchived()
    override fun showError(message: String)
    fun onCoownerPermissionAdded(permission: BatchCoownerSettings.PERMISSIONS)
    fun onCoownerPermissionRemoved(permission: BatchCoownerSettings.PERMISSIONS)
}
