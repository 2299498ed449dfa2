/*
 * Shows an online test to attempt (PARAM_URL) in a web view.
 */
package co.valmera.app.ui.student.testdetails.givetest

import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity

class WebTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("PARAM_URL")?.let { webView.loadUrl(it) }
    }
}
