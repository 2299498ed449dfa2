/*
 * Drives the settings screen against a BackendStandIn whose address the app is pointed at, with
 * user 101 signed in before each test. Each test builds SettingsActivity, clicks one control, and
 * then checks the toast, the app's dataManager, the switch state and the JSON the backend keeps.
 * The checks use waitUntil conditions because the server's answer arrives after the click returns.
 */
package co.valmera.app.ui.common.settings

import androidx.appcompat.widget.SwitchCompat
import backend.BackendStandIn
import co.lynde.yhklp.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.cloudmessaging.AppMessagingService
import network.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testing.PeopleScreens
import testing.Screens.waitUntil

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as ValmeraApplication
    private val backend = BackendStandIn()

    @Before
    fun signIn() {
        // The base URL is set first, so anything the app sends from here on, the sign-in included,
        // uses this backend's address.
        ApiSettings.setBaseUrl(app, backend.start())
        PeopleScreens.signIn(app, backend, 101, 1)
    }

    @After
    fun stopBackend() = backend.shutdown()


    @Test
    fun aSwitchIsKeptOnceTheServerAgrees() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val sms = screen.findViewById<SwitchCompat>(R.id.switch_sms)
        // The switch starts off, so one click turns SMS on.
        assertFalse(sms.isChecked)

        sms.performClick()

        // The toast text is the sign that the update was answered; the checks that follow read
        // state set by that answer.
        waitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.sms_settings_updated) }
        assertTrue(app.dataManager.isSmsEnabled())
        // User 101 as stored by the backend must now hold sms as 1 under settings.
        assertEquals(1, backend.userById(101)!!.getAsJsonObject("settings").get("sms").asInt)
        assertTrue(screen.findViewById<SwitchCompat>(R.id.switch_sms).isChecked)
    }

    @Test
    fun aSwitchTheServerRefusesIsNotKept() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val email = screen.findViewById<SwitchCompat>(R.id.switch_email)
        // Adds an empty "sessions" object to the store before the click; with it present, the test
        // expects the email change to be undone.
        backend.store.add("sessions", com.google.gson.JsonObject())

        email.performClick()

        // The click turns the switch on at first, so this condition holds only once it has gone
        // off again.
        waitUntil { !email.isChecked }
        assertFalse(app.dataManager.getEmailSetting() == 1)
    }

    @Test
    fun theDeviceFirebaseIssuedATokenIsRemoved() {
        // The messaging service receives a token before the screen opens; the test then expects
        // the remove button to leave the backend's "sessions" object with no entries.
        Robolectric.buildService(AppMessagingService::class.java).create().get().onNewToken("device-token-1")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        screen.findViewById<android.view.View>(R.id.btn_remove_device).performClick()

        waitUntil { backend.store.getAsJsonObject("sessions").size() == 0 }
    }
}
