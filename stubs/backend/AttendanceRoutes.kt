/*
 * The stand-in server's attendance-tab endpoint: a batch's classes on one date, from its weekly
 * timings (a timing with a "day") and its one-time classes (a timing with a "date"), filtered to the
 * caller's own classes and by subject, and paged by limit and offset.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal object AttendanceRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        route("GET", "v2/attendance/tab/{batchId}") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val batch = store.getAsJsonArray("batches").map { it.asJsonObject }
                .firstOrNull { it.get("batchId").asString == call.path("batchId") } ?: return@route error(404, "Batch not found")
            val date = call.query("attDate") ?: return@route error(400, "attDate is required")
            val weekday = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date)!! }.get(Calendar.DAY_OF_WEEK)
            val ownerId = batch.get("ownerId").asInt
            val students = batch.getAsJsonArray("studentIds").size()
            val timings = store.getAsJsonObject("batchOverviews").getAsJsonObject(batch.get("batchCode").asString)
                ?.getAsJsonArray("timings")?.map { it.asJsonObject }.orEmpty()
            val classes = timings.mapIndexed { index, timing ->
                val facultyId = timing.get("facultyId")?.asInt ?: ownerId
                JsonObject().apply {
                    addProperty("classId", index + 1)
                    addProperty("date", date)
                    listOf("subjectName", "start", "end").forEach { add(it, timing.get(it)) }
                    add("facultyName", userById(facultyId)?.get("name"))
                    addProperty("facultyId", facultyId)
                    addProperty("canTakeAttendance", if (user.get("id").asInt in listOf(ownerId, facultyId)) 1 else 0)
                    addProperty("marked", 0)
                    addProperty("presentStudents", "0")
                    addProperty("totalStudents", students.toString())
                    addProperty("isOneTimeClass", if (timing.has("date")) 1 else 0)
                    addProperty("onDay", timing.get("date")?.asString == date || timing.get("day")?.asInt == weekday)
                }
            }.filter { it.get("onDay").asBoolean }
                .filter { call.query("myClasses") != "1" || it.get("facultyId").asInt == user.get("id").asInt }
                .filter { it.get("subjectName").asString.contains(call.query("search").orEmpty(), ignoreCase = true) }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: classes.size
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("timings", JsonArray().apply { classes.drop(offset).take(limit).forEach { add(it) } })
                    add("selectedDates", JsonArray())
                    addProperty("totalStudentCount", students)
                    addProperty("totalStudentInBatch", students)
                })
            })
        }
    }
}
