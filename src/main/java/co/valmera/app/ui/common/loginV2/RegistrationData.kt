/*
 * What the sign-up screen needs to know about a user who proved a contact but has no account yet:
 * the contact and its proof (OTP and session, or a Truecaller profile or WhatsApp id), the org's
 * sign-up settings, and what the server already knows of the user. The OTP login and the
 * Truecaller login build it under their own names for the settings.
 */
package co.valmera.app.ui.common.loginV2

import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.signups.CountryResponse
import com.truecaller.android.sdk.TrueProfile

class RegistrationData(
    var enteredMobileNumberOrEmail: String?,
    val otp: String?,
    val sessionId: Long,
    isEmailNeeded: Int,
    showSearchWithPublicBtn: Int,
    viaType: Int,
    isRetryViaCallEnabled: Int,
    val isMobileVerificationRequired: Int,
    val otpUsed: Int,
    val trueCallerProfile: TrueProfile?,
    val countryCode: String?,
    val saveUserInfoType: Int,
    val isSecondaryVisible: Int,
    val whatsappId: String? = null,
) {
    val isEmailRequired = isEmailNeeded
    val isParentLogin = showSearchWithPublicBtn
    val logInType = viaType
    val isRetryViaCall = isRetryViaCallEnabled
    var user: UserBaseModel? = null
    var countryResponse: ArrayList<CountryResponse>? = null
    var isStartedByGuest = false

    constructor(
        phoneNumberOrEmail: String?,
        isEmailRequired: Int,
        isParentLoginAvailable: Int,
        loginMode: Int,
        isRetryViaCallEnabled: Int,
        mobileVerificationRequired: Int,
        otpUsed: Int,
        trueProfile: TrueProfile?,
        countryCode: String?,
        saveUserInfoType: Int,
        secondaryEmailNumberVisible: Int,
        whatsAppId: String?,
    ) : this(
        phoneNumberOrEmail, null, 0L, isEmailRequired, isParentLoginAvailable, loginMode, isRetryViaCallEnabled,
        mobileVerificationRequired, otpUsed, trueProfile, countryCode, saveUserInfoType, secondaryEmailNumberVisible,
        whatsAppId
    )
}
