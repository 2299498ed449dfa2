/*
 * Emits one tab per title. The tab whose position equals the shared state is marked selected, and
 * a click writes that tab's position back to the state.
 */
package us.zoom.zclips

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class TabRowItems(private val titles: List<String>, private val state: MutableState<Int>) :
    @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The click action is remembered per state and index, so each tab keeps the same action
        // instance across recompositions.
        titles.forEachIndexed { index, title ->
            Tab(
                selected = state.value == index,
                selectedContentColor = Color.Gray,
                unselectedContentColor = Color.Blue,
                onClick = remember(state, index) { TabSelectAction(index, state) },
                text = { TabTitleText(title)() }
            )
        }
    }
}
