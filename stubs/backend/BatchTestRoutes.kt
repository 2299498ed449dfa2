/*
 * The stand-in server's batch tests endpoint: a batch's tests searched by name and paged by limit
 * and offset, with the batch's challenge summary and reward card. Their data comes from
 * batch-tests.json beside this file.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal object BatchTestRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        BackendStandIn::class.java.getResourceAsStream("/backend/batch-tests.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonObject.entrySet().forEach { (key, value) -> store.add(key, value) }
        }
        route("GET", "v2/batches/{batchCode}/tests") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val batch = store.getAsJsonObject("batchTests").getAsJsonObject(call.path("batchCode"))
                ?: return@route error(404, "Batch not found")
            val tests = batch.getAsJsonArray("tests").map { it.asJsonObject }
                .filter { it.get("testName").asString.contains(call.query("search").orEmpty(), ignoreCase = true) }
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: tests.size
            ok(JsonObject().apply {
                add("tests", JsonArray().apply { tests.drop(offset).take(limit).forEach { add(it) } })
                addProperty("total", tests.size)
                add("scoreboardSummary", batch.get("scoreboardSummary"))
                add("footerCard", batch.get("footerCard"))
            })
        }
    }
}
