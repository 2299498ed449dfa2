/*
 * Reads the pager's settled page; when snapshotFlow reads it, the flow emits each time that page
 * changes.
 */
package us.zoom.zclips

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
class PagerSettledPage(private val pagerState: PagerState) : () -> Int {
    override operator fun invoke(): Int = this.pagerState.settledPage
}
