/*
 * Stand-in for the FilePicker library's constants (droidninja.filepicker): the request codes and
 * result keys of the picker.
 */
package droidninja.filepicker

object FilePickerConst {
    const val REQUEST_CODE_PHOTO = 233
    const val REQUEST_CODE_DOC = 234
    const val KEY_SELECTED_MEDIA = "SELECTED_PHOTOS"
    const val KEY_SELECTED_DOCS = "SELECTED_DOCS"
}
