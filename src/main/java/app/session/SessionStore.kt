/*
 * Keeps in-memory session state in one process-wide object: org details, user data and the login
 * and sync flags sit in MutableStateFlow holders exposed read-only, while the selected bottom tabs are a plain
 * field. Writers go through the setters, and clear() returns every item to its starting value of
 * null or false.
 */
package app.session

import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import kotlinx.coroutines.flow.MutableStateFlow

object SessionStore {

    private val orgDetailsState: MutableStateFlow<OrgDetailsResponse?> = MutableStateFlow(null)
    /**
     * Plain field rather than a MutableStateFlow holder, so a change here is seen only by code that calls
     * getSelectedTabs again.
     */
    private var selectedTabs: BottomTabsResponse? = null

    private val userDataState: MutableStateFlow<AllUserData?> = MutableStateFlow(null)
    private val isLoggedInState = MutableStateFlow(false)
    private val isSyncingState = MutableStateFlow(false)

    val orgDetails: MutableStateFlow<OrgDetailsResponse?>
        get() = orgDetailsState

    val isLoggedIn: MutableStateFlow<Boolean>
        get() = isLoggedInState

    fun getSelectedTabs(): BottomTabsResponse? = selectedTabs

    val isSyncing: MutableStateFlow<Boolean>
        get() = isSyncingState

    val userData: MutableStateFlow<AllUserData?>
        get() = userDataState

    fun setOrgDetails(selectedOrgDetails: OrgDetailsResponse?) {
        orgDetailsState.value = selectedOrgDetails
    }

    fun setSelectedTabs(selectedTabs: BottomTabsResponse?) {
        SessionStore.selectedTabs = selectedTabs
    }

    fun setUserData(allUserData: AllUserData?) {
        userDataState.value = allUserData
    }

    fun clear() {
        orgDetailsState.value = null
        selectedTabs = null
        userDataState.value = null
        isLoggedInState.value = false
        isSyncingState.value = false
    }
}
