/*
 * The OTP step of the login: shows OtpFragment for the contact the landing screen continues with
 * and hands the submitted code to LoginPresenter, which verifies it through the OTP login's view
 * model (or a Truecaller profile through LoginViewModel2) and opens the next screen.
 */
package co.valmera.app.ui.common.loginV2

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginPresenter
import app.auth.LoginViewModel
import app.auth.LoginViewModel2
import app.auth.OtpFragment
import app.truecaller.TruecallerAuthResult
import co.valmera.app.ui.base.BaseActivity
import com.truecaller.android.sdk.TrueProfile

class LoginBottomSheetActivity : BaseActivity(), OtpFragment.OtpSubmitListener {

    lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLoginBottomSheetActivity(this)
        val viewModels = ViewModelProvider(this, vmFactory)
        presenter = LoginPresenter(this, viewModels[LoginViewModel::class.java], viewModels[LoginViewModel2::class.java])
        if (savedInstanceState == null) {
            val contact = intent.getStringExtra(OtpFragment.PARAM_CONTACT)!!
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, OtpFragment.newInstance(contact, intent.getIntExtra(OtpFragment.PARAM_VIA_TYPE, 0)))
                .commit()
        }
    }

    override fun onOtpSubmit(
        contactNo: String,
        otp: String,
        viaType: Int,
        sessionId: Long,
        isResend: Boolean,
        trueCallerProfile: TrueProfile?,
        truecallerResponse: TruecallerAuthResult?
    ) = presenter.onOtpSubmit(contactNo, otp, viaType, sessionId, isResend, trueCallerProfile, truecallerResponse)
}
