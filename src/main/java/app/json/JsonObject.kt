/*
 * The name under which the broadcast presenter uses Gson's JsonObject.
 */
package app.json

typealias JsonObject = com.google.gson.JsonObject
