/*
 * The stand-in server's live-session endpoints: a student asks for a session, the tutor starts it,
 * each side joins its room, a student reads the card of the course the session promotes (bought when
 * the student is among its subscribers), the tutor saves the room's moderation state and ends the
 * session. A student joining asks for the started session the same way (isExisting "1"); one who is
 * not a subscriber watches as a demo: the answer adds the purchase popup and the free minutes left,
 * and the app reports the time left back (kept as the session's "demoSync"). The sessions are the
 * "liveSessions" of live.json, the courses its "liveCourses".
 */
package backend

import com.google.gson.JsonObject

internal object LiveSessionRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        route("POST", "v2/live/create/student") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val session = session(call.body.get("liveSessionId")?.asString) ?: return@route error(404, "No such live session")
            ok(JsonObject().apply { add("existingData", details(session)) })
        }
        route("PUT", "v2/live/start/{sessionId}") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val session = session(call.path("sessionId")) ?: return@route error(404, "No such live session")
            if (session.get("tutorId") != user.get("id")) {
                if (call.body.get("isExisting")?.asString != "1") return@route error(403, "Only the session's tutor can start it")
                val demo = !session.getAsJsonArray("subscribers").contains(user.get("id"))
                return@route ok(JsonObject().apply {
                    add("status", session.get("status"))
                    add("createData", details(session).apply { if (demo) listOf("popUpData", "remainingTime").forEach { add(it, session.get(it)) } })
                })
            }
            session.addProperty("status", "LIVE")
            ok(JsonObject().apply {
                addProperty("status", "LIVE")
                add("createData", details(session))
            })
        }
        route("POST", "v1/100ms/joinSession") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val session = session(call.body.get("sessionId")?.asString) ?: return@route error(404, "No such live session")
            if (session.get("status").asString != "LIVE") return@route error(400, "The session has not started yet")
            val subscribed = session.getAsJsonArray("subscribers").contains(user.get("id"))
            ok(JsonObject().apply {
                add("data", JsonObject().apply { addProperty("isStudentSubscribed", subscribed || user.get("id") == session.get("tutorId")) })
            })
        }
        route("GET", "v2/course/student/courseDetail/{sessionId}") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val session = session(call.path("sessionId")) ?: return@route error(404, "No such live session")
            val course = store.getAsJsonArray("liveCourses").map { it.asJsonObject }
                .firstOrNull { it.get("courseId").asString == session.get("promotedCourseId").asString }
                ?: return@route error(404, "No such course")
            val purchased = session.getAsJsonArray("subscribers").contains(user.get("id"))
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("course", JsonObject().apply {
                        add("metaData", JsonObject().apply {
                            addProperty("isPurchased", if (purchased) 1 else 0)
                            add("couponEmblem", course.get("couponEmblem"))
                        })
                        add("details", JsonObject().apply {
                            add("name", course.get("courseName"))
                            add("description", course.get("description"))
                        })
                        add("durationText", course.get("durationText"))
                        add("resourseDataText", course.get("resourseDataText"))
                    })
                })
            })
        }
        route("POST", "v1/100ms/updateMetadata") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val session = session(call.body.get("sessionId")?.asString) ?: return@route error(404, "No such live session")
            session.add("metadata", call.body.get("metadata"))
            ok(JsonObject().apply { addProperty("message", "Updated") })
        }
        route("PUT", "v2/live/demo/sync") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val session = session(call.body.get("liveSessionId")?.asString) ?: return@route error(404, "No such live session")
            session.add("demoSync", call.body)
            ok(JsonObject().apply { addProperty("message", "Synced") })
        }
        route("PUT", "v2/live/end/{sessionId}") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val session = session(call.path("sessionId")) ?: return@route error(404, "No such live session")
            if (session.get("tutorId") != user.get("id")) return@route error(403, "Only the session's tutor can end it")
            session.addProperty("status", "ENDED")
            ok(JsonObject().apply { addProperty("message", "Session ended") })
        }
    }

    private fun BackendStandIn.session(id: String?): JsonObject? =
        store.getAsJsonArray("liveSessions").map { it.asJsonObject }.firstOrNull { it.get("liveSessionId").asString == id }

    private fun details(session: JsonObject) = JsonObject().apply {
        listOf("title", "streamKey", "baseCourseId", "promotedCourseId").forEach { add(it, session.get(it)) }
        addProperty("isTextAnimationEnabled", 0)
        addProperty("isTrial", 0)
    }
}
