/*
 * Runs AppDataManager with a real AppApiHelper, aimed at a local backend, and with its own
 * preferences file. The tests check that stored values are read back under the names their callers
 * use, and that network calls give results and errors in the forms callers expect. JUnit makes a
 * new instance for each test, so each test starts its own backend and shuts it down afterwards.
 * Each test also sets ApiSettings' base URL before it builds the manager.
 */
package app.data

import android.os.Looper
import app.session.AppPreferencesHelper
import backend.BackendStandIn
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import e5.ApiResult
import network.api.ApiSettings
import network.api.AppApiHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDataManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn()
    private val preferences = AppPreferencesHelper(app, "test_prefs")
    private lateinit var dataManager: DataManager

    @Before
    fun startBackend() {
        // The base URL is set before AppApiHelper and the manager are created, so this test's
        // calls reach this test's backend.
        ApiSettings.setBaseUrl(app, backend.start())
        dataManager = AppDataManager(AppApiHelper(app), preferences)
    }

    @After
    fun stopBackend() = backend.shutdown()

    /**
     * Builds the shared mobile-login body. Each extra pair becomes a number property when its
     * value is a Number and a string otherwise. So "viaSms" to 1 sends 1, and "otp" to "0042"
     * sends "0042".
     */
    private fun mobileBody(vararg extra: Pair<String, Any>) = JsonObject().apply {
        addProperty("countryExt", "91")
        addProperty("mobile", "9000000002")
        addProperty("orgId", 1)
        extra.forEach { (key, value) -> if (value is Number) addProperty(key, value) else addProperty(key, value.toString()) }
    }

    @Test
    fun valuesWrittenUnderOneNameAreReadUnderTheNamesTheirCallersUse() {
        // the token refresh stores the new token as currentUserId; requests read accessToken
        dataManager.currentUserId = "refreshed-token"
        assertEquals("refreshed-token", dataManager.accessToken)
        assertEquals("refreshed-token", dataManager.getAuthToken())

        dataManager.setSmsSetting(AppConstants.YesNo.YES.value)
        assertTrue(dataManager.isSmsEnabled())

        dataManager.saveDefaultState("KA", "Karnataka")
        assertEquals("Karnataka", dataManager.getStates().stateName)
    }

    @Test
    fun anOtpLoginStoresTheTokenWhereTheNextRequestReadsIt() {
        // The backend records every OTP it sends. The test reads the code and session id from that
        // record.
        val otp = dataManager.generateOtp(mobileBody("viaSms" to 1)).blockingFirst()
        val sent = backend.sentOtps.single()
        assertEquals(sent.sessionId, otp.data.sessionId)

        val login = dataManager.verifyOtp(mobileBody("otp" to sent.code, "sessionId" to sent.sessionId)).blockingFirst()
        val data = login.getAsJsonObject("data")
        assertEquals(201, data.getAsJsonObject("user").get("id").asInt)

        // a later start renews the token with the stored refresh token, as auth.LoginViewModel does
        preferences.setRefreshToken(data.get("refreshToken").asString)
        val refreshed = dataManager.refreshToken(JsonObject().apply {
            addProperty("refreshToken", dataManager.getRefreshToken())
            addProperty("orgId", 1)
        }).blockingFirst()
        // The refreshed token is stored under currentUserId. The first test shows that accessToken
        // reads from that name, so getUserDetails goes out with the new token.
        dataManager.currentUserId = refreshed.authToken.token

        val details = dataManager.getUserDetails(JsonObject()).blockingFirst()
        assertEquals("Ravi Kumar", details.getAsJsonObject("data").getAsJsonObject("user").get("name").asString)
    }

    @Test
    fun anErrorAnswerReachesTheCallerAsRetrofitException() {
        dataManager.generateOtp(mobileBody("viaSms" to 1)).blockingFirst()
        // Adding 1 modulo 10000 always gives a different code. For example, 9999 becomes 0, which
        // "%04d" sends as "0000".
        val wrongCode = (backend.sentOtps.single().code.toInt() + 1) % 10000
        val error = dataManager.verifyOtp(mobileBody("otp" to "%04d".format(wrongCode), "sessionId" to 1001))
            .test().await().errors().single() as RetrofitException

        assertEquals(400, error.statusCode())
        assertEquals("The OTP is incorrect", error.errorMessage())
    }

    @Test
    fun orgSettingsArriveThroughLiveData() {
        val result = dataManager.fetchOrgSettings("IN", "Asia/Kolkata", 1, "valmera")
        var settings: ApiResult<OrgSettingsResponse>? = null
        result.observeForever { settings = it }
        // fetchOrgSettings answers through LiveData, so the loop polls up to 50 times, 50 ms
        // apart. It idles the main looper each time so posted values reach the observer. After
        // about 2.5 seconds, settings!! fails the test.
        for (i in 0 until 50) {
            if (settings != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("IN", settings!!.data()!!.data.countryISO)
    }
}
