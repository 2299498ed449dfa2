/*
 * Gson's JsonObject under the name the token refresh imports, with the adders it calls.
 */
package json

typealias JsonObject = com.google.gson.JsonObject

fun JsonObject.addString(property: String, value: String?) = addProperty(property, value)

fun JsonObject.addNumber(property: String, value: Number?) = addProperty(property, value)
