/*
 * ConfirmDialog with the buttons named for what they do: the positive action and cancel, an
 * optional message line and a note under it (dialog_confirm).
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
    private val actionId: Int,
    private val iconRes: Int,
    private val title: String,
    private val message: String,
    private val positiveText: String,
    private val listener: ConfirmListener,
    private val showNegative: Boolean,
    private val negativeText: String,
    cancelable: Boolean,
    private val showMessage: Boolean = true,
    private val note: String? = null
) : Dialog(context) {

    interface ConfirmListener {
        fun onConfirm(which: Int)
        fun onCancel(which: Int)
    }

    init {
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivIcon.setImageResource(iconRes)
        binding.tvTitle.text = title
        binding.tvMessage.text = if (showMessage) message else note
        binding.tvMessage.visibility = if (showMessage || note != null) View.VISIBLE else View.GONE
        binding.tvLeftButton.text = positiveText
        binding.tvRightButton.text = negativeText
        binding.tvRightButton.visibility = if (showNegative) View.VISIBLE else View.GONE
        binding.tvLeftButton.setOnClickListener {
            dismiss()
            listener.onConfirm(actionId)
        }
        binding.tvRightButton.setOnClickListener {
            dismiss()
            listener.onCancel(actionId)
        }
    }
}
