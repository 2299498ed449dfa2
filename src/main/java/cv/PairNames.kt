/*
 * The short name under which the first commit makes a Kotlin Pair.
 */
package cv

typealias h_2<A, B> = Pair<A, B>
