/*
 * The short name under which the first commit picks the main coroutine dispatcher.
 */
package aw

object c1_2 {
    fun c(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
}
