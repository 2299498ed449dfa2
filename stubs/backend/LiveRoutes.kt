/*
 * The stand-in server's live-class endpoints: a course's live folders level by level, and the
 * tutor's batches and courses a Zoom class can be started for (searched and paged). Its data comes
 * from live.json beside this file. (The meeting itself is HomeRoutes' and BatchOverviewRoutes'.)
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal object LiveRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        val seed = BackendStandIn::class.java.getResourceAsStream("/backend/live.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
        seed.entrySet().forEach { (key, value) -> store.add(key, value) }

        route("GET", "v3/course/globalFolder/live/folder/list") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val courseIds = call.query("courseIds").orEmpty().trim('[', ']').split(',').mapNotNull { it.toIntOrNull() }
            val parent = call.query("parentFolderId")?.toInt() ?: 0
            val folders = list("liveFolders").filter {
                it.get("courseId").asInt in courseIds && it.get("parentFolderId").asInt == parent &&
                    it.get("folderName").asString.contains(call.query("search").orEmpty(), ignoreCase = true)
            }
            val page = JsonArray().apply {
                paged(call, folders).forEach { folder ->
                    add(JsonObject().apply {
                        add("folderId", folder.get("folderId"))
                        add("folderName", folder.get("folderName"))
                        addProperty("hasSubFolders", list("liveFolders").any { it.get("parentFolderId") == folder.get("folderId") })
                    })
                }
            }
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("folderDetailsResult", page)
                    addProperty("folderCount", folders.size)
                })
            })
        }
        route("GET", "v3/batches/getLiveSessionBatches") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val batches = list("batches").filter {
                it.get("ownerId") == user.get("id") && it.get("name").asString.contains(call.query("search").orEmpty(), ignoreCase = true)
            }
            val page = JsonArray().apply {
                paged(call, batches).forEach { add(JsonObject().apply { add("batchId", it.get("batchId")); add("batchName", it.get("name")) }) }
            }
            ok(JsonObject().apply {
                add("zoomBatchListModel", JsonObject().apply { addProperty("count", batches.size); add("zoomBatchModel", page) })
            })
        }
        route("GET", "v2/courses/list") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val courses = list("liveCourses").filter {
                it.get("ownerId") == user.get("id") && it.get("courseName").asString.contains(call.query("search").orEmpty(), ignoreCase = true)
            }
            val page = JsonArray().apply {
                paged(call, courses).forEach { add(JsonObject().apply { add("courseId", it.get("courseId")); add("courseName", it.get("courseName")) }) }
            }
            ok(JsonObject().apply {
                add("courseListModel", JsonObject().apply { addProperty("count", courses.size); add("liveCourseListModel", page) })
            })
        }
    }

    private fun BackendStandIn.list(key: String) = store.getAsJsonArray(key).map { it.asJsonObject }

    private fun paged(call: BackendStandIn.Call, items: List<JsonObject>): List<JsonObject> {
        val offset = call.query("offset")?.toInt() ?: 0
        return items.drop(offset).take(call.query("limit")?.toInt() ?: items.size)
    }
}
