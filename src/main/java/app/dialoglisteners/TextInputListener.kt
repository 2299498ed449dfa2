/*
 * The buttons of a TextInputDialog as the study material answers them, each with the text typed in.
 */
package app.dialoglisteners

interface TextInputListener {
    fun onPositiveClick(output: String)
    fun onNegativeClick(text: String)
}
