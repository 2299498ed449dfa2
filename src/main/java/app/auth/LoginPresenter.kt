/*
 * Turns OTP or Truecaller login attempts from the OTP screen into navigation for the hosting
 * activity. onOtpSubmit picks the verification path. Each path observes its view model's LiveData
 * until a SUCCESS or ERROR arrives, then detaches and hands the LoginResult to routeLoginResult,
 * which opens the home screen, the sign-up screen or the landing screen. Either view model may be
 * null, but each path force-unwraps the one it needs: OTP submits require viewModel and Truecaller
 * submits require secondaryViewModel. The hosting intent's trial-class extra is forwarded to
 * whichever screen opens next.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import analytics.Analytics
import app.di.ApiError
import app.di.CancelledError
import app.di.ExceptionError
import app.events.AnalyticsEvent
import app.helpers.DeeplinkHelper
import app.truecaller.TruecallerAuthResult
import utils.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import co.lynde.yhklp.R
import com.truecaller.android.sdk.TrueProfile

/**
 * [LoginPresenter] handles the login result for the hosting activity.
 */
class LoginPresenter(
    private val activity: BaseActivity,
    private val viewModel: LoginViewModel?,
    private val secondaryViewModel: LoginViewModel2?
) : OtpFragment.OtpSubmitListener {

    /**
     * Routes by which credential is present: a Truecaller profile wins over a Truecaller auth
     * result, and only when both are null is the OTP checked.
     */
    override fun onOtpSubmit(
        contactNo: String,
        otp: String,
        countryId: Int,
        sessionId: Long,
        isResend: Boolean,
        trueCallerProfile: TrueProfile?,
        truecallerResponse: TruecallerAuthResult?
    ) {
        activity.showLoginError()
        when {
            trueCallerProfile != null -> { //Login with truecaller
                verifyTruecaller(countryId, trueCallerProfile, null)
            }
            truecallerResponse != null -> { //Login with truecaller
                verifyTruecaller(countryId, null, truecallerResponse)
            }
            else -> verifyOtp(contactNo, otp, countryId, sessionId, isResend) //Login with otp
        }
    }

    /**
     * Resend flows hand the verified OTP and session id back to the caller instead of navigating,
     * while normal logins are routed. Observers are removed after the first terminal status, so a
     * later emission cannot navigate twice.
     */
    private fun verifyOtp(contactNo: String, otp: String?, countryId: Int, sessionId: Long, isResend: Boolean) {
        // A zero session id or a null OTP leaves nothing to verify against, so a generic error is
        // shown and no request is made.
        if (sessionId == 0L || otp == null) {
            activity.showMessage(ValmeraApplication.instance.getString(R.string.error_occurred_please_try_again))
            return
        }

        val loginResultObservable = viewModel!!.verifyOtp(contactNo, otp, countryId, sessionId,
                viewModel.getBase().orgId, activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST"))

        loginResultObservable.observe(activity) {
            when (it.status) {
                Status.LOADING -> activity.showProgress()
                Status.SUCCESS -> {
                    activity.hideProgress()
                    if (isResend) {
                        // Only a LoginBottomSheetActivity host receives the RESULT_OK payload; any
                        // other host just finishes.
                        val intent = Intent()
                        intent.putExtra("param_otp_token", otp)
                        intent.putExtra("param_session_id", sessionId)
                        (activity as? LoginBottomSheetActivity)?.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        routeLoginResult(it.data)
                    }
                    loginResultObservable.removeObservers(activity)
                }
                // The error message is shown first and the payload's data is still routed; a null
                // LoginResult matches no branch in routeLoginResult, so nothing further happens.
                Status.ERROR -> {
                    activity.hideProgress()
                    showError(it.error)
                    // A failed resend cancels back to the caller with an empty intent.
                    if (isResend) {
                        (activity as? LoginBottomSheetActivity)?.setResult(Activity.RESULT_CANCELED, Intent())
                        activity.finish()
                    } else {
                        routeLoginResult(it.data)
                    }
                    loginResultObservable.removeObservers(activity)
                }
                else -> {}
            }
        }
    }

    /**
     * Uses the same observe-once pattern as verifyOtp but has no resend branch; onOtpSubmit passes
     * exactly one of trueProfile or trueProfileV2.
     */
    private fun verifyTruecaller(countryId: Int, trueProfile: TrueProfile?, trueProfileV2: TruecallerAuthResult?) {
        val loginResultObservable = secondaryViewModel!!.loginWithTrueCaller(countryId,
                secondaryViewModel.base.orgId, trueProfile, trueProfileV2)

        loginResultObservable.observe(activity) {
            when (it.status) {
                Status.LOADING -> activity.showProgress()
                Status.SUCCESS -> {
                    activity.hideProgress()
                    routeLoginResult(it.data)
                    loginResultObservable.removeObservers(activity)
                }
                Status.ERROR -> {
                    activity.hideProgress()
                    showError(it.error)
                    routeLoginResult(it.data)
                    loginResultObservable.removeObservers(activity)
                }
                else -> {}
            }
        }
    }

    /**
     * A null result falls through every branch because the when has no else, so nothing is opened.
     * The sign-up screen routes its own result here too.
     */
    fun routeLoginResult(loginResult: LoginResult?) {
        when (loginResult) {
            is LoginResult.TokenSuccess -> handleTokenSuccess(loginResult)
            is LoginResult.SignUpRequired -> openSignUp(loginResult)
            is LoginResult.ShowMessage -> showLoginMessage(loginResult)
            null -> {}
        }
    }

    private fun handleTokenSuccess(loginResult: LoginResult.TokenSuccess) {
        // Continues only when every non-null view model reports logged in. If a present view model
        // is not logged in, the token is ignored and no navigation happens.
        if (!(viewModel == null || viewModel.isLoggedIn()) || !(secondaryViewModel == null || secondaryViewModel.isLoggedIn())) return
        val accessToken = loginResult.accessToken
        // Saving the token is best effort: a failure is printed and login still proceeds.
        try {
            DeeplinkHelper.saveAccessToken(accessToken)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        startSubscriberService()
        // The home screen is chosen from viewModel when it is present, otherwise from
        // secondaryViewModel. Guest mode wins and also records an app-launch session update before
        // opening StudentHomeActivity. Otherwise isActive selects ParentHomeActivity, and every
        // other case lands on HomeActivity.
        val intent = if (viewModel == null) {
            when {
                secondaryViewModel!!.isGuestMode() -> {
                    secondaryViewModel.onSessionUpdate(AnalyticsEvent.APP_LAUNCH.eventId, null, null, null, null)
                    Intent(activity, StudentHomeActivity::class.java)
                }
                secondaryViewModel.isActive()-> Intent(activity, ParentHomeActivity::class.java)
                else -> Intent(activity, HomeActivity::class.java)
            }
        } else {
            when {
                viewModel.isGuestMode() -> {
                    viewModel.onSessionUpdate(AnalyticsEvent.APP_LAUNCH.eventId, null, null, null, null)
                    Intent(activity, StudentHomeActivity::class.java)
                }
                viewModel.isActive() -> Intent(activity, ParentHomeActivity::class.java)
                else -> Intent(activity, HomeActivity::class.java)
            }
        }
        // Clearing the task removes the login screens from the back stack, so pressing back on the
        // home screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        //Forward the trial class request to the next screen
        if (activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
            intent.putExtra("OPEN_TRIAL_CLASS_REQUEST",
                    activity.intent.getParcelableExtra<Parcelable>("OPEN_TRIAL_CLASS_REQUEST"))
        }
        activity.startActivity(intent)
        // Both analytics blocks share one map. When both view models exist, two logged_in events
        // are sent, and the second overwrites signup_source with the Truecaller value.
        val map: HashMap<String, Any> = HashMap()
        if (viewModel != null) {
            Analytics.setUserDetails(viewModel.getDataManager().userId, viewModel.getDataManager().orgId, viewModel.getDataManager().isNewUser, activity)
            map["signup_source"] = AppConstants.SignUpSource.DEFAULT.value
            Analytics.logEvent("logged_in", map, activity)
        }

        if (secondaryViewModel != null) {
            Analytics.setUserDetails(secondaryViewModel.dataManager.userId, secondaryViewModel.dataManager.orgId, secondaryViewModel.dataManager.isNewUser, activity)
            map["signup_source"] = AppConstants.SignUpSource.TRUECALLER.value
            Analytics.logEvent("logged_in", map, activity)
        }
        activity.finish()
    }

    /**
     * Copies every RegistrationData field into param_ extras for SignUpActivityV2. Unlike the home
     * route, the host is not finished here, and the sign-up result comes back to it under request
     * code 1378.
     */
    private fun openSignUp(loginResult: LoginResult.SignUpRequired) {
        val intent = Intent(activity, SignUpActivityV2::class.java)
        with(loginResult.registrationData) {
            intent.putExtra("param_mobile_number_or_email", enteredMobileNumberOrEmail)
            intent.putExtra("param_login_type", logInType)
            intent.putExtra("param_details", user)
            intent.putParcelableArrayListExtra("param_country", countryResponse)
            intent.putExtra("param_country_code", countryCode)
            intent.putExtra("param_is_retry_via_call_enabled", isRetryViaCall)
            intent.putExtra("param_is_mobile_verification_required", isMobileVerificationRequired)
            intent.putExtra("param_session_id", sessionId)
            intent.putExtra("param_otp_token", otp)
            intent.putExtra("param_startedby_guest", isStartedByGuest)
            intent.putExtra("param_is_email_required", isEmailRequired)
            intent.putExtra("param_parent_login_available", isParentLogin)
            intent.putExtra("param_truecaller_profile", trueCallerProfile)
            intent.putExtra("param_sign_up_info_type", saveUserInfoType)
            intent.putExtra("param_is_secondary_visible", isSecondaryVisible)
            intent.putExtra("param_whatsapp_id", whatsappId)
        }
        //Forward the trial class request to the next screen
        if (activity.intent.hasExtra("OPEN_TRIAL_CLASS_REQUEST")) {
            intent.putExtra("OPEN_TRIAL_CLASS_REQUEST",
                    activity.intent.getParcelableExtra<Parcelable>("OPEN_TRIAL_CLASS_REQUEST"))
        }
        activity.startActivityForResult(intent, 1378)
    }

    /*
   return to the landing screen, showing the message if there is one
    */
    private fun showLoginMessage(loginResult: LoginResult.ShowMessage) {
        val intent = Intent(activity, LoginLandingActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops the whole login stack, so the landing screen
        // becomes the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (ViewUtils.isNotNullOrEmpty(loginResult.message)) {
            intent.putExtra("PARAM_SNACK_BAR", loginResult.message)
        }
        activity.startActivity(intent)
    }

    /**
     * Cancelled requests stay silent. The other known error types are shown only when they carry a
     * non-null message, and any unlisted Error subtype is ignored.
     */
    private fun showError(error: Error?) {

        when (error) {
            is CancelledError -> {}
            is ExceptionError -> error.exception?.message?.let { activity.showError(it) }
            is ApiError -> {
                val message = error.exception?.errorMessage
                message?.let { activity.showError(it) }
            }
        }
    }

    /**
     * Started as a service, so its work is not tied to this activity, which finishes right after
     * navigation.
     */
    private fun startSubscriberService() {
        val intent = Intent(activity, SubscriberUpdateService::class.java)
        intent.putExtra("PARAM_TYPE", 4)
        activity.startService(intent)
    }
}
