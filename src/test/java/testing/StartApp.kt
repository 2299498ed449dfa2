package testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.splash.KSplashActivity
import java.io.File
import network.api.ApiSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.LoginViewModel
import co.valmera.app.ui.base.Status

/**
 * The app's start (README, "Start"): the app runs under Robolectric from its launcher screen against
 * the server stand-in, and signs in as the seeded user named by -Dstart.user (tutor, student, parent,
 * or guest). Each screen it reaches is printed with its visible texts and drawn to target/start-N.png.
 * Not a test (its name is not one surefire picks up): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private var shown = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as ValmeraApplication
        val backend = BackendStandIn()
        ApiSettings.setBaseUrl(app, backend.start())
        val role = System.getProperty("start.user", "tutor")
        val type = listOf("tutor", "student", "parent").indexOf(role) + 1
        if (type > 0) {
            // a device that a user of this role signed in on before keeps the number, which the
            // landing screen offers to continue with
            val user = backend.store.getAsJsonArray("users").map { it.asJsonObject }
                .first { it.get("type").asInt == type && it.get("signedUp").asInt == 1 }
            app.dataManager.setUserMobile(user.get("mobile").asString)
        }
        show(Robolectric.buildActivity(KSplashActivity::class.java).setup().get())
        val landing = show(Screens.next())
        if (type > 0) {
            landing.findViewById<Button>(R.id.continue_button).performClick()
            val sheet = show(Screens.next())
            val otp = Screens.waitFor("the OTP") { backend.sentOtps.lastOrNull() }
            val login = ViewModelProvider(sheet as FragmentActivity)[LoginViewModel::class.java]
            Screens.waitFor("the OTP session") { login.getOtpResponse().value?.takeIf { it.status == Status.SUCCESS } }
            println("The server sent the code ${otp.code} to ${otp.to}; typing it in.")
            sheet.findViewById<EditText>(R.id.et_otp).setText(otp.code)
            sheet.findViewById<Button>(R.id.btn_verify).performClick()
        }
        show(Screens.next())
        backend.shutdown()
    }

    private fun show(screen: Activity): Activity {
        Screens.waitFor("the screen to settle") { true }
        val root = screen.window.decorView
        println("== ${screen.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        val file = File("target/start-${++shown}.png")
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (drawn to $file)")
        } catch (e: Throwable) {
            println("   (not drawn: $e)")
        }
        return screen
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
