/*
 * The stand-in server's endpoints that a batch's details screen and its overview tab call: the
 * batch's overview (its info, timings, students, faculties, announcements and live-class card, for
 * its tutor or one of its students), the tab order, archiving and unarchiving batches, the batch's
 * settings and its co-owners' permissions, cancelling a live class, and creating and ending the
 * batch's meeting (kept on the batch as `meeting` while it runs, and shown on the meeting card).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal object BatchOverviewRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        route("GET", "v2/batches/{batchCode}/overview") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val batch = batch(call.path("batchCode")) ?: return@route error(404, "Batch not found")
            val userId = user.get("id").asInt
            if (batch.get("ownerId").asInt != userId && batch.getAsJsonArray("studentIds").none { it.asInt == userId }) {
                return@route error(403, "You are not in this batch")
            }
            val card = meetingCard(batch, batch.get("ownerId").asInt == userId)
            ok(answer("Batch overview").apply { add("data", overview(batch).apply { card?.let { add("zoomLiveCardV2", it) } }) })
        }
        route("GET", "v2/batch/tabs/{batchCode}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            batch(call.path("batchCode")) ?: return@route error(404, "Batch not found")
            ok(answer("Batch tabs"))
        }
        route("PATCH", "v2/batches/archive") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val batches = call.body.getAsJsonArray("batchCodes").map { batch(it.asString) ?: return@route error(404, "Batch not found") }
            if (batches.any { it.get("ownerId").asInt != user.get("id").asInt }) return@route error(403, "Only the owner can do this")
            batches.forEach { extras(it).add("isArchive", call.body.get("isArchive")) }
            ok(answer(if (call.body.get("isArchive").asInt == 1) "Batches archived" else "Batches unarchived").apply {
                add("data", JsonArray().apply {
                    batches.forEach { add(JsonObject().apply { add("batchCode", it.get("batchCode")); add("isArchive", call.body.get("isArchive")) }) }
                })
            })
        }
        route("GET", "batches/{batchCode}/settings") { call ->
            val batch = ownBatch(call) ?: return@route error(403, "Only the owner can do this")
            ok(answer("Batch settings").apply {
                add("data", JsonObject().apply {
                    add("coownerSettings", extras(batch).get("coownerSettings") ?: JsonObject())
                    add("isArchive", extras(batch).get("isArchive"))
                })
            })
        }
        route("PATCH", "batches/{batchCode}/permissions") { call ->
            val batch = ownBatch(call) ?: return@route error(403, "Only the owner can do this")
            val settings = extras(batch).getAsJsonObject("coownerSettings") ?: JsonObject().also { extras(batch).add("coownerSettings", it) }
            call.body.entrySet().forEach { settings.add(it.key, it.value) }
            ok(answer("Permissions updated"))
        }
        route("DELETE", "v2/live/delete/{sessionId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val extras = store.getAsJsonObject("batchOverviews").entrySet().map { it.value.asJsonObject }
                .firstOrNull { it.getAsJsonObject("liveCard")?.get("liveSessionId")?.asString == call.path("sessionId") }
                ?: return@route error(404, "Live class not found")
            extras.remove("liveCard")
            ok(answer("Live class cancelled"))
        }
        route("POST", "v3/zoom/createSession") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val sessionId = store.get("nextSessionId").asInt
            store.addProperty("nextSessionId", sessionId + 1)
            val meeting = JsonObject().apply {
                addProperty("sessionId", sessionId)
                addProperty("meetingId", "9$sessionId")
                addProperty("password", newToken().take(6))
            }
            call.body.getAsJsonArray("batchIds")?.forEach { id -> batches().firstOrNull { it.get("batchId").asInt == id.asInt }?.add("meeting", meeting) }
            ok(answer("Meeting created").apply {
                add("data", JsonObject().apply {
                    addProperty("sessionId", sessionId)
                    addProperty("meetingId", "9$sessionId")
                    addProperty("zakToken", newToken())
                    add("zAccessToken", user.getAsJsonObject("zoomTokens")?.get("accessToken"))
                    add("zRefreshToken", user.getAsJsonObject("zoomTokens")?.get("refreshToken"))
                })
            })
        }
        route("POST", "v3/zoom/endSession") { call ->
            call.user() ?: return@route error(401, "Session expired")
            batches().filter { it.getAsJsonObject("meeting")?.get("sessionId") == call.body.get("sessionId") }.forEach { it.remove("meeting") }
            ok(answer("Meeting ended").apply { add("data", JsonObject().apply { add("sessionId", call.body.get("sessionId")) }) })
        }
    }

    private fun answer(message: String) = JsonObject().apply {
        addProperty("status", 200)
        addProperty("message", message)
    }

    private fun BackendStandIn.batches() = store.getAsJsonArray("batches").map { it.asJsonObject }

    private fun BackendStandIn.batch(code: String): JsonObject? = batches().firstOrNull { it.get("batchCode").asString == code }

    /** The meeting card: the owner starts a meeting or ends the running one; a student joins the running one. */
    private fun meetingCard(batch: JsonObject, owner: Boolean): JsonObject? {
        val meeting = batch.getAsJsonObject("meeting")
        val (text, screen) = when {
            owner && meeting == null -> "Go live" to "ZOOM_V2_LIVE_START"
            owner -> "End class" to "ZOOM_V2_LIVE_END"
            meeting == null -> return null
            else -> "Join class" to "ZOOM_V2_LIVE_JOIN"
        }
        return JsonObject().apply {
            meeting?.entrySet()?.forEach { add(it.key, it.value) }
            addProperty("text1", if (meeting == null) "Live class" else "Live class in progress")
            add("cta", JsonObject().apply {
                addProperty("text", text)
                add("deeplink", JsonObject().apply { addProperty("screen", screen) })
            })
        }
    }

    /** The batch of the path, when the caller owns it. */
    private fun BackendStandIn.ownBatch(call: BackendStandIn.Call): JsonObject? =
        batch(call.path("batchCode"))?.takeIf { it.get("ownerId").asInt == call.user()?.get("id")?.asInt }

    private fun BackendStandIn.extras(batch: JsonObject): JsonObject = store.getAsJsonObject("batchOverviews")
        .getAsJsonObject(batch.get("batchCode").asString)

    /** The batch as the overview reads it: its own fields, its students and its owner as faculty. */
    private fun BackendStandIn.overview(batch: JsonObject) = JsonObject().apply {
        listOf("batchId", "batchCode", "name", "ownerId").forEach { add(it, batch.get(it)) }
        extras(batch).entrySet().forEach { add(it.key, it.value) }
        val students = batch.getAsJsonArray("studentIds").mapNotNull { userById(it.asInt) }
        addProperty("currentStudentsCount", students.size)
        add("students", JsonArray().apply { students.forEach { add(person(it).apply { add("studentId", it.get("id")) }) } })
        add("faculties", JsonArray().apply { userById(batch.get("ownerId").asInt)?.let { add(person(it)) } })
    }

    private fun person(user: JsonObject) = JsonObject().apply { add("name", user.get("name")) }
}
