/*
 * A dialog that asks for one line of text: a title, an input with a hint (and an optional first
 * text), and two buttons that hand the typed text to the TextInputListener, which decides whether
 * the dialog closes.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import listeners.TextInputListener

class TextInputDialog : DialogFragment() {

    private var listener: TextInputListener? = null
    private var input: EditText? = null

    companion object {
        const val TAG = "TextInputDialog"

        fun newInstance(
            title: String, negativeText: String, positiveText: String, hint: String,
            cancelable: Boolean, text: String?
        ): TextInputDialog = TextInputDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("negative", negativeText)
                putString("positive", positiveText)
                putString("hint", hint)
                putString("text", text)
            }
            isCancelable = cancelable
        }
    }

    fun setListener(listener: TextInputListener) {
        this.listener = listener
    }

    /** The buttons as the resources tab answers them: the right one with the typed text. */
    interface Callback {
        fun onRightButtonClicked(inputText: String?)
        fun onLeftButtonClicked()
    }

    fun setListener(callback: Callback) = setListener(object : TextInputListener {
        override fun onPositiveButtonClick(text: String) = callback.onRightButtonClicked(text)
        override fun onNegativeButtonClick(text: String) = callback.onLeftButtonClicked()
    })

    /** The buttons as the study material answers them. */
    fun setListener(listener: app.dialoglisteners.TextInputListener) = setListener(object : TextInputListener {
        override fun onPositiveButtonClick(text: String) = listener.onPositiveClick(text)
        override fun onNegativeButtonClick(text: String) = listener.onNegativeClick(text)
    })

    fun setText(text: String) = setInputText(text)

    fun setInputText(text: String) {
        input?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val editText = EditText(requireContext()).apply {
            hint = args.getString("hint")
            setSingleLine()
            setText(args.getString("text"))
        }
        input = editText
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setView(editText)
            .setNegativeButton(args.getString("negative"), null)
            .setPositiveButton(args.getString("positive"), null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                listener?.onPositiveButtonClick(editText.text.toString())
            }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                listener?.onNegativeButtonClick(editText.text.toString())
            }
        }
        return dialog
    }
}
