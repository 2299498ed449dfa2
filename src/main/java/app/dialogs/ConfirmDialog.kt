/*
 * A confirmation dialog shown on a fragment manager: a title, an optional message, a cancel and an
 * action button. The buttons go to the ConfirmListener, which dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dialoglisteners.ConfirmListener

class ConfirmDialog : DialogFragment() {

    private var listener: ConfirmListener? = null

    companion object {
        const val TAG = "ConfirmDialog"

        fun newInstance(negativeText: String, positiveText: String, title: String, message: String?): ConfirmDialog =
            ConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString("negative", negativeText)
                    putString("positive", positiveText)
                    putString("title", title)
                    putString("message", message)
                }
            }
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setNegativeButton(args.getString("negative")) { _, _ -> listener?.onNegativeClick() }
            .setPositiveButton(args.getString("positive")) { _, _ -> listener?.onPositiveClick() }
            .create()
    }
}
