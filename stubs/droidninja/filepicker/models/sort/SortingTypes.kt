/*
 * Stand-in for the FilePicker library's document sort orders (droidninja.filepicker).
 */
package droidninja.filepicker.models.sort

enum class SortingTypes {
    NAME, NONE
}
