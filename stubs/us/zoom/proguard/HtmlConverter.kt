/*
 * Stand-in for the meeting SDK's rich-text clipboard helpers: styled chat text goes to HTML and
 * back through android.text.Html.
 */
package us.zoom.proguard

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spannable
import android.text.Spanned
import org.xml.sax.XMLReader

/** How a clip is converted: one from another process may carry spans this app can't use. */
class ClipCopyOptions(val isCrossProcess: Boolean)

/** Tags that android.text.Html doesn't know are dropped, keeping their text. */
class HtmlSpanHandler(options: ClipCopyOptions) : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
    }
}

object HtmlConverter {
    fun toHtml(text: Spanned, options: ClipCopyOptions): CharSequence =
        Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)

    fun fromHtml(html: String, imageGetter: Html.ImageGetter?, handler: HtmlSpanHandler, options: ClipCopyOptions): CharSequence =
        trimEnd(SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, handler)))

    /** A clip from another process keeps only the spans that android.text.Html writes. */
    fun convertSpannable(text: Spannable, options: ClipCopyOptions): CharSequence =
        if (options.isCrossProcess) fromHtml(toHtml(text, options).toString(), null, HtmlSpanHandler(options), options)
        else SpannableStringBuilder(text)

    private fun trimEnd(text: SpannableStringBuilder): CharSequence {
        var end = text.length
        while (end > 0 && text[end - 1] == '\n') end--
        return text.delete(end, text.length)
    }
}

/** The SDK's router would start the service here; a routed service needs nothing more in this app. */
object ServiceInitializer {
    fun init(service: Any, context: Context) {
    }
}
