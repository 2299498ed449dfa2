/*
 * Pairs a value of any type with a flag saying whether it should be shown.
 */
package view

data class DataAssociatedView<T>(val toShow : Boolean,
                                 val data: T)
