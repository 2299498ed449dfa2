/*
 * Holds dialogDark as an instance that can be invoked as composable content.
 */
package com.belrozo.videobox.billing

import androidx.compose.runtime.Composable

internal class DialogDarkRecompose : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        dialogDark()
    }
}
