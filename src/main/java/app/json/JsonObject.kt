/*
 * Gson's JsonObject under the name the broadcast presenter and the settings requests use.
 */
package app.json

typealias JsonObject = com.google.gson.JsonObject
