/*
 * Turns YouTube's ISO-8601 durations ("PT1H5M9S") into the clock texts the lists show, formats
 * amounts, and shares a text through the system share sheet or WhatsApp. Also names the kinds of
 * batch and of video resource.
 */
package co.valmera.app.utils

import android.content.Context
import android.content.Intent
import java.text.NumberFormat
import java.util.Locale

class DurationConverter private constructor() {

    enum class Mode(val value: Int) {
        OFFLINE(1)
    }

    enum class VideoType(val type: String) {
        YOUTUBE_HTML("youtube_html"),
        YOUTUBE_LIVE("youtube_live"),
        EXO_HOSTED("exo_hosted")
    }

    /**
     * "PT1H5M9S" gives "01:05:09", "PT4M13S" gives "00:04:13" (the HH:mm:ss its readers parse); a
     * text that is no duration gives "".
     */
    fun convert(isoDuration: String): String {
        val parts = Regex("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matchEntire(isoDuration)?.groupValues ?: return ""
        val seconds = (parts[1].toLongOrNull() ?: 0) * 3600 + (parts[2].toLongOrNull() ?: 0) * 60 + (parts[3].toLongOrNull() ?: 0)
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /**
     * "1234.5" gives "1,234.5" in an English locale; a text that is no number comes back as it is.
     */
    fun formatAmount(amount: String): String =
        amount.toDoubleOrNull()?.let { NumberFormat.getNumberInstance(Locale.getDefault()).format(it) } ?: amount

    fun shareText(context: Context, text: String?) {
        context.startActivity(Intent.createChooser(shareIntent(text), null))
    }

    fun shareOnWhatsApp(text: String?, context: Context) {
        context.startActivity(shareIntent(text).setPackage("com.whatsapp"))
    }

    private fun shareIntent(text: String?) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    companion object {
        private val instance = DurationConverter()

        @JvmStatic
        fun getInstance(): DurationConverter = instance
    }
}
