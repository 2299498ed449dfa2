/*
 * Drives OtpVerifyDialog for a mobile number against BackendStandIn, whose address goes into
 * ApiSettings before each test and which is shut down afterwards. The test seeds a session and
 * hosts the dialog in SignUpActivityV2. It reads the code the backend recorded as sent, then
 * enters a wrong code and then the right one, checking the error view and which OtpCallback method
 * fires.
 */
package app.otp

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callbacks.OtpCallback
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.signup.SignUpActivityV2
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class OtpVerifyDialogTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() = ApiSettings.setBaseUrl(app, backend.start())

    @After
    fun stopBackend() = backend.shutdown()

    @Test
    fun theCodeSentToAMobileProvesItAndAWrongCodeIsMarked() {
        // The same token is stored as a backend session for user 101 and set as the app's current
        // user.
        backend.store.getAsJsonObject("sessions").addProperty("token-101", 101)
        app.dataManager.currentUserId = "token-101"
        val host = Robolectric.buildActivity(SignUpActivityV2::class.java).setup().get()
        // Injection supplies host.vmFactory, which the dialog is built with on the next lines.
        host.activityComponent.injectSignUpActivityV2(host)
        val verified = mutableListOf<String>()
        val dialog = OtpVerifyDialog(host.vmFactory, null, object : OtpCallback {
            override fun onVerifiedMobile() { verified += "mobile" }
            override fun onVerifiedEmail() { verified += "email" }
        }, "profile", "9000000005")
        dialog.show(host.supportFragmentManager, "otp")
        val code = Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }.code
        val sheet = dialog.requireDialog()
        // Only the first two and last two digits of 9000000005 are shown.
        assertEquals("Enter the OTP sent to 90******05 for verification", sheet.findViewById<TextView>(R.id.tv_subtitle).text)

        // Adding one and wrapping at 10000 makes the entry differ from the sent code: 1234 becomes
        // 1235, and 9999 becomes 0000.
        sheet.findViewById<EditText>(R.id.et_enter_otp).setText("%04d".format((code.toInt() + 1) % 10000))
        sheet.findViewById<View>(R.id.ll_verify_otp).performClick()
        Screens.waitFor("the error") { sheet.findViewById<View>(R.id.tv_error_info).takeIf { it.visibility == View.VISIBLE } }

        sheet.findViewById<EditText>(R.id.et_enter_otp).setText(code)
        sheet.findViewById<View>(R.id.ll_verify_otp).performClick()
        // singleOrNull stays null until exactly one callback has fired, so the wait ends only
        // after a single verification.
        Screens.waitFor("the verification") { verified.singleOrNull() }
        assertEquals("mobile", verified.single())
    }
}
