/*
 * Checks how PermissionViewHolder records camera denials in the data manager's
 * deniedPermissionsMap. A first denial is stored as false. A second is stored as true and opens
 * the app's settings page. A later grant removes the entry. askAndDeny plays the whole request
 * through Robolectric, from the settings dialog to the permission result.
 */
package app.di

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permissions.PermissionResult
import rebus.permissionutils.PermissionEnum

@RunWith(RobolectricTestRunner::class)
class PermissionViewHolderTest {

    /**
     * An empty BaseActivity subclass, so Robolectric can build a real host for the holder.
     */
    class Host : BaseActivity()

    private val camera = "android.permission.CAMERA"

    private fun askAndDeny(host: Host, holder: PermissionViewHolder) {
        // The Settings result first shows an AlertDialog, and its positive button leads on to the
        // permission request.
        holder.requestPermissions(PermissionResult.Settings(1, arrayListOf(PermissionEnum.CAMERA)))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(host).nextStartedActivity
        // The started intent is the permission request. Answering it with RESULT_OK and a DENIED
        // result for the camera feeds the denial back to the host.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(camera))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
    }

    @Test
    fun firstDenialIsStoredFalseARepeatTrueAndAGrantRemovesIt() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The host's data manager is set to the application's own.
        host.dataManager = ValmeraApplication.getInstance().dataManager
        val holder = object : PermissionViewHolder(host, View(host)) {}

        askAndDeny(host, holder)
        assertEquals(false, host.dataManager.deniedPermissionsMap[camera])
        assertNull(shadowOf(host).nextStartedActivity)

        askAndDeny(host, holder)
        assertEquals(true, host.dataManager.deniedPermissionsMap[camera])
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(host).nextStartedActivity.action)

        shadowOf(ValmeraApplication.getInstance()).grantPermissions(camera)
        holder.isPermissionGranted(camera)
        assertNull(host.dataManager.deniedPermissionsMap[camera])
    }
}
