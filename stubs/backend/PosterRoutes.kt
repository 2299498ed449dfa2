/*
 * The stand-in server's posters: the marketing filter tags and each tag's posters (posters.json
 * beside this file), paged by limit and offset.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal object PosterRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        BackendStandIn::class.java.getResourceAsStream("/backend/posters.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonObject.entrySet().forEach { (key, value) -> store.add(key, value) }
        }
        route("GET", "v3/posterTemplateCategories") { call ->
            call.user() ?: return@route error(401, "Session expired")
            ok(JsonObject().apply { add("marketingFilterTags", store.getAsJsonArray("posterTags")) })
        }
        route("GET", "v3/marketingCollateral") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val posters = store.getAsJsonObject("posters").getAsJsonArray(call.query("categoryId"))
                ?: return@route error(404, "No such category")
            val offset = call.query("offset")?.toInt() ?: 0
            val limit = call.query("limit")?.toInt() ?: posters.size()
            ok(JsonObject().apply { add("data", JsonArray().apply { posters.drop(offset).take(limit).forEach { add(it) } }) })
        }
    }
}
