/*
 * Walks the app's start and sign-in flows from KSplashActivity against a BackendStandIn that
 * records the OTPs it sends. Most tests go through continueWith, which saves a mobile number and
 * taps the landing screen's continue button. They then either submit the OTP read back from
 * backend.sentOtps or call the login sheet's presenter directly with a Truecaller profile or
 * WhatsAppInfo. Each test judges the outcome by the class of the next started activity, by a shown
 * dialog, or by what the backend stored, and the signUp helper covers numbers that lead to the
 * sign-up screen.
 */
package co.valmera.app.ui.common.splash

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginViewModel
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.ui.base.Status
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.gson.Gson
import com.truecaller.android.sdk.TrueProfile
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.Screens
import whatsapp.WhatsAppInfo

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun startBackend() = ApiSettings.setBaseUrl(app, backend.start())

    @After
    fun stopBackend() = backend.shutdown()

    /** Starts the app signed out on a device that keeps [mobile] from an earlier login (written here unless [kept]), up to the OTP step. */
    private fun continueWith(mobile: String, kept: Boolean = false): Activity {
        // Clearing the login mode and email leaves the mobile as the only saved identity, so the
        // landing button reads "Continue with <mobile>"; kept = true skips this so a test can
        // check what the app itself saved.
        if (!kept) {
            app.dataManager.setLoginMode(null)
            app.dataManager.setUserEmail(null)
            app.dataManager.setUserMobile(mobile)
        }
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        val landing = Screens.next()
        assertEquals(LoginLandingActivity::class.java, landing.javaClass)
        assertEquals("Continue with $mobile", landing.findViewById<Button>(R.id.continue_button).text)
        landing.findViewById<Button>(R.id.continue_button).performClick()
        return Screens.next()
    }

    /** Types [code] once the app holds the OTP session the server answered with, and verifies it. */
    private fun submit(sheet: Activity, code: String) {
        val login = ViewModelProvider(sheet as FragmentActivity)[LoginViewModel::class.java]
        // The code is typed only after the view model for this same sheet holds a successful OTP
        // response; the response itself is not used here.
        Screens.waitFor("the OTP session") { login.getOtpResponse().value?.takeIf { it.status == Status.SUCCESS } }
        sheet.findViewById<EditText>(R.id.et_otp).setText(code)
        sheet.findViewById<Button>(R.id.btn_verify).performClick()
    }

    @Test
    fun otpLoginOpensTheHomeOfEachRole() {
        for ((mobile, home) in listOf("9000000001" to HomeActivity::class.java,
                "9000000002" to StudentHomeActivity::class.java, "9000000003" to ParentHomeActivity::class.java)) {
            // Cleared on each pass so lastOrNull() returns the OTP sent for this number, not the
            // one left over from the previous role.
            backend.sentOtps.clear()
            val sheet = continueWith(mobile)
            submit(sheet, Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }.code)
            // Each number is expected to open the home paired with it in the list, judged by the
            // class name of the next started intent.
            assertEquals(home.name, Screens.nextIntent().component!!.className)
        }
    }

    @Test
    fun aWrongOtpShowsTheServersErrorAndOpensNothing() {
        val sheet = continueWith("9000000001")
        val code = Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }.code
        // Adds one and wraps at 10000, so a four-digit code always turns into a different
        // four-digit one: "0420" becomes "0421" and "9999" becomes "0000".
        submit(sheet, "%04d".format((code.toInt() + 1) % 10000))

        // The error is read from the Material snackbar's text view found inside the sheet.
        val error = testing.Screens.waitForInTime("the error") { sheet.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertEquals("The OTP is incorrect", error.text)
        // The failed verification must not have started any activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aGuestLandsOnTheStudentHome() {
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        // nothing saved to continue with: the landing screen signs in as a guest
        assertEquals(LoginLandingActivity::class.java, Screens.next().javaClass)
        // The landing screen itself is expected to start the student home, with no OTP step.
        assertEquals(StudentHomeActivity::class.java.name, Screens.nextIntent().component!!.className)
        // Guest sign-in is expected to leave a user type of 4 in the data manager.
        assertEquals(4, app.dataManager.userType)
    }

    @Test
    fun aTruecallerProfileSignsInItsOwner() {
        // The sheet is reached with 9000000003, which the first test maps to ParentHomeActivity.
        // The profile carries +919000000001, and HomeActivity, the home paired with 9000000001, is
        // expected, so sign-in follows the profile's number.
        val sheet = continueWith("9000000003") as LoginBottomSheetActivity
        val profile = TrueProfile().apply {
            phoneNumber = "+919000000001"
            countryCode = "IN"
        }
        // Calls the presenter directly, with the profile as the sixth argument and null as the
        // seventh, so no OTP is typed.
        sheet.presenter.onOtpSubmit("", "", 0, 0L, false, profile, null)
        assertEquals(HomeActivity::class.java.name, Screens.nextIntent().component!!.className)
    }

    @Test
    fun aTruecallerUserWithoutTheEmailTheOrgRequiresIsAskedToSignUp() {
        // Sets isEmailRequired to 1 in the first org's settings; the profile built below has a
        // phone number and no email, and sign-up is expected instead of a home.
        backend.store.getAsJsonArray("orgs")[0].asJsonObject.getAsJsonObject("settings").addProperty("isEmailRequired", 1)
        val sheet = continueWith("9000000004") as LoginBottomSheetActivity
        sheet.presenter.onOtpSubmit("", "", 0, 0L, false, TrueProfile().apply { phoneNumber = "+919000000004" }, null)
        assertEquals(SignUpActivityV2::class.java.name, Screens.nextIntent().component!!.className)
    }

    /** Fills the sign-up screen that the login opened and signs up. */
    private fun signUp(name: String, parent: Boolean = false) {
        val signUp = Screens.next()
        assertEquals(SignUpActivityV2::class.java, signUp.javaClass)
        signUp.findViewById<EditText>(R.id.et_name).setText(name)
        // Set every time, so the checkbox matches the parent argument whatever its earlier state.
        signUp.findViewById<CheckBox>(R.id.cb_parent).isChecked = parent
        signUp.findViewById<Button>(R.id.btn_sign_up).performClick()
    }

    @Test
    fun aNewNumberSignsUpAndSignsInAgainToItsHome() {
        val sheet = continueWith("9000000009")
        submit(sheet, Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }.code)
        // Verifying this number's OTP is expected to open the sign-up screen, which is filled in
        // here as a parent.
        signUp("Nila Sen", parent = true)

        assertEquals(ParentHomeActivity::class.java.name, Screens.nextIntent().component!!.className)
        val user = backend.store.getAsJsonArray("users").last().asJsonObject
        // The newest user in the backend must hold the typed name, the mobile and type "3";
        // asString turns each value into a string, so all three compare as strings.
        assertEquals(listOf("Nila Sen", "9000000009", "3"), listOf("name", "mobile", "type").map { user.get(it).asString })

        // the home's logout (offered when a parent opens a student's trial class) keeps the number, which signs in again
        val trial = Gson().fromJson("{sessionId: '7001', courseId: '77'}", TrialLiveClassData::class.java)
        // Opening the parent home with OPEN_TRIAL_CLASS_REQUEST and the trial data is what brings
        // up the logout dialog awaited below.
        Robolectric.buildActivity(ParentHomeActivity::class.java,
            Intent(app, ParentHomeActivity::class.java).putExtra("OPEN_TRIAL_CLASS_REQUEST", trial)).setup()
        // Filters for the framework android.app.AlertDialog, unlike the androidx AlertDialog cast
        // in the forced-update test; a dialog of the other class would not be found.
        val dialog = Screens.waitFor("the logout dialog") { ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().lastOrNull() }
        shadowOf(app).clearNextStartedActivities() // the home's notification permission request
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog is expected to lead back to KSplashActivity.
        assertEquals(KSplashActivity::class.java.name, Screens.nextIntent().component!!.className)
        // Cleared so the wait below picks the OTP of the new login and not the one from before
        // sign-up.
        backend.sentOtps.clear()
        // kept = true leaves the data manager as the logout left it, so the landing check inside
        // continueWith confirms that the logout kept 9000000009.
        submit(continueWith("9000000009", kept = true), Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }.code)
        assertEquals(ParentHomeActivity::class.java.name, Screens.nextIntent().component!!.className)
    }

    @Test
    fun aWhatsAppUserLogsInAndAnUnknownOneSignsUpWithItsNumber() {
        val sheet = continueWith("9000000003") as LoginBottomSheetActivity
        // The sheet was reached through 9000000003, which OTP login maps to ParentHomeActivity, so
        // the expected HomeActivity shows that sign-in follows the WhatsAppInfo and not the typed
        // number.
        sheet.presenter.onOtpSubmit("", "", 0, 0L, false, null, WhatsAppInfo("wa-asha"))
        assertEquals(HomeActivity::class.java.name, Screens.nextIntent().component!!.className)

        app.dataManager.setLoginMode(null)
        val next = continueWith("9000000003") as LoginBottomSheetActivity
        next.presenter.onOtpSubmit("", "", 0, 0L, false, null, WhatsAppInfo("wa-new"))
        // Peeks instead of taking the intent, so it stays queued for the sign-up step that
        // follows; the wait passes only once the queued intent is for SignUpActivityV2.
        val intent = Screens.waitFor("the sign-up") { shadowOf(app).peekNextStartedActivity()?.takeIf { it.component!!.className == SignUpActivityV2::class.java.name } }
        // The sign-up receives 9000000009, not the 9000000003 typed at login, so the number handed
        // on comes from the WhatsApp sign-in.
        assertEquals("9000000009", intent.getStringExtra("param_mobile_number_or_email"))
        signUp("Tara Iyer")
        // With the parent box left unchecked, sign-up is expected to open the student home.
        assertEquals(StudentHomeActivity::class.java.name, Screens.nextIntent().component!!.className)
    }

    @Test
    fun aSignedInUserStartsAtTheHomeAndAForcedUpdateStopsTheStart() {
        val sheet = continueWith("9000000002")
        submit(sheet, Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }.code)
        // Takes the home intent off the queue, so the next check sees only what the new splash
        // starts.
        Screens.nextIntent()

        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        // Once signed in, the splash is expected to go straight to the student home, with no
        // landing screen.
        assertEquals(StudentHomeActivity::class.java.name, Screens.nextIntent().component!!.className)

        // Sets minimumVersion "2.0" on the first org; the test expects the splash to show the
        // "Update available" dialog and start nothing.
        backend.store.getAsJsonArray("orgs")[0].asJsonObject.addProperty("minimumVersion", "2.0")
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        val dialog = Screens.waitFor("the update dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals("Update available", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
