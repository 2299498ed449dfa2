/*
 * Gson's JsonObject under the name the settings requests use.
 */
package app.json

typealias JsonObject = com.google.gson.JsonObject
