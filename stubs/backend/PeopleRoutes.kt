/*
 * The stand-in server's endpoints for a student's attendance (a batch's records of a month, paged
 * by limit and offset, and feedback on a record), the day timetable (a date's events, paged, and
 * deleting one), a batch test's link, chat users (paged, searched by name, narrowed to batches and
 * courses and to those not yet in a conversation) and the batches and the store's courses to filter
 * them by, conversations
 * (broadcasts and groups) and their participants (listed, added, removed, replies switched; a
 * group renamed), an institute's online courses with a
 * course's content updates (paged), and a student's test dashboard (the batches the student is in
 * with the count of their tests, and one batch's tests). Their data comes from people.json beside this file.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal object PeopleRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        BackendStandIn::class.java.getResourceAsStream("/backend/people.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonObject.entrySet().forEach { (key, value) -> store.add(key, value) }
        }
        route("GET", "v2/attendance/tab/student/{batchId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val records = list("attendance").filter {
                it.get("batchId").asString == call.path("batchId") &&
                    it.get("studentId").asString == call.query("studentId") &&
                    (call.query("month") == null || it.get("month").asString == call.query("month")) &&
                    (call.query("year") == null || it.get("year").asString == call.query("year"))
            }
            ok(JsonObject().apply {
                add("attendanceData", JsonObject().apply { add("studentAttendances", page(call, records)) })
            })
        }
        route("POST", "v2/attendance/feedback") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val record = list("attendance").firstOrNull { it.get("attendanceId").asString == call.body.get("attendanceId")?.asString }
                ?: return@route error(404, "No such attendance record")
            record.add("feedback", call.body.get("feedback"))
            record.add("rating", call.body.get("rating"))
            ok(JsonObject().apply { addProperty("message", "Feedback saved") })
        }
        route("GET", "v2/events") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val events = list("timetableEvents").filter { it.get("date").asString == call.query("date") }
            ok(JsonObject().apply {
                add("events", JsonObject().apply { add("timetableEvents", page(call, events)) })
            })
        }
        route("DELETE", "tutors/events/{id}") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val events = store.getAsJsonArray("timetableEvents")
            val event = events.map { it.asJsonObject }.firstOrNull { it.get("eventId").asString == call.path("id") }
                ?: return@route error(404, "No such event")
            if (event.get("ownerId").asInt != user.get("id").asInt) return@route error(403, "Only the event's tutor can delete it")
            events.remove(event)
            ok(JsonObject().apply { addProperty("message", "Event deleted") })
        }
        route("GET", "students/tests/{batchTestId}/appear") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val url = store.getAsJsonObject("testLinks").get(call.path("batchTestId"))
                ?: return@route error(404, "No such test")
            ok(JsonObject().apply { add("testLink", JsonObject().apply { add("url", url) }) })
        }
        route("GET", "v2/chats/users/get") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val search = call.query("search").orEmpty()
            val batches = call.ids("batchId")
            val courses = call.ids("courseId")
            val added = conversation(call.query("_idleConversationId")).takeIf { call.query("filterNonAddedUser") == "1" }
                ?.getAsJsonArray("participantIdList")?.map { it.asInt }.orEmpty()
            val users = list("chatUsers").filter {
                it.get("name").asString.contains(search, ignoreCase = true) && it.get("userId").asInt !in added &&
                    (batches == null && courses == null || it.inAny("batchIds", batches) || it.inAny("courseIds", courses))
            }
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("users", page(call, users))
                    addProperty("totalCount", users.size)
                    addProperty("recipientAllowed", 1)
                    addProperty("offset", (call.query("offset")?.toInt() ?: 0) + (call.query("limit")?.toInt() ?: 0))
                })
            })
        }
        route("GET", "v2/chats/filter/get") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val type = call.query("type").orEmpty()
            fun named(rows: List<JsonObject>, id: String) = page(call, rows
                .filter { it.get("name").asString.contains(call.query("search").orEmpty(), ignoreCase = true) }
                .map { JsonObject().apply { add("id", it.get(id)); add("name", it.get("name")) } })
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    if ("1" in type) add("batchData", JsonObject().apply { add("batchesList", named(list("batches"), "batchId")) })
                    if ("2" in type) add("courseData", JsonObject().apply { add("coursesList", named(list("courses"), "id")) })
                })
            })
        }
        route("POST", "v2/chats/participants/update") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val conversation = store.getAsJsonObject("conversations").getAsJsonObject(call.body.get("_conversationId")?.asString ?: "")
                ?: return@route error(404, "No such conversation")
            val ids = conversation.getAsJsonArray("participantIdList")
            if (call.body.get("action")?.asInt == 0) call.body.getAsJsonArray("participantIdList").forEach { ids.remove(it) }
            else ids.addAll(call.body.getAsJsonArray("participantIdList"))
            ok(JsonObject().apply { addProperty("message", "Participants updated") })
        }
        route("GET", "v2/institutes/{instituteId}/onlineCourses") { call ->
            call.user() ?: return@route error(401, "Session expired")
            store.getAsJsonArray("orgs").map { it.asJsonObject }.firstOrNull { it.get("orgId").asString == call.path("instituteId") }
                ?: return@route error(404, "No such institute")
            ok(JsonObject().apply { addProperty("message", "Online courses available") })
        }
        route("GET", "v2/course/content/updates/get/{courseId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val updates = store.getAsJsonObject("courseUpdates").getAsJsonArray(call.path("courseId"))
                ?: return@route error(404, "No such course")
            ok(JsonObject().apply {
                add("courseUpdateBaseModel", JsonObject().apply { add("contentUpdates", page(call, updates.map { it.asJsonObject })) })
            })
        }
        route("POST", "v2/chats/conversations/add") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val conversations = store.getAsJsonObject("conversations")
            val id = "c${conversations.size() + 1}"
            conversations.add(id, call.body.deepCopy().apply { add("participantIdList", get("participantList") ?: JsonArray()) })
            ok(JsonObject().apply { add("conversationDetail", JsonObject().apply { addProperty("conversationId", id) }) })
        }
        route("GET", "students/dashboard") { call ->
            val student = call.student() ?: return@route error(401, "Session expired")
            val batches = store.getAsJsonArray("batches").map { it.asJsonObject }
                .filter { batch -> batch.getAsJsonArray("studentIds").any { it.asInt == student } }
            ok(JsonObject().apply {
                add("studentDashboard", JsonObject().apply {
                    add("batchList", JsonArray().apply { batches.forEach { add(it) } })
                    addProperty("totalTests", batches.sumOf { studentTests(it.get("batchCode").asString, student).size })
                })
            })
        }
        route("GET", "students/dashboard/batches/{batchCode}") { call ->
            val student = call.student() ?: return@route error(401, "Session expired")
            ok(JsonObject().apply {
                add("testsList", JsonArray().apply { studentTests(call.path("batchCode"), student).forEach { add(it) } })
            })
        }
        route("GET", "v2/chats/participants/get") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val conversation = conversation(call.query("_conversationId")) ?: return@route error(404, "No such conversation")
            val ids = conversation.getAsJsonArray("participantIdList").map { it.asInt }
            val muted = conversation.getAsJsonArray("mutedIdList")?.map { it.asInt }.orEmpty()
            val users = list("chatUsers").filter { it.get("userId").asInt in ids }
                .map { it.deepCopy().apply { addProperty("canReply", if (get("userId").asInt in muted) 0 else 1) } }
            ok(JsonObject().apply {
                add("participantsResponse", JsonObject().apply { add("participantList", page(call, users)) })
            })
        }
        route("POST", "v2/chats/conversations/update") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val conversation = conversation(call.body.get("_conversationId")?.asString) ?: return@route error(404, "No such conversation")
            conversation.add("conversationName", call.body.get("conversationName"))
            ok(JsonObject().apply { addProperty("message", "Group renamed") })
        }
        route("POST", "v2/chats/permissions/update") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val conversation = conversation(call.body.get("_conversationId")?.asString) ?: return@route error(404, "No such conversation")
            val muted = conversation.getAsJsonArray("mutedIdList") ?: JsonArray().also { conversation.add("mutedIdList", it) }
            muted.remove(call.body.get("participantId"))
            if (call.body.get("canReply")?.asInt == 0) muted.add(call.body.get("participantId"))
            ok(JsonObject().apply { addProperty("message", "Permissions updated") })
        }
    }

    /** The student the request names, or else the signed-in user. */
    private fun BackendStandIn.Call.student() =
        user()?.let { query("studentId")?.toIntOrNull()?.takeIf { it > 0 } ?: it.get("id").asInt }

    private fun BackendStandIn.studentTests(batchCode: String, student: Int) =
        store.getAsJsonObject("studentTests").getAsJsonArray(batchCode)?.map { it.asJsonObject }
            ?.filter { it.get("studentId").asInt == student }.orEmpty()

    private fun BackendStandIn.conversation(id: String?) = store.getAsJsonObject("conversations").getAsJsonObject(id ?: "")

    /** The ids a query sends as "[1,2]", or null when it sends none. */
    private fun BackendStandIn.Call.ids(name: String) = query(name)?.trim('[', ']')?.split(",")?.map { it.toInt() }

    private fun JsonObject.inAny(name: String, ids: List<Int>?) = getAsJsonArray(name)?.any { it.asInt in ids.orEmpty() } == true

    private fun BackendStandIn.list(name: String) = store.getAsJsonArray(name).map { it.asJsonObject }

    private fun page(call: BackendStandIn.Call, rows: List<JsonObject>): JsonArray {
        val offset = call.query("offset")?.toInt() ?: 0
        val limit = call.query("limit")?.toInt() ?: rows.size
        return JsonArray().apply { rows.drop(offset).take(limit).forEach { add(it) } }
    }
}
