/*
 * Shows a test page (PARAM_CMS_URL) in a web view, such as a shared free test the student attempts.
 */
package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity

class CMSWebviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("PARAM_CMS_URL")?.let { webView.loadUrl(it) }
    }
}
