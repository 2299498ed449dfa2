/*
 * The stand-in server's settings endpoints: a user's message settings (email, SMS, group study),
 * changed key by key and kept with the user, and the removal of a device's session. Also a batch's
 * class schedule: its faculties (owner and co-owners) and subjects, and classes added (weekly slots
 * or one dated class) and updated in the batch overview's timings. Notifications sent and edited
 * (kept in sentNotifications), and how many SMS a message takes. A tutor's enquiries (from
 * admin.json beside this file): their pending follow-up activities, added and marked, their status,
 * their deletion, and the enquirer added as a student of the batches picked from the tutor's own.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal object AdminRoutes {

    private val SETTINGS = setOf("email", "sms", "isGroupStudyEnabled")
    private const val SMS_LENGTH = 160
    private const val PART_LENGTH = 153

    fun register(backend: BackendStandIn) = with(backend) {
        BackendStandIn::class.java.getResourceAsStream("/backend/admin.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonObject.entrySet().forEach { (key, value) -> store.add(key, value) }
        }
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
        route("POST", "v2/notifications") { call ->
            call.user() ?: return@route error(401, "Session expired")
            notification(call.body) ?: return@route error(400, "A notification needs a title and a message")
            if (!store.has("sentNotifications")) store.add("sentNotifications", JsonArray())
            store.getAsJsonArray("sentNotifications").add(call.body.deepCopy().apply { addProperty("id", nextId("nextNotificationId", 1).toString()) })
            ok(JsonObject().apply { addProperty("message", "Notification sent") })
        }
        route("PATCH", "v2/notifications/{notificationId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val sent = store.getAsJsonArray("sentNotifications")?.map { it.asJsonObject }
                ?.firstOrNull { it.get("id").asString == call.path("notificationId") } ?: return@route error(404, "No such notification")
            notification(call.body) ?: return@route error(400, "A notification needs a title and a message")
            call.body.entrySet().forEach { (key, value) -> sent.add(key, value) }
            ok(JsonObject().apply { addProperty("message", "Notification updated") })
        }
        route("POST", "v2/sms/count") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val length = call.body.get("message")?.asString?.length ?: 0
            val count = if (length <= SMS_LENGTH) minOf(length, 1) else (length + PART_LENGTH - 1) / PART_LENGTH
            ok(JsonObject().apply {
                add("smsCountDetailModel", JsonObject().apply {
                    addProperty("smsCount", count)
                    add("info", JsonArray().apply {
                        add("$length characters, sent as ${call.body.get("type")?.asString?.lowercase()} SMS")
                        add("Up to $SMS_LENGTH characters make one SMS")
                        add("A longer message is sent in parts of $PART_LENGTH characters")
                    })
                })
            })
        }
        route("GET", "tutors/batches") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val tutorId = call.query("tutorId")?.toInt() ?: user.get("id").asInt
            ok(JsonObject().apply {
                add("data", JsonArray().apply { store.getAsJsonArray("batches").filter { it.asJsonObject.get("ownerId").asInt == tutorId }.forEach { add(it) } })
            })
        }
        route("GET", "v2/enquiries/{enquiryId}/activities") { call ->
            val enquiry = enquiry(call) ?: return@route error(404, "No such enquiry")
            ok(JsonObject().apply {
                add("data", JsonArray().apply {
                    enquiry.getAsJsonArray("activities").filter { it.asJsonObject.get("status").asString == call.query("status") }.forEach { add(it) }
                })
            })
        }
        route("POST", "enquiries/{enquiryId}/activities") { call ->
            val enquiry = enquiry(call) ?: return@route error(404, "No such enquiry")
            val type = call.body.get("type")?.takeIf { it.isJsonPrimitive }?.asString ?: return@route error(400, "No activity type")
            val time = call.body.get("time")?.takeIf { it.isJsonPrimitive }?.asString ?: return@route error(400, "No activity time")
            val endTime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).parse(time)!!
            enquiry.getAsJsonArray("activities").add(JsonObject().apply {
                addProperty("id", nextId("nextActivityId", 100))
                addProperty("type", type)
                addProperty("endTime", java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.ROOT)
                    .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(endTime))
                addProperty("status", "created")
            })
            ok(JsonObject().apply { addProperty("message", "Activity added") })
        }
        route("PATCH", "enquiries/{enquiryId}/activities/{activityId}") { call ->
            val activity = enquiry(call)?.getAsJsonArray("activities")?.map { it.asJsonObject }
                ?.firstOrNull { it.get("id").asString == call.path("activityId") } ?: return@route error(404, "No such activity")
            activity.add("status", call.body.get("status"))
            ok(JsonObject().apply { addProperty("message", "Activity updated") })
        }
        route("PATCH", "enquiries/{enquiryId}") { call ->
            val enquiry = enquiry(call) ?: return@route error(404, "No such enquiry")
            enquiry.add("status", call.body.get("status"))
            ok(JsonObject().apply { addProperty("message", "Enquiry updated") })
        }
        route("DELETE", "enquiries/{enquiryId}") { call ->
            val enquiry = enquiry(call) ?: return@route error(404, "No such enquiry")
            store.getAsJsonArray("enquiries").remove(enquiry)
            ok(JsonObject().apply { addProperty("message", "Enquiry deleted") })
        }
        route("POST", "batches/students/multiple") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val codes = call.body.getAsJsonArray("batchCodeColl")?.map { it.asString }.orEmpty()
            val batches = store.getAsJsonArray("batches").map { it.asJsonObject }.filter { it.get("batchCode").asString in codes }
            if (batches.isEmpty()) return@route error(400, "Pick a batch")
            val student = JsonObject().apply {
                addProperty("id", nextId("nextStudentId", 400))
                addProperty("orgId", 1)
                addProperty("type", 2)
                listOf("name", "mobile", "countryExt").forEach { add(it, call.body.get(it)) }
                addProperty("signedUp", 0)
            }
            store.getAsJsonArray("users").add(student)
            batches.forEach { it.getAsJsonArray("studentIds").add(student.get("id")) }
            ok(JsonObject().apply { addProperty("message", "Student added") })
        }
        route("GET", "v2/batch/coowner/{batchCode}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val batch = batch { it.get("batchCode").asString == call.path("batchCode") } ?: return@route error(404, "No such batch")
            val ids = listOf(batch.get("ownerId").asInt) + (batch.getAsJsonArray("coownerIds")?.map { it.asInt } ?: emptyList())
            nameIdList(ids.mapNotNull { userById(it) }.map { it.get("id").asInt to it.get("name").asString })
        }
        route("GET", "v2/batch/subjects") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val overview = overview(call.query("batchId")?.toIntOrNull()) ?: return@route error(404, "No such batch")
            nameIdList(overview.getAsJsonArray("subjects").mapIndexed { i, name -> i + 1 to name.asString })
        }
        route("POST", "v2/batch/class") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val overview = overview(call.body.get("batchId")?.asInt) ?: return@route error(404, "No such batch")
            val days = call.body.getAsJsonArray("timings")?.map { it.asJsonObject } ?: emptyList()
            val slots = days.flatMap { day -> day.getAsJsonArray("classTimings").map { day.get("day") to it.asJsonObject } }
            if (slots.isEmpty() || slots.any { (_, slot) -> !isRange(slot.get("start"), slot.get("end")) }) return@route error(400, "Invalid class timings")
            slots.forEach { (day, slot) ->
                val timing = classTiming(overview, call.body, nextId("nextClassId", 9003))
                timing.add("day", day)
                timing.add("start", slot.get("start"))
                timing.add("end", slot.get("end"))
                overview.getAsJsonArray("timings").add(timing)
            }
            ok(JsonObject().apply { addProperty("message", "Class added") })
        }
        route("PATCH", "v2/batch/class") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val overview = overview(call.body.get("batchId")?.asInt) ?: return@route error(404, "No such batch")
            val timings = overview.getAsJsonArray("timings")
            val index = timings.indexOfFirst { it.asJsonObject.get("classId")?.asInt == call.body.get("classId")?.asInt }
            if (index < 0) return@route error(404, "No such class")
            if (!isRange(call.body.get("startTime"), call.body.get("endTime"))) return@route error(400, "Invalid class timings")
            val timing = classTiming(overview, call.body, call.body.get("classId").asInt)
            timing.add("day", call.body.get("day")?.takeIf { it.isJsonPrimitive } ?: timings[index].asJsonObject.get("day"))
            timing.add("start", call.body.get("startTime"))
            timing.add("end", call.body.get("endTime"))
            timings.set(index, timing)
            ok(JsonObject().apply { addProperty("message", "Class updated") })
        }
    }

    private fun BackendStandIn.batch(match: (JsonObject) -> Boolean): JsonObject? =
        store.getAsJsonArray("batches").map { it.asJsonObject }.firstOrNull(match)

    /** The overview (timings, subjects) of the batch with that id. */
    private fun BackendStandIn.overview(batchId: Int?): JsonObject? =
        batch { it.get("batchId").asInt == batchId }?.let { store.getAsJsonObject("batchOverviews").getAsJsonObject(it.get("batchCode").asString) }

    private fun BackendStandIn.nameIdList(entries: List<Pair<Int, String>>) = ok(JsonObject().apply {
        add("data", JsonObject().apply {
            add("list", JsonArray().apply { entries.forEach { (id, name) -> add(JsonObject().apply { addProperty("id", id); addProperty("name", name) }) } })
        })
    })

    /** A class's times are HH:mm and it ends after it starts. */
    private fun isRange(start: com.google.gson.JsonElement?, end: com.google.gson.JsonElement?): Boolean {
        val pattern = Regex("([01][0-9]|2[0-3]):[0-5][0-9]")
        val from = start?.takeIf { it.isJsonPrimitive }?.asString ?: return false
        val to = end?.takeIf { it.isJsonPrimitive }?.asString ?: return false
        return pattern.matches(from) && pattern.matches(to) && from < to
    }

    private fun BackendStandIn.nextId(key: String, first: Int): Int {
        val id = store.get(key)?.asInt ?: first
        store.addProperty(key, id + 1)
        return id
    }

    /** The body of a notification, when it has a title and a message. */
    private fun notification(body: JsonObject): JsonObject? =
        body.takeIf { listOf("title", "message").all { key -> body.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.isNotBlank() == true } }

    /** A timing row of the overview for the class in body: a one-time class by its name and date, else the subject's. */
    private fun BackendStandIn.classTiming(overview: JsonObject, body: JsonObject, classId: Int) = JsonObject().apply {
        addProperty("classId", classId)
        val oneTime = body.get("isOneTimeClass")?.asInt == 1
        addProperty("isOneTimeClass", if (oneTime) 1 else 0)
        if (oneTime) {
            add("className", body.get("className"))
            add("date", body.get("classDate"))
        } else {
            val subjectId = body.get("subjectId")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
            overview.getAsJsonArray("subjects").toList().getOrNull(subjectId - 1)?.let { add("subjectName", it); addProperty("subjectId", subjectId) }
        }
        body.get("facultyId")?.takeIf { it.isJsonPrimitive }?.let { userById(it.asInt) }?.let { add("facultyName", it.get("name")); add("facultyId", it.get("id")) }
    }

    /** The enquiry of the path, when the caller is its tutor (or names the tutor in tutorId). */
    private fun BackendStandIn.enquiry(call: BackendStandIn.Call): JsonObject? {
        val tutorId = call.query("tutorId")?.toInt() ?: call.user()?.get("id")?.asInt ?: return null
        return store.getAsJsonArray("enquiries").map { it.asJsonObject }
            .firstOrNull { it.get("id").asString == call.path("enquiryId") && it.get("tutorId").asInt == tutorId }
    }
}
