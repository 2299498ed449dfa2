/*
 * One choice of a MyBottomSheet: its text, its icon and the type the listener tells choices apart by.
 */
package co.valmera.app.ui.common.bottomSheet

data class MyBottomSheetDTO(val title: String, val icon: Int, val type: Int) {
    /** A choice with no icon, told apart by its id (a filter option). */
    constructor(title: String, icon: Int?, id: Int?) : this(title, icon ?: 0, id ?: 0)
}
