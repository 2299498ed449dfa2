/*
 * A bottom sheet that lists choices, each an icon and a text; a tap hands the choice and the sheet's
 * id to the listener, which dismisses the sheet when it is done with it. expanded opens it at its
 * full height.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MyBottomSheet(
    private val fragmentManager: FragmentManager,
    private val listener: BottomSheetListener,
    private val expanded: Boolean
) {

    private var sheet: ItemsSheet? = null

    fun showItems(items: List<MyBottomSheetDTO>, sheetId: String?) {
        dismiss()
        sheet = ItemsSheet().also {
            it.items = items
            it.sheetId = sheetId
            it.listener = listener
            it.expanded = expanded
            it.show(fragmentManager, TAG)
        }
    }

    fun dismiss() {
        sheet?.dismissAllowingStateLoss()
        sheet = null
    }

    class ItemsSheet : BottomSheetDialogFragment() {
        var items: List<MyBottomSheetDTO> = emptyList()
        var sheetId: String? = null
        var listener: BottomSheetListener? = null
        var expanded = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A sheet brought back by the system has lost its items and listener; close it.
            if (listener == null) dismissAllowingStateLoss()
        }

        override fun onStart() {
            super.onStart()
            if (expanded) (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
            for (item in items) {
                list.addView(TextView(requireContext()).apply {
                    text = item.title
                    gravity = Gravity.CENTER_VERTICAL
                    compoundDrawablePadding = 24
                    setPadding(48, 32, 48, 32)
                    setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                    setOnClickListener { listener?.onBottomSheetAction(item, sheetId) }
                })
            }
            return list
        }
    }

    companion object {
        const val TAG = "MyBottomSheet"
    }
}
