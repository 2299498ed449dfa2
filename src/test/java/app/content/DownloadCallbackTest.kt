/*
 * Drives DownloadCallback directly on a Robolectric activity and checks what a finished or failed
 * PDF download leads to: a toast, the model's status, a report to the ContentDownloader listener,
 * and which screen starts next. Each test builds a new callback around a Gson-parsed model. The
 * model's allow-outside flag decides between the in-app PDF viewer and a generic view intent.
 */
package app.content

import android.app.Activity
import android.content.Intent
import co.lynde.yhklp.R
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadCallbackTest {

    private val app = RuntimeEnvironment.getApplication()
    private val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val downloaded = mutableListOf<Triple<ContentBaseModel, Int, String>>()
    /**
     * The listener only records each report so the tests can inspect it. The first test expects
     * the 3 given here to come back as the reported position.
     */
    private val downloader = ContentDownloader(object : ContentDownloader.ContentListener {
        override fun onContentDownloaded(model: ContentBaseModel, position: Int, filePath: String) {
            downloaded.add(Triple(model, position, filePath))
        }
    }, 3)

    /**
     * Only the allow-outside flag changes. With 0, onSuccess opens PdfViewerActivity. With 1, it
     * starts an ACTION_VIEW intent, as the first test checks.
     */
    private fun model(allowOutside: Int) = Gson().fromJson(
        """{"name":"Notes","description":"Week 1","isAllowOutSideAppPdfDownload":$allowOutside}""", ContentBaseModel::class.java)

    private fun callback(model: ContentBaseModel) =
        DownloadCallback(screen, model, downloader, Attachment("pdf", "notes", "http://127.0.0.1/upload/notes.pdf", "notes.pdf"))

    @Test
    fun aDownloadedFileIsMarkedReportedAndOpened() {
        val file = File(app.filesDir, "notes.pdf").apply { writeText("%PDF") }
        val inApp = model(0)
        callback(inApp).onSuccess(file.path)
        assertEquals(app.getString(R.string.file_successfully_downloaded_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(3, inApp.status)
        assertEquals(Triple(inApp, 3, file.path), downloaded.single())
        val viewer = shadowOf(screen).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals("Notes", viewer.getStringExtra("PARAM_DOC_NAME"))
        assertEquals(file.path, viewer.getStringExtra("PARAM_DOC_FILE"))

        // The same file, with the flag set to 1, goes to an outside viewer rather than
        // PdfViewerActivity.
        callback(model(1)).onSuccess(file.path)
        val outside = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
    }

    @Test
    fun aFailedDownloadOpensTheDocumentsAddress() {
        // On failure, the attachment's URL is passed as PARAM_DOC_URL to the next screen. The
        // downloader's listener hears nothing.
        callback(model(1)).onFailure("timeout")
        assertEquals(app.getString(R.string.downloading_failed_try_again), ShadowToast.getTextOfLatestToast())
        assertEquals("http://127.0.0.1/upload/notes.pdf", shadowOf(screen).nextStartedActivity.getStringExtra("PARAM_DOC_URL"))
        assertEquals(0, downloaded.size)
    }
}
