/*
 * Text view helpers the sheets use.
 */
package extensions

import android.widget.EditText
import android.widget.TextView

/** Draws the eye to the text: it blinks once. */
fun TextView.highlight() {
    alpha = 0f
    animate().alpha(1f).setDuration(300).start()
}

fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}
