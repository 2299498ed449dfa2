/*
 * The sign-up screen that the login opens for a user who has no account yet: it shows the contact
 * the user proved and what the server knows of the user (LoginPresenter's param_ extras), asks for
 * the name, the email when the login was by mobile number (the org may require it) and, where the
 * org offers it, whether the user is a parent. Signing up sends the proof the login had: the OTP
 * and its session through LoginViewModel.performLogin, or the Truecaller profile or WhatsApp id
 * through LoginViewModel2.loginUser; the token then opens the role's home as a login's does.
 */
package co.valmera.app.ui.common.signup

import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginPresenter
import app.auth.LoginResult
import app.auth.LoginViewModel
import app.auth.LoginViewModel2
import app.di.Resource
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivitySignUpBinding
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import co.valmera.app.utils.AppConstants
import com.truecaller.android.sdk.TrueProfile

class SignUpActivityV2 : BaseActivity() {

    private lateinit var binding: ActivitySignUpBinding
    private lateinit var viewModel: LoginViewModel
    private lateinit var secondaryViewModel: LoginViewModel2
    private lateinit var presenter: LoginPresenter

    private val contact get() = intent.getStringExtra("param_mobile_number_or_email")
    private val byEmail get() = intent.getIntExtra("param_login_type", 0) != 0
    private val emailRequired get() = intent.getIntExtra("param_is_email_required", 0) == AppConstants.YesNo.YES.value
    private val trueProfile get() = intent.getSerializableExtra("param_truecaller_profile") as TrueProfile?
    private val whatsappId get() = intent.getStringExtra("param_whatsapp_id")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSignUpActivityV2(this)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModels = ViewModelProvider(this, vmFactory)
        viewModel = viewModels[LoginViewModel::class.java]
        secondaryViewModel = viewModels[LoginViewModel2::class.java]
        presenter = LoginPresenter(this, viewModel, secondaryViewModel)

        val user = intent.getParcelableExtra<UserBaseModel>("param_details")
        binding.tvContact.text = contact
        binding.etName.setText(user?.name ?: trueProfile?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") })
        binding.etEmail.setText(user?.email ?: trueProfile?.email)
        binding.etEmail.visibility = if (byEmail) View.GONE else View.VISIBLE
        binding.cbParent.visibility =
            if (intent.getIntExtra("param_parent_login_available", 0) == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
        observe(viewModel.getLoginResult())
        observe(secondaryViewModel.getLoginStatus())
        binding.btnSignUp.setOnClickListener { signUp(user) }
    }

    private fun signUp(user: UserBaseModel?) {
        val name = binding.etName.text.toString().trim()
        val email = if (byEmail) contact else binding.etEmail.text.toString().trim().ifEmpty { null }
        if (name.isEmpty()) return showError(getString(R.string.please_enter_name_here))
        if ((emailRequired && email == null) || (email != null && !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            return showError(getString(R.string.enter_a_valid_email))
        }
        val type = if (binding.cbParent.isChecked) AppConstants.UserType2.PARENT.value
        else user?.type ?: AppConstants.UserType2.STUDENT.value
        val mobile = if (byEmail) null else contact
        val countryExt = intent.getStringExtra("param_country_code").orEmpty()
        showProgress()
        if (trueProfile != null || whatsappId != null) {
            secondaryViewModel.loginUser(type, name, countryExt, mobile, email, trueProfile, whatsappId)
        } else {
            viewModel.performLogin(type, name, countryExt, mobile, email,
                intent.getStringExtra("param_otp_token").orEmpty(), intent.getLongExtra("param_session_id", 0L))
        }
    }

    private fun observe(result: LiveData<Resource<LoginResult>>) = result.observe(this) {
        when (it.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                presenter.routeLoginResult(it.data)
            }
            else -> hideProgress()
        }
    }
}
