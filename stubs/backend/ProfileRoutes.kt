/*
 * The stand-in server's profile endpoints, over the tabs and per-user data seeded from
 * profile.json: a user's profile tabs (with the user's id and name), and a tab's data by its
 * category: 2 the user's batches, 3 courses, 4 assignments, 5 a sub-tab's test performance; the
 * assignments and tests narrowed by the batch, course and test-type ids sent (comma-separated) and
 * by the date range (dd/MM/yyyy or dd MMM yyyy; a test's startDate is yyyy-MM-dd).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object ProfileRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        val seed = ProfileRoutes::class.java.getResourceAsStream("/backend/profile.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
        store.add("profileTabs", seed.getAsJsonArray("profileTabs"))
        store.add("profileData", seed.getAsJsonObject("profileData"))
        route("GET", "v2/profiles/users/tabs") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val user = userById(call.query("userId")!!.toInt()) ?: return@route error(404, "No such user")
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("metaData", JsonObject().apply {
                        add("userId", user.get("id"))
                        add("name", user.get("name"))
                    })
                    add("tabs", store.getAsJsonArray("profileTabs"))
                })
            })
        }
        route("GET", "v2/profiles/users/data") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val data = store.getAsJsonObject("profileData").getAsJsonObject(call.query("userId")) ?: JsonObject()
            fun list(name: String) = data.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()
            fun ids(name: String) = call.query(name)?.split(',')?.map { it.trim().toInt() }?.toSet()
            fun date(name: String): Date? = call.query(name)?.let { text ->
                listOf("dd/MM/yyyy", "dd MMM yyyy").firstNotNullOfOrNull { runCatching { SimpleDateFormat(it, Locale.US).parse(text) }.getOrNull() }
            }
            val (from, to) = date("startDate") to date("endDate")
            fun inRange(item: JsonObject) = item.get("startDate")?.asString?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }
                .let { it == null || (from == null || !it.before(from)) && (to == null || !it.after(to)) }
            fun narrowed(items: List<JsonObject>) = items.filter(::inRange).filter { item ->
                listOf("batchIdColl" to "batchId", "courses" to "courseId", "testType" to "testType").all { (query, field) ->
                    val wanted = ids(query)
                    wanted == null || item.get(field)?.asInt in wanted
                }
            }
            fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
            val answer: JsonElement = when (call.query("tabCategoryId")?.toInt()) {
                2 -> array(list("batches"))
                3 -> array(list("courses"))
                4 -> array(narrowed(list("assignments")))
                5 -> JsonObject().apply {
                    val subTab = call.query("subTabId")?.toInt()
                    add("performanceData", array(narrowed(list("tests").filter { it.get("subTabId").asInt == subTab })))
                }
                else -> return@route error(404, "No such tab")
            }
            ok(JsonObject().apply { add("data", answer) })
        }
    }
}
