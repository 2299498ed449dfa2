/*
 * Hears that the category or subject sheet is done, saved or closed.
 */
package app.wellenia.presenter

interface CategoryCallback {
    fun onCategoryFlowComplete()
}
