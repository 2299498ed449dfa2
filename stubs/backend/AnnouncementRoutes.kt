/*
 * The stand-in server's announcement endpoints, over the announcements seeded from
 * announcement.json: a batch's or a course's announcements (newest first, searched by text, paged
 * by limit and offset, each with the caller's read status, a batch's with its student count), a
 * new announcement, and an announcement marked read or unread by the caller.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object AnnouncementRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        store.add("announcements", AnnouncementRoutes::class.java.getResourceAsStream("/backend/announcement.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject.getAsJsonArray("announcements") })
        route("GET", "v1/announcement/get") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val entityId = call.query("entityId")?.toInt()
            val type = call.query("type")?.toInt() ?: 1
            val search = call.query("search").orEmpty()
            val mine = announcements().filter { it.get("entityId").asInt == entityId && it.get("type").asInt == type }
                .filter { it.get("description").asString.contains(search, ignoreCase = true) }
                .sortedByDescending { it.get("createdAt").asString }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: mine.size
            val batch = store.getAsJsonArray("batches").map { it.asJsonObject }
                .firstOrNull { type == 1 && it.get("batchId").asInt == entityId }
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("announcementData", JsonArray().apply {
                        mine.drop(offset).take(limit).forEach { notice ->
                            add(notice.deepCopy().apply {
                                val read = remove("readBy").asJsonArray.any { it.asInt == user.get("id").asInt }
                                addProperty("status", if (read) 1 else 0)
                            })
                        }
                    })
                    addProperty("totalStudentsInBatch", batch?.getAsJsonArray("studentIds")?.size() ?: 0)
                })
            })
        }
        route("POST", "v1/announcement/add") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            store.getAsJsonArray("announcements").add(JsonObject().apply {
                addProperty("id", (announcements().maxOfOrNull { it.get("id").asInt } ?: 900) + 1)
                add("entityId", call.body.get("entityId"))
                add("type", call.body.get("type"))
                add("description", call.body.get("description"))
                addProperty("createdAt", format.format(Date()))
                add("attachments", JsonArray())
                add("readBy", JsonArray())
            })
            ok(JsonObject().apply { addProperty("message", "Announcement sent") })
        }
        route("POST", "v1/announcement/update") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val notice = announcements().firstOrNull { it.get("id").asInt == call.body.get("id").asInt }
                ?: return@route error(404, "No such announcement")
            val readBy = JsonArray()
            notice.getAsJsonArray("readBy").filter { it.asInt != user.get("id").asInt }.forEach { readBy.add(it) }
            if (call.body.get("status").asInt == 1) readBy.add(user.get("id"))
            notice.add("readBy", readBy)
            ok(JsonObject().apply { addProperty("message", "Announcement updated") })
        }
    }

    private fun BackendStandIn.announcements() = store.getAsJsonArray("announcements").map { it.asJsonObject }
}
