/*
 * The stand-in server's study-material endpoints: free-resource folders (one level paged by limit and
 * offset over its folders, then its files; add, rename, delete) and their files (list, add, delete), the organisation's tags, and YouTube videos, which are looked up
 * by link among the videos the stand-in knows (study.json beside this file) and added as videos of
 * their own or a batch's.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

internal object StudyRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        val seed = BackendStandIn::class.java.getResourceAsStream("/backend/study.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
        seed.entrySet().forEach { (key, value) -> if (!store.has(key)) store.add(key, value.deepCopy()) }

        route("GET", "v2/tags") { call ->
            call.user() ?: return@route error(401, "Session expired")
            ok(JsonObject().apply { add("tagsList", JsonObject().apply { add("list", store.getAsJsonArray("tags")) }) })
        }
        route("POST", "v2/folders") { call -> addFolder(call, -1) }
        route("POST", "v2/folders/{batchId}") { call -> addFolder(call, call.path("batchId").toInt()) }
        route("PATCH", "v2/folders/{folderId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val folder = folder(call.path("folderId").toInt()) ?: return@route error(404, "No such folder")
            call.body.get("name")?.let { folder.add("name", it) }
            call.body.get("tags")?.let { folder.add("tags", it) }
            message("Folder updated")
        }
        route("DELETE", "v2/folders") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val ids = call.body.getAsJsonArray("folderIdColl").map { it.asInt }
            store.getAsJsonArray("studyFolders").removeAll { it.asJsonObject.get("id").asInt in ids }
            message("Folder deleted")
        }
        route("GET", "v2/attachments/{folderId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val folder = folder(call.path("folderId").toInt()) ?: return@route error(404, "No such folder")
            ok(JsonObject().apply { add("folderDetail", folder) })
        }
        route("POST", "v2/attachments") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val folder = folder(call.body.get("folderId").asInt) ?: return@route error(404, "No such folder")
            call.body.getAsJsonArray("attachments").forEach {
                folder.getAsJsonArray("attachments").add(it.asJsonObject.deepCopy().apply { addProperty("id", nextId()) })
            }
            message("Files added")
        }
        route("DELETE", "v2/attachments") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val folder = folder(call.body.get("folderId").asInt) ?: return@route error(404, "No such folder")
            val ids = call.body.getAsJsonArray("attachmentsIdColl").map { it.asInt }
            folder.getAsJsonArray("attachments").removeAll { it.asJsonObject.get("id").asInt in ids }
            message("File deleted")
        }
        route("POST", "v2/folder/{folderId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val folderId = call.path("folderId").toInt()
            val search = call.body.get("search")?.asString.orEmpty()
            val folders = store.getAsJsonArray("studyFolders").map { it.asJsonObject }
                .filter { it.get("parentFolderId").asInt == folderId && it.get("name").asString.contains(search, true) }
            val attachments = folder(folderId)?.getAsJsonArray("attachments")?.map { it.asJsonObject }.orEmpty()
                .filter { it.get("fileName").asString.contains(search, true) }
            val page = (folders + attachments).drop(call.body.get("offset").asInt).take(call.body.get("limit").asInt)
            ok(JsonObject().apply {
                add("multilevelFolder", JsonObject().apply {
                    add("folders", JsonArray().apply { page.filter { it in folders }.forEach { add(it) } })
                    add("attachments", JsonArray().apply { page.filter { it in attachments }.forEach { add(it) } })
                    addProperty("foldersCount", folders.size)
                    addProperty("attachmentsCount", attachments.size.toString())
                })
            })
        }
        route("POST", "v2/youtubeCheck") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val video = store.getAsJsonObject("youtubeVideos").getAsJsonObject(call.body.get("id")?.asString ?: "")
            val items = JsonArray()
            if (video != null) items.add(JsonObject().apply {
                add("contentDetails", JsonObject().apply { add("duration", video.get("duration")) })
                add("snippet", JsonObject().apply {
                    add("title", video.get("title"))
                    add("liveBroadcastContent", video.get("liveBroadcastContent"))
                    add("thumbnails", JsonObject().apply {
                        add("mediumVal", JsonObject().apply { add("url", video.get("thumbnail")) })
                    })
                })
            })
            ok(JsonObject().apply { add("items", JsonObject().apply { add("youtubeItems", items) }) })
        }
        route("POST", "v2/videos") { call -> addVideo(call, null) }
        route("POST", "batches/{batchCode}/resources") { call -> addVideo(call, call.path("batchCode")) }
    }

    private fun BackendStandIn.folder(id: Int) =
        store.getAsJsonArray("studyFolders").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    private fun BackendStandIn.nextId(): Int {
        val id = (store.get("studyNextId")?.asInt ?: 1000) + 1
        store.addProperty("studyNextId", id)
        return id
    }

    private fun BackendStandIn.message(text: String) = ok(JsonObject().apply { addProperty("message", text) })

    private fun BackendStandIn.addFolder(call: BackendStandIn.Call, batchId: Int): MockResponse {
        call.user() ?: return error(401, "Session expired")
        val body = call.body
        store.getAsJsonArray("studyFolders").add(JsonObject().apply {
            addProperty("id", nextId())
            add("name", body.get("name"))
            addProperty("parentFolderId", body.get("parentFolderId")?.asInt ?: -1)
            addProperty("batchId", batchId)
            add("tags", body.get("tagsIdColl") ?: JsonArray())
            add("attachments", JsonArray())
        })
        return message("Folder added")
    }

    private fun BackendStandIn.addVideo(call: BackendStandIn.Call, batchCode: String?): MockResponse {
        call.user() ?: return error(401, "Session expired")
        store.getAsJsonArray("videos").add(call.body.deepCopy().apply { addProperty("batchCode", batchCode) })
        return ok(JsonObject().apply { add("data", JsonObject().apply { add("shareabilityData", JsonObject()) }) })
    }
}
