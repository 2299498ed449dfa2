/*
 * The app's start. It saves the organisation's login settings, checks whether this version of the
 * app may still be used (a forced update stops here with the server's message), and then opens the
 * home screen of the signed-in user's role, once the session's token is renewed and the user's
 * details are fetched; a signed-out user, or one whose session can't be renewed, goes to
 * LoginLandingActivity.
 */
package co.valmera.app.ui.common.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginViewModel2
import auth.LoginViewModel
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import d5.AppPreferences
import java.util.Locale
import java.util.TimeZone

class KSplashActivity : BaseActivity() {

    private lateinit var splashViewModel: LoginViewModel
    private lateinit var loginViewModel: LoginViewModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectKSplashActivity(this)
        val viewModels = ViewModelProvider(this, vmFactory)
        splashViewModel = viewModels[LoginViewModel::class.java]
        loginViewModel = viewModels[LoginViewModel2::class.java]

        loginViewModel.getOrgSettingsResult().observe(this) {
            if (it.status != Status.LOADING) {
                loginViewModel.checkForceUpdate(AppPreferences.getOrgCode(), AppPreferences.getVersionName())
            }
        }
        loginViewModel.getForceUpdate().observe(this) { onForceUpdateChecked(it.data) }
        splashViewModel.tokenLiveData.observe(this) { token ->
            if (token.isNullOrEmpty()) openLanding() else loginViewModel.fetchUserDetails(splashViewModel.base.orgId)
        }
        loginViewModel.getUserLoginResult().observe(this) {
            if (it.status != Status.LOADING) openHome()
        }
        loginViewModel.fetchOrgSettings(Locale.getDefault().country, TimeZone.getDefault().id,
            AppPreferences.getOrgId().toInt(), AppPreferences.getOrgCode())
    }

    private fun onForceUpdateChecked(update: ForceUpdateModel.ForceUpdate?) {
        when {
            update?.forceUpdate == true -> AlertDialog.Builder(this)
                .setTitle(update.title)
                .setMessage(update.message)
                .setCancelable(false)
                .setPositiveButton(R.string.update) { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                }
                .show()
            splashViewModel.isLoggedIn() -> splashViewModel.refreshAuthToken(splashViewModel.base.orgId)
            else -> openLanding()
        }
    }

    private fun openLanding() = open(LoginLandingActivity::class.java)

    /**
     * The home of the user's role, chosen as the login chooses it.
     */
    private fun openHome() = open(
        when {
            loginViewModel.isGuestMode() -> StudentHomeActivity::class.java
            loginViewModel.isActive() -> ParentHomeActivity::class.java
            else -> HomeActivity::class.java
        }
    )

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen))
        finish()
    }
}
