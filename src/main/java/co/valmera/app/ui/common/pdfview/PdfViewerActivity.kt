/*
 * The document screen that DownloadCallback opens: a downloaded file (PARAM_DOC_FILE, with its
 * PARAM_DOC_NAME and PARAM_DOC_DESCRIPTION) or, when the download failed, the document's address
 * (PARAM_DOC_URL). It shows which document it holds.
 */
package co.valmera.app.ui.common.pdfview

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.ui.base.BaseActivity

class PdfViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = listOfNotNull(intent.getStringExtra("PARAM_DOC_NAME"), intent.getStringExtra("PARAM_DOC_DESCRIPTION"),
                intent.getStringExtra("PARAM_DOC_FILE") ?: intent.getStringExtra("PARAM_DOC_URL")).joinToString("\n")
        })
    }
}
