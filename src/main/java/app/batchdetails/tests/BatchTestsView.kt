/*
 * What the batch tests tab answers beside a fragment's MvpView: whether it is refreshing (true when
 * the visible refresh layout is not), the organisation, the viewer's role and the permissions still
 * to ask for.
 */
package app.batchdetails.tests

import app.di.MvpView
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import rebus.permissionutils.PermissionEnum

interface BatchTestsView : MvpView {
    fun isRefreshing(): Boolean
    fun getOrganizationDetails(): OrganizationDetails?
    fun isStudent(): Boolean
    fun getPermissionRequests(vararg strArr: String): Array<PermissionEnum>
}
