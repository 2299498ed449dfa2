/*
 * Draws a rounded card dialog with a centred title, a message and two full-width buttons, built
 * from the strings and callbacks given at construction. The class is itself a composable function
 * type, so a caller can keep an instance and invoke it wherever composable content is expected.
 * The positive button only forwards to onOkClicked. The negative button runs onDismissClicked,
 * then hides the dialog through setShowDialog(false), then finishes the activity if one was given.
 * All spacing and corner sizes come from dimension resources.
 */
package com.belrozo.videobox.billing

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import co.lynde.yhklp.R

/**
 * The parameter order differs from ZmCustomDialogRecompose: here onOkClicked comes before
 * onDismissClicked and cancelButton follows both. Named arguments keep the two callbacks from
 * being swapped.
 */
internal class DialogContent(
    private val title: String,
    private val message: String,
    private val okButton: String,
    private val onOkClicked: () -> Unit,
    private val onDismissClicked: () -> Unit,
    private val cancelButton: String,
    private val setShowDialog: (Boolean) -> Unit,
    private val activity: ComponentActivity?
) : @Composable () -> Unit {
    /**
     * This reads resources and theme values during composition, so it must run inside composable
     * content.
     */
    @Composable
    override operator fun invoke() {
        // Every MaterialTheme colour and typography lookup below is resolved inside Theme's
        // content.
        Theme {
            Surface(
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.zm_margin_medium)),
                color = MaterialTheme.colorScheme.background
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // fillMaxWidth stretches the column to the surface's width, and the
                    // large-margin padding insets every child on all sides. The buttons therefore
                    // span the width less twice that padding.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(id = R.dimen.zm_margin_large)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = title,
                            style = MaterialTheme.typography.titleLarge,
                            textAlign = TextAlign.Center
                        )

                        // The large gap separates the title from the message.
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.zm_margin_large)))

                        // The explicit 16.sp overrides the font size carried by the bodySmall
                        // style, because explicit Text parameters take precedence over the style.
                        Text(
                            text = message,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // A wider gap sets the buttons apart from the text. The positive button
                        // below only calls onOkClicked. It neither hides the dialog nor finishes
                        // the activity, so that callback must handle whatever follows.
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.zm_margin_32dp)))
                        // Positive button
                        TextButton(
                            onClick = onOkClicked,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.zm_dialog_margin_12dp)),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primaryContainer
                            )
                        ) {
                            // The label colour is a fixed white resource, not a theme colour, so
                            // it stays white in light and dark schemes against the
                            // primaryContainer background.
                            Text(
                                text = okButton,
                                modifier = Modifier.padding(dimensionResource(id = R.dimen.zm_margin_small)),
                                color = colorResource(id = R.color.zm_v1_white),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )

                        }
                        // The negative button below runs onDismissClicked, then
                        // setShowDialog(false), then finish(). With a null activity, only the
                        // first two steps happen.
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.zm_margin_large)))
                        // Negative button
                        TextButton(
                            onClick = {
                                onDismissClicked()
                                setShowDialog(false)
                                activity?.finish()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.zm_dialog_margin_12dp)),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.secondaryContainer
                            )
                        ) {
                            // Unlike the positive label, this one takes the theme's secondary
                            // colour, so it changes with the colour scheme.
                            Text(
                                text = cancelButton,
                                modifier = Modifier.padding(dimensionResource(id = R.dimen.zm_margin_small)),
                                color = MaterialTheme.colorScheme.secondary,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        // The bottom gap equals this medium spacer plus the column's large padding
                        // beneath it.
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.zm_margin_medium)))
                    }
                }
            }
        }
    }

}
