/*
 * The confirm dialog under the name the homework list uses: its listener hears the action's button
 * as onConfirm and the cancel button as onCancel.
 */
package dialogs

import android.content.Context

class ConfirmDialog2(
    context: Context,
    actionId: Int,
    iconRes: Int,
    title: String,
    message: String,
    confirmText: String,
    listener: ConfirmListener,
    showCancel: Boolean,
    cancelText: String,
    cancelable: Boolean
) : ConfirmDialog(context, actionId, iconRes, title, message, confirmText, object : ConfirmDialog.ConfirmListener {
    override fun onLeftButtonClicked(actionId: Int) = listener.onConfirm(actionId)
    override fun onRightButtonClicked(actionId: Int) = listener.onCancel(actionId)
}, showCancel, cancelText, cancelable) {

    interface ConfirmListener {
        fun onConfirm(actionId: Int)
        fun onCancel(actionId: Int)
    }
}
