/*
 * Copies a string with a bold span through CustomActionModeProvider and pastes it back. The test
 * checks that the text, the span's style and its range survive the round trip. Pasting into a
 * draft that is not empty joins the draft and the pasted text with a newline.
 */
package us.zoom.zmsg.provider

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomActionModeProviderTest {

    @Test
    fun copiedStyledTextPastesBackWithItsStyle() {
        val app = RuntimeEnvironment.getApplication()
        val provider = CustomActionModeProvider().also { it.init(app) }
        val text = SpannableString("hello bold")
        // Positions 6 to 10 cover "bold", with the end excluded.
        text.setSpan(StyleSpan(Typeface.BOLD), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        provider.duplicateSpannableTextExternally(app, text)
        // With a null draft, the paste gives the copied text alone.
        val pasted = provider.pasteSpannableText(app, null) as Spanned

        assertEquals("hello bold", pasted.toString())
        val bold = pasted.getSpans(0, pasted.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(6, pasted.getSpanStart(bold))
        assertEquals(10, pasted.getSpanEnd(bold))

        val draft = SpannableStringBuilder("before")
        assertEquals("before\nhello bold", provider.pasteSpannableText(app, draft).toString())
    }
}
