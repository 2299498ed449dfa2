/*
 * A ScrollView that tells its listener when the reader has scrolled to the end of its content.
 */
package view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class BottomReachedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    fun interface OnBottomReachedListener {
        fun onBottomReached()
    }

    private var listener: OnBottomReachedListener? = null

    fun setOnBottomReachedListener(listener: OnBottomReachedListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val content = getChildAt(0) ?: return
        if (t + height >= content.height + paddingTop + paddingBottom) {
            listener?.onBottomReached()
        }
    }
}
