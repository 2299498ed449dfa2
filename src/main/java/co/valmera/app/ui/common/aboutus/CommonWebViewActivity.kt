/*
 * Shows a web page, such as the meeting account's sign-in. When the page leads to an address that
 * carries a code (the sign-in's answer), the screen hands the code back as PARAM_CODE and closes.
 */
package co.valmera.app.ui.common.aboutus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import co.valmera.app.ui.base.BaseActivity

class CommonWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val code = request.url.getQueryParameter("code") ?: return false
                setResult(Activity.RESULT_OK, Intent().putExtra("PARAM_CODE", code))
                finish()
                return true
            }
        }
        intent.getStringExtra(PARAM_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        private const val PARAM_URL = "PARAM_URL"

        fun newIntent(context: Context?, url: String?): Intent =
            Intent(context, CommonWebViewActivity::class.java).putExtra(PARAM_URL, url)
    }
}
