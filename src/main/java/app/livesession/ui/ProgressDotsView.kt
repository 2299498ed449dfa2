/*
 * Paints DOTS circles evenly across the width, filling indices up to currentDot in one colour and
 * the rest in another; setCurrentProgressDot stores the index and invalidates so onDraw repaints.
 */
package app.livesession.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of dots lit up to the current one: the microphone's level. -1 lights none. */
class ProgressDotsView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var currentDot = -1
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setCurrentProgressDot(index: Int) {
        currentDot = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val step = width / DOTS.toFloat()
        // A 200×30 view gives 20-px slots and radius min(20, 30)/3 ≈ 6.7, so dots centre at x =
        // 10, 30, … and never overlap.
        val radius = minOf(step, height.toFloat()) / 3
        for (i in 0 until DOTS) {
            paint.color = if (i <= currentDot) Color.parseColor("#2E7D32") else Color.parseColor("#BDBDBD")
            canvas.drawCircle(step * i + step / 2, height / 2f, radius, paint)
        }
    }

    companion object {
        private const val DOTS = 10
    }
}
