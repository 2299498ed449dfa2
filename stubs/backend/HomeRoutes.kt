/*
 * The stand-in server's endpoints that the home screens call: the org's details, marking the
 * user's notifications read, the trial-class link, the meeting account's tokens for a sign-in code
 * and the install's tracking details. Each needs the user's access token.
 */
package backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

internal object HomeRoutes {

    private const val STUDENT = 2

    fun register(backend: BackendStandIn) = with(backend) {
        route("GET", "v2/org/details") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val org = store.getAsJsonArray("orgs").map { it.asJsonObject }
                .first { it.get("orgId").asInt == user.get("orgId").asInt }
            ok(answer("Org details").apply {
                add("data", JsonObject().apply {
                    add("countryISO", org.getAsJsonObject("settings").get("countryISO"))
                    add("latestApkVersion", org.get("latestVersion"))
                    add("apkURL", org.get("apkUrl"))
                    addProperty("isForceUpdateAPKEnabled", if (org.get("minimumVersion") == org.get("latestVersion")) 0 else 1)
                    add("isUtmTrackingEnabled", org.get("isUtmTrackingEnabled"))
                    add("isBatchVideoUploadEnabled", org.get("isBatchVideoUploadEnabled"))
                    add("buildType", org.get("buildType"))
                })
            })
        }
        route("PUT", "v2/notifications") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            user.addProperty("notificationCount", 0)
            ok(answer("Notifications read"))
        }
        route("GET", "v2/live/student/existing/{sessionId}") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val session = store.getAsJsonObject("trialSessions").getAsJsonObject(call.path("sessionId"))
            when {
                user.get("type").asInt != STUDENT -> trialError(403, "Log in as a student to join this class", 1)
                session == null -> trialError(404, "This class has ended", 0)
                else -> ok(answer("Trial class").apply { add("data", session) })
            }
        }
        route("GET", "v3/zoom/getTokens") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            if (call.query("code").isNullOrEmpty()) return@route error(400, "The sign-in code is missing")
            val tokens = JsonObject().apply {
                addProperty("accessToken", newToken())
                addProperty("refreshToken", newToken())
            }
            user.add("zoomTokens", tokens)
            ok(answer("Meeting account connected").apply { add("data", tokens) })
        }
        route("POST", "v2/users/userTrack") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            user.add("tracking", call.body)
            ok(answer("Tracked"))
        }
    }

    private fun answer(message: String) = JsonObject().apply {
        addProperty("status", 200)
        addProperty("message", message)
    }

    private fun trialError(code: Int, message: String, logout: Int) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply {
            addProperty("message", message)
            add("data", JsonObject().apply { addProperty("logout", logout) })
        }.toString())
}
