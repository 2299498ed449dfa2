/*
 * The stand-in server's endpoints that the app's start calls: the organisation's login settings,
 * the force-update check, OTP send, resend and verify, sign-up and login, guest login, the user's
 * details and the access-token refresh, and the signed-in user's proof of a mobile number or an
 * email by OTP. A login answer carries the user (with exists and signedUp flags), an access token,
 * a refresh token and the notification count under "data". The app names a number's country by
 * its ISO code or its dialling code; a Truecaller profile carries the number in international form,
 * and a WhatsApp id stands for the number that WhatsApp's sign-in tied it to (the seed's whatsappIds).
 */
package backend

import com.google.gson.JsonObject
import java.security.SecureRandom
import okhttp3.mockwebserver.MockResponse

internal object StartRoutes {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private const val GUEST = 4
    private val random = SecureRandom()

    fun register(backend: BackendStandIn) = with(backend) {
        route("GET", "v2/org/settings/login") { call ->
            val org = org(call.query("orgId")?.toIntOrNull(), call.query("orgCode"))
                ?: return@route error(404, "Organisation not found")
            ok(answer("Settings").apply { add("data", org.getAsJsonObject("settings")) })
        }
        route("GET", "orgs/{orgCode}/forceUpdate") { call ->
            val org = org(null, call.path("orgCode")) ?: return@route error(404, "Organisation not found")
            ok(answer("Version checked").apply { add("forceUpdate", forceUpdate(org, call.query("versionName"))) })
        }
        for (path in listOf("v2/otp/generate", "v2/otp/retry", "v2/otp/generate/identification", "v2/otp/retry/identification")) {
            route("POST", path) { sendOtp(it) }
        }
        route("POST", "v2/users/verify") { verify(it) }
        route("POST", "v2/users/register") { signUp(it) }
        route("POST", "v3/guest/login") { call ->
            val guest = addUser(call.body.get("orgId")?.asInt ?: 0, GUEST, "Guest", null, null, null)
            ok(answer("Logged in").apply { add("data", loginData(guest)) })
        }
        route("GET", "v2/users/details") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            ok(answer("User details").apply {
                add("data", userData(user).apply {
                    addProperty("token", call.request.getHeader("x-access-token"))
                    add("permissionAcceptance", org(user.get("orgId").asInt, null)?.get("permissionAcceptance"))
                })
            })
        }
        route("POST", "v3/users/identityVerify") { call -> identify(call) {} }
        route("POST", "v3/users/verifyemail/update") { call -> identify(call) { it.addProperty("email", call.body.str("email")) } }
        route("POST", "users/refreshAccessToken") { call ->
            val userId = store.getAsJsonObject("refreshTokens").get(call.body.str("refreshToken") ?: "")?.asInt
                ?: return@route error(401, "Session expired")
            val token = newToken()
            store.getAsJsonObject("sessions").addProperty(token, userId)
            ok(answer("Token refreshed").apply {
                add("authToken", JsonObject().apply {
                    addProperty("token", token)
                    addProperty("tokenExpiryTime", System.currentTimeMillis() + DAY_MILLIS)
                })
            })
        }
    }

    private fun answer(message: String) = JsonObject().apply {
        addProperty("status", 200)
        addProperty("message", message)
    }

    private fun BackendStandIn.org(orgId: Int?, orgCode: String?): JsonObject? = store.getAsJsonArray("orgs")
        .map { it.asJsonObject }
        .firstOrNull { it.get("orgId").asInt == orgId || it.str("orgCode") == orgCode }

    /** An update is offered when the org's latest version is newer, and forced below its minimum. */
    private fun forceUpdate(org: JsonObject, versionName: String?) = JsonObject().apply {
        val latest = org.str("latestVersion")!!
        addProperty("toUpdate", if (compareVersions(latest, versionName) > 0) 1 else 0)
        addProperty("versionName", latest)
        addProperty("forceUpdate", compareVersions(org.str("minimumVersion")!!, versionName) > 0)
        addProperty("enableInAppUpdate", org.get("enableInAppUpdate")?.asBoolean ?: true)
        addProperty("title", "Update available")
        addProperty("message", "Version $latest of the app is out.")
    }

    private fun compareVersions(a: String, b: String?): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun BackendStandIn.contactOf(body: JsonObject): String? =
        body.str("mobile")?.let { dialCode(body.str("countryExt")) + it } ?: body.str("email")
            ?: body.str("phoneNumber")?.removePrefix("+")

    /** The dialling code of a country given by its ISO code (as the org's settings pair them) or by its code. */
    private fun BackendStandIn.dialCode(country: String?): String = store.getAsJsonArray("orgs")
        .map { it.asJsonObject.getAsJsonObject("settings") }
        .firstOrNull { it.str("countryISO") == country }?.str("countryCode") ?: country ?: ""

    /** The signed-in user proves a contact by its OTP; change applies what the proof allows. */
    private fun BackendStandIn.identify(call: BackendStandIn.Call, change: (JsonObject) -> Unit): MockResponse {
        val user = call.user() ?: return error(401, "Session expired")
        if (!provenContact(call.body, contactOf(call.body))) return error(400, "The OTP is incorrect")
        change(user)
        return ok(answer("Verified"))
    }

    private fun BackendStandIn.sendOtp(call: BackendStandIn.Call): MockResponse {
        val to = contactOf(call.body) ?: return error(400, "A mobile number or an email is needed")
        val sessionId = store.get("nextSessionId").asLong
        store.addProperty("nextSessionId", sessionId + 1)
        val code = String.format("%04d", random.nextInt(10000))
        store.getAsJsonObject("otpSessions").add(sessionId.toString(), JsonObject().apply {
            addProperty("to", to)
            addProperty("code", code)
        })
        sentOtps.add(BackendStandIn.SentOtp(to, code, sessionId))
        return ok(answer("OTP sent").apply { add("data", JsonObject().apply { addProperty("sessionId", sessionId) }) })
    }

    private fun profileOf(body: JsonObject): JsonObject? =
        body.get("trueCallerProfile")?.takeIf { it.isJsonObject }?.asJsonObject

    /** The number that the WhatsApp sign-in service tied to the id it handed the app. */
    private fun BackendStandIn.whatsAppNumber(body: JsonObject): String? =
        body.str("whatsappId")?.let { store.getAsJsonObject("whatsappIds").get(it)?.asString }

    /** The contact that the request proves it owns: by its OTP, by a Truecaller profile, or by a WhatsApp id of that number. */
    private fun BackendStandIn.provenContact(body: JsonObject, contact: String?): Boolean {
        if (profileOf(body) != null) return true
        if (body.str("whatsappId") != null) return contact != null && whatsAppNumber(body) == contact
        val session = store.getAsJsonObject("otpSessions").getAsJsonObject(body.str("sessionId") ?: "")
        return session != null && session.str("code") == body.str("otp") && session.str("to") == contact
    }

    private fun BackendStandIn.findUser(orgId: Int, contact: String?): JsonObject? = store.getAsJsonArray("users")
        .map { it.asJsonObject }
        .firstOrNull { user ->
            user.get("orgId").asInt == orgId && contact != null &&
                (contact == user.str("email") || contact == (user.str("countryExt") ?: "") + user.str("mobile"))
        }

    private fun BackendStandIn.verify(call: BackendStandIn.Call): MockResponse {
        val body = call.body
        val contact = contactOf(body) ?: contactOf(profileOf(body) ?: JsonObject()) ?: whatsAppNumber(body)
        if (!provenContact(body, contact)) return error(400, "The OTP is incorrect")
        val user = findUser(body.get("orgId")?.asInt ?: 0, contact)
        val data = when {
            user == null -> JsonObject().apply {
                add("user", JsonObject().apply {
                    addProperty("exists", 0)
                    addProperty("signedUp", 0)
                    if (body.str("whatsappId") != null) addProperty("fullMobileNo", contact)
                })
            }
            user.get("signedUp").asInt == 1 -> loginData(user)
            else -> JsonObject().apply { add("user", userJson(user)) }
        }
        return ok(answer("Verified").apply { add("data", data) })
    }

    private fun BackendStandIn.signUp(call: BackendStandIn.Call): MockResponse {
        val body = call.body
        val contactJson = body.getAsJsonObject("contact") ?: JsonObject()
        val contact = contactOf(contactJson)
        if (!provenContact(body, contact)) return error(400, "The OTP is incorrect")
        val orgId = body.get("orgId")?.asInt ?: 0
        val user = findUser(orgId, contact)?.apply {
            addProperty("signedUp", 1)
            addProperty("name", body.str("name") ?: str("name"))
            addProperty("type", body.get("type")?.asInt ?: get("type").asInt)
        } ?: addUser(orgId, body.get("type").asInt, body.str("name"),
            contactJson.str("countryExt"), contactJson.str("mobile"), contactJson.str("email"))
        return ok(answer("Signed up").apply { add("data", loginData(user)) })
    }

    private fun BackendStandIn.addUser(orgId: Int, type: Int, name: String?, countryExt: String?, mobile: String?, email: String?): JsonObject {
        val users = store.getAsJsonArray("users")
        val user = JsonObject().apply {
            addProperty("id", users.maxOfOrNull { it.asJsonObject.get("id").asInt }?.plus(1) ?: 1)
            addProperty("orgId", orgId)
            addProperty("type", type)
            addProperty("name", name)
            addProperty("countryExt", countryExt)
            addProperty("mobile", mobile)
            addProperty("email", email)
            addProperty("signedUp", 1)
            addProperty("notificationCount", 0)
        }
        users.add(user)
        return user
    }

    private fun userJson(user: JsonObject) = user.deepCopy().apply {
        addProperty("exists", 1)
        addProperty("fullMobileNo", (user.str("countryExt") ?: "") + (user.str("mobile") ?: ""))
    }

    private fun userData(user: JsonObject) = JsonObject().apply {
        add("user", userJson(user))
        addProperty("notificationCount", user.get("notificationCount")?.asInt ?: 0)
    }

    /** The user's data with a new access token and refresh token. */
    private fun BackendStandIn.loginData(user: JsonObject): JsonObject {
        val id = user.get("id").asInt
        val token = newToken()
        val refreshToken = newToken()
        store.getAsJsonObject("sessions").addProperty(token, id)
        store.getAsJsonObject("refreshTokens").addProperty(refreshToken, id)
        return userData(user).apply {
            addProperty("token", token)
            addProperty("refreshToken", refreshToken)
            addProperty("tokenExpiryTime", System.currentTimeMillis() + DAY_MILLIS)
        }
    }
}
