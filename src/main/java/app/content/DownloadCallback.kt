/*
 * Handles the end of a file download for one content item. On success it tells the user, sets the
 * model's status, notifies the ContentDownloader's content listener with the item position and
 * file path, then opens the file. On failure it tells the user and opens the attachment's url in
 * PdfViewerActivity instead.
 */
package app.content

import android.content.Context
import android.content.Intent
import android.widget.Toast
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.utils.FileUtils
import co.lynde.yhklp.R
import download.FileDownloadListener
import utils.ViewUtils
import java.io.File

class DownloadCallback(
    private val context: Context,
    private val model: ContentBaseModel,
    private val contentDownloader: ContentDownloader,
    private val attachment: Attachment
) : FileDownloadListener {
    override fun onSuccess(downloadFilePath: String) {
        Toast.makeText(
            context,
            context.getString(R.string.file_successfully_downloaded_msg),
            Toast.LENGTH_SHORT
        ).show()
        // The status is set before the listener call, so onContentDownloaded receives the model
        // already at status 3.
        model.status = 3
        ContentDownloader.getContentListener(contentDownloader)
            .onContentDownloaded(model, contentDownloader.getItemPosition(), downloadFilePath)

        // When outside-app opening is not allowed, PdfViewerActivity shows the local file with its name
        // and description. Otherwise the file is opened through FileUtils.openFile.
        if (!ViewUtils.isTrue(model.isAllowOutSideAppPdfDownload)) {
            context.startActivity(
                Intent(context, PdfViewerActivity::class.java).putExtra(
                    "PARAM_DOC_NAME",
                    model.name
                ).putExtra("PARAM_DOC_DESCRIPTION", model.description).putExtra("PARAM_DOC_FILE", downloadFilePath)
            )
        } else {
            FileUtils.openFile(context, File(downloadFilePath))
        }
    }

    override fun onFailure(errorMessage: String) {
        Toast.makeText(
            context,
            context.getString(R.string.downloading_failed_try_again),
            Toast.LENGTH_SHORT
        ).show()
        // No local path exists after a failure, so the viewer gets the attachment's url under
        // PARAM_DOC_URL rather than PARAM_DOC_FILE.
        val intent = Intent(context, PdfViewerActivity::class.java)
        intent.putExtra("PARAM_DOC_URL", attachment.url)
        context.startActivity(intent)
    }
}
