/*
 * Stand-in for the app's server: an HTTP server on a loopback port inside the app's own process
 * (okhttp's MockWebServer with a dispatcher), holding an in-memory store seeded from seed.json
 * beside this file, and answering each endpoint that a job calls by method and path, in the JSON
 * shape that the app's models read. Start it, point the app's base-URL setting (ApiSettings) at the
 * address start() returns, and shut it down when done. Each area registers its endpoints in init.
 */
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendStandIn(seed: JsonObject = loadSeed()) {

    /** One request as the handlers see it: its path parameters, query, body and caller. */
    inner class Call(val request: RecordedRequest, private val pathParams: Map<String, String>) {

        private val url: HttpUrl = request.requestUrl!!

        val body: JsonObject by lazy {
            val text = request.body.readUtf8()
            if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }

        fun path(name: String): String = pathParams.getValue(name)

        fun query(name: String): String? = url.queryParameter(name)

        /** The signed-in user whose access token the request carries, or null. */
        fun user(): JsonObject? = request.getHeader("x-access-token")?.let { token ->
            store.getAsJsonObject("sessions").get(token)?.asInt?.let { userById(it) }
        }
    }

    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> MockResponse)

    val store: JsonObject = seed.deepCopy()
    private val server = MockWebServer()
    private val routes = mutableListOf<Route>()
    private val graphAnswers = mutableListOf<Pair<String, (Call) -> MockResponse>>()

    /** Every OTP the server has sent, as the phone or mailbox it went to would show it. */
    val sentOtps = mutableListOf<SentOtp>()

    class SentOtp(val to: String, val code: String, val sessionId: Long)

    init {
        store.add("sessions", JsonObject())
        store.add("refreshTokens", JsonObject())
        store.add("otpSessions", JsonObject())
        StartRoutes.register(this)
        HomeRoutes.register(this)
        BatchRoutes.register(this)
        BatchOverviewRoutes.register(this)
        AttendanceRoutes.register(this)
        LiveRoutes.register(this)
        route("POST", "cams/graph-api") { call ->
            val query = call.body.get("query")?.asString ?: ""
            graphAnswers.firstOrNull { query.contains(it.first) }?.second?.invoke(call) ?: error(404, "No answer for this query")
        }
        StoreRoutes.register(this)
        StudyRoutes.register(this)
        FreeTestRoutes.register(this)
        PeopleRoutes.register(this)
        HomeworkRoutes.register(this)
        AdminRoutes.register(this)
        StoreFeedRoutes.register(this)
        AnnouncementRoutes.register(this)
        StoreCourseRoutes.register(this)
        BatchTestRoutes.register(this)
        ResourceRoutes.register(this)
        LiveSessionRoutes.register(this)
        PosterRoutes.register(this)
        ProfileRoutes.register(this)
    }

    /** Registers the graph API's answer to the queries whose text holds [marker]; the first match answers. */
    fun graph(marker: String, handler: (Call) -> MockResponse) {
        graphAnswers.add(marker to handler)
    }

    /** Starts listening on the loopback interface and returns the base URL to point the app at. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    /** Registers a handler for a method and a path such as "orgs/{orgCode}/forceUpdate". */
    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        routes.add(Route(method, path.trim('/').split('/'), handler))
    }

    /** The server's maintenance state (UPDATE_MODE, INTERRUPTION): while it is set, every call fails with it as its status. */
    var serverStatus: String? = null

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        serverStatus?.let { return ok(JsonObject().apply { addProperty("status", it) }).setResponseCode(503) }
        val segments = request.requestUrl!!.pathSegments.filter { it.isNotEmpty() }
        for (route in routes) {
            if (route.method != request.method || route.segments.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.segments.indices.all { i ->
                val part = route.segments[i]
                if (part.startsWith("{")) {
                    params[part.trim('{', '}')] = segments[i]
                    true
                } else {
                    part == segments[i]
                }
            }
            if (matches) return route.handler(Call(request, params))
        }
        return error(404, "No endpoint for ${request.method} ${request.path}")
    }

    fun ok(json: JsonElement): MockResponse = MockResponse().setResponseCode(200).setBody(json.toString())
        .setHeader("Content-Type", "application/json")

    fun error(code: Int, message: String): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply {
            addProperty("status", code)
            addProperty("message", message)
        }.toString())

    fun newToken(): String = UUID.randomUUID().toString()

    fun userById(id: Int): JsonObject? =
        store.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    companion object {

        fun loadSeed(): JsonObject = BackendStandIn::class.java.getResourceAsStream("/backend/seed.json")!!
            .reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}
