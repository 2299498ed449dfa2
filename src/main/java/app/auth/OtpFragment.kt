/*
 * The OTP step of the login: sends a code to the email or mobile number that the user continues
 * with, sends it again on request, and hands the typed code with the code's session to the host's
 * OtpSubmitListener (LoginPresenter), which verifies it and opens the next screen.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.di.BaseFragment
import app.truecaller.TruecallerAuthResult
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.FragmentOtpBinding
import co.valmera.app.ui.base.Status
import co.valmera.app.utils.AppConstants
import com.truecaller.android.sdk.TrueProfile

/**
 * The host activity must implement OtpSubmitListener; otherwise a tap on verify does nothing.
 */
class OtpFragment : BaseFragment() {

    interface OtpSubmitListener {
        fun onOtpSubmit(
            contactNo: String,
            otp: String,
            viaType: Int,
            sessionId: Long,
            isResend: Boolean,
            trueCallerProfile: TrueProfile?,
            truecallerResponse: TruecallerAuthResult?
        )
    }

    private lateinit var binding: FragmentOtpBinding
    private lateinit var viewModel: LoginViewModel
    /**
     * This is the session of the latest code sent; it stays 0 until a send or resend succeeds, and
     * it is what goes to the listener with the typed code.
     */
    private var sessionId = 0L
    /**
     * The counter is incremented before use, so the first resend passes 1, the second 2.
     */
    private var otpCount = 0

    /**
     * Reading this throws if the arguments lack the contact, so the fragment has to be made by
     * newInstance.
     */
    private val contact get() = requireArguments().getString(PARAM_CONTACT)!!
    private val viaType get() = requireArguments().getInt(PARAM_VIA_TYPE)
    /**
     * This is an empty string when no org settings are cached or they have no countryISO.
     */
    private val countryExtension get() = viewModel.getCachedOrgSettings()?.data?.countryISO ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOtpBinding.inflate(inflater, container, false)
        activityComponent.injectOtpFragment(this)
        // The view model is taken from the activity, so its OTP response outlives this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[LoginViewModel::class.java]
        binding.tvContact.text = getString(R.string.enter_the_code_sent_to, contact)
        // Sends and resends both report here: a success replaces sessionId, and an error is shown.
        viewModel.getOtpResponse().observe(this) {
            when (it.status) {
                Status.SUCCESS -> sessionId = it.data?.sessionId ?: 0L
                Status.ERROR -> showError(it.error?.message)
                else -> {}
            }
        }
        // The code is verified by the listener, not here; this path always passes isResend false
        // and no Truecaller data.
        binding.btnVerify.setOnClickListener {
            (activity as? OtpSubmitListener)?.onOtpSubmit(contact, binding.etOtp.text.toString(), viaType, sessionId, false, null, null)
        }
        binding.tvResend.setOnClickListener {
            viewModel.resendOtp(contact, viewModel.getBase().orgId, viaType, false, AppConstants.EventType.LOGIN_EVENT.eventType, ++otpCount, countryExtension)
        }
        // A code is sent only on a fresh start; after recreation the observer receives the last
        // response again, which restores sessionId without sending a new code.
        if (savedInstanceState == null) {
            viewModel.sendOtp(contact, viewModel.getBase().orgId, viaType, false, AppConstants.EventType.LOGIN_EVENT.eventType, countryExtension)
        }
        return binding.root
    }

    companion object {
        const val PARAM_CONTACT = "param_mobile_number_or_email"
        const val PARAM_VIA_TYPE = "param_login_type"

        /**
         * This is where the contact and channel that the getters above require are supplied.
         */
        fun newInstance(contact: String, viaType: Int) = OtpFragment().apply {
            arguments = Bundle().apply {
                putString(PARAM_CONTACT, contact)
                putInt(PARAM_VIA_TYPE, viaType)
            }
        }
    }
}
