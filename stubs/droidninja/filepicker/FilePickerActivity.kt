/*
 * Stand-in for the FilePicker library's picker screen (droidninja.filepicker): it lets the system's
 * content picker choose up to the maximum count of files of the asked type and hands their URIs
 * back under the library's result key (photos or documents by the request's type).
 */
package droidninja.filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class FilePickerActivity : Activity() {

    companion object {
        const val EXTRA_MIME_TYPE = "mime_type"
        const val EXTRA_MAX_COUNT = "max_count"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT)
                    .setType(intent.getStringExtra(EXTRA_MIME_TYPE))
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uris = ArrayList<Uri>()
        data?.clipData?.let { clip -> (0 until clip.itemCount).forEach { uris.add(clip.getItemAt(it).uri) } }
        data?.data?.let { if (it !in uris) uris.add(it) }
        val max = intent.getIntExtra(EXTRA_MAX_COUNT, 0)
        val picked = if (max > 0) ArrayList(uris.take(max)) else uris
        val key = if (intent.getStringExtra(EXTRA_MIME_TYPE) == "image/*") FilePickerConst.KEY_SELECTED_MEDIA
        else FilePickerConst.KEY_SELECTED_DOCS
        setResult(if (resultCode == RESULT_OK) RESULT_OK else RESULT_CANCELED,
            Intent().putParcelableArrayListExtra(key, picked))
        finish()
    }
}
