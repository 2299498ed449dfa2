/*
 * View and value helpers that screens share: showing and hiding views, and reading the flags, ids
 * and texts the server sends (a flag is set when it is true or 1).
 */
package utils

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.DurationConverter

object ViewUtils {

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun toVisibility(visible: Boolean?): Int = if (visible == true) View.VISIBLE else View.GONE

    /** The label's text, in the style the label already has. */
    fun setTextAndStyle(view: TextView, text: String) {
        view.text = text
    }

    /** The view's share of its LinearLayout's free space. */
    fun setLayoutWeight(view: View, weight: Float) {
        (view.layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = weight
            view.layoutParams = it
        }
    }

    fun isTrue(value: Any?): Boolean = value == true || value == 1 || value == "1" || value == "true"

    fun negate(value: Boolean): Boolean = !value

    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNull(value: Any?): Boolean = value == null

    /**
     * An id is valid when it is a positive number or a non-empty text.
     */
    fun isValidId(id: Any?): Boolean = when (id) {
        is Number -> id.toLong() > 0
        is CharSequence -> id.isNotEmpty()
        else -> false
    }

    fun isGreaterThan(value: Int?, than: Int): Boolean = value != null && value > than

    fun isEqual(value: Int?, other: Int): Boolean = value == other

    fun isOne(value: Int?): Boolean = value == 1

    fun isFalse(value: Any?): Boolean = !isTrue(value)

    fun isSignedUp(value: Int?): Boolean = isTrue(value)

    fun isNullOrZero(value: Int?): Boolean = value == null || value == 0

    fun hasLength(length: Int?, atLeast: Int): Boolean = length != null && length >= atLeast

    /**
     * Enables or disables a control, a disabled one drawn faded.
     */
    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }
    fun orFalse(value: Boolean?): Boolean = value ?: false

    /** A flag kept as text, such as a build setting: "true" in any case. */
    fun toBooleanValue(text: String?): Boolean = "true".equals(text, ignoreCase = true)

    fun isTrueText(text: String?): Boolean = "true".equals(text, ignoreCase = true)

    /** The offline-downloads button shows only when something was downloaded. */
    fun isOfflineDownloadEnabled(hasDownloads: Boolean): Int = toVisibility(hasDownloads)

    /** A tick kept as a flag (true or 1). */
    fun isChecked(value: Any?): Boolean = isTrue(value)

    fun hasValue(value: Int?): Boolean = value != null && value > 0

    fun isInvalidId(id: Any?): Boolean = !isValidId(id)

    fun isValidString(text: String?): Boolean = !text.isNullOrBlank()

    fun isValidUrl(url: String?): Boolean = url != null && android.util.Patterns.WEB_URL.matcher(url).matches()

    fun isFlagSet(value: Int?): Boolean = isTrue(value)

    /** The id under which an item is shared: its key as the server gave it. */
    fun getShareableId(id: String?): String? = id

    /** A video that the YouTube player plays. */
    fun isVideoType(type: String?): Boolean =
        type == AppConstants.VideoType.YOUTUBE_HOSTED.value || type == DurationConverter.VideoType.YOUTUBE_HTML.type

    /** The camera spinner's row for a camera type: 1 (front) is the first row, others the second. */
    fun toSpinnerIndex(cameraType: Int): Int = if (cameraType == 1) 0 else 1

    fun isSubscribed(value: Boolean?): Boolean = value == true

    fun toInt(value: Boolean): Int = if (value) 1 else 0

    fun isCorrect(value: Int?): Boolean = value == AppConstants.YesNo.YES.value

    fun isWrong(value: Int?): Boolean = value == AppConstants.YesNo.NO.value

    fun hasSelection(selection: Int?): Boolean = selection != null && selection >= 0

    fun isValidIndex(size: Int, index: Int): Boolean = index in 0 until size

    fun hasValue(value: String?): Boolean = (value?.toFloatOrNull() ?: 0f) > 0
}
