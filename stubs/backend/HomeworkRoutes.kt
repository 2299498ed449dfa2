/*
 * The stand-in server's homework endpoints, over the homeworks seeded from homework.json: a batch's
 * homework list (searched by title, sorted by creation or by category and submission date, paged by
 * limit and offset), a batch's students to give a new homework to, a new homework (with the students
 * it is for), a homework's detail, its attachments added and removed, its
 * submitted students and their bulk approval.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object HomeworkRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        store.add("homeworks", HomeworkRoutes::class.java.getResourceAsStream("/backend/homework.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject.getAsJsonArray("homeworks") })
        route("GET", "v3/{batchId}/homeworks") { call -> list(backend, call) }
        route("GET", "v3/student/homeworks/{batchId}") { call -> list(backend, call) }
        route("GET", "v3/student/homework/{homeworkId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val homework = homework(call) ?: return@route error(404, "No such homework")
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("title", homework.get("title"))
                    add("attachments", homework.get("attachments"))
                })
            })
        }
        route("PATCH", "v3/homework/edit/{homeworkId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val homework = homework(call) ?: return@route error(404, "No such homework")
            val deleted = call.body.getAsJsonArray("attachmentIdsDel")?.map { it.asInt }.orEmpty()
            val kept = JsonArray()
            homework.getAsJsonArray("attachments").map { it.asJsonObject }
                .filter { it.get("id").asInt !in deleted }.forEach { kept.add(it) }
            homework.add("attachments", kept)
            ok(JsonObject().apply { addProperty("message", "Homework updated") })
        }
        route("GET", "v2/batches/{batchCode}/students") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val ids = batches().firstOrNull { it.get("batchCode").asString == call.path("batchCode") }
                ?.getAsJsonArray("studentIds")?.map { it.asInt } ?: return@route error(404, "No such batch")
            val students = store.getAsJsonArray("users").map { it.asJsonObject }.filter { it.get("id").asInt in ids }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: students.size
            ok(JsonObject().apply {
                add("studentsList", JsonObject().apply {
                    add("students", JsonArray().apply {
                        students.drop(offset).take(limit).forEach { user ->
                            add(JsonObject().apply {
                                add("studentId", user.get("id"))
                                add("name", user.get("name"))
                                add("itemName", user.get("name"))
                            })
                        }
                    })
                })
            })
        }
        route("POST", "v3/{batchId}/homework") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val id = homeworks().maxOf { it.get("id").asInt } + 1
            val batchId = call.path("batchId").toInt()
            val inBatch = batches().firstOrNull { it.get("batchId").asInt == batchId }?.getAsJsonArray("studentIds")?.map { it.asInt }.orEmpty()
            val body = call.body
            val unselected = body.getAsJsonArray("unselectedStudents").map { it.asInt }
            val assigned = if (body.get("isAllSelected").asBoolean) inBatch.filter { it !in unselected }
            else body.getAsJsonArray("selectedStudents").map { it.asInt }
            store.getAsJsonArray("homeworks").add(JsonObject().apply {
                addProperty("id", id)
                addProperty("batchId", batchId)
                add("studentIds", JsonArray().apply { assigned.forEach { add(it) } })
                add("title", call.body.get("title"))
                add("description", call.body.get("description"))
                addProperty("category", "Ongoing")
                addProperty("createdAt", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
                add("submissionDate", call.body.get("submissionDate"))
                add("attachments", JsonArray())
                add("submissions", JsonArray())
            })
            ok(JsonObject().apply { addProperty("message", "Homework created") })
        }
        route("POST", "v3/student/homework/addattachment/{homeworkId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val attachments = (homework(call) ?: return@route error(404, "No such homework")).getAsJsonArray("attachments")
            call.body.getAsJsonArray("attachments").map { it.asJsonObject }.forEach {
                attachments.add(JsonObject().apply {
                    addProperty("id", (attachments.maxOfOrNull { a -> a.asJsonObject.get("id").asInt } ?: 0) + 1)
                    add("url", it.get("attachment"))
                    add("fileName", it.get("filename"))
                })
            }
            ok(JsonObject().apply { addProperty("message", "Attachments added") })
        }
        route("GET", "v3/homework/{homeworkId}/students") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val homework = homework(call) ?: return@route error(404, "No such homework")
            val status = call.query("status")
            val students = homework.getAsJsonArray("submissions").map { it.asJsonObject }
                .filter { status == null || it.get("status").asString == status }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: students.size
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("students", JsonArray().apply { students.drop(offset).take(limit).forEach { add(it) } })
                })
            })
        }
        route("POST", "v3/homework/bulkapprove/{assignmentId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val homework = homeworks().firstOrNull { it.get("id").asString == call.path("assignmentId") }
                ?: return@route error(404, "No such homework")
            val all = call.body.get("isAllSelected").asBoolean
            val selected = call.body.getAsJsonArray("selectedStudents").map { it.asInt }
            val unselected = call.body.getAsJsonArray("unselectedStudents").map { it.asInt }
            homework.getAsJsonArray("submissions").map { it.asJsonObject }.filter {
                val id = it.get("studentId").asInt
                if (all) id !in unselected else id in selected
            }.forEach { it.addProperty("status", "approved") }
            ok(JsonObject().apply { addProperty("message", "Approved") })
        }
    }

    private fun BackendStandIn.batches() = store.getAsJsonArray("batches").map { it.asJsonObject }

    private fun BackendStandIn.homeworks() = store.getAsJsonArray("homeworks").map { it.asJsonObject }

    private fun BackendStandIn.homework(call: BackendStandIn.Call) =
        homeworks().firstOrNull { it.get("id").asString == call.path("homeworkId") }

    private fun list(backend: BackendStandIn, call: BackendStandIn.Call) = with(backend) {
        call.user() ?: return@with error(401, "Session expired")
        val batchId = call.path("batchId").toInt()
        val search = call.query("search").orEmpty()
        val mine = homeworks().filter { it.get("batchId").asInt == batchId }
            .filter { it.get("title").asString.contains(search, ignoreCase = true) }
        val sorted = if (call.query("sortBy") == "createdAt") mine.sortedByDescending { it.get("createdAt").asString }
        else mine.sortedWith(compareBy({ it.get("category").asString }, { it.get("submissionDate").asString }))
        val offset = call.query("offset")?.toInt() ?: 0
        val limit = call.query("limit")?.toInt() ?: sorted.size
        val batch = store.getAsJsonArray("batches").map { it.asJsonObject }.firstOrNull { it.get("batchId").asInt == batchId }
        ok(JsonObject().apply {
            add("data", JsonObject().apply {
                add("homework", JsonArray().apply {
                    sorted.drop(offset).take(limit).forEach { homework ->
                        add(JsonObject().apply {
                            add("id", homework.get("id"))
                            add("title", homework.get("title"))
                            add("category", homework.get("category"))
                            add("createdAt", homework.get("createdAt"))
                            addProperty("isOnlyHeader", false)
                        })
                    }
                })
                addProperty("totalStudentsInBatch", batch?.getAsJsonArray("studentIds")?.size() ?: 0)
            })
        })
    }
}
