/*
 * Gson's JSON tree types under the short names the API layer and the request builders import, with
 * the short member names those builders call: r, s, t and u add a member to an object (a JSON
 * element, a boolean, a number, a string); r, s and t append a number, a string or an element to an
 * array.
 */
package wp

import com.google.gson.JsonElement

typealias JsonObject = com.google.gson.JsonObject

typealias i_2 = com.google.gson.JsonObject

typealias f_2 = com.google.gson.JsonArray

fun i_2.r(property: String, value: JsonElement?) = add(property, value)

fun i_2.s(property: String, value: Boolean?) = addProperty(property, value)

fun i_2.t(property: String, value: Number?) = addProperty(property, value)

fun i_2.u(property: String, value: String?) = addProperty(property, value)

fun f_2.r(value: Number?) = add(value)

fun f_2.s(value: String?) = add(value)

fun f_2.t(value: JsonElement?) = add(value)
