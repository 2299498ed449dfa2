/*
 * What a file upload reports: the uploaded file as an attachment, the failure, and the share of the
 * file written so far while it streams.
 */
package app.upload

import co.valmera.app.data.model.notices.history.Attachment

interface UploadCallback {
    fun onSuccess(attachment: Attachment)

    fun onFailure(e: Exception)

    fun onProgress(percent: Int)
}
