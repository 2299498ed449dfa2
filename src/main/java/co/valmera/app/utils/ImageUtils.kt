/*
 * Loads the app's images with Glide, with a placeholder while they load or when there is none: a
 * drawable, or a circle with the initial of the person the picture shows. Also colours texts and
 * backgrounds from the hex colours the server sends, with a default when it sends none.
 */
package co.valmera.app.utils

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlin.math.roundToInt

object ImageUtils {

    private const val INITIALS_COLOR = "#1E88F5"

    fun loadImage(imageView: ImageView?, url: String?) = loadImage(imageView, url, null as Drawable?)

    fun loadImage(imageView: ImageView?, url: String?, placeholderRes: Int) =
        imageView?.let { loadImage(it, url, ContextCompat.getDrawable(it.context, placeholderRes)) }

    fun loadImage(imageView: ImageView?, url: String?, name: String?) =
        loadImage(imageView, url, getPlaceholder(name, INITIALS_COLOR))

    fun loadImage(imageView: ImageView?, url: String?, placeholder: Drawable?) {
        imageView ?: return
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    fun showInitials(imageView: ImageView, name: String?) = imageView.setImageDrawable(getPlaceholder(name, INITIALS_COLOR))

    fun getPlaceholder(name: String?, color: String): Drawable = InitialDrawable(
        name?.trim()?.firstOrNull()?.uppercase() ?: "", Color.parseColor(color)
    )

    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun setTextColor(textView: TextView, color: String?, defaultColor: String) =
        textView.setTextColor(parseColor(color, defaultColor))

    fun setBgColor(view: View, color: String?, defaultColor: String) =
        view.setBackgroundColor(parseColor(color, defaultColor))

    fun setDrawableBackground(drawable: Drawable?, textView: TextView, color: String?, defaultColor: String) {
        drawable?.mutate()?.setTint(parseColor(color, defaultColor))
        textView.background = drawable
    }

    fun setDrawableTint(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.setTint(color)
    }

    private fun parseColor(color: String?, defaultColor: String): Int =
        runCatching { Color.parseColor(color) }.getOrElse { Color.parseColor(defaultColor) }

    private class InitialDrawable(private val initial: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle)
            text.textSize = radius
            canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (text.descent() + text.ascent()) / 2, text)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
