/*
 * Keeps in-memory session state in one process-wide object: org details, user data and the login
 * and sync flags sit in w_2 holders exposed read-only, while the selected bottom tabs are a plain
 * field. Writers go through the setters, and clear() returns every item to its starting value of
 * null or false.
 */
package app.session

import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import dw.m0_2
import dw.setValue
import dw.w_2

object SessionStore {

    private val orgDetailsState: w_2<OrgDetailsResponse?> = m0_2.a(null)
    /**
     * Plain field rather than a w_2 holder, so a change here is seen only by code that calls
     * getSelectedTabs again.
     */
    private var selectedTabs: BottomTabsResponse? = null

    private val userDataState: w_2<AllUserData?> = m0_2.a(null)
    private val isLoggedInState = m0_2.a(false)
    private val isSyncingState = m0_2.a(false)

    val orgDetails: w_2<OrgDetailsResponse?>
        get() = orgDetailsState

    val isLoggedIn: w_2<Boolean>
        get() = isLoggedInState

    fun getSelectedTabs(): BottomTabsResponse? = selectedTabs

    val isSyncing: w_2<Boolean>
        get() = isSyncingState

    val userData: w_2<AllUserData?>
        get() = userDataState

    fun setOrgDetails(selectedOrgDetails: OrgDetailsResponse?) {
        orgDetailsState.setValue(selectedOrgDetails)
    }

    fun setSelectedTabs(selectedTabs: BottomTabsResponse?) {
        SessionStore.selectedTabs = selectedTabs
    }

    fun setUserData(allUserData: AllUserData?) {
        userDataState.setValue(allUserData)
    }

    fun clear() {
        orgDetailsState.setValue(null)
        selectedTabs = null
        userDataState.setValue(null)
        isLoggedInState.setValue(false)
        isSyncingState.setValue(false)
    }
}
