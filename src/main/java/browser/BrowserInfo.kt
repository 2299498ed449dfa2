/*
 * Reads the device SDK level and the version names of the installed Chrome and WebView packages
 * from the package manager.
 */
package browser

import android.content.Context
import android.os.Build

object BrowserInfo {

    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getChromeVersion(context: Context): String {
        return try {
            // Any exception from the lookup, such as the package not being installed, is printed
            // and an empty string is returned instead.
            val chromeInfo = context.packageManager.getPackageInfo("com.android.chrome", 0)
            chromeInfo.versionName
        } catch (exp: Exception) {
            exp.printStackTrace()
            ""
        }
    }

    fun getWebViewVersion(context: Context): String {
        return try {
            val webviewPackageName = "com.google.android.webview"

            val chromeInfo = context.packageManager.getPackageInfo(webviewPackageName, 0)
            chromeInfo.versionName
        } catch (exp: Exception) {
            exp.printStackTrace()
            ""
        }
    }
}
