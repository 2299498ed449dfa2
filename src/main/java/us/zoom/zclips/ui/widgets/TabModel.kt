/*
 * Holds one tab's label and a click callback that receives an Int.
 */
package us.zoom.zclips.ui.widgets

data class TabModel(
    val name: String = "",
    val onClick: (Int) -> Unit = {}
)
