/*
 * The stand-in server's course endpoints for a course's page: the bundle of courses recommended
 * with a course (seeded per course id in store.json's "bundles"), a course's tabs, and a tutor's
 * marking a course featured, publishing it, switching its resell permissions and deleting it, each
 * changing the course in the store.
 */
package backend

import com.google.gson.JsonObject

/**
 * register adds routes that read and change the course objects in store's courses array in place,
 * so later calls see each change; every route first needs call.user(), answering 401 without it,
 * and an id that matches no course or bundle gives 404.
 */
internal object StoreCourseRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        route("GET", "v2/course/recommended/courses") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val bundle = store.getAsJsonObject("bundles").getAsJsonObject(call.query("courseId"))
                ?: return@route error(404, "No courses are recommended with this course")
            ok(JsonObject().apply { add("data", bundle) })
        }
        route("POST", "v2/course/feature/status/update") { call -> changeCourse(call, "isFeatured", "Course featured") }
        route("PUT", "v2/course/status") { call -> changeCourse(call, "status", "Course status updated") }
        route("GET", "v2/course/courseTabList/{courseId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val course = course(call.path("courseId")) ?: return@route error(404, "Course not found")
            ok(JsonObject().apply { add("tabs", course.get("tabs")) })
        }
        route("PUT", "v2/course/shared/permissions/{courseId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val course = course(call.path("courseId")) ?: return@route error(404, "Course not found")
            course.getAsJsonArray("sharedPermissions")?.forEach { permission ->
                call.body.get(permission.asJsonObject.get("key").asString)?.let { permission.asJsonObject.add("status", it) }
            }
            ok(JsonObject().apply { addProperty("message", "Permissions updated") })
        }
        route("DELETE", "v2/course/delete/{courseId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val courses = store.getAsJsonArray("courses")
            val course = courses.firstOrNull { it.asJsonObject.get("id").asString == call.path("courseId") }
                ?: return@route error(404, "Course not found")
            courses.remove(course)
            ok(JsonObject().apply { addProperty("message", "Course deleted") })
        }
    }

    private fun BackendStandIn.course(id: String): JsonObject? =
        store.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    private fun BackendStandIn.changeCourse(call: BackendStandIn.Call, field: String, message: String): okhttp3.mockwebserver.MockResponse {
        call.user() ?: return error(401, "Session expired")
        val course = store.getAsJsonArray("courses").map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == call.body.get("courseId")?.asInt }
            ?: return error(404, "Course not found")
        course.add(field, call.body.get("status"))
        return ok(JsonObject().apply { addProperty("message", message) })
    }
}
