/*
 * The verify button of the OTP sheet: an icon and a label, or a spinner in the icon's place while
 * the code is being checked.
 */
package app.otp

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class VerifyButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val progress = ProgressBar(context)
    private val label = TextView(context)

    init {
        gravity = Gravity.CENTER
        addView(icon)
        addView(progress, LayoutParams(48, 48))
        addView(label)
        label.setTextColor(0xFFFFFFFF.toInt())
        label.setPadding(16, 0, 0, 0)
    }

    fun setState(loading: Boolean, text: String, iconRes: Int) {
        icon.setImageResource(iconRes)
        icon.visibility = if (loading) View.GONE else View.VISIBLE
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        label.text = text
    }
}
