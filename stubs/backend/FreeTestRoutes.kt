/*
 * The stand-in server's free-test endpoints (seeded from free-tests.json): the tutor's shared tests
 * and folders and the student's view of them, one folder at a time (searched by name, sorted, paged
 * by limit and offset), the tests and folders the tutor can still share (the import picker), sharing
 * a test with its attempts and dates, editing and removing a shared test, renaming and deleting
 * folders, and a student's link to attempt a shared test.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

internal object FreeTestRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        store.add("freeTests", BackendStandIn::class.java.getResourceAsStream("/backend/free-tests.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject.getAsJsonArray("freeTests") })
        // A folder's id lists the tests in that folder; any other id (the batch's) the top level.
        val sharedList = { call: BackendStandIn.Call ->
            val folder = call.path("folderId").takeIf { id -> tests().any { it.get("id").asString == id } }
            signedIn(call) ?: page(call, tests().filter { it.get("shared").asBoolean && parent(it) == folder }, call.query("search"))
        }
        route("GET", "tutor/api/v2/diy/shared-test/list/{folderId}", sharedList)
        route("GET", "student/api/v2/diy/sharedTest/listwithfolder/{folderId}", sharedList)
        // The import picker sends its search text in the path, and its folder in the search query.
        val shareable = { call: BackendStandIn.Call ->
            val folder = call.query("search")
            signedIn(call) ?: page(call, tests().filter { !it.get("shared").asBoolean && parent(it) == folder },
                call.pathOrNull("parentFolderId"))
        }
        route("GET", "tutor/api/v2/diy/shared-test/shareable-list", shareable)
        route("GET", "tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}", shareable)
        route("POST", "tutor/api/v2/diy/shared-test/multi/move") { call ->
            signedIn(call) ?: run {
                val ids = (call.body.getAsJsonArray("testIds") ?: call.body.getAsJsonArray("folderIds")).map { it.asString }
                tests().filter { it.get("id").asString in ids }.forEach { test ->
                    test.addProperty("shared", true)
                    test.addProperty("sharedTestid", "s-" + test.get("id").asString)
                    test.addProperty("testURL", "https://tests.valmera.example/s-" + test.get("id").asString)
                    test.remove("parentFolderId") // shared where the request says: with none, at the top level
                    setTimeline(test, call.body)
                }
                ok(message("Test shared"))
            }
        }
        route("PATCH", "tutor/api/v2/diy/shared-test/update/{testId}") { call ->
            signedIn(call) ?: run {
                val test = tests().firstOrNull { it.get("id").asString == call.path("testId") }
                    ?: return@run error(404, "No such test")
                if (call.body.get("isRemoved")?.asBoolean == true) test.addProperty("shared", false)
                else setTimeline(test, call.body)
                ok(message("Test updated"))
            }
        }
        route("PATCH", "tutor/api/v2/diy/folder") { call ->
            signedIn(call) ?: run {
                val folder = tests().firstOrNull { it.get("id").asString == call.body.get("_id")?.asString }
                    ?: return@run error(404, "No such folder")
                folder.add("name", call.body.get("name"))
                ok(message("Folder renamed"))
            }
        }
        route("DELETE", "tutor/api/v2/diy/folder") { call ->
            signedIn(call) ?: run {
                val ids = call.body.getAsJsonArray("folderIds").map { it.asString }
                store.getAsJsonArray("freeTests").removeAll { it.asJsonObject.get("id").asString in ids }
                ok(message("Folder deleted"))
            }
        }
        route("GET", "student/api/v2/diy/shared-test/appear/{sharedTestid}") { call ->
            signedIn(call) ?: run {
                val test = tests().firstOrNull { it.get("sharedTestid")?.asString == call.path("sharedTestid") }
                    ?: return@run error(404, "No such test")
                ok(JsonObject().apply {
                    add("testLink", JsonObject().apply { add("url", test.get("testURL")) })
                })
            }
        }
    }

    private fun BackendStandIn.tests() = store.getAsJsonArray("freeTests").map { it.asJsonObject }

    private fun parent(test: JsonObject) = test.get("parentFolderId")?.takeIf { !it.isJsonNull }?.asString

    private fun BackendStandIn.signedIn(call: BackendStandIn.Call): MockResponse? {
        val token = call.request.getHeader("x-wl-access-token")
        return if (token != null && store.getAsJsonObject("sessions").has(token)) null else error(401, "Session expired")
    }

    private fun BackendStandIn.Call.pathOrNull(name: String) = try {
        path(name)
    } catch (e: NoSuchElementException) {
        null
    }

    private fun BackendStandIn.page(call: BackendStandIn.Call, items: List<JsonObject>, search: String?): MockResponse {
        val found = items.filter { it.get("name").asString.contains(search.orEmpty(), ignoreCase = true) }
        val sorted = if (call.query("sortBy") == "name") found.sortedBy { it.get("name").asString.lowercase() }
        else found.sortedByDescending { it.get("createdAt").asString }
        val offset = call.query("offset")?.toInt() ?: 0
        val limit = call.query("limit")?.toInt() ?: sorted.size
        return ok(JsonObject().apply {
            add("responseData", JsonObject().apply {
                add("testFolderList", JsonArray().apply { sorted.drop(offset).take(limit).forEach { add(it) } })
                addProperty("total", sorted.size)
            })
        })
    }

    private fun setTimeline(test: JsonObject, body: JsonObject) {
        test.add("noOfAttempts", body.get("noOfAttempts"))
        test.remove("epochStartTime")
        test.remove("epochEndTime")
        body.get("epochStartTime")?.let { test.add("epochStartTime", it) }
        body.get("epochEndTime")?.let { test.add("epochEndTime", it) }
        body.get("parentFolderId")?.let { test.add("parentFolderId", it) }
    }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }
}
