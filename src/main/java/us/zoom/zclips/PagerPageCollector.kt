/*
 * Flow collector that receives each settled page number and discards it.
 */
package us.zoom.zclips

import kotlinx.coroutines.flow.FlowCollector

object PagerPageCollector : FlowCollector<Int> {
    override suspend fun emit(page: Int) {
        // Settled page updates are ignored.
    }
}
