/*
 * Builds the Attachment for a file the user picked: its name and format (a picked content URI's
 * from its display name, any other's from its path), the local path to upload from (a picked
 * content URI is copied into the cache first), and no remote URL yet.
 */
package co.valmera.app.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import co.valmera.app.data.model.notices.history.Attachment
import java.io.File

object AttachmentUtils {

    @JvmStatic
    fun fromUri(uri: String, context: Context): Attachment {
        val parsed = Uri.parse(uri)
        // A picked content URI names its file in the provider's display name, not in its path
        // (a gallery image's ends in its media id).
        val displayName = if (parsed.scheme == "content") {
            context.contentResolver.query(parsed, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } else null
        val fileName = displayName ?: parsed.lastPathSegment?.substringAfterLast('/') ?: uri
        val path = if (parsed.scheme == "content") {
            val copy = File(context.cacheDir, fileName)
            context.contentResolver.openInputStream(parsed)?.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            copy.path
        } else {
            parsed.path ?: uri
        }
        val attachment = Attachment(fileName.substringAfterLast('.', ""), "", "", fileName)
        attachment.localPath = path
        return attachment
    }
}
