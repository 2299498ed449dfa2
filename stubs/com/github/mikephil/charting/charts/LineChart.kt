/*
 * Stand-in for the line chart library's LineChart view (MPAndroidChart, which no registry here
 * serves): it draws the given values, 0 to 100, as one line across its width, and clear() empties it.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class LineChart(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var values: List<Float> = emptyList()
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(33, 150, 243)
        strokeWidth = 4f
    }

    fun setValues(values: List<Float>) {
        this.values = values
        invalidate()
    }

    fun clear() = setValues(emptyList())

    override fun onDraw(canvas: Canvas) {
        val step = width.toFloat() / maxOf(values.size - 1, 1)
        values.zipWithNext().forEachIndexed { i, (from, to) ->
            canvas.drawLine(i * step, height * (1 - from / 100), (i + 1) * step, height * (1 - to / 100), paint)
        }
    }
}
