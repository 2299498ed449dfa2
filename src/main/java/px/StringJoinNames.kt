/*
 * The short name under which the first commit joins a list into one string.
 */
package px

object d_2 {
    fun i(elements: Iterable<*>, separator: String): String = elements.joinToString(separator)
}
