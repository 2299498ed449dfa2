/*
 * The stand-in server's store endpoints: a course's overview, payment methods, carts and orders,
 * confirming a paid order as a purchase, the graph API's coupon queries (a course's coupon, a
 * coupon by code, a tutor's coupon changes, the discount check), fee instalment payments, course
 * recommendations, and the coin history with SMS recharge. Seeded from store.json beside this file.
 * Payments themselves are the gateway's (stubs/gateway): an order (a course's, or a fee
 * instalment's) is confirmed only with the gateway's transaction id.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * register first copies each top-level entry of the store.json resource into store, replacing any
 * entry under the same key, so the arrays the routes read exist before any call. Routes answer 401
 * when call.user() finds no session, while the coupon graph handlers go through coupon(), which
 * gives null both for an unknown token and for an unmatched code, and couponMissing then answers
 * 200 with an errors array. createOrder appends an order named order_N, N being the orders' count
 * plus one, and cart/subscribe turns that order into a purchase only when a non-blank
 * paymentTransactionId comes with it, else 406. SMS recharge accepts 1 to totalCredits coins and
 * adds coins times the ratio's first part over its second, truncated: ratio "1/2" and 10 coins add
 * 5 sms.
 */
internal object StoreRoutes {

    fun register(backend: BackendStandIn) = with(backend) {
        val seed = BackendStandIn::class.java.getResourceAsStream("/backend/store.json")!!.reader()
            .use { JsonParser.parseReader(it).asJsonObject }
        seed.entrySet().forEach { store.add(it.key, it.value) }

        route("GET", "v2/course/{courseId}") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val course = course(call.path("courseId").toIntOrNull()) ?: return@route error(404, "Course not found")
            ok(JsonObject().apply { add("overviewModel", course) })
        }
        route("GET", "v2/course/payment/gateways") { call ->
            call.user() ?: return@route error(401, "Session expired")
            ok(JsonObject().apply { add("methods", store.getAsJsonArray("paymentMethods")) })
        }
        route("POST", "v2/course/order/create") { call -> createOrder(call) }
        route("POST", "v2/course/cart/addNew") { call -> createOrder(call) }
        route("POST", "v2/course/cart/subscribe") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val order = store.getAsJsonArray("orders").map { it.asJsonObject }
                .firstOrNull { it.get("orderId").asString == call.body.get("orderId")?.asString }
                ?: return@route error(404, "Order not found")
            val transactionId = call.body.get("paymentTransactionId")?.takeIf { !it.isJsonNull }?.asString
            if (transactionId.isNullOrBlank()) return@route error(406, "The order is not paid")
            store.getAsJsonArray("purchases").add(JsonObject().apply {
                add("userId", user.get("id"))
                add("courseId", order.get("courseId"))
                addProperty("paymentTransactionId", transactionId)
            })
            ok(JsonObject().apply {
                addProperty("message", "Course purchased")
                add("subscribeCartDataModel", JsonObject().apply { addProperty("showMessage", "false") })
            })
        }

        graph("deleteCoupon") { call ->
            val coupon = coupon(call) ?: return@graph couponMissing()
            store.getAsJsonArray("coupons").remove(coupon)
            ok(JsonObject().apply { add("data", JsonObject()) })
        }
        for (field in listOf("isActive", "totalLimit", "userLimit", "minimumCartValueAllowed")) {
            graph("\$$field") { call ->
                val coupon = coupon(call) ?: return@graph couponMissing()
                coupon.add(field, call.body.getAsJsonObject("variables").get(field))
                ok(JsonObject().apply { add("data", JsonObject()) })
            }
        }
        graph("coursePrice(") { call ->
            val courseId = call.body.getAsJsonObject("variables").get("courseId").asString.toInt()
            val coupons = JsonArray()
            store.getAsJsonArray("coupons").map { it.asJsonObject }
                .filter { c -> c.getAsJsonArray("courseIds").any { it.asInt == courseId } }
                .forEach { coupons.add(JsonObject().apply { add("coupon", it) }) }
            ok(JsonObject().apply { add("data", JsonObject().apply { add("coupons", coupons) }) })
        }
        graph("validator") { call ->
            val amount = call.body.getAsJsonObject("variables").get("amount").asInt
            ok(JsonObject().apply {
                add("data", JsonObject().apply {
                    add("validator", JsonObject().apply { addProperty("couponAmount", amount in 1..100) })
                })
            })
        }
        graph("coupon(code") { call ->
            val coupon = coupon(call) ?: return@graph couponMissing()
            ok(JsonObject().apply { add("data", JsonObject().apply { add("coupon", coupon) }) })
        }

        route("POST", "students/fees/transactions/pay") { call ->
            val user = call.user() ?: return@route error(401, "Session expired")
            val transactionId = call.body.get("paymentTransactionId")?.takeIf { !it.isJsonNull }?.asString
            if (transactionId.isNullOrBlank()) return@route error(406, "The fee is not paid")
            store.getAsJsonArray("feePayments").add(call.body.deepCopy().apply { add("userId", user.get("id")) })
            ok(JsonObject().apply { addProperty("message", "Fee paid") })
        }
        route("POST", "v2/course/recommend/notify") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val students = call.body.getAsJsonArray("studentIds")
            if (students == null || students.isEmpty) return@route error(406, "Choose at least one student")
            store.getAsJsonArray("recommendations").add(call.body)
            ok(JsonObject().apply { addProperty("message", "Course recommended") })
        }
        route("GET", "credits") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val credits = store.getAsJsonObject("credits")
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val page = JsonArray().apply { credits.getAsJsonArray("history").drop(offset).take(limit).forEach { add(it) } }
            ok(JsonObject().apply {
                add("credit", JsonObject().apply {
                    addProperty("totalCredits", credits.get("totalCredits").asInt.toString())
                    add("coinsPerStep", credits.get("coinsPerStep"))
                    add("smsCoinsRatio", credits.get("smsCoinsRatio"))
                    add("creditsHistory", page)
                })
            })
        }
        route("POST", "v3/redeemCoins/smsRecharge") { call ->
            call.user() ?: return@route error(401, "Session expired")
            val credits = store.getAsJsonObject("credits")
            val coins = call.body.get("coins").asInt
            val total = credits.get("totalCredits").asInt
            if (coins <= 0 || coins > total) return@route error(406, "Not enough coins")
            val (ratioCoins, ratioSms) = credits.get("smsCoinsRatio").asString.split("/").map { it.toFloat() }
            credits.addProperty("totalCredits", total - coins)
            credits.addProperty("sms", credits.get("sms").asInt + (ratioCoins / ratioSms * coins).toInt())
            credits.getAsJsonArray("history").add(JsonObject().apply {
                addProperty("amount", -coins)
                addProperty("type", "debit")
                addProperty("action", "SMS recharge")
                addProperty("createdAt", "2026-12-18T10:00:00.000Z")
            })
            ok(JsonObject().apply { addProperty("message", "SMS recharged") })
        }
    }

    private fun BackendStandIn.course(id: Int?): JsonObject? =
        store.getAsJsonArray("courses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    private fun BackendStandIn.createOrder(call: BackendStandIn.Call): okhttp3.mockwebserver.MockResponse {
        val user = call.user() ?: return error(401, "Session expired")
        val courseId = call.body.getAsJsonArray("courseList")?.firstOrNull()?.asInt
        course(courseId) ?: call.body.get("installmentId") ?: return error(404, "Course not found")
        val orders = store.getAsJsonArray("orders")
        val order = JsonObject().apply {
            addProperty("orderId", "order_${orders.size() + 1}")
            addProperty("courseId", courseId)
            add("userId", user.get("id"))
            add("amount", call.body.get("currentAmount"))
        }
        orders.add(order)
        return ok(JsonObject().apply {
            add("data", JsonObject().apply {
                add("orderId", order.get("orderId"))
                addProperty("gatewayOrderId", "gw_${order.get("orderId").asString}")
                addProperty("gatewayKey", "stand-in")
                addProperty("gatewayTimeout", 300)
            })
        })
    }

    /** The coupon that the query's code names, when the token is a signed-in user's. */
    private fun BackendStandIn.coupon(call: BackendStandIn.Call): JsonObject? {
        val variables = call.body.getAsJsonObject("variables")
        val token = variables.get("token")?.takeIf { !it.isJsonNull }?.asString
        store.getAsJsonObject("sessions").get(token) ?: return null
        val code = variables.get("code")?.asString
        return store.getAsJsonArray("coupons").map { it.asJsonObject }.firstOrNull { it.get("code").asString == code }
    }

    private fun BackendStandIn.couponMissing() = ok(JsonObject().apply {
        add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", "Coupon not found") }) })
    })
}
