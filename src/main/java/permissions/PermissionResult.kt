/*
 * The outcome of a permission request made from a list row (PermissionViewHolder): the request
 * code, the permissions it concerns, and how the user answered. Only a Settings result sends the
 * user to the app's system settings.
 */
package permissions

import rebus.permissionutils.PermissionEnum

sealed class PermissionResult(val requestCode: Int, val permissions: ArrayList<PermissionEnum>) {

    var grantedPermissions: ArrayList<PermissionEnum> = ArrayList()
    var rejectedPermissions: ArrayList<PermissionEnum> = ArrayList()
    var requestedPermissions: ArrayList<PermissionEnum> = ArrayList()
    var isPermanentlyDenied = false
    var isAllGranted = false

    open fun shouldRedirectToSettings(): Boolean = false

    class Granted(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionResult(requestCode, permissions)

    class Denied(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionResult(requestCode, permissions)

    class Retry(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionResult(requestCode, permissions)

    class Deny(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionResult(requestCode, permissions)

    class Settings(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionResult(requestCode, permissions) {
        override fun shouldRedirectToSettings(): Boolean = true
    }
}
