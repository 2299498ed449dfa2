/*
 * What a list screen that tutors and learners share answers its rows and dialogs: whether the tutor's
 * side is shown, the search and filter in use, the organisation, and the permissions it asks for.
 */
package app.callbacks

import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import rebus.permissionutils.PermissionEnum

interface TutorViewCallback {
    fun isTutorView(): Boolean
    fun isFilterVisible(): Boolean
    fun hasManagePermission(): Boolean
    fun getSearchText(): String?
    fun getOrganizationDetails(): OrganizationDetails?
    fun requestPermissions(vararg permissions: String): Array<PermissionEnum>
    fun onPermissionDenied(requestCode: Int, deniedPermanently: Boolean)
    fun onReload()
}
