/*
 * Handles login-related requests: renewing the auth token and fetching a test link, each run on
 * the io scheduler, delivered on the ui scheduler and tracked in one CompositeDisposable that
 * onCleared disposes. A refresh sends the stored refresh token with the org id; on success the new
 * token and expiry are saved in DataManager, passed to DeeplinkHelper and posted to tokenLiveData,
 * while a failure posts an empty string so observers still get a result. Test links are posted to
 * testLinkLiveData.
 */
package auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.BaseCallbacks
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import app.data.DataManager
import io.reactivex.disposables.CompositeDisposable
import app.helpers.DeeplinkHelper
import javax.inject.Inject
import json.JsonObject
import json.addNumber
import json.addString
import app.scheduler.SchedulerProvider

class LoginViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel(), BaseCallbacks by base {


    val testLinkLiveData = MutableLiveData<TestLinkModel>()
    val tokenLiveData = MutableLiveData<String>()


    /**
     * Returns what DataManager holds as current user id, which a successful refresh overwrites
     * with the new auth token.
     */
    fun getToken(): String? {
        return dataManager.getCurrentUserId()
    }


    fun refreshAuthToken(orgId: Int) {
        compositeDisposable.add(dataManager.refreshToken(buildRefreshTokenBody(orgId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                handleRefreshTokenSuccess(it)
            }, {
                handleRefreshTokenError(it)
            })
        )
    }

    /**
     * Builds a body of the form {"refreshToken": stored token, "orgId": orgId}.
     */
    fun buildRefreshTokenBody(orgId: Int) = JsonObject().apply {
        val refreshToken = dataManager.getRefreshToken()
        addString("refreshToken", refreshToken)
        addNumber("orgId", orgId)
    }

    private fun handleRefreshTokenSuccess(res: AuthTokenModel) {
        // The token is stored first so the getCurrentUserId reads below return the new value.
        dataManager.currentUserId = res.authToken.token
        dataManager.setJwtExpiryTime(res.authToken.tokenExpiryTime)
        // DeeplinkHelper is only updated when a stored token exists.
        dataManager.getCurrentUserId()?.let { DeeplinkHelper.updateToken(it) }
        tokenLiveData.postValue(dataManager.getCurrentUserId())
    }


    private fun handleRefreshTokenError(it: Throwable?) {
        tokenLiveData.postValue("")
    }

    fun fetchTestLink(orgId: Int) {
        compositeDisposable.add(
            dataManager.getTestLink(
                dataManager.getCurrentUserId(),
                orgId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    handleTestLinkSuccess(it)
                }, {
                    handleTestLinkError(it)
                })
        )
    }

    // Failures are ignored
    private fun handleTestLinkError(it: Throwable?) {

    }

    private fun handleTestLinkSuccess(it: TestLinkModel) {
        testLinkLiveData.postValue(it)
    }

    /**
     * Logged in only when the stored login mode equals the logged-in constant's type.
     */
    override fun isLoggedIn(): Boolean = dataManager.loginMode == AppConstants.LoginMode.MODE_LOGGED_IN.type

    override fun onCleared() {
        // Stops pending refresh and test-link subscriptions so their callbacks no longer run once
        // the ViewModel is cleared.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
        super.onCleared()
    }


}
