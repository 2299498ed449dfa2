/*
 * Posting notifications needs a runtime permission from Android 13 (API 33) on.
 */
package permissions

import android.os.Build

object NotificationPermissionHelper {

    fun isPostNotificationPermissionSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
