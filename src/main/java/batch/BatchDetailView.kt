/*
 * Callbacks the batch detail presenter drives after each load succeeds, each receiving the loaded
 * model; showLoading and hideLoading come from the inherited MvpView contract.
 */
package batch

import app.di.MvpView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings

interface BatchDetailView : MvpView {

    /** Called after the batch details have loaded. */
    fun showBatchDetail(batch: BatchList)

    /** Called after the tab-order settings have loaded. */
    fun showTabSettings(settings: BatchTabsOrderSettings)

    /** Called after the resource status has loaded. */
    fun showResourceStatus(resourceStatus: ResourceStatusResponseModel)
}
