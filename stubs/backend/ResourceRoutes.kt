/*
 * The stand-in server's batch resources: a batch's folders and videos (resources.json beside this
 * file), listed one folder level at a time and paged by limit and offset over its folders, then its
 * videos, filtered by tag ids and a search text and sorted by name; the student's list holds the
 * visible videos only and what sharing a video says. Folders are added, renamed and deleted, videos
 * renamed, hidden or shown, and deleted. The free videos' folders are added and renamed the same
 * way and listed with the free videos (StudyRoutes adds them) as a batch's are, and a video's
 * status is answered for the key of a video it knows (a batch's, or any).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

internal object ResourceRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        val seed = BackendStandIn::class.java.getResourceAsStream("/backend/resources.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
        seed.entrySet().forEach { (key, value) -> if (!store.has(key)) store.add(key, value.deepCopy()) }

        route("POST", "v2/resourcesV2/{batchCode}/{parentFolderId}") { call -> list(call, false, resources(call.path("batchCode"))) }
        route("POST", "v2/students/resources/{batchCode}/{parentFolderId}") { call -> list(call, true, resources(call.path("batchCode"))) }
        route("POST", "v2/videos/folder/{parentFolderId}") { call ->
            list(call, false, JsonObject().apply {
                add("folders", store.getAsJsonArray("freeVideoFolders"))
                add("videos", store.getAsJsonArray("videos"))
            })
        }
        route("POST", "v2/resources/{batchCode}") { call -> addFolder(call, resources(call.path("batchCode")).getAsJsonArray("folders")) }
        route("PATCH", "v2/resources/{batchCode}/{folderId}") { call ->
            renameFolder(call, resources(call.path("batchCode")).getAsJsonArray("folders"))
        }
        route("POST", "v2/videos/folders") { call -> addFolder(call, store.getAsJsonArray("freeVideoFolders")) }
        route("PATCH", "v2/videos/folders/{folderId}") { call -> renameFolder(call, store.getAsJsonArray("freeVideoFolders")) }
        route("GET", "v3/resource/video/status/{key}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val batches = call.query("batchCode")?.let { listOf(resources(it)) }
                ?: store.getAsJsonObject("batchResources").entrySet().map { it.value.asJsonObject }
            batches.flatMap { it.getAsJsonArray("videos") }.firstOrNull { it.asJsonObject.get("key").asString == call.path("key") }
                ?: return@route error(404, "No such video")
            ok(JsonObject().apply { addProperty("youtubeKey", call.path("key")) })
        }
        route("DELETE", "v2/resources/{batchCode}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val ids = call.body.getAsJsonArray("folderIdColl").map { it.asInt }
            resources(call.path("batchCode")).getAsJsonArray("folders").removeAll { it.asJsonObject.get("id").asInt in ids }
            message("Folder deleted")
        }
        route("PATCH", "batches/{batchCode}/resources/{videoId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val video = video(call.path("batchCode"), call.path("videoId").toInt()) ?: return@route error(404, "No such video")
            video.add("isHidden", call.body.get("isHidden"))
            message("Video updated")
        }
        route("DELETE", "batches/{batchCode}/resources/{videoId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val id = call.path("videoId").toInt()
            resources(call.path("batchCode")).getAsJsonArray("videos").removeAll { it.asJsonObject.get("id").asInt == id }
            message("Video deleted")
        }
        route("POST", "v2/resource/{resourceId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val id = call.path("resourceId").toInt()
            val video = store.getAsJsonObject("batchResources").entrySet()
                .flatMap { it.value.asJsonObject.getAsJsonArray("videos").map { v -> v.asJsonObject } }
                .firstOrNull { it.get("id").asInt == id } ?: return@route error(404, "No such video")
            video.add("title", call.body.get("name"))
            message("Video renamed")
        }
    }

    internal fun BackendStandIn.resources(batchCode: String): JsonObject =
        store.getAsJsonObject("batchResources").getAsJsonObject(batchCode) ?: JsonObject().also {
            it.add("folders", JsonArray())
            it.add("videos", JsonArray())
            store.getAsJsonObject("batchResources").add(batchCode, it)
        }

    private fun BackendStandIn.addFolder(call: BackendStandIn.Call, folders: JsonArray): MockResponse {
        call.user() ?: return error(401, "Session expired")
        val tags = store.getAsJsonArray("tags").map { it.asJsonObject }
        val ids = call.body.getAsJsonArray("tagsIdColl")?.map { it.asInt }.orEmpty()
        folders.add(JsonObject().apply {
            addProperty("id", nextId())
            add("name", call.body.get("name"))
            addProperty("parentFolderId", call.body.get("parentFolderId")?.asInt ?: 0)
            add("tags", JsonArray().apply { tags.filter { it.get("id").asInt in ids }.forEach { add(it) } })
        })
        return message("Folder added")
    }

    private fun BackendStandIn.renameFolder(call: BackendStandIn.Call, folders: JsonArray): MockResponse {
        call.user() ?: return error(401, "Session expired")
        val folder = folders.map { it.asJsonObject }.firstOrNull { it.get("id").asInt == call.path("folderId").toInt() }
            ?: return error(404, "No such folder")
        call.body.get("name")?.let { folder.add("name", it) }
        return message("Folder updated")
    }

    private fun BackendStandIn.video(batchCode: String, id: Int) =
        resources(batchCode).getAsJsonArray("videos").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    private fun BackendStandIn.nextId(): Int {
        val id = (store.get("resourceNextId")?.asInt ?: 900) + 1
        store.addProperty("resourceNextId", id)
        return id
    }

    private fun BackendStandIn.message(text: String) = ok(JsonObject().apply { addProperty("message", text) })

    private fun BackendStandIn.list(call: BackendStandIn.Call, student: Boolean, resources: JsonObject): MockResponse {
        call.user() ?: return error(401, "Session expired")
        val body = call.body
        val parent = call.path("parentFolderId").toInt()
        val tagIds = body.get("tags")?.takeIf { !it.isJsonNull }?.asString.orEmpty().split(",").filter { it.isNotBlank() }.map { it.toInt() }
        val search = body.get("search")?.asString.orEmpty()
        val byName = body.get("sortBy")?.asString.let { it == "title" || it == "name" }
        fun tagged(tags: List<Int>) = tagIds.isEmpty() || tags.any { it in tagIds }
        var folders = resources.getAsJsonArray("folders").map { it.asJsonObject }.filter {
            it.get("parentFolderId").asInt == parent && it.get("name").asString.contains(search, true) &&
                tagged(it.getAsJsonArray("tags").map { tag -> tag.asJsonObject.get("id").asInt })
        }
        var videos = resources.getAsJsonArray("videos").map { it.asJsonObject }.filter {
            it.get("parentFolderId").asInt == parent && it.get("title").asString.contains(search, true) &&
                tagged(it.getAsJsonArray("tags").map { tag -> tag.asInt }) && !(student && it.get("isHidden").asInt == 1)
        }
        if (byName) {
            folders = folders.sortedBy { it.get("name").asString.lowercase() }
            videos = videos.sortedBy { it.get("title").asString.lowercase() }
        }
        val page = (folders + videos).drop(body.get("offset").asInt).take(body.get("limit").asInt)
        return ok(JsonObject().apply {
            add("data", JsonObject().apply {
                add("folders", JsonArray().apply { page.filter { it in folders }.forEach { add(it) } })
                add("videos", JsonArray().apply { page.filter { it in videos }.forEach { add(it) } })
                addProperty("foldersCount", folders.size)
                addProperty("videoCount", videos.size)
                if (student) add("shareabilityDialogData", JsonObject().apply {
                    add("baseMessage", store.get("resourceShareMessage"))
                    add("templateData", JsonObject())
                })
            })
        })
    }
}
