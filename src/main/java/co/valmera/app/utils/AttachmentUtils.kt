/*
 * Builds the Attachment for a file the user picked: its name and format from the picked path, the
 * local path to upload from (a picked content URI is copied into the cache first), and no remote
 * URL yet.
 */
package co.valmera.app.utils

import android.content.Context
import android.net.Uri
import co.valmera.app.data.model.notices.history.Attachment
import java.io.File

object AttachmentUtils {

    @JvmStatic
    fun fromUri(uri: String, context: Context): Attachment {
        val parsed = Uri.parse(uri)
        val fileName = parsed.lastPathSegment?.substringAfterLast('/') ?: uri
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
