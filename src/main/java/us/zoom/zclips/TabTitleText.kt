/*
 * Composable content that shows a tab title in at most two lines and ends with an ellipsis when
 * longer text is cut.
 */
package us.zoom.zclips

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

class TabTitleText(
  val title: String
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Text(
            text = title,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
