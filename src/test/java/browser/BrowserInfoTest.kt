/*
 * Checks that BrowserInfo reads the Chrome version from the installed package in Robolectric's
 * package manager. It returns an empty WebView version when no such package is present and reports
 * the SDK level the test runs under.
 */
package browser

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserInfoTest {

    @Test
    fun versionsComeFromTheInstalledPackagesOrAreEmpty() {
        val context = RuntimeEnvironment.getApplication()
        // Only the Chrome package is installed, so no WebView package exists, and that version
        // must come back as "".
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.chrome"
            versionName = "120.0.6099.43"
        })
        assertEquals("120.0.6099.43", BrowserInfo.getChromeVersion(context))
        assertEquals("", BrowserInfo.getWebViewVersion(context))
        assertEquals(35, BrowserInfo.getSdkVersion())
    }
}
