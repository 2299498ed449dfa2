/*
 * AlertDialog.Builder's members under the short names that callers use.
 */
package androidx.appcompat.app

import android.content.DialogInterface

fun AlertDialog.Builder.b(cancelable: Boolean): AlertDialog.Builder = setCancelable(cancelable)

fun AlertDialog.Builder.k(text: CharSequence, listener: DialogInterface.OnClickListener): AlertDialog.Builder =
    setPositiveButton(text, listener)

fun AlertDialog.Builder.h(text: CharSequence, listener: DialogInterface.OnClickListener): AlertDialog.Builder =
    setNegativeButton(text, listener)
