/*
 * An item that a list of choices shows and the user picks: its id and its name.
 */
package co.valmera.app.ui.base

interface Selectable {
    val itemId: Int?
    val itemName: String?
}
