/*
 * Stand-in for the meeting SDK's routed service contract for copying and pasting styled chat text,
 * implemented by CustomActionModeProvider.
 */
package us.zoom.business.service

import android.content.Context
import android.text.Editable

interface ICustomActionModeService {
    fun init(context: Context)
    fun duplicateSpannableTextExternally(context: Context, charSequence: CharSequence)
    fun pasteSpannableText(context: Context, originText: Editable?): CharSequence?
}
