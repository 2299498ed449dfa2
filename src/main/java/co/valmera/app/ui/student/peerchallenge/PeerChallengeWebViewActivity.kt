/*
 * Shows a peer challenge (PARAM_URL) in a web view, titled with the batch's name (PARAM_TITLE).
 */
package co.valmera.app.ui.student.peerchallenge

import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity

class PeerChallengeWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("PARAM_TITLE")
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("PARAM_URL")?.let { webView.loadUrl(it) }
    }
}
