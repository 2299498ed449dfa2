/*
 * Holds dialogLight as an instance that can be invoked as composable content.
 */
package com.belrozo.videobox.billing

import androidx.compose.runtime.Composable

internal class DialogLightRecompose : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        dialogLight()
    }
}
