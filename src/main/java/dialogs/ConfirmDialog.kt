/*
 * A dialog that asks to confirm an action: an icon, a title, a message, the action's button on the
 * left and an optional cancel button on the right. Either button closes the dialog and tells the
 * listener which one was pressed, with the dialog's action id.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import co.lynde.yhklp.databinding.DialogConfirmBinding

open class ConfirmDialog(
    context: Context,
    private val actionId: Int,
    private val iconRes: Int,
    private val title: String,
    private val message: String,
    private val leftButtonText: String,
    private val listener: ConfirmListener,
    private val showRightButton: Boolean,
    private val rightButtonText: String,
    cancelable: Boolean
) : Dialog(context) {

    interface ConfirmListener {
        fun onLeftButtonClicked(actionId: Int)
        fun onRightButtonClicked(actionId: Int)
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
        binding.tvMessage.text = message
        binding.tvLeftButton.text = leftButtonText
        binding.tvRightButton.text = rightButtonText
        binding.tvRightButton.visibility = if (showRightButton) View.VISIBLE else View.GONE
        binding.tvLeftButton.setOnClickListener {
            dismiss()
            listener.onLeftButtonClicked(actionId)
        }
        binding.tvRightButton.setOnClickListener {
            dismiss()
            listener.onRightButtonClicked(actionId)
        }
    }
}
