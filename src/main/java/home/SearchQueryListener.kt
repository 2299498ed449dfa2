/*
 * A home page that filters itself by the home shell's search text: it registers with
 * HomeActivity2.setSearchListener and gets the current page's title with every change.
 */
package home

interface SearchQueryListener {
    fun onSearch(title: String, text: String)
}
