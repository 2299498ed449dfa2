/*
 * The stand-in server's batch-list endpoints: the caller's batches (a tutor's own, a student's joined
 * ones) searched by name, sorted and paged by limit and offset, and a student's request to join a
 * batch by its code, which is kept with the batch until its tutor answers it.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal object BatchRoutes {

    private const val TUTOR = 1

    fun register(backend: BackendStandIn) = with(backend) {
        route("GET", "v2/batches/details") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val userId = user.get("id").asInt
            val search = call.query("search").orEmpty()
            val mine = batches().filter { batch ->
                if (user.get("type").asInt == TUTOR) batch.get("ownerId").asInt == userId
                else batch.getAsJsonArray("studentIds").any { it.asInt == userId }
            }.filter { it.get("name").asString.contains(search, ignoreCase = true) }
            val sorted = if (call.query("sortBy") == "batchName") mine.sortedBy { it.get("name").asString.lowercase() }
            else mine.sortedByDescending { it.get("createdAt").asString }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: sorted.size
            val page = JsonArray().apply { sorted.drop(offset).take(limit).forEach { add(row(backend, it)) } }
            ok(JsonObject().apply {
                add("totalBatches", JsonObject().apply {
                    add("batchList", page)
                    addProperty("totalBatchesCount", sorted.size)
                })
            })
        }
        route("POST", "students/batches/{batchCode}/requests") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val batch = batches().firstOrNull { it.get("batchCode").asString == call.path("batchCode") }
                ?: return@route error(404, "No batch has this code")
            if (!batch.has("requests")) batch.add("requests", JsonArray())
            batch.getAsJsonArray("requests").add(user.get("id"))
            ok(JsonObject().apply { addProperty("message", "Request sent to join ${batch.get("name").asString}") })
        }
    }

    private fun BackendStandIn.batches() = store.getAsJsonArray("batches").map { it.asJsonObject }

    private fun row(backend: BackendStandIn, batch: JsonObject) = JsonObject().apply {
        val owner = backend.userById(batch.get("ownerId").asInt)!!
        add("batchId", batch.get("batchId"))
        add("batchCode", batch.get("batchCode"))
        add("name", batch.get("name"))
        add("labelDesc", batch.get("labelDesc"))
        add("ownerName", owner.get("name"))
        add("tutorImageUrl", owner.get("imageUrl"))
    }
}
