/*
 * Wraps a call to ZmCustomDialog in a class instance that can be passed as composable content.
 * Each invocation forwards the eight stored constructor values.
 */
package com.belrozo.videobox.billing

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable

internal class ZmCustomDialogRecompose(
    private val activity: ComponentActivity?,
    private val title: String,
    private val message: String,
    private val okButton: String,
    private val cancelButton: String,
    private val onDismissClicked: () -> Unit,
    private val onOkClicked: () -> Unit,
    private val setShowDialog: (Boolean) -> Unit
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // The arguments are positional, so their order must match ZmCustomDialog's parameters.
        ZmCustomDialog(activity,title,message,okButton,cancelButton,onDismissClicked,onOkClicked,setShowDialog)
    }
}
