/*
 * Draws the selected-tab indicator. It is a box offset and sized to the tab whose index is held in
 * shared state, inset by 5 dp and outlined with a 2 dp red border with rounded corners.
 */
package us.zoom.zclips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TabIndicator(val state: MutableState<Int>) : @Composable (List<TabPosition>) -> Unit {
    @Composable
    override operator fun invoke(tabPositions: List<TabPosition>) {
        Box(
            with(TabRowDefaults) {
                // The state value must be a valid index into tabPositions, or the list lookup
                // throws; with three tabs only 0 to 2 work.
                Modifier.tabIndicatorOffset(tabPositions[state.value])
            }.padding(all = 5.dp).fillMaxSize().border(
                border = BorderStroke(2.dp, Color.Red),
                shape = RoundedCornerShape(5.dp)
            )
        )
    }
}
