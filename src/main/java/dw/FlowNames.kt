/*
 * The short names under which the first commit uses kotlinx.coroutines' flows.
 */
package dw

typealias f_2<T> = kotlinx.coroutines.flow.Flow<T>

typealias w_2<T> = kotlinx.coroutines.flow.MutableStateFlow<T>

object m0_2 {
    fun <T> a(value: T): w_2<T> = kotlinx.coroutines.flow.MutableStateFlow(value)
}

fun <T> w_2<T>.setValue(value: T) {
    this.value = value
}
