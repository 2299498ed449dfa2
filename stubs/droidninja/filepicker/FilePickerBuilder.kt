/*
 * Stand-in for the FilePicker library's builder (droidninja.filepicker, which no registry serves):
 * the members the study material calls. pickPhoto and pickFile open FilePickerActivity for the
 * fragment's result (REQUEST_CODE_PHOTO / REQUEST_CODE_DOC); the activity hands back the picked
 * URIs under KEY_SELECTED_MEDIA / KEY_SELECTED_DOCS as the library does.
 */
package droidninja.filepicker

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import droidninja.filepicker.models.sort.SortingTypes

class FilePickerBuilder {

    private var maxCount = 0

    companion object {
        @JvmStatic
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()
    }

    fun setMaxCount(maxCount: Int): FilePickerBuilder = apply { this.maxCount = maxCount }

    fun setSelectedFiles(selectedFiles: ArrayList<Uri>): FilePickerBuilder = this

    fun enableDocSupport(enable: Boolean): FilePickerBuilder = this

    fun sortDocumentsBy(type: SortingTypes): FilePickerBuilder = this

    fun setActivityTheme(theme: Int): FilePickerBuilder = this

    fun pickPhoto(fragment: Fragment) = start(fragment, "image/*", FilePickerConst.REQUEST_CODE_PHOTO)

    fun pickFile(fragment: Fragment) = start(fragment, "*/*", FilePickerConst.REQUEST_CODE_DOC)

    private fun start(fragment: Fragment, mimeType: String, requestCode: Int) {
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), FilePickerActivity::class.java)
                .putExtra(FilePickerActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount), requestCode
        )
    }
}
