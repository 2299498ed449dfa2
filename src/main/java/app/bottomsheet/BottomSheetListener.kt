/*
 * Told which choice of a MyBottomSheet was tapped, with the id the sheet was shown under.
 */
package app.bottomsheet

import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

interface BottomSheetListener {
    fun onBottomSheetAction(item: MyBottomSheetDTO, sheetId: String?)
}
