/*
 * A dialog that asks to confirm an action: a title, a message, a button on the left (cancel) and
 * one on the right (the action). The Callback decides what each button does, closing included.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ConfirmDialog : DialogFragment() {

    interface Callback {
        fun onLeftButtonClicked()
        fun onRightButtonClicked()
    }

    private var callback: Callback? = null

    companion object {
        const val TAG = "ConfirmDialog"

        fun newInstance(leftText: String, rightText: String, title: String, message: String?) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString("left", leftText)
                putString("right", rightText)
                putString("title", title)
                putString("message", message)
            }
        }
    }

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setNegativeButton(args.getString("left"), null)
            .setPositiveButton(args.getString("right"), null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { callback?.onLeftButtonClicked() }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { callback?.onRightButtonClicked() }
        }
        return dialog
    }
}
