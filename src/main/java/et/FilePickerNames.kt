/*
 * The FilePicker builder under the names the study material calls it by: b_2.b.a() is
 * FilePickerBuilder.instance, and l, m, d, n, k, g, j its setMaxCount, setSelectedFiles,
 * enableDocSupport, sortDocumentsBy, setActivityTheme, pickPhoto and pickFile.
 */
package et

import android.net.Uri
import androidx.fragment.app.Fragment
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes

object b_2 {
    object b {
        fun a(): FilePickerBuilder = FilePickerBuilder.instance
    }
}

fun FilePickerBuilder.l(maxCount: Int) = setMaxCount(maxCount)
fun FilePickerBuilder.m(selectedFiles: ArrayList<Uri>) = setSelectedFiles(selectedFiles)
fun FilePickerBuilder.d(enable: Boolean) = enableDocSupport(enable)
fun FilePickerBuilder.n(type: SortingTypes) = sortDocumentsBy(type)
fun FilePickerBuilder.k(theme: Int) = setActivityTheme(theme)
fun FilePickerBuilder.g(fragment: Fragment) = pickPhoto(fragment)
fun FilePickerBuilder.j(fragment: Fragment) = pickFile(fragment)
