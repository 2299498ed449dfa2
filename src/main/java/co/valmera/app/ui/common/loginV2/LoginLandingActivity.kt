/*
 * The screen a signed-out user lands on: LoginFragment offers to continue with the email or mobile
 * number saved on this device (the OTP step follows in LoginBottomSheetActivity) or as a guest,
 * who is signed in through GuestLoginViewModel and lands on the student's home. A message that the
 * login sends back (PARAM_SNACK_BAR) is shown at the bottom.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginFragment
import app.auth.OtpFragment
import app.di.GuestLoginViewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.student.home.StudentHomeActivity

class LoginLandingActivity : BaseActivity(), LoginFragment.LoginFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLoginLandingActivity(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, LoginFragment().apply { pageActivated = true })
                .commit()
        }
        intent.getStringExtra("PARAM_SNACK_BAR")?.let { showSnackbarMessage(it) }
    }

    override fun onGuestSelected(selectedLanguage: String) {
        ViewModelProvider(this, vmFactory)[GuestLoginViewModel::class.java].guestLogin().observe(this) {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    startActivity(Intent(this, StudentHomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }
                Status.ERROR -> hideProgress()
            }
        }
    }

    override fun onCredentialsSelected(credential: String) {
        val viaType = if (Patterns.EMAIL_ADDRESS.matcher(credential).matches()) 1 else 0
        startActivity(Intent(this, LoginBottomSheetActivity::class.java)
            .putExtra(OtpFragment.PARAM_CONTACT, credential)
            .putExtra(OtpFragment.PARAM_VIA_TYPE, viaType))
    }

    override fun onBack() = finish()
}
