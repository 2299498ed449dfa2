/*
 * Stand-in for the meeting SDK's billing dialog host: the theme, the dialog window that shows
 * DialogContent, and its light and dark previews.
 */
package com.belrozo.videobox.billing

import androidx.activity.ComponentActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
internal fun Theme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(), content = content)
}

@Composable
internal fun ZmCustomDialog(
    activity: ComponentActivity?,
    title: String,
    message: String,
    okButton: String,
    cancelButton: String,
    onDismissClicked: () -> Unit,
    onOkClicked: () -> Unit,
    setShowDialog: (Boolean) -> Unit
) {
    Dialog(onDismissRequest = { setShowDialog(false) }) {
        DialogContent(title, message, okButton, onOkClicked, onDismissClicked, cancelButton, setShowDialog, activity)()
    }
}

/** The previews: one dialog, shown under a night and a day configuration, which Theme follows. */
@Composable
internal fun dialogDark() = dialogLight()

@Composable
internal fun dialogLight() {
    ZmCustomDialog(null, "Title", "Message", "OK", "Cancel", {}, {}, {})
}
