/*
 * Text helpers that screens and presenters share.
 */
package co.valmera.app.utils

import android.content.Context
import android.util.Base64
import co.lynde.yhklp.R
import app.helpers.DateFormatter
import co.valmera.app.data.model.base.NameId
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppUtils {

    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    fun padTwoDigits(number: String): String = number.padStart(2, '0')

    fun insertString(original: String, inserted: String, index: Int): String =
        StringBuilder(original).insert(index, inserted).toString()

    /**
     * The URL as URL-safe Base64 without padding or line breaks, for use as a resource key.
     */
    fun encodeKey(text: String): String =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /**
     * Reads a date: with a time zone id (or null) as second argument, a yyyy-MM-dd date at midnight
     * in that zone (the device's when it is null); with any other text, in that pattern.
     */
    fun parseDate(text: String?, zoneOrPattern: String?): Date {
        val zone = zoneOrPattern?.takeIf { it in TimeZone.getAvailableIDs() }
        val format = if (zoneOrPattern != null && zone == null) SimpleDateFormat(zoneOrPattern, Locale.ROOT)
        else SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = zone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        }
        return format.parse(text ?: "") ?: Date()
    }

    /** The date that text gives in pattern (UTC for an API date), or now when it gives none. */
    fun stringToDate(text: String, pattern: String): Date {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        if (pattern.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(text) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }

    /**
     * The amount with its tax added when the tax is charged on top ("exclusive"), as a percentage of
     * the amount; an inclusive or missing tax leaves the amount as it is.
     */
    fun calculateAmountWithTax(amount: String?, taxType: String?, taxValue: String?): Double {
        val base = amount?.toDoubleOrNull() ?: 0.0
        val tax = taxValue?.toDoubleOrNull() ?: 0.0
        return if ("exclusive".equals(taxType, ignoreCase = true)) base + base * tax / 100 else base
    }

    /** A count as the user's locale writes it (1,234). */
    fun formatCount(count: Int?): String = java.text.NumberFormat.getIntegerInstance().format(count ?: 0)

    /** A class time (HH:mm) moved on by [hours], past midnight into the next day; null when it is not a time. */
    fun addHourToTime(time: String?, hours: Int): String? {
        val minutes = DateFormatter.getMillisSinceMidnight(time)?.div(60_000) ?: return null
        val moved = (minutes + hours * 60) % (24 * 60)
        return String.format(Locale.ROOT, "%02d:%02d", moved / 60, moved % 60)
    }

    /** A class time (HH:mm) as the screens show it (hh:mm a); empty when there is none. */
    fun convertTime(time: String?): String =
        DateFormatter.convertDate(time, DateFormatter.timeFormat, DateFormatter.TIME_FORMAT) ?: ""

    /** The ids of the selected tags joined by commas ("" when none is selected). */
    fun getSelectedTagIds(tags: List<NameId>?): String? =
        tags.orEmpty().filter { it.isSelected == true }.joinToString(",") { it.id.toString() }

    /** How many batches a filter sheet has chosen ("2 batches chosen"). */
    fun getBatchCountText(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.batches_selected, count, count)

    fun getBatchesCountText(context: Context, count: Int): String = getBatchCountText(context, count)

    /** How many courses a filter sheet has chosen ("2 courses chosen"). */
    fun getCourseCountText(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.courses_selected, count, count)

    fun getCoursesCountText(context: Context, count: Int): String = getCourseCountText(context, count)
}
