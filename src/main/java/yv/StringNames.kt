/*
 * The short name under which the first commit compares strings.
 */
package yv

fun String?.v(other: String?, ignoreCase: Boolean): Boolean = equals(other, ignoreCase)
