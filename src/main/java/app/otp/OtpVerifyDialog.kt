/*
 * Shows a bottom-sheet dialog where the user types a one-time code sent to a mobile number or an
 * email address, then reports success through OtpCallback. The fragment builds an OtpViewModel and
 * passes it the target (the mobile number when present, otherwise the email). It then observes two
 * results: code generation, which stores the sessionId and starts a resend countdown, and code
 * verification, which dismisses the sheet or marks the input as wrong. The sessionId from
 * generation must arrive before a verify call; until then it is 0.
 */
package app.otp

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.callbacks.OtpCallback
import co.lynde.yhklp.databinding.DialogOtpBinding
import app.di.ApiError
import app.di.BaseSheetFragment
import app.di.ViewModelFactory
import app.helpers.DateHelper
import app.helpers.NetworkUtils
import app.helpers.PhoneHintClient
import utils.ViewUtils
import app.viewmodel.OtpViewModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.ui.base.Status
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The mobile number decides the flow throughout: when it is non-empty every title, request and
 * verify call uses it, otherwise email is used; extraParams only matters on the email path.
 */
class OtpVerifyDialog(
    var viewModelFactory: ViewModelFactory,
    var email: String?,
    var callback: OtpCallback,
    var source: String?,
    var mobileNumber: String? = null,
    var extraParams: HashMap<String, String>? = null,
) : BaseSheetFragment(){

    companion object {

    }

    private lateinit var binding: DialogOtpBinding
    private lateinit var viewModel: OtpViewModel
    /**
     * Set in onStop and consumed in onStart, so the countdown is scheduled again when the sheet
     * comes back to the foreground.
     */
    private var resumePending = false
    private var resendCount: Int = 0
    /**
     * Id returned by a successful code generation; it is sent with every verify call.
     */
    private var sessionId: Long = 0L
    private var pendingCallback: Runnable? = null
    private var handler: Handler? = null
    /**
     * 5 * 9 + 1 = 46 seconds, the same value setCountdownFor(false) assigns.
     */
    private var countdownSeconds: Int = 5 * 9 + 1
    private val cameFromPicker = AppConstants.YesNo.NO.value

    /**
     * Re-evaluates the verify button and clears any wrong-code styling after each edit.
     */
    private val otpTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(arg0: Editable) {
            updateVerifyButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    /**
     * The sheet cannot be cancelled by touch-outside or the system cancel path; only the back key
     * handler, the close icon or a verify result dismisses it, each hiding the keyboard first.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key so the default cancel does not run after
                // the manual dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyboardAndDismiss()
                    return true
                }
                return false
            }
        })
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        val behavior: BottomSheetBehavior<FrameLayout> = bottomSheetDialog.behavior
        // Opens the sheet fully expanded rather than peeking, so the input and buttons are visible
        // at once.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogOtpBinding.inflate(inflater, container, false)
        // The view model must exist before observeViewModel registers observers on its LiveData.
        viewModel = ViewModelProvider(this, viewModelFactory)[OtpViewModel::class.java]
        viewModel.setDeviceId(getDeviceId())
        // The last-but-one argument tells the view model whether the target is a mobile number, so
        // it can tell a phone from an email.
        viewModel.initSession(
            if (ViewUtils.isNotNullOrEmpty(mobileNumber)) mobileNumber else email,
            viewModel.organizationDetails?.orgId,
            AppConstants.EventType.LOGIN_EVENT.eventType,
            viewModel.countryDetails?.countryISO ?: "",
            ViewUtils.isNotNullOrEmpty(mobileNumber),
            source
        )
        observeViewModel()
        setClickListeners()
        bindOtpScreen()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (resumePending) {
            resumePending = false
            scheduleCountdown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        pendingCallback?.let { callback ->
            handler?.removeCallbacks(callback)
        }
        resumePending = true
    }

    private fun hideKeyboardAndDismiss() {
        hideKeyboard()
        dismiss()
    }

    /**
     * Enables verify only for codes of at least 4 characters: "123" leaves it disabled, "1234"
     * enables it. The first length check is implied by the second.
     */
    private fun updateVerifyButton() {
        ViewUtils.setViewEnabled(
            binding.llVerifyOtp,
            binding.etEnterOtp.getText().toString().length > 0 &&
                    binding.etEnterOtp.getText().length >= 4
        )
        clearErrorState()
    }

    private fun getDeviceId(): String? {
        return PhoneHintClient(requireContext()).requestHint().firstOrNull()
    }

    private fun hideKeyboard() {
        view?.let {
            val imm: InputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.otpContainer.windowToken, 0)
        }
    }

    private fun observeViewModel() {
        viewModel.generateOtpResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    // While a code is being generated, an offline device gets the no-internet
                    // message instead of the generating message, and the resend link is left as it
                    // was.
                    if (!NetworkUtils.isConnected(requireContext())) {
                        showMessage(getString(R.string.no_internet_error))
                    } else {
                        updateResendVisibility(false)
                        showMessage(getString(R.string.lbl_otp_generate_msg))
                    }
                }

                // A new code resets the countdown to 46 and starts ticking, so each successful
                // resend restarts the wait.
                Status.SUCCESS -> {
                    (it.data as GenerateOtpResponse?)?.let { data ->
                        sessionId = data.sessionId
                    }
                    setCountdownFor(false)
                    scheduleCountdown(false)
                }

                Status.ERROR -> {
                    showError(it.error?.message)
                    updateResendVisibility(true)
                }

                else -> {}
            }
        }

        viewModel.verifyOtpResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }

                Status.SUCCESS -> {
                    hideLoading()
                    if (ViewUtils.isNotNullOrEmpty(mobileNumber)) {
                        hideKeyboardAndDismiss()
                        callback.onVerifiedMobile()
                    }
                    else {
                        hideKeyboardAndDismiss()
                        callback.onVerifiedEmail()
                    }
                }

                // A 400 keeps the sheet open and marks the input red with the error text; a 406
                // closes the sheet before showing the message; any other code only shows the
                // message. Errors that are not ApiError produce no UI change beyond hiding the
                // loader.
                Status.ERROR -> {
                    hideLoading()
                    (it.error as? ApiError)?.exception?.run {
                        when (this.code) {
                            400 -> {
                                binding.tvErrorInfo.visibility = View.VISIBLE
                                binding.etEnterOtp.background = DateHelper.getDrawable(
                                    R.drawable.shape_rectangle_red_outline,
                                    context
                                )
                            }
                            406 -> {
                                hideKeyboardAndDismiss()
                                showError(this.message)
                            }
                            else -> {
                                showError(this.message)
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Hides the resend link at once so it cannot be tapped twice. Both branches pass the same
     * flag, false for email and true for mobile.
     */
    private fun requestResendOtp() {
        binding.tvResendCode.visibility = View.GONE
       if (ViewUtils.isNotNullOrEmpty(mobileNumber)) {
           viewModel.requestOtp(mobileNumber, viewModel.organizationDetails?.orgId, AppConstants.EventType.LOGIN_EVENT.eventType, viewModel.countryDetails?.countryISO ?: "", ViewUtils.isNotNullOrEmpty(mobileNumber), source)
       }
        else {
            viewModel.requestOtp(email, viewModel.organizationDetails?.orgId, AppConstants.EventType.LOGIN_EVENT.eventType, viewModel.countryDetails?.countryISO ?: "", ViewUtils.isNotNullOrEmpty(mobileNumber), source)
        }
    }

    /**
     * Runs only when the error text is showing and some code has been typed, restoring the gray
     * outline; an empty field keeps the red state.
     */
    private fun clearErrorState() {
        if (binding.tvErrorInfo.visibility == View.VISIBLE) {
            if (binding.etEnterOtp.getText().length > 0) {
                binding.tvErrorInfo.visibility = View.GONE
                binding.etEnterOtp.background = DateHelper.getDrawable(
                    R.drawable.shape_rectangle_filled_white_outline_gray_r6,
                    context
                )
            }
        }
    }

    /**
     * Gives 16 seconds for the voice-call variant and 46 otherwise; the shown callers pass false.
     */
    private fun setCountdownFor(fromVoicePicker: Boolean) {
        countdownSeconds = if (fromVoicePicker) {
            16
        } else {
            46
        }
    }

    private fun bindOtpScreen() {
        binding.apply {
            tvTitle.text = getString(if (ViewUtils.isNotNullOrEmpty(mobileNumber)) R.string.verify_your_identity else R.string.verify_your_email_address)
            tvSubtitle.text = if (ViewUtils.isNotNullOrEmpty(mobileNumber)) {
                // With a number that ViewUtils.hasLength accepts for 9, characters at indices 2
                // through 7 are replaced by six asterisks, so "9876543210" shows as "98******10".
                if (ViewUtils.hasLength(mobileNumber?.length, 9)) {
                    getString(R.string.enter_a_otp_sent_to_mobile_number_for_verification, mobileNumber?.replaceRange(2, 8, "******")?.toString())
                } else {
                    getString(R.string.enter_valid_mobile_numer)
                }
            } else getString(R.string.please_enter_a_otp_to_updated_emailaddress_for_verification, email)
            // The text is cleared before the watcher is attached, so this reset does not trigger
            // updateVerifyButton.
            etEnterOtp.requestFocus()
            etEnterOtp.setText("")
            resendCount = 0
            ViewUtils.setViewEnabled(llVerifyOtp, false)
            llVerifyOtp.setState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
            // Removing before adding keeps exactly one watcher attached if this setup runs again.
            etEnterOtp.removeTextChangedListener(otpTextWatcher)
            etEnterOtp.addTextChangedListener(otpTextWatcher)
        }
    }

    // Ticks once per second until the resend option can be shown.
    private fun scheduleCountdown(fromVoicePicker: Boolean) {
        // Decrements before posting, so from 46 the first tick shows 45 and the last shows 1. The
        // call that reaches 0 shows the resend link one second later, about 46 seconds in total.
        pendingCallback?.let { handler?.removeCallbacks(it) }
        countdownSeconds--
        if (handler == null) handler = Handler(Looper.getMainLooper())
        pendingCallback = Runnable {
            // The chain stops silently once the fragment is detached or hidden. onStart then
            // restarts it from the current count.
            if (isAdded && isVisible) {
                if (countdownSeconds <= 0) {
                    // resendCount increases each time the countdown finishes.
                    resendCount++
                    updateResendVisibility(true)
                } else {
                    binding.tvResendTimer.visibility = View.VISIBLE
                    binding.tvResendTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray100))
                    binding.tvResendTimer.text = if (fromVoicePicker) {
                        getString(R.string.retry_via_call_in_seconds, countdownSeconds.toString())
                    } else {
                        getString(R.string.resend_code_in, countdownSeconds.toString())
                    }
                    // Each tick schedules the next one, so only one post per chain is pending at a
                    // time.
                    scheduleCountdown(fromVoicePicker)
                }
            }
        }
        handler?.postDelayed(pendingCallback!!, 1000)
    }

    /**
     * Showing resend also hides the timer; hiding resend leaves the timer visibility as it was.
     */
    private fun updateResendVisibility(showResend: Boolean) {
        if (showResend) {
            binding.tvResendTimer.visibility = View.GONE
        }
        binding.tvResendCode.visibility = ViewUtils.toVisibility(showResend)
    }

    private fun setClickListeners() {

        // Any wrong-code styling is cleared before a new code is requested.
        binding.tvResendCode.setOnClickListener {
            clearErrorState()
            requestResendOtp()
        }
        binding.etEnterOtp.setOnClickListener {
            binding.etEnterOtp.requestFocus()
        }
        binding.llVerifyOtp.setOnClickListener {
            // Guards the click even though the button is normally disabled for short input.
            if (binding.etEnterOtp.text.toString().isEmpty()) return@setOnClickListener
            if (ViewUtils.isNotNullOrEmpty(mobileNumber)) {
                viewModel.verifyOtpMobile(sessionId, binding.etEnterOtp.text.toString(), mobileNumber, viewModel.countryDetails?.countryISO ?: "")
            } else {
                try {
                    // An IFSC entry in extraParams routes the email verification through
                    // verifyOtpWithIfsc, which also receives all extra parameters.
                    if (ViewUtils.isNotNullOrEmpty(extraParams?.get(AppConstants.BankKeys.IFSC_CODE.value)))
                        viewModel.verifyOtpWithIfsc(sessionId, binding.etEnterOtp.text.toString(), email, extraParams)
                    else
                        viewModel.verifyOtp(sessionId, binding.etEnterOtp.text.toString(), email)
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        }
        binding.ivClose.setOnClickListener {
            hideKeyboardAndDismiss()
        }
    }
}
