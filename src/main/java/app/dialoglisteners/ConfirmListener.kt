/*
 * The two buttons of an app.dialogs.ConfirmDialog.
 */
package app.dialoglisteners

interface ConfirmListener {
    fun onPositiveClick()
    fun onNegativeClick()
}
