/*
 * The stand-in server's study-material endpoints: folders (one level, free or a batch's, paged by
 * limit and offset over its folders, then its files, with search, sort and tag filter; add, rename,
 * delete) and their files (list, add, rename, delete), a batch's external link, signed upload URLs
 * and the uploads sent to them, the organisation's tags, and YouTube videos, which are looked up by
 * link among the videos the stand-in knows (study.json beside this file) and added as free videos
 * or to a batch's resources (ResourceRoutes), with the id, visibility and tags their lists show.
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
        route("POST", "v2/attachments") { call -> addFiles(call, "attachments", -1) }
        route("DELETE", "v2/attachments") { call -> deleteFiles(call, "attachmentsIdColl", -1) }
        route("POST", "v2/documents") { call -> addFiles(call, "documents", call.body.get("batchId").asInt) }
        route("DELETE", "v2/documents") { call -> deleteFiles(call, "documentsIdColl", call.body.get("batchId").asInt) }
        route("POST", "v2/folder/file/{attachmentId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val id = call.path("attachmentId").toInt()
            val file = allFiles().firstOrNull { it.get("id").asInt == id } ?: return@route error(404, "No such file")
            file.add("fileName", call.body.get("name"))
            message("File renamed")
        }
        route("POST", "v2/batches/{batchCode}/study-material") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val url = call.body.get("batchStudyMaterialUrl").asString
            links().add(call.path("batchCode"), JsonObject().apply {
                addProperty("batchStudyMaterialUrl", url)
                addProperty("name", "Study material link")
                add("createdByName", user.get("name"))
            })
            message("Study material link saved")
        }
        route("POST", "v2/users/getS3SignedUrl") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val url = call.request.requestUrl!!.resolve("/uploads/${nextId()}-${call.body.get("fileName").asString}").toString()
            ok(JsonObject().apply {
                addProperty("signedUrl", url)
                addProperty("url", url)
            })
        }
        route("PUT", "uploads/{key}") { call ->
            store.getAsJsonArray("uploads").add(JsonObject().apply {
                addProperty("key", call.path("key"))
                addProperty("size", call.request.bodySize)
            })
            ok(JsonObject())
        }
        // One level of a folder (0: the top level of the free material or, with batchFreeResource 1, of
        // the batch's): its folders, then its files, one page of both together by offset and limit.
        route("POST", "v2/folder/{folderId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val folderId = call.path("folderId").toInt()
            val body = call.body
            val batchId = if (body.get("batchFreeResource")?.asInt == 1) body.get("batchId").asInt else -1
            val search = body.get("search")?.asString.orEmpty()
            val tags = body.get("tags")?.asString.orEmpty().split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }
            val byName = body.get("sortBy")?.asString in listOf("name", "title")
            val tagList = store.getAsJsonArray("tags").map { it.asJsonObject }
            val folders = store.getAsJsonArray("studyFolders").map { it.asJsonObject }
                .filter { if (folderId == 0) it.get("parentFolderId").asInt <= 0 else it.get("parentFolderId").asInt == folderId }
                .filter { folderId != 0 || it.get("batchId").asInt == batchId }
                .filter { it.get("name").asString.contains(search, true) }
                .filter { folder -> tags.isEmpty() || folder.getAsJsonArray("tags")?.any { it.asInt in tags } == true }
                .let { list -> if (byName) list.sortedBy { it.get("name").asString.lowercase() } else list.sortedByDescending { it.get("id").asInt } }
                .map { folder ->
                    folder.deepCopy().apply {
                        add("tags", JsonArray().apply {
                            folder.getAsJsonArray("tags")?.forEach { id -> tagList.firstOrNull { it.get("id") == id }?.let { add(it) } }
                        })
                        remove("attachments")
                    }
                }
            val attachments = files(folderId, batchId)?.map { it.asJsonObject }.orEmpty()
                .filter { it.get("fileName").asString.contains(search, true) }
                .let { list -> if (byName) list.sortedBy { it.get("fileName").asString.lowercase() } else list.sortedByDescending { it.get("id").asInt } }
            val page = (folders + attachments).drop(body.get("offset").asInt).take(body.get("limit").asInt)
            val batchCode = store.getAsJsonArray("batches").map { it.asJsonObject }
                .firstOrNull { it.get("batchId").asInt == batchId }?.get("batchCode")?.asString
            ok(JsonObject().apply {
                add("multilevelFolder", JsonObject().apply {
                    add("folders", JsonArray().apply { page.filter { it in folders }.forEach { add(it) } })
                    add("attachments", JsonArray().apply { page.filter { it in attachments }.forEach { add(it) } })
                    addProperty("foldersCount", folders.size)
                    addProperty("attachmentsCount", attachments.size)
                    if (folderId == 0 && batchCode != null) links().get(batchCode)?.let { add("studyMaterialUrl", it) }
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

    /** The files of a folder, or of the top level (folder 0) of the free material or of a batch's. */
    private fun BackendStandIn.files(folderId: Int, batchId: Int): JsonArray? {
        if (folderId != 0) return folder(folderId)?.getAsJsonArray("attachments")
        val top = store.getAsJsonObject("topFiles")
        if (!top.has(batchId.toString())) top.add(batchId.toString(), JsonArray())
        return top.getAsJsonArray(batchId.toString())
    }

    private fun BackendStandIn.allFiles() =
        store.getAsJsonArray("studyFolders").flatMap { it.asJsonObject.getAsJsonArray("attachments") }.map { it.asJsonObject } +
            store.getAsJsonObject("topFiles").entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }

    private fun BackendStandIn.links(): JsonObject {
        if (!store.has("studyMaterialLinks")) store.add("studyMaterialLinks", JsonObject())
        return store.getAsJsonObject("studyMaterialLinks")
    }

    private fun BackendStandIn.addFiles(call: BackendStandIn.Call, key: String, batchId: Int): MockResponse {
        call.user() ?: return error(401, "Session expired")
        val files = files(call.body.get("folderId").asInt, batchId) ?: return error(404, "No such folder")
        call.body.getAsJsonArray(key).forEach { files.add(it.asJsonObject.deepCopy().apply { addProperty("id", nextId()) }) }
        return message("Files added")
    }

    private fun BackendStandIn.deleteFiles(call: BackendStandIn.Call, key: String, batchId: Int): MockResponse {
        call.user() ?: return error(401, "Session expired")
        val files = files(call.body.get("folderId").asInt, batchId) ?: return error(404, "No such folder")
        val ids = call.body.getAsJsonArray(key).map { it.asInt }
        files.removeAll { it.asJsonObject.get("id").asInt in ids }
        return message("File deleted")
    }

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
        if (call.body.get("title")?.isJsonPrimitive != true) return error(400, "title is required")
        val videos = batchCode?.let { with(ResourceRoutes) { resources(it) }.getAsJsonArray("videos") } ?: store.getAsJsonArray("videos")
        videos.add(call.body.deepCopy().apply {
            addProperty("id", nextId())
            addProperty("isHidden", 0)
            if (!has("tags")) add("tags", JsonArray())
        })
        return ok(JsonObject().apply { add("data", JsonObject().apply { add("shareabilityData", JsonObject()) }) })
    }
}
