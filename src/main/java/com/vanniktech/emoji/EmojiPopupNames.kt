/*
 * EmojiPopup's members under the short names that callers use.
 */
package com.vanniktech.emoji

fun EmojiPopup.Builder.c(onDismiss: () -> Unit): EmojiPopup.Builder = setOnEmojiPopupDismissListener { onDismiss() }

fun EmojiPopup.Builder.a(editText: android.widget.EditText): EmojiPopup = build(editText)

fun EmojiPopup.c(): Boolean = isShowing

fun EmojiPopup.i() = toggle()
