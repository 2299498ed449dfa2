/*
 * The short names under which the first commit calls Kotlin's collection helpers.
 */
package dv

object x_2 {
    fun <T> K(elements: Iterable<T>): List<T> = elements.toList()

    fun <T> P(elements: Iterable<T>): MutableList<T> = elements.toMutableList()
}
