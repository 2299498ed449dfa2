/*
 * The stand-in server's settings endpoints: a user's message settings (email, SMS, group study),
 * changed key by key and kept with the user, and the removal of a device's session.
 */
package backend

import com.google.gson.JsonObject

internal object AdminRoutes {

    private val SETTINGS = setOf("email", "sms", "isGroupStudyEnabled")

    fun register(backend: BackendStandIn) = with(backend) {
        route("PATCH", "users/settings") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            if (call.body.keySet().any { it !in SETTINGS }) return@route error(400, "Unknown setting")
            if (!user.has("settings")) user.add("settings", JsonObject())
            call.body.entrySet().forEach { (key, value) -> user.getAsJsonObject("settings").add(key, value) }
            ok(JsonObject().apply { addProperty("message", "Settings updated") })
        }
        route("DELETE", "users/devices") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val device = call.body.get("deviceId")?.asString ?: return@route error(400, "No device")
            store.getAsJsonObject("sessions").remove(call.request.getHeader("x-access-token"))
            ok(JsonObject().apply { addProperty("message", "Device $device removed") })
        }
    }
}
