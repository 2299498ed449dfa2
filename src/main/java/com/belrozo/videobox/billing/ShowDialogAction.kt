/*
 * A parameterless action that always calls setShowDialog(true) to show the dialog.
 */
package com.belrozo.videobox.billing

internal class ShowDialogAction(private val setShowDialog: (Boolean) -> Unit) : () -> Unit {
    override operator fun invoke() {
        setShowDialog(true)
    }
}
