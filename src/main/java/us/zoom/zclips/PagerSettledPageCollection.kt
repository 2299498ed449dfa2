/*
 * Suspend lambda that turns the pager's settled page into a snapshot flow and collects it with a
 * collector that ignores each value, so the call suspends until its coroutine is cancelled.
 */
package us.zoom.zclips

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
class PagerSettledPageCollection(private val pagerState: PagerState) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        snapshotFlow(PagerSettledPage(this.pagerState)).collect(PagerPageCollector)
    }
}
