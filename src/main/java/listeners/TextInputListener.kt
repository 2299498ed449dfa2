/*
 * The buttons of a TextInputDialog, each with the text typed in.
 */
package listeners

interface TextInputListener {
    fun onPositiveButtonClick(text: String)
    fun onNegativeButtonClick(text: String)
}
