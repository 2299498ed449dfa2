/*
 * One choice of a MyBottomSheet: its text, its icon and the type the listener tells choices apart by.
 */
package co.valmera.app.ui.common.bottomSheet

data class MyBottomSheetDTO(val title: String, val icon: Int, val type: Int)
