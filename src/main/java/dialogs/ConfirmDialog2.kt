/*
 * A dialog that asks to confirm an action: an icon, a title, a message (or a note under it), the
 * action's button and a cancel button. Either button closes the dialog and tells the listener which
 * one was pressed, with the dialog's type as its id.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import co.lynde.yhklp.databinding.DialogConfirmBinding

class ConfirmDialog2(
    context: Context,
    private val dialogType: Int,
    private val image: Int,
    private val title: String,
    private val message: String,
    private val positiveText: String,
    private val listener: ConfirmListener,
    canceledOnTouchOutside: Boolean,
    private val negativeText: String,
    cancelable: Boolean = true,
    private val showMessage: Boolean = true,
    private val note: String? = null
) : Dialog(context) {

    /** The buttons' answers; a caller overrides onConfirm/onCancel or, by the other names, onPositiveClick/onNegativeClick. */
    interface ConfirmListener {
        fun onConfirm(which: Int) = onPositiveClick(which)
        fun onCancel(which: Int) = onNegativeClick(which)
        fun onPositiveClick(which: Int) {}
        fun onNegativeClick(which: Int) {}
    }

    interface ConfirmDialogCallback {
        fun onYESClick(i: Int)
        fun onNoClick(i: Int)
    }

    interface Listener {
        fun onPositiveClick(id: Int)
        fun onNegativeClick(id: Int)
    }

    constructor(
        context: Context, dialogType: Int, image: Int, title: String, message: String, positiveText: String,
        callback: ConfirmDialogCallback, canceledOnTouchOutside: Boolean, negativeText: String, cancelable: Boolean
    ) : this(context, dialogType, image, title, message, positiveText, object : ConfirmListener {
        override fun onConfirm(which: Int) = callback.onYESClick(which)
        override fun onCancel(which: Int) = callback.onNoClick(which)
    }, canceledOnTouchOutside, negativeText, cancelable)

    /** The buttons as the study material answers them. */
    interface ActionListener : Listener

    constructor(
        context: Context, dialogType: Int, image: Int, title: String, message: String, positiveText: String,
        listener: Listener, canceledOnTouchOutside: Boolean, negativeText: String, cancelable: Boolean
    ) : this(context, dialogType, image, title, message, positiveText, object : ConfirmListener {
        override fun onConfirm(which: Int) = listener.onPositiveClick(which)
        override fun onCancel(which: Int) = listener.onNegativeClick(which)
    }, canceledOnTouchOutside, negativeText, cancelable)

    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivIcon.setImageResource(image)
        binding.tvTitle.text = title
        binding.tvMessage.text = if (showMessage) message else note
        binding.tvMessage.visibility = if (showMessage || note != null) View.VISIBLE else View.GONE
        binding.tvLeftButton.text = positiveText
        binding.tvRightButton.text = negativeText
        binding.tvLeftButton.setOnClickListener {
            dismiss()
            listener.onConfirm(dialogType)
        }
        binding.tvRightButton.setOnClickListener {
            dismiss()
            listener.onCancel(dialogType)
        }
    }
}
