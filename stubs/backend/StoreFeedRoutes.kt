/*
 * The stand-in server's store endpoints: the graph API that answers the feed's list of cards and
 * each card's data (the caller's token travels in the body's variables), the course categories (or
 * a category's sub categories; level 2 alone: the user's category's), the course GST options and the user's chosen category (kept with the user's details), a course's edit and its active installment,
 * both kept per course id.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal object StoreFeedRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        graph("") { call ->  // every graph query that no earlier handler answers
            val token = call.body.getAsJsonObject("variables")?.get("token")?.asString
            store.getAsJsonObject("sessions").get(token) ?: return@graph error(401, "Session expired")
            val query = call.body.get("query").asString
            val cards = store.getAsJsonArray("storeCards").map { it.asJsonObject }
            if (query.contains("cards")) {
                val list = JsonArray().apply {
                    cards.forEach { card -> add(card.deepCopy().apply { remove("text") }) }
                }
                return@graph ok(JsonObject().apply {
                    add("data", JsonObject().apply { add("withAuth", JsonObject().apply { add("cards", list) }) })
                })
            }
            val card = cards.firstOrNull { it.get("query").asString == query } ?: return@graph error(404, "No card answers this query")
            ok(JsonObject().apply { add("data", card.get("text")) })
        }
        route("GET", "v2/course/categoryList/get") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            ok(JsonObject().apply {
                val parentId = call.query("categoryId")?.trim('[', ']')?.toIntOrNull()
                    ?: if (call.query("level") == "2") user.get("courseCategoryId")?.asInt ?: 0 else 0
                val categories = JsonArray()
                store.getAsJsonArray("storeCategories").filter { it.asJsonObject.get("parentId").asInt == parentId }.forEach { categories.add(it) }
                add("data", JsonObject().apply { add("categories", categories) })
            })
        }
        route("POST", "v2/profiles/users/details/update") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            user.add("courseCategoryId", call.body.get("categoryId"))
            ok(JsonObject().apply { addProperty("message", "Category saved") })
        }
        route("PUT", "v2/course/edit") { call ->
            call.user() ?: return@route error(401, "Session expired")
            courses().add(call.body.get("courseId").asString, call.body)
            ok(JsonObject().apply { addProperty("message", "Course updated") })
        }
        route("GET", "v2/course/config/get") { call ->
            call.user() ?: return@route error(401, "Session expired")
            ok(JsonObject().apply { add("data", JsonObject().apply { add("gstOptionValue", store.getAsJsonArray("gstOptions")) }) })
        }
        route("POST", "v2/course/installment/alert") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val course = courses().getAsJsonObject(call.body.get("courseId").asString)
                ?: store.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id") == call.body.get("courseId") }
                ?: return@route error(404, "No such course")
            course.add("activeInstallmentId", call.body.get("activeInstallmentId"))
            ok(JsonObject().apply { addProperty("message", "Active plan saved") })
        }
    }

    private fun BackendStandIn.courses(): JsonObject {
        if (!store.has("editedCourses")) store.add("editedCourses", JsonObject())
        return store.getAsJsonObject("editedCourses")
    }
}
